/*
 * Draws a horizontal pill-shaped track with round ends and a fill that grows from its left end as
 * progress rises, with 360 meaning full. onDraw paints the track first and the fill over it, both
 * through one shared Paint whose style and colour each step resets. setProgress stores the value
 * and calls postInvalidate, which queues the redraw on the UI thread, so callers on other threads
 * can use it.
 */
package com.telmeno.obdmate.diagnostics.troublecode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DiaTroubleWaitView extends View {

    private Paint paint;
    private int progress;

    private void initPaint(){
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setTypeface(null);
    }

    public DiaTroubleWaitView(Context context) {
        super(context);
        paint=new Paint();
        progress=0;
        initPaint();
    }

    public DiaTroubleWaitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint=new Paint();
        progress=0;
        initPaint();
    }

    public DiaTroubleWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint=new Paint();
        progress=0;
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#7DF3F1"));
        canvas.drawCircle((float) (getWidth()*0.15)+ getHeight()/2,getHeight()/2,getHeight()/2,paint);
        // At zero only the left cap circle and the head circle are drawn, and both land on the
        // same spot.
        if (progress !=0){
            canvas.drawRect((float) (getWidth()*0.15)+ getHeight()/2,0,(float) ((getWidth()*0.7-getHeight())*(progress /360.0)+getWidth()*0.15+getHeight()/2),getHeight(),paint);
        }
        // The head's centre moves from 0.15W + H/2 to 0.85W − H/2 as progress goes from 0 to 360;
        // with W=1000 and H=40, progress 180 puts it at 170 + 660·0.5 = 500.
        canvas.drawCircle((float) ((getWidth()*0.7-getHeight())*(progress /360.0)+getWidth()*0.15+getHeight()/2),getHeight()/2,getHeight()/2,paint);
    }

    private void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#363636"));
        // Caps are circles of radius H/2 whose centres sit half a height inside the 0.15W and
        // 0.85W edges, and the rectangle between the two centres closes the shape; H/2 uses
        // integer division.
        canvas.drawCircle((float) (getWidth()*0.15)+ getHeight()/2,getHeight()/2,getHeight()/2,paint);
        canvas.drawCircle((float) (getWidth()*0.85)-getHeight()/2,getHeight()/2,getHeight()/2,paint);
        canvas.drawRect((float) (getWidth()*0.15)+ getHeight()/2,0,(float) (getWidth()*0.85)-getHeight()/2,getHeight(),paint);
    }

    public void setProgress(int progress){
        this.progress=progress;
        postInvalidate();
    }
}
