package com.dradeno.popupplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.dradeno.popupplayer.R;

/**
 * A search box with a clear control drawn at its end. Touching the control empties the box and
 * calls the OnClearListener. The word "Clear" is written under the control.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    public interface OnClearListener {
        void onClear();
    }

    private OnClearListener onClearListener;
    private final Paint paint = LabeledImageView.wordPaint(getResources());

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_clear), null);
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText("Clear", getScrollX() + getWidth() - getTotalPaddingRight() / 2f,
                getScrollY() + getHeight() - paint.descent(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The clear control fills the right padding area, where the drawable sits.
        if (event.getX() >= getWidth() - getTotalPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (onClearListener != null) {
                    onClearListener.onClear();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
