/*
 * Draws a progress ring. setProgress clamps and stores a percentage, then invalidates the view.
 * onDraw sizes a square oval centred in the view, paints the full grey track and then a blue arc
 * of progress × 3.6 degrees.
 */
package com.cymevel.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, clockwise from the top, covers progress percent of the circle over a grey
 * track.
 */
public class CircularSeekBar extends View {

    /**
     * Both paints use this width. onDraw shrinks the oval by it, so half the stroke on each side
     * still lies inside the view.
     */
    private static final float STROKE_WIDTH = 24f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always within 0 to 100 once it has passed through setProgress.
     */
    private int progress = 0;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(STROKE_WIDTH);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(STROKE_WIDTH);
        progressPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // invalidate schedules onDraw, so a new value shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200×300 view gives size 176, left 12 and top 62. The stroke, 12 on each side
        // of the oval, then spans exactly 0 to 200 across.
        float size = Math.min(getWidth(), getHeight()) - STROKE_WIDTH;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Canvas angle 0 is three o'clock, so -90 starts the arc at the top and a positive sweep
        // runs clockwise. The float division keeps fractions: progress 25 sweeps 90 degrees and 33
        // sweeps 118.8.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, progressPaint);
    }
}
