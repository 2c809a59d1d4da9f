/*
 * Picks a power-of-two BitmapFactory sample size, at least 1, from the outHeight and outWidth
 * already set in the given options.
 */
package tw.com.zenriza.www.common;

import android.graphics.BitmapFactory;

public final class BitmapSampler {
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int allThumbnailHeight = 69;
        int thirdThumbnailWidth = 310;
        int inSampleSize = 1;

        if (height > allThumbnailHeight || width > thirdThumbnailWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles while both halved sides, divided by the size so far, still exceed the
            // limits. For 1000 high by 2000 wide: 500 and 1000 give 2, 250 and 500 give 4, then
            // 125 and 250 fail the width test, so 4 is returned.
            while ((halfHeight / inSampleSize) > allThumbnailHeight
                    && (halfWidth / inSampleSize) > thirdThumbnailWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;

    }
}
