/*
 * Image view on which a finger draws straight segments from the touch-down point to the lift
 * point, reporting both ends to an Activity_milaan host. A down event sets both ends and calls
 * host.handleLeftTouch, move events update the end, and an up event calls host.handleRightTouch
 * and, when drawing is on, stores the segment. onDraw draws every stored segment and, while
 * drawing is on, the segment in progress. setHost must be called before any touch arrives.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

public class FingerLine extends AppCompatImageView {
    Activity_milaan host;
    Boolean drawing = true;
    /**
     * The four lists stay the same length, and index i in each describes one stored segment.
     */
    List<Integer> xStarts = new ArrayList<Integer>();
    List<Integer> yStarts = new ArrayList<Integer>();
    List<Integer> xEnds = new ArrayList<Integer>();
    List<Integer> yEnds = new ArrayList<Integer>();
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private final Paint linePaint;

    public FingerLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set up the paint for the line
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(20);
    }

    /**
     * Removes every stored segment, then redraws.
     */
    public void clearLines() {
        xStarts.clear();
        yStarts.clear();
        xEnds.clear();
        yEnds.clear();
        invalidate();

    }

    public void setHost(Activity_milaan c) {
        host = c;
    }

    public void invalidateIfTrue(Boolean isTrue) {
        if (isTrue)
            invalidate();
    }

    public void setDrawing(Boolean drw) {
        drawing = drw;
    }

    public void markPoint(float x, float y) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
// Draw existing lines
        for (int i = 0; i < xStarts.size(); i++) {
            canvas.drawLine(xStarts.get(i), yStarts.get(i), xEnds.get(i), yEnds.get(i), linePaint);
        }

// Draw the current line being drawn
        if (!drawing) return;
        canvas.drawLine(startX, startY, endX, endY, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
// Touch started
                startX = event.getX();
                startY = event.getY();
                endX = event.getX();
                endY = event.getY();
                host.handleLeftTouch(startX, startY);
                break;
            case MotionEvent.ACTION_MOVE:
// Touch moved
                endX = event.getX();
                endY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
// Touch ended
                endX = event.getX();
                endY = event.getY();
                // The host is called before the drawing check, so a setDrawing(false) made inside
                // handleRightTouch stops this segment from being stored.
                host.handleRightTouch(endX, endY);
                // Returns without invalidate, so this lift causes no redraw.
                if (!drawing) return true;
                xStarts.add((int) startX);
                yStarts.add((int) startY);
                xEnds.add((int) endX);
                yEnds.add((int) endY);
                break;
            default:
                // Other actions are consumed but change nothing and cause no redraw.
                return true;
        }
        invalidate(); // Redraw the view
        return true;
    }
}
