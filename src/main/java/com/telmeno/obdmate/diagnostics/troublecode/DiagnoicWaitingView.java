/*
 * Draws a ring that fills clockwise from the bottom as angle grows from 0 to 360, with round caps
 * at both ends of the filled part. The filled segment is built as one closed path: an outer arc
 * forward, a line inward, then an inner arc back. A full 360 takes a separate branch that draws
 * one thick stroked circle. setAngle stores the angle and calls invalidate, which redraws the
 * view.
 */
package com.telmeno.obdmate.diagnostics.troublecode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DiagnoicWaitingView extends View {

    private Paint paint;
    private int angle;
    private void initPaint(){
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setTypeface(null);
    }

    public DiagnoicWaitingView(Context context) {
        super(context);
        paint=new Paint();
        angle=0;
        initPaint();
    }

    public DiagnoicWaitingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        angle=0;
        paint=new Paint();
        initPaint();
    }

    public DiagnoicWaitingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)  {
        super(context, attrs, defStyleAttr);
        angle=0;
        paint=new Paint();
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAngleArc(canvas);
    }
    //空心圆环 圆环角度 0-360 和组件角度的关系是顺时针 0-360
    private void drawAngleArc(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#7DF3F1"));
        // The radii come from width only and the origin is moved to (W/2, W/2), so the ring is
        // centred in a square view; with W=400 the outer radius is 190, the inner 160 and the cap
        // radius 15, and the cap centres lie 175 from the middle.
        float radius = (float) (getWidth() * 0.95 / 2);
        float radiusCiecle = (float) (getWidth() * 0.80 / 2);
        //空心圆环两端圆头的半径
        float packageRadius = (radius - radiusCiecle) / 2;
        canvas.save();
        canvas.translate(getWidth()/2,getWidth()/2);
        //画圆同时将线转为填充画笔
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if (angle !=0){
            canvas.drawCircle(0, packageRadius+radiusCiecle, packageRadius,paint);
            // The end cap sits at (−r·sin a, r·cos a), which starts at the bottom because y points
            // down and then moves clockwise: a=90 gives (−175, 0) in the W=400 example, the left
            // side.
            canvas.drawCircle((float) (-1f*(packageRadius+radiusCiecle)* Math.sin(angle * Math.PI / 180)), (float) ((packageRadius+radiusCiecle)*Math.cos(angle * Math.PI / 180)), packageRadius, paint);
        }
        if (angle !=360){
            Path arcPath = new Path();
            arcPath.moveTo(0,radius);
            // Android measures arc angles clockwise from the positive x axis, so start 90 is the
            // bottom point that moveTo placed, and a positive sweep runs clockwise; the inner arc
            // is then traced back by −angle to return under the start before close.
            arcPath.arcTo(new RectF(-1f*radius,-1f*radius,radius,radius), 90, angle, false);
            arcPath.lineTo((float) (-1f*radiusCiecle * Math.sin(angle * Math.PI / 180)), (float) (radiusCiecle * Math.cos(angle * Math.PI / 180)));
            arcPath.arcTo(new RectF(-1f*radiusCiecle, -1f*radiusCiecle, radiusCiecle, radiusCiecle), angle + 90, -angle, false);
            arcPath.close();
            canvas.drawPath(arcPath, paint);
        }else {
            paint.setStyle(Paint.Style.STROKE);
            // A stroke 2·packageRadius wide, centred on the cap-centre radius, covers exactly the
            // band between the inner and outer radii.
            paint.setStrokeWidth(2*packageRadius);
            canvas.drawArc(new RectF(-1f*(packageRadius+radiusCiecle), -1f*(packageRadius+radiusCiecle),packageRadius+radiusCiecle, radiusCiecle +packageRadius), 0, 360, false, paint);
        }
        canvas.restore();

    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        //可以在UI线程执行 直接调用ui刷新直接,可以在其他线程调用postInvalidate
        invalidate();
    }
}
