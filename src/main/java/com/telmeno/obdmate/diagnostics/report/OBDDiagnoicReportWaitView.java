/*
 * Draws a horizontal progress gauge: a rounded frame, then a row of thin vertical bars across its
 * middle third, with the bars up to the current percentage repainted in a highlight colour over
 * their background copies. onDraw runs the three draw steps in a fixed order so that later layers
 * paint over earlier ones. All three steps share one Paint, and each one sets its colour first.
 * setJindu stores the value and calls invalidate, so it belongs on the UI thread.
 */
package com.telmeno.obdmate.diagnostics.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class OBDDiagnoicReportWaitView extends View {
    private Paint paint;
    //弧形部分宽度占总宽的比值
    private float ovalRatio = 0.08f;
    //进度条个数
    private int barCount = 100;
    private int progress = 0;
    //进度条宽度占总宽度比值
    private float barWidthRatio;

    public OBDDiagnoicReportWaitView(Context context) {
        super(context);
        initPaint();
    }

    public OBDDiagnoicReportWaitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OBDDiagnoicReportWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#424949"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reassigned on every draw, so these values replace the field initialisers; with 50 bars,
        // bar i starts at 0.1W + i·0.8W/49, which puts bar 0 at 0.1W and bar 49 at 0.9W.
        barCount=50;
        barWidthRatio=0.005f;
        drawFrame(canvas);
        drawBarBackground(canvas);
        drawProgressBars(canvas);
    }

    private void drawProgressBars(Canvas canvas) {
        paint.setColor(Color.parseColor("#91bef0"));
        for (int i = 0; i < barCount; i++) {
            // A bar is lit when its index is at most barCount·progress/100: at progress 50 that
            // limit is 25, lighting bars 0 to 25 (26 bars); progress 0 is excluded explicitly so
            // no bar shows.
            if (i<=barCount*progress*0.01 && progress!=0)
                canvas.drawRect((float) (getWidth() * 0.1 + getWidth() * i * 0.8 / (barCount - 1)), (float) (getHeight() * 0.33), (float) (getWidth() * (0.1 + barWidthRatio) + getWidth() * i * 0.8 / (barCount - 1)), (float) (getHeight() * 0.66), paint);
        }
    }

    private void drawBarBackground(Canvas canvas) {
        paint.setColor(Color.parseColor("#596565"));
        for (int i = 0; i < barCount; i++) {
            //画完整形状再画进度条
            canvas.drawRect((float) (getWidth() * 0.1 + getWidth() * i * 0.8 / (barCount - 1)), (float) (getHeight() * 0.33), (float) (getWidth() * (0.1 + barWidthRatio) + getWidth() * i * 0.8 / (barCount - 1)), (float) (getHeight() * 0.66), paint);
        }
    }

    private void drawFrame(Canvas canvas) {
        paint.setColor(Color.parseColor("#424949"));
        //中间矩形
        canvas.drawRect((float) (getWidth() * 0.1), 0, (float) (getWidth() * 0.9), getHeight(), paint);
        //左侧圆弧
        canvas.drawOval(new RectF((float)(getWidth()*(0.1-ovalRatio)),0,(float)(getWidth()*(ovalRatio+0.1)),getHeight()),paint);
        //右侧圆弧
        canvas.drawOval(new RectF((float)(getWidth()*(0.9-ovalRatio)),0,(float)(getWidth()*(ovalRatio+0.9)),getHeight()),paint);
    }

    public int getJindu() {
        return progress;
    }

    /**
     * Read as a percentage; any value of 100 or more lights every bar, because the limit then
     * reaches at least 50.
     */
    public void setJindu(int jindu) {
        this.progress = jindu;
        invalidate();
    }
}
