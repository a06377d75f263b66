/*
 * View that draws a ring, a progress arc over it and optional centred text. setProgress stores the
 * value and, only if a formatter is set and the view is visible, asks it for the text; then it
 * schedules a redraw. onDraw sizes everything from the view's current width and height. max stays
 * 100 in this class, so progress reads as a percentage.
 */
package com.mitario.milevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a ring, an arc from the top for progress/max, and the formatter's text inside.
 */
public class CircleProgressBar extends View {

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int max = 100;
    private CharSequence text;
    private ProgressFormatter progressFormatter;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.progressFormatter = progressFormatter;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // the text is what the bar shows, so it is formatted only while the bar is shown
        if (progressFormatter != null && getVisibility() == VISIBLE) {
            text = progressFormatter.format(progress, max);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 3 dp, and taking half of it off the radius keeps the whole ring inside the
        // view: a 100 x 100 px view at density 2 gives a 6 px stroke and radius 47.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke / 2;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFFFE2C55);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; 360f keeps the product in
        // float, so progress 1 gives 3.6 degrees rather than 3.
        canvas.drawArc(rect, -90, 360f * progress / max, false, paint);
        if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius);
            // ascent is negative, so moving cy by minus half of ascent plus descent centres the
            // glyphs on the circle's centre; the text size equals the radius.
            float baseline = cy - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, 0, text.length(), cx, baseline, paint);
        }
    }
}
