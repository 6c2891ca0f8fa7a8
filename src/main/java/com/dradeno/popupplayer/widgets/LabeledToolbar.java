package com.dradeno.popupplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * The title bar. Like LabeledImageView for the bar's other buttons, it writes the up button's
 * content description under its placeholder icon while that button is shown.
 */
public class LabeledToolbar extends Toolbar {

    private final Paint paint = LabeledImageView.wordPaint(getResources());

    public LabeledToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == getNavigationIcon()) {
                canvas.drawText(String.valueOf(getNavigationContentDescription()),
                        (child.getLeft() + child.getRight()) / 2f, child.getBottom() - paint.descent(), paint);
            }
        }
    }
}
