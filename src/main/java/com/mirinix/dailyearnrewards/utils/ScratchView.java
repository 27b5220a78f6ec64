/*
 * Covers the view with a grey layer that the user scratches off, and reports progress as they go.
 * Each touch erases pixels in an offscreen bitmap and also marks cells of a 20 by 20 grid. The
 * share of marked cells is the reported percent. At half (200 of 400 cells) the whole layer is
 * cleared, onRevealed fires, and this view stops handling touches.
 */
package com.mirinix.dailyearnrewards.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface RevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final int GRID = 20;

    private Bitmap layer;
    private Canvas layerCanvas;
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row-major, one flag per cell; marked counts the set flags, and each cell is counted only
     * once.
     */
    private boolean[] cells = new boolean[GRID * GRID];
    private int marked;
    /**
     * Never reset here, so after a reveal any new size leaves the layer transparent.
     */
    private boolean revealed;
    private float lastX, lastY;
    private RevealListener listener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 40 dp wide, so cells within 20 dp of the path get marked; at density 2
        // that radius is 40 px.
        clearPaint.setStrokeWidth(40 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRevealListener(RevealListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no size there is no layer, and touches go to the superclass.
        if (w <= 0 || h <= 0) {
            layer = null;
            return;
        }
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        // A new size throws away scratch progress, since the cell bounds depend on the size.
        cells = new boolean[GRID * GRID];
        marked = 0;
        if (revealed) return;
        layer.eraseColor(Color.LTGRAY);
        textPaint.setTextSize(Math.min(w, h) / 8f);
        // Adding a third of the text size to the baseline roughly centres the label vertically.
        layerCanvas.drawText("Scratch here", w / 2f, h / 2f + textPaint.getTextSize() / 3, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null || revealed) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layerCanvas.drawPoint(x, y, clearPaint);
                markPath(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                layerCanvas.drawLine(lastX, lastY, x, y, clearPaint);
                markPath(lastX, lastY, x, y);
                break;
            // Up and cancel are consumed without erasing anything or moving the last position.
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        // Reported on every down and move, even when no new cell was marked.
        float percent = (float) marked / cells.length;
        if (listener != null) listener.onRevealPercentChangedListener(this, percent);
        if (percent >= 0.5f) {
            revealed = true;
            layer.eraseColor(Color.TRANSPARENT);
            if (listener != null) listener.onRevealed(this);
        }
        invalidate();
        return true;
    }

    /**
     * Marks every grid cell that lies within the stroke radius of the segment, sampled at steps
     * of half a cell.
     */
    private void markPath(float x0, float y0, float x1, float y1) {
        float cw = (float) getWidth() / GRID;
        float ch = (float) getHeight() / GRID;
        float r = clearPaint.getStrokeWidth() / 2;
        // E.g. cells of 20 by 10 and a 23 px move give ceil(23 / 5) = 5 steps, so 6 samples; a tap
        // has length 0 and still takes one step.
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / (Math.min(cw, ch) / 2)));
        for (int s = 0; s <= steps; s++) {
            float x = x0 + (x1 - x0) * s / steps;
            float y = y0 + (y1 - y0) * s / steps;
            for (int row = 0; row < GRID; row++) {
                // dy and dx are the gap from the sample to the cell's rectangle, and zero when the
                // sample is inside it.
                float dy = Math.max(Math.max(row * ch - y, y - (row + 1) * ch), 0);
                for (int col = 0; col < GRID; col++) {
                    float dx = Math.max(Math.max(col * cw - x, x - (col + 1) * cw), 0);
                    if (!cells[row * GRID + col] && dx * dx + dy * dy <= r * r) {
                        cells[row * GRID + col] = true;
                        marked++;
                    }
                }
            }
        }
    }
}
