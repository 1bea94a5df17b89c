// Stand-in for the zoomable image view com.ortiz.touchview.TouchImageView (that library is not
// served here). Own small code written from the app's callers: pinch zoom (1x..4x) through an image
// Matrix, one-finger pan while zoomed, resetZoom() back to the fitted image, and
// canScrollHorizontally(direction) true while zoomed and not at that edge (DetailAdapter uses it to
// keep the pager from taking the gesture). While unzoomed the view shows the image with its normal
// (layout-given, default FIT_CENTER; a layout "matrix" counts as FIT_CENTER) scale type; while
// zoomed the scale type is MATRIX. Zoom limits are relative to that fitted image.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private ScaleType fitType;
    private float zoom = 1f;
    private float lastX, lastY;
    private long lastDownTime = -1;
    private int lastCount, lastId;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (fitType == null) fitType = ScaleType.FIT_CENTER;
        super.setScaleType(fitType);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                Drawable d = getDrawable();
                return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Returns to the unzoomed image, fitted by the view's normal scale type. */
    public void resetZoom() {
        zoom = 1f;
        matrix.reset();
        super.setImageMatrix(null);
        super.setScaleType(fitType);
    }

    @Override
    public void setScaleType(ScaleType type) {
        if (type != ScaleType.MATRIX) fitType = type;   // also runs while the super constructor reads attrs
        if (scaleDetector != null) resetZoom(); else super.setScaleType(type);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (scaleDetector != null) resetZoom();   // a new image starts unzoomed
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoom > 1f) resetZoom();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (target <= 1.001f) {
            if (zoom > 1f) resetZoom();
            return;
        }
        if (zoom == 1f) {   // leave the fitted layout: start from the matrix it draws with
            matrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        keepInside();
    }

    private void panBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        keepInside();
    }

    /** Centres an axis smaller than the view, else keeps the image edges outside the view. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) return;
        matrix.getValues(values);
        float w = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float h = d.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float dx = correction(values[Matrix.MTRANS_X], w, getWidth());
        float dy = correction(values[Matrix.MTRANS_Y], h, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float correction(float trans, float content, float view) {
        if (content <= view) return (view - content) / 2f - trans;
        if (trans > 0) return -trans;
        if (trans + content < view) return view - (trans + content);
        return 0f;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable d = getDrawable();
        if (zoom <= 1f || d == null) return false;
        matrix.getValues(values);
        float left = values[Matrix.MTRANS_X];
        float right = left + d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        return direction > 0 ? right > getWidth() + 0.5f : left < -0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The app's touch listener may swallow DOWN / POINTER_UP, so pan only between two events
        // of one gesture, one finger, the same pointer.
        boolean samePointer = event.getDownTime() == lastDownTime && lastCount == 1
                && event.getPointerCount() == 1 && event.getPointerId(0) == lastId;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && samePointer && zoom > 1f
                && !scaleDetector.isInProgress()) {
            panBy(event.getX() - lastX, event.getY() - lastY);
        }
        lastDownTime = event.getDownTime();
        lastCount = event.getPointerCount();
        lastId = event.getPointerId(0);
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
