/*
 * Draws a wheel of numbered, coloured segments under a fixed pointer at the top, and spins it to a
 * chosen segment. setData supplies the numbers and setRound the extra full turns. rotateTo
 * animates the angle field, which onDraw turns the canvas by, and gives the listener the requested
 * index when the spin ends.
 */
package com.mirinix.dailyearnrewards.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheelView extends View {

    public interface LuckyRoundListener {
        void onLuckyRoundItemSelected(int index);
    }

    private static final int[] COLORS = new int[]{
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA
    };

    private List<Integer> data = new ArrayList<>();
    private int round;
    /**
     * Rotation in degrees, clockwise; a spin leaves it above 360, and the next spin takes it
     * modulo 360 at the start.
     */
    private float angle;
    private LuckyRoundListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private Path pointer = new Path();

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Keeps the caller's list itself, so later edits to that list appear on the next redraw.
     */
    public void setData(List<Integer> data) {
        this.data = data;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundListener listener) {
        this.listener = listener;
    }

    /**
     * Segment k is centred under the pointer when the wheel is turned by -k * sweep, so the turn
     * ends there after the set number of full rounds. Index i lands on segment i - 1 (0 on 0),
     * the one the listener awards.
     */
    public void rotateTo(final int index) {
        if (data.isEmpty()) return;
        float sweep = 360f / data.size();
        // Example with 12 segments (sweep 30), round 5 and index 3: segment 2, to = 1800 + 300 =
        // 2100, a final turn of 300 that moves segment 2's centre from -30 to the pointer at -90.
        int segment = (index == 0 ? 0 : index - 1) % data.size();
        float from = angle % 360;
        float to = round * 360 + (360 - segment * sweep);
        // Keeps the spin turning forward; e.g. with round 0, from 350 and to 300, to becomes 660.
        if (to <= from) to += 360;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Receives the index as passed in, not the segment it was mapped to.
                if (listener != null) listener.onLuckyRoundItemSelected(index);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || data.isEmpty()) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A margin of one twentieth of the size is left for the pointer; e.g. size 480 gives
        // radius 216 and text size 30.
        float radius = size / 2f - size / 20f;
        float sweep = 360f / data.size();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(size / 16f);

        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < data.size(); i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            // Arc angles start at 3 o'clock, so segment i is centred at -90 + i * sweep and
            // segment 0 sits at the top.
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);
            canvas.save();
            // Turning the canvas by i * sweep places the label, drawn above the centre, in the
            // middle of segment i.
            canvas.rotate(i * sweep, cx, cy);
            canvas.drawText(String.valueOf(data.get(i)), cx, cy - radius * 0.7f, textPaint);
            canvas.restore();
        }
        canvas.restore();

        // The pointer is drawn after the restore so it does not turn; its tip, 2.5 * half down,
        // reaches past the margin into the wheel.
        float half = size / 24f;
        float top = cy - radius - size / 20f;
        pointer.reset();
        pointer.moveTo(cx - half, top);
        pointer.lineTo(cx + half, top);
        pointer.lineTo(cx, top + half * 2.5f);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }
}
