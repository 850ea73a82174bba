/*
 * Draws a horizontal progress bar as a rounded track between 15% and 85% of the view's width, with
 * end caps of radius half the height, and a filled segment that grows from the left cap. onDraw
 * paints the track in backColor, then the progress over it with one shared Paint, each step
 * setting its own style and colour first; both setters post a redraw.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class WaitingBar extends View {

    private Paint paint = new Paint();
    private int progress = 0;
    private String backColor = "#363636";

    public WaitingBar(Context context) {
        super(context);
        initPaint();
    }

    public WaitingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WaitingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
    }

    // progress runs from 0 to 360 across the bar
    private void drawProgress(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#7DF3F1"));
        // The start dot is drawn at every progress, so even 0 shows a dot at the left cap centre.
        canvas.drawCircle((float) (getWidth() * 0.15) + getHeight() / 2, getHeight() / 2, getHeight() / 2, paint);
        if (progress != 0) {
            // The end x runs from the left cap centre at 0 to the right cap centre, 0.85 of the
            // width minus half the height, at 360: width 400, height 20 and progress 180 give 260
            // * 0.5 + 70 = 200.
            canvas.drawRect((float) (getWidth() * 0.15) + getHeight() / 2, 0, (float) ((getWidth() * 0.7 - getHeight()) * (progress / 360.0) + getWidth() * 0.15 + getHeight() / 2), getHeight(), paint);
        }
        canvas.drawCircle((float) ((getWidth() * 0.7 - getHeight()) * (progress / 360.0) + getWidth() * 0.15 + getHeight() / 2), getHeight() / 2, getHeight() / 2, paint);
    }

    private void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor(backColor));
        canvas.drawCircle((float) (getWidth() * 0.15) + getHeight() / 2, getHeight() / 2, getHeight() / 2, paint);
        canvas.drawCircle((float) (getWidth() * 0.85) - getHeight() / 2, getHeight() / 2, getHeight() / 2, paint);
        canvas.drawRect((float) (getWidth() * 0.15) + getHeight() / 2, 0, (float) (getWidth() * 0.85) - getHeight() / 2, getHeight(), paint);
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setTypeface(null);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * The code is parsed by Color.parseColor only in drawBackground, so a malformed string throws
     * during drawing, not here.
     */
    public void setBackColor(String colorCode) {
        backColor = colorCode;
        postInvalidate();
    }
}
