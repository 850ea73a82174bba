/*
 * Draws a trapezoid title banner scaled to the view's size. It first strokes an outline open at
 * the top along the left, bottom and right edges, then draws a dark filled trapezoid inset inside
 * it that stops just above the bottom. Every coordinate is a fraction of getWidth() or
 * getHeight(), so the shape stretches with the layout.
 */
package com.telmeno.obdmate.trip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeno.obdmate.AppConstants;

public class TitleTripViewPageOne extends View {
    private Paint paint;
    /**
     * One Paint is reused for both paths, so onDraw must set its color and style before each draw.
     */
    private void initPaint(){
        paint = new Paint();
    }
    public TitleTripViewPageOne(Context context) {
        super(context);
        initPaint();
    }
    public TitleTripViewPageOne(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    public TitleTripViewPageOne(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline color is picked from AppConstants.theme on every draw, before the stroke
        // style is set.
        if(AppConstants.theme == AppConstants.THEME_B){
            paint.setColor(Color.parseColor("#7DF3F1"));
        }else if(AppConstants.theme == AppConstants.THEME_C){
            paint.setColor(Color.parseColor("#7DF3F1"));
        }else{
            paint.setColor(Color.parseColor("#7DF3F1"));
        }

        // The stroke is 1% of the width. For a width of 400 the outline runs through x 20, 46, 354
        // and 380 with a 4 px line, and the top stays open because the path is not closed.
        paint.setStrokeWidth(getWidth() * 0.01f);
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(getWidth() * 0.05f, 0);
        path.lineTo((float) (getWidth() * 0.115), getHeight());
        path.lineTo((float) (getWidth() * 0.885), getHeight());
        path.lineTo(getWidth() * 0.95f, 0);
        canvas.drawPath(path, paint);

        paint.setColor(Color.parseColor("#414141"));
        paint.setStyle(Paint.Style.FILL);
        // For a 400 by 50 view, the fill corners sit at x 28, 54, 346 and 372 and the bottom edge
        // at y 48, inside the outline. close() joins the top edge.
        Path fillPath = new Path();
        fillPath.moveTo(getWidth() * 0.07f, 0);
        fillPath.lineTo((float) (getWidth() * 0.135), (float) (getHeight() * 0.96));
        fillPath.lineTo((float) (getWidth() * 0.865), (float) (getHeight() * 0.96));
        fillPath.lineTo(getWidth() * 0.93f, 0);
        fillPath.close();
        canvas.drawPath(fillPath, paint);
    }
}
