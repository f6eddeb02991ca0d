/*
 * Draws a ring whose coloured arc covers the progress share of the circle, starting at the top and
 * running clockwise, over a grey full ring, with the prefix text and the percentage centred
 * inside. Both setters normalise their value and call invalidate, so the next onDraw repaints
 * using the two Paint objects set up once in the constructor.
 */
package com.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, with the prefix text and the percentage in the
 * middle.
 */
public class CircleProgress extends View {

    /**
     * Held between 0 and 100 by setProgress.
     */
    private int progress = 0;
    private String prefixText = "";
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by each onDraw rather than allocated every frame.
     */
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by density: at density 2 the stroke is 12 px and the
        // text is 32 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Progress in percent, kept between 0 and 100.
     */
    public void setProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public String getPrefixText() {
        return prefixText;
    }

    public void setPrefixText(String prefixText) {
        // Null is stored as an empty string, so the label never shows the word null.
        this.prefixText = prefixText == null ? "" : prefixText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval, so an inset of half its width keeps the ring inside
        // the view's bounds.
        float inset = ringPaint.getStrokeWidth() / 2;
        // The smaller side is used, so a 200 by 100 view gets a 100 px ring at its left.
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        // -90 degrees is the top, because 0 is the three o'clock position; a progress of 25 sweeps
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // Ascent is negative and descent positive, so subtracting their mean puts the text's
        // vertical middle at the centre.
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(prefixText + progress + "%", size / 2, baseline, textPaint);
    }
}
