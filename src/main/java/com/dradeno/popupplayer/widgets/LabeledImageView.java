package com.dradeno.popupplayer.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button of the title bar that writes its content description under its placeholder
 * icon, so that the word shows and hides with the button.
 */
public class LabeledImageView extends ImageView {

    private final Paint paint = wordPaint(getResources());

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The white 9sp centred paint of the words written under the title bar's buttons. */
    static Paint wordPaint(Resources resources) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(9 * resources.getDisplayMetrics().scaledDensity);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(String.valueOf(getContentDescription()), getWidth() / 2f, getHeight() - paint.descent(), paint);
    }
}
