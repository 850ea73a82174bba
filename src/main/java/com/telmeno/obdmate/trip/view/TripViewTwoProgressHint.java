/*
 * Covers the part of the view to the right of a percentage mark with a dark gray rectangle, so the
 * uncovered left part shows progress. setProgress stores the value and asks for a redraw.
 */
package com.telmeno.obdmate.trip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TripViewTwoProgressHint extends View {
    private Paint paint;


    /**
     * A percentage used as an int, where 0 is the left edge and 100 is the full width.
     */
    private int progress;

    public TripViewTwoProgressHint(Context context) {
        super(context);
        initPaint();
    }




    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#383838"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }

    public TripViewTwoProgressHint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TripViewTwoProgressHint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(progress < 100 || progress > 0){
            // The edge is computed in integer arithmetic. A width of 300 and progress 40 give
            // 12000 / 100 = 120, so the rectangle covers x 120 to 300.
            canvas.drawRect(getWidth()*progress/100,0,getWidth(),getHeight(),paint);
        }else{
            if(progress >= 100){
                canvas.drawRect(0,0,getWidth(),getHeight(),paint);
            }
        }


    }

    public void setProgress(int progress){
        this.progress = progress;
        // postInvalidate lets a caller on any thread schedule the redraw.
        postInvalidate();
    }
}
