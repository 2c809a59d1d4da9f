/*
 * Robolectric tests for helpers the screens use, each called directly with made-up sizes or
 * streams rather than through a screen. They cover the image loader's sample size, minimum scale,
 * fit scale and target size, and StreamUtils stopping a copy when its listener asks. They also
 * cover TouchImageView's fitting, pinch zoom and drag limit, BitmapSampler's thumbnail sampling,
 * the toast helper and the resolution check.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.image.ImageSizeUtils;
import com.nostra13.universalimageloader.image.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tw.com.zenriza.www.common.BitmapSampler;
import tw.com.zenriza.www.common.ResolutionUtil;
import tw.com.zenriza.www.common.ToastUtil;
import tw.com.zenriza.www.common.TouchImageView;

/** The helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Shorthand for an ImageSize, width first.
     */
    static ImageSize size(int width, int height) {
        return new ImageSize(width, height);
    }

    @Test
    public void sampleSizesFollowTheScaleType() {
        // FIT_INSIDE keeps halving while either side is over the target, CROP while both are.
        assertEquals(2, ImageSizeUtils.computeSampleSize(size(2000, 500), size(500, 500), ViewScaleType.FIT_INSIDE, true));
        // With CROP only the width is over the target, so 2000 by 500 is not sampled and stays at
        // 1.
        assertEquals(1, ImageSizeUtils.computeSampleSize(size(2000, 500), size(500, 500), ViewScaleType.CROP, true));
        // Without powers of two, FIT_INSIDE divides directly: 2000 / 500 gives 4.
        assertEquals(4, ImageSizeUtils.computeSampleSize(size(2000, 500), size(500, 500), ViewScaleType.FIT_INSIDE, false));
        // CROP takes the smaller of the two ratios, 4 and 1, so the result is 1.
        assertEquals(1, ImageSizeUtils.computeSampleSize(size(2000, 500), size(500, 500), ViewScaleType.CROP, false));
        // The 2048 texture bound raises the scale, by doubling or by steps.
        assertEquals(4, ImageSizeUtils.computeSampleSize(size(5000, 100), size(5000, 100), ViewScaleType.FIT_INSIDE, true));
        // The scale steps up until the width fits within 2048: 5000 / 2 is 2500, still too wide,
        // while 5000 / 3 is about 1667.
        assertEquals(3, ImageSizeUtils.computeSampleSize(size(5000, 100), size(5000, 100), ViewScaleType.FIT_INSIDE, false));
        // The same bound applies to the wider side: 5000 / 3 is about 1667, within 2048.
        assertEquals(3, ImageSizeUtils.computeMinScale(size(5000, 3000)));
        // Fitting 400 by 200 inside 200 by 200 takes the smaller ratio, 200 / 400 = 0.5.
        assertEquals(0.5f, ImageSizeUtils.computeFitScale(size(400, 200), size(200, 200), ViewScaleType.FIT_INSIDE, false), 0.001f);

        // The aware's width of 0 falls back to the maximum size's width, 800, while its height of
        // 300 is kept.
        ImageSize target = ImageSizeUtils.defineTargetSize(new NonViewAware(size(0, 300), ViewScaleType.CROP),
                size(800, 600));
        assertArrayEquals(new int[]{800, 300}, new int[]{target.getWidth(), target.getHeight()});
    }

    @Test
    public void copyingStopsOnlyWhileUnderThreeQuarters() throws Exception {
        // A 1000-byte source is copied in 100-byte chunks, so three quarters is 750 bytes.
        byte[] data = new byte[1000];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A listener that always answers false stops the copy before anything is written.
        assertFalse(StreamUtils.copyStream(new ByteArrayInputStream(data), out, (copied, total) -> false, 100));
        assertEquals(0, out.size());

        out.reset();
        // The listener asks to stop at 800 bytes, past 750, so the copy goes on to all 1000.
        assertTrue(StreamUtils.copyStream(new ByteArrayInputStream(data), out, (copied, total) -> copied < 800, 100));
        assertEquals(1000, out.size());

        out.reset();
        // At 300 bytes, under 750, the stop is obeyed and only 300 bytes are copied.
        assertFalse(StreamUtils.copyStream(new ByteArrayInputStream(data), out, (copied, total) -> copied < 300, 100));
        assertEquals(300, out.size());
    }

    @Test
    public void aZoomedImageStaysWithinTheView() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        // A 540-pixel square in a 1080 by 1920 view is scaled by 1080 / 540 = 2 and centred
        // vertically: (1920 - 1080) / 2 = 420.
        view.setImageBitmap(Bitmap.createBitmap(540, 540, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(420f, values[Matrix.MTRANS_Y], 0.001f);

        // Zooming past the fitted scale makes the image wider than the view, so its left edge
        // moves left of 0.
        Host.pinch(view::dispatchTouchEvent);
        view.getImageMatrix().getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 2f);
        assertTrue(values[Matrix.MTRANS_X] < 0);

        // A drag far to the right stops where the image's left edge meets the view's.
        long now = android.os.SystemClock.uptimeMillis();
        // A new gesture: down at x 100, then a move to 1000.
        Host.touch(view::dispatchTouchEvent, now, MotionEvent.ACTION_DOWN, 100);
        Host.touch(view::dispatchTouchEvent, now, MotionEvent.ACTION_MOVE, 1000);
        view.getImageMatrix().getValues(values);
        assertEquals(0f, values[Matrix.MTRANS_X], 0.001f);
    }

    @Test
    public void anImageGivenAfterMeasuringIsFitted() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        float[] values = new float[9];
        view.measure(width, height);
        view.layout(0, 0, 1080, 1920);
        // The bitmap arrives after the first layout, and the next measure fits it.
        view.setImageBitmap(Bitmap.createBitmap(540, 540, Bitmap.Config.ARGB_8888));
        view.measure(width, height);
        view.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.001f);

        // A photo replacing the loading image at the same view size is fitted in its turn.
        view.setImageBitmap(Bitmap.createBitmap(1080, 540, Bitmap.Config.ARGB_8888));
        view.measure(width, height);
        view.getImageMatrix().getValues(values);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void bitmapsAreSampledForTheThumbnails() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // A 4000 by 3000 photo is sampled down by 8, while a 300 by 60 one is left at full size.
        assertEquals(8, BitmapSampler.calculateInSampleSize(options));
        options.outWidth = 300;
        options.outHeight = 60;
        assertEquals(1, BitmapSampler.calculateInSampleSize(options));
    }

    @Test
    public void toastsAndResolutions() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtil.showToastByLength(context, "long", Toast.LENGTH_LONG);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // A duration other than the two Toast constants shows nothing, so the latest toast is
        // still "long".
        ToastUtil.showToastByLength(context, "none", 5);
        assertEquals("long", ShadowToast.getTextOfLatestToast());

        // These are the density and size reported by Robolectric's default device.
        assertEquals("480-1920x1080", ResolutionUtil.getResolution(context));
        assertTrue(ResolutionUtil.isInAllowedList("xxhdpi-1920x1080"));
        // The allowed list needs an exact match, so one extra pixel is refused.
        assertFalse(ResolutionUtil.isInAllowedList("xxhdpi-1920x1081"));
    }
}
