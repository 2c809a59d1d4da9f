/*
 * Image view that supports pinch zoom and one-finger drag by editing a single Matrix, applied with
 * ScaleType.MATRIX. onMeasure fits the drawable into the view, centres it and records its fitted
 * size, and the touch listener passes every event to a ScaleGestureDetector and pans on move. Zoom
 * is tracked in currentZoom, kept between minZoom and maxZoom, and both pan and zoom end with
 * fixTrans, which pulls the translation back into bounds.
 */
package tw.com.zenriza.www.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    Matrix matrix;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Set to DRAG on finger down, to ZOOM by onScaleBegin, and to NONE on up or when a second
     * pointer lifts. Panning happens only in DRAG, so after a pinch the remaining finger does not
     * pan until a new down.
     */
    int mode = NONE;
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();

    float minZoom = 1.f;
    float maxZoom = 3.f;
    float currentZoom = 1.f;
    /**
     * This is the drawable's size in view pixels at zoom 1, set by the fit in onMeasure;
     * multiplied by currentZoom it gives the current on-screen size.
     */
    protected float contentWidth;
    protected float contentHeight;

    int prevWidth;
    int prevHeight;
    Drawable prevDrawable;

    ScaleGestureDetector scaleDetector;
    Context context;

    int viewWidth, viewHeight;

    float[] matrixValues;

    private void init(final Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector is fed first so that onScaleBegin can switch mode to ZOOM before
                // the switch below reads it.
                scaleDetector.onTouchEvent(event);
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(curr);
                        startTouch.set(lastTouch);
                        mode = DRAG;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;
                            // The delta is zero on any axis where the zoomed image is no larger
                            // than the view; for example, 300 px wide content in a 400 px view
                            // cannot move sideways.
                            float xfix = clampDelta(deltaX, viewWidth, contentWidth * currentZoom);
                            float yfix = clampDelta(deltaY, viewHeight, contentHeight * currentZoom);
                            matrix.postTranslate(xfix, yfix);
                            fixTrans();
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        int xDiff = (int) Math.abs(curr.x - startTouch.x);
                        int yDiff = (int) Math.abs(curr.y - startTouch.y);
                        // Less than 3 px of movement on each axis since the down counts as a tap.
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        break;
                }

                setImageMatrix(matrix);
                invalidate();
                return true; // indicate event was handled
            }
        });
    }

    /**
     * Constructor for inflating via XML.
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public void setMaxZoom(float x) {
        maxZoom = x;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = currentZoom;
            // Clamps the zoom and rescales the factor so the matrix lands exactly on the bound: at
            // 2.8 with factor 1.2 the product 3.36 becomes 3, and the factor becomes 3/2.8, about
            // 1.07.
            currentZoom *= mScaleFactor;
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                mScaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                mScaleFactor = minZoom / origScale;
            }

            // While the image fits on either axis it scales about the view centre, which keeps it
            // centred; otherwise it scales about the gesture focus.
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight)
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            else
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

            fixTrans();
            return true;
        }
    }

    static float clampDelta(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    /**
     * Reads the current translation and shifts it back into the allowed range on each axis.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = computeFixDelta(transX, viewWidth, contentWidth * currentZoom);
        float fixTransY = computeFixDelta(transY, viewHeight, contentHeight * currentZoom);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    private static float computeFixDelta(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        // Small content may sit anywhere inside the view, while large content must cover it, so
        // its edges never come inside. For view 400 and content 600 the range is -200 to 0, so
        // trans 50 gives -50 and trans -250 gives 50.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Refit only when the size or the drawable actually changes, and never at zero size.
        if ((prevWidth == viewWidth && prevHeight == viewHeight && prevDrawable == getDrawable()) || viewWidth == 0 || viewHeight == 0)
            return;

        // These are recorded before the checks below, so a missing or zero-size drawable is not
        // retried until the size or the drawable changes.
        prevHeight = viewHeight;
        prevWidth = viewWidth;
        prevDrawable = getDrawable();

        // Only an unzoomed view is refitted; when it is zoomed, the matrix is kept and only
        // fixTrans runs.
        if (currentZoom == 1) {
            Drawable drawable = this.getDrawable();
            if (drawable == null)
                return;
            if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                return;
            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();
            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);
            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            // The smaller ratio fits the whole image: a 1080x1920 view and a 2000x1000 bitmap give
            // 0.54 and 1.92, so 0.54, which makes the content 1080x540 with 690 px above and
            // below.
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);
            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            redundantYSpace /= 2;
            redundantXSpace /= 2;
            matrix.postTranslate(redundantXSpace, redundantYSpace);
            contentWidth = viewWidth - 2 * redundantXSpace;
            contentHeight = viewHeight - 2 * redundantYSpace;
            setImageMatrix(matrix);
        }
        fixTrans();
    }
}
