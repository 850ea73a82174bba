/*
 * Draws a performance screen as layered images and text: a background bitmap stretched over the
 * whole view, two fixed number strings, then two needle bitmaps, each turned by its own angle.
 * Every position and size is a fraction of the current width or height, so the layout scales with
 * the view. setAngle and setAngleSmall store a new angle and call invalidate, which makes the
 * framework run onDraw again with the new rotation. One Paint object is shared by all drawing
 * steps, so settings made in one step carry into the next.
 */
package com.telmeno.obdmate.performance.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeno.obdmate.R;
import telmeno.widget.util.FontHelper;

/**
 * 性能view
 */
public class PerformanceView extends View {

    /**
     * Kept so the label steps can load the typeface through FontHelper on every draw.
     */
    private Context context;

    /**
     * Shared by every draw step; text align, size and color set by a label step stay on it for the
     * later steps.
     */
    private Paint paint = new Paint();

    /**
     * Rotation in degrees for the large needle, applied by Canvas.rotate in drawBigGauge; positive
     * values turn clockwise, and 0 draws the bitmap unrotated.
     */
    private float angle = 0;

    /**
     * Rotation in degrees for the small needle, used the same way by drawSmallGauge.
     */
    private float angleSmall = 0;

    public PerformanceView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public PerformanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public PerformanceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    private void initialize() {

    }

    /**
     * The calls run in paint order, so each later step draws over the earlier ones and both
     * needles end up above the background and the numbers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        drawBackground(canvas);
        //画大号示例数字
        drawLargeLabel(canvas);
        //画小号示例数字
        drawSmallLabel(canvas);
        //画大表盘
        drawBigGauge(canvas);
        //画小表盘
        drawSmallGauge(canvas);
    }

    /**
     * 画小号示例数字
     *
     * @param canvas
     */
    private void drawSmallLabel(Canvas canvas) {
        // CENTER alignment makes the x given to drawText the horizontal middle of the text, and y
        // is the baseline; on a 1000 x 1000 view the text is 83 px tall, centred at x 750 with its
        // baseline at y 856.
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = FontHelper.loadTypeface(context);
        paint.setTypeface(typeface);
        paint.setTextSize(0.083333336f * getWidth());
        paint.setColor(getResources().getColor(R.color.colorTextColorDemo));
        canvas.drawText("0937", (int) (0.75f * getWidth()), (int) (0.8564815f * getHeight()), paint);
        // Clears the custom typeface from the shared paint so the steps after this one start
        // without it.
        paint.setTypeface(null);
    }

    /**
     * 画大号示例数字
     *
     * @param canvas
     */
    private void drawLargeLabel(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = FontHelper.loadTypeface(context);
        paint.setTypeface(typeface);
        // Text size scales with width: a 1000 px wide view gives 175 px, centred at x 350 with its
        // baseline at y 833 on a 1000 px tall view.
        paint.setTextSize(0.175f * getWidth());
        paint.setColor(getResources().getColor(R.color.colorTextColorDemo));
        canvas.drawText("018", (int) (0.35f * getWidth()), (int) (0.8333333f * getHeight()), paint);
        paint.setTypeface(null);
    }

    /**
     * 画小表盘
     *
     * @param canvas
     */
    private void drawSmallGauge(Canvas canvas) {
        // save and restore wrap the translate and rotate so they do not shift or turn anything
        // drawn after this method.
        canvas.save();
        float dx = (int) (0.75666666f * getWidth());
        float dy = (int) (0.4675926f * getHeight());
        canvas.translate(dx, dy);
        //绕指针的旋转点旋转
        float pdx = (int) (0.006666667f * getWidth());
        float pdy = (int) (0.19907407f * getHeight());
        canvas.rotate(angleSmall, pdx, pdy);
        // The bitmap is decoded from resources on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.performancesmall);
        Rect source = null;
        int right = (int) (0.013333334f * getWidth());
        int bottom = (int) (0.24074075f * getHeight());
        // A null source rectangle makes drawBitmap scale the whole bitmap into this destination
        // box; on a 1000 x 1000 view the box is 13 x 240 px.
        RectF rectF = new RectF(0f, 0f, right, bottom);
        canvas.drawBitmap(bitmap, source, rectF, paint);
        canvas.restore();
    }

    /**
     * 画大表盘
     *
     * @param canvas
     */
    private void drawBigGauge(Canvas canvas) {
        canvas.save();
        // The (int) casts truncate to whole pixels: on a 1000 x 1000 view the origin moves to
        // (136, 453), the pivot is (220, 46) and the image box is 270 x 236.
        float dx = (int) (0.13666667f * getWidth());
        float dy = (int) (0.4537037f * getHeight());
        canvas.translate(dx, dy);
        //绕指针的旋转点旋转
        float pdx = (int) (0.22f * getWidth());
        float pdy = (int) (0.046296295f * getHeight());
        canvas.rotate(angle, pdx, pdy);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.performancebig);
        Rect source = null;
        int right = (int) (0.27f * getWidth());
        int bottom = (int) (0.2361111f * getHeight());
        RectF rectF = new RectF(0f, 0f, right, bottom);
        canvas.drawBitmap(bitmap, source, rectF, paint);
        canvas.restore();
    }

    /**
     * 画背景
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        // Stretches the whole background bitmap over the full view; when the view has not been
        // laid out yet, width and height are 0 and nothing shows.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.performanceyb);
        Rect source = null;
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, source, rectF, paint);
    }

    /**
     * Stores the large-needle angle and calls invalidate so the next onDraw uses it.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    public float getAngleSmall() {
        return angleSmall;
    }

    /**
     * Stores the small-needle angle and calls invalidate so the next onDraw uses it.
     */
    public void setAngleSmall(float angleSmall) {
        this.angleSmall = angleSmall;
        invalidate();
    }
}
