/*
 * A view that draws a grey full ring, a green arc over it and a centred text. The progress and
 * text fields are volatile: any thread may write them and onDraw reads them. Every setter sends
 * message 0 to a WheelInvalidateHandler built with this view. resetCount clears both values,
 * setText replaces the text, and incrementProgress grows the arc.
 */
package com.selrolia.all.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise one degree per step, with a text in its middle. setText and
 * incrementProgress may be called from any thread; the redraw is posted to the thread that made
 * the wheel.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    private final WheelInvalidateHandler invalidateHandler = new WheelInvalidateHandler(this);

    /**
     * Sweep of the green arc in degrees, from 0 to 360.
     */
    private volatile int progress = 0;

    private volatile String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are in dp, turned into pixels. On a density-2 screen the ring is
        // 24 px wide and the text 56 px high.
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(12 * density);
        rimPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(12 * density);
        barPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(28 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Empties the ring and the text.
     */
    public void resetCount() {
        progress = 0;
        text = "";
        invalidateHandler.sendEmptyMessage(0);
    }

    public void setText(String text) {
        this.text = text;
        invalidateHandler.sendEmptyMessage(0);
    }

    /**
     * One more degree of the 360.
     */
    public void incrementProgress() {
        // The arc stops at a full circle. Later calls still ask for a redraw but change nothing.
        if (progress < 360) {
            progress++;
        }
        invalidateHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep the ring inside the view. A 300×200 view at density 1 gives size 200 and inset 6,
        // so bounds 56,6 to 244,194.
        float inset = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // An arc starting at -90 degrees begins at twelve o'clock and sweeps clockwise by progress
        // degrees.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down by half the text height, centring the glyphs vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
