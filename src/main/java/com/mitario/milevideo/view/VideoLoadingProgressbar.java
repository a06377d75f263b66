/*
 * White line redrawn on every frame. onDraw takes the time since its first draw, modulo 800 ms, as
 * a fraction. It widens the line from the centre by that fraction of half the width, fades it by
 * the same fraction, and then posts the next frame.
 */
package com.mitario.milevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading line shown while a video prepares: it grows from the centre to both edges and fades.
 */
public class VideoLoadingProgressbar extends View {

    private static final long DURATION = 800;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = -1;

    public VideoLoadingProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        // At 200 ms on a 400 px wide view: fraction 0.25, the line runs from 150 to 250 px, alpha
        // 191.
        float fraction = ((now - startTime) % DURATION) / (float) DURATION;
        float centerX = getWidth() / 2f;
        float half = centerX * fraction;
        paint.setAlpha((int) (255 * (1 - fraction)));
        // The stroke is as thick as the view is tall, so the line fills it vertically.
        paint.setStrokeWidth(getHeight());
        canvas.drawLine(centerX - half, getHeight() / 2f, centerX + half, getHeight() / 2f, paint);
        postInvalidateOnAnimation();
    }
}
