/*
 * Freehand drawing view that keeps finished strokes in an offscreen bitmap and draws the stroke in
 * progress on top. onSizeChanged creates the bitmap and its canvas, and onTouchEvent builds a Path
 * from down and move events and paints it into the bitmap on up. onDraw shows the bitmap followed
 * by the current path. The stampMode and fillMode flags redirect touches: in fill mode a down
 * event reads the touched pixel and starts a FillTask with backColor, and in stamp mode the up
 * event calls stamp.
 */
package com.pelrivex.myfirstalphabetbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

    public boolean stampMode = false;
    public boolean fillMode = false;
    /**
     * Used both as the fill color and as the eraser paint color.
     */
    int backColor = Color.WHITE;

    Context context;
    private Bitmap stampBitmap;
    ProgressDialog progressDialog;
    private Path path;
    private Paint paint;
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private float brushSize;
    private float lastBrushSize;
    /**
     * The last color set by setColor(String); setErase(false) returns the paint to it.
     */
    private int currentColor = Color.BLACK;
    private boolean erasing = false;

    public DrawingView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        this.progressDialog = new ProgressDialog(context);
        initPaint();

    }

    /**
     * Clears the canvas
     */
    public void clearCanvas() {
        // CLEAR makes every pixel transparent instead of painting backColor, so whatever is behind
        // the view shows through. canvas exists only after the first onSizeChanged.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public float getLastBrushSize() {
        return lastBrushSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is drawn first and the unfinished path second, so the live stroke appears
        // above the earlier ones.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new blank bitmap is made on every size change, so strokes drawn before a resize are
        // not carried over.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stamp mode ignores down events, and fill mode does not start a path.
                if (!stampMode)
                    if (fillMode) {
                        Point point = new Point();
                        point.x = (int) x;
                        point.y = (int) y;
                        // getPixel needs a point inside the bitmap, with x from 0 to width - 1 and
                        // y from 0 to height - 1.
                        int clickColor = bitmap.getPixel(point.x, point.y);// Call AsyncTask to fill color
                        int newcolor = backColor; // choosen fill color
                        new FillTask(bitmap, point, clickColor, newcolor).execute();
                        invalidate();
                    } else path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (stampMode) break;
                if (fillMode) break;
                // Each move point is added one pixel to the right of and below the touch position.
                path.lineTo(x + 1, y + 1);
                break;
            case MotionEvent.ACTION_UP:
                if (stampMode) {
                    stamp(bitmap, stampBitmap, x, y);
                } else if (!fillMode) {
                    // Commits the stroke into the bitmap and empties the path so the next stroke
                    // starts fresh.
                    canvas.drawPath(path, paint);
                    path.reset();
                }
                break;
            default:
                // Other actions, such as cancel, are not consumed and cause no redraw.
                return false;
        }

        invalidate();
        return true;
    }

    public void setBackColor(int clr) {
        backColor = clr;
        // Choosing a back color also leaves stamp mode.
        setStampMode(false);
    }

    public void setBrushSize(float pixelAmount) {
        // The amount is in dp and is converted to pixels, so 10 at a density of 2.0 gives a 20 px
        // stroke. Choosing a size also leaves stamp and fill modes.
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelAmount, getResources()
                .getDisplayMetrics());
        brushSize = value;
        paint.setStrokeWidth(brushSize);

        setStampMode(false);
        setFillMode(false);
    }

    public void setColor(int color) {
        invalidate();
        // Unlike setColor(String), this leaves currentColor unchanged, so a later setErase(false)
        // restores the color set through the String overload.
        paint.setColor(color);
    }

    public void setColor(String newColor) {
        invalidate();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        currentColor = Color.parseColor(newColor);
        paint.setColor(currentColor);
    }

    /**
     * Sets the erase property
     *
     * @param isErase true if the erase property is to be enabled, false otherwise
     */
    public void setErase(boolean isErase) {
        erasing = isErase;
        if (erasing) {
            // The eraser takes the value backColor has at this moment; a later setBackColor does
            // not change the paint until setErase is called again.
            paint.setColor(backColor);
        }
        else {
            paint.setColor(currentColor);
        }
    }

    public void setFillMode(boolean fillMode) {
        this.fillMode = fillMode;
    }

    public void setLastBrushSize(float lastSize) {
        lastBrushSize = lastSize;
    }

    public void setStampImage(Bitmap newStamp) {
        this.stampBitmap = newStamp;
    }

    public void setStampMode(boolean stampMode) {
        this.stampMode = stampMode;
    }
    public void setimage(Bitmap pic) {
        stampBitmap = pic;
        // Places the image at (50, 50) straight away, so the bitmap must already exist from
        // onSizeChanged.
        stamp(bitmap, stampBitmap, 50, 50);
    }
    private void initPaint() {
        path = new Path();
        paint = new Paint();
        paint.setColor(currentColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(20);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        // Stored in pixels as given, unlike setBrushSize, which converts from dp; this 40 replaces
        // the stroke width of 20 set above.
        brushSize = 40;
        lastBrushSize = brushSize;
        paint.setStrokeWidth(brushSize);
    }

    private void stamp(Bitmap background, Bitmap stamp, float x, float y) {
    }

    class FillTask extends AsyncTask<Void, Integer, Void> {

        /**
         * The progress dialog appears as soon as the task is constructed and again in
         * onPreExecute; onPostExecute dismisses it and redraws the view.
         */
        public FillTask(Bitmap bm, Point pt, int oldColor, int newColor) {
            progressDialog.setMessage("Filling....");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void result){
            progressDialog.dismiss();
            invalidate();
        }

        @Override
        protected void onPreExecute(){
            progressDialog.show();
        }

    }

}
