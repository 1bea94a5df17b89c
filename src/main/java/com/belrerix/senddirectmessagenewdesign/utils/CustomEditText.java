package com.belrerix.senddirectmessagenewdesign.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that reports taps on its compound drawables to a DrawableClickListener.
 */
public class CustomEditText extends AppCompatEditText {

    public DrawableClickListener clickListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null) {
            DrawableClickListener.DrawableSide side = touchedSide(event);
            if (side != null) {
                // A press that starts on a drawable is kept from the text field, so it neither
                // takes focus nor starts a long press there.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The field may have seen the press start elsewhere; a cancel ends it.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    clickListener.onDrawableClick(side);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The side whose compound drawable lies under the touch, or null. Each drawable's area is its
     * width (or height) inside the padding on its own edge.
     */
    public final DrawableClickListener.DrawableSide touchedSide(MotionEvent event) {
        Drawable[] drawables = getCompoundDrawables();
        float x = event.getX();
        float y = event.getY();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        Drawable right = drawables[2];
        Drawable bottom = drawables[3];
        if (left != null && x <= getPaddingLeft() + left.getBounds().width()) {
            return DrawableClickListener.DrawableSide.LEFT;
        }
        if (top != null && y <= getPaddingTop() + top.getBounds().height()) {
            return DrawableClickListener.DrawableSide.TOP;
        }
        if (right != null && x >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            return DrawableClickListener.DrawableSide.RIGHT;
        }
        if (bottom != null && y >= getHeight() - getPaddingBottom() - bottom.getBounds().height()) {
            return DrawableClickListener.DrawableSide.BOTTOM;
        }
        return null;
    }

    public interface DrawableClickListener {

        enum DrawableSide {
            LEFT, TOP, RIGHT, BOTTOM
        }

        void onDrawableClick(DrawableSide target);
    }
}
