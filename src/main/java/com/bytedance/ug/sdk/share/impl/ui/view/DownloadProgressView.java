/*
 * Draws a download's progress as a dim full ring with a white arc over it and the percentage
 * centred inside. setProgress clamps the value and asks for a redraw, and onDraw rebuilds the
 * ring's box from the current width and height on each pass, so the ring follows size changes.
 */
package com.bytedance.ug.sdk.share.impl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's progress: a ring that fills clockwise from the top, with the percentage inside.
 */
public class DownloadProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        // The stroke is 4dp in pixels, so a density of 2 gives an 8 px ring.
        track.setStrokeWidth(4 * density);
        track.setColor(Color.parseColor("#66FFFFFF"));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(4 * density);
        arc.setColor(Color.WHITE);
        text.setColor(Color.WHITE);
        text.setTextSize(14 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** The percentage done, 0 to 100; other values are clamped. */
    public void setProgress(int percent) {
        // Clamps the value, so 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles the oval's path, so insetting by the stroke width keeps it from
        // being clipped at the view's edges.
        float inset = arc.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        // -90 degrees is twelve o'clock, and each percent sweeps 3.6 degrees, so 25 draws a
        // quarter arc to three o'clock.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, arc);
        // Ascent is negative, so (height - ascent - descent) / 2 puts the glyphs' middle on the
        // view's vertical centre.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2f, text);
    }
}
