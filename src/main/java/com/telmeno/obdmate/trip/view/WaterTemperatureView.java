/*
 * Draws a thermometer-style water temperature gauge: an H label with a top stub, a C label with a
 * bottom-right stub, a curved outline joining the stubs, a filled interior and three tick marks.
 * onLayout creates an off-screen bitmap the size of the view, and onDraw renders the gauge into it
 * with drawGauge before copying it to the screen. The level is shown by filling the whole interior
 * and then erasing it above a line set by value, clamped to the range -40 to 110. setValue stores
 * a new value and schedules a redraw.
 */
package com.telmeno.obdmate.trip.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.R;

public class WaterTemperatureView  extends RelativeLayout {
    private Paint textPaint;
    private Paint linePaint;
    private Paint cPaint;
    /**
     * Created once at the first layout with a positive size and not resized afterwards. onDraw
     * needs it to be non-null.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private Paint bufferPaint;
    private float viewWidth;
    private float viewHeight;
    private Path outlinePath;
    private Path fillPath;


    private float value = 0;
    private float minValue = -40;
    private float maxValue = 110;

    public WaterTemperatureView(Context context) {
        super(context);
        initPaints(context);
    }

    public WaterTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        // Reads the starting value from the first attribute of the ALAttrs styleable. A missing or
        // unparsable string throws, the exception is swallowed, and value stays 0.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ALAttrs);
        try {
            value = Float.parseFloat(a.getString(0));
        }catch (Exception e){
        }
    }

    private void initPaints(Context context) {
        // A RelativeLayout, as a ViewGroup, skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        Typeface mFonts = Typeface.createFromAsset(getContext().getAssets(), "fonts/Bauer.ttf");
        bufferPaint = new Paint();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(mFonts);
        textPaint.setColor(0xff4DE7FE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTypeface(mFonts);
        linePaint.setColor(0xff339AFF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        cPaint = new Paint();
        cPaint.setAntiAlias(true);
        cPaint.setTypeface(mFonts);
        cPaint.setColor(0xff339AFF);
        cPaint.setStyle(Paint.Style.STROKE);
        cPaint.setStrokeJoin(Paint.Join.ROUND);
        cPaint.setStrokeCap(Paint.Cap.ROUND);

        outlinePath = new Path();
        fillPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After RelativeLayout measures its children, the view takes the size each spec offers, or
        // the suggested minimum when a spec is unspecified.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        viewWidth = r - l;
        viewHeight = b - t;

        if (viewWidth > 0 && viewHeight > 0) {
            if (buffer == null) {
                // ARGB_8888 keeps an alpha channel, so the pixels erased in drawGauge become
                // transparent.
                buffer = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(buffer);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawGauge updates the buffer before it is shown, so the screen shows the current value.
        // This needs onLayout to have created the buffer already.
        drawGauge(bufferCanvas);
        canvas.drawBitmap(buffer, 0, 0, bufferPaint);
    }


    private void drawGauge(Canvas canvas) {
        float width = viewWidth, height = viewHeight;
        float minDimen = (width<height)?width:height;

        // one is a ninth of the smaller side and sets the label size and stub lengths, and
        // strokeWidth is 5% of that side. A 180 by 360 view gives one = 20 and strokeWidth = 9.
        float one = minDimen/9;

        textPaint.setTextSize(one);
        canvas.drawText("H", one/2, one, textPaint);
        float strokeWidth = minDimen * 0.05f;
        cPaint.setTextSize(one);
        canvas.drawText("C", width- one, height, cPaint);


        float startX = one/2;
        float startY = one + one/2;
        float endX = startX+one;
        float endY = startY;

        // Set here on every frame because the end of drawGauge narrows linePaint to half width for
        // the ticks.
        linePaint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, endX, endY, linePaint);

        //绘制右边线


        startX = width-2.0f*one;
        startY = height-one;
        endX = width-one;
        endY = startY;
        canvas.drawLine(startX, startY, endX, endY, linePaint);

        //绘制总体外曲线 贝斯尔曲线
        float topY = height * 0.8f;
        outlinePath.reset();
        outlinePath.moveTo(startX, startY); //开始端
        // The outline is one quadratic curve from the right stub's start back to the left stub's
        // start, bulging toward the left edge through the control point (0, 0.8 × height).
        outlinePath.quadTo(0, topY, one/2, one + one/2);

        float tempWidth = one*0.8f;

        float horX0 = one/2 + one;
        float horY0 = height/4f;
        float horX1 = horX0+tempWidth;
        float horY1 = horY0;

        float horX3 = horX0+0.6f*one;
        float horY3 = height*2/4f;
        float horX4 = horX3+tempWidth;
        float horY4 = horY3;
        float horX6 = horX3+2.2f*one;
        float horY6 = height*3/4f;
        float horX7 = horX6+tempWidth;
        float horY7 = horY6;


        //绘制阴影
        fillPath.reset();
        // The interior is offset by half a stroke. It follows the outline curve from the right
        // stub, steps one/2 along the top, returns by a second curve to the right stub's end, and
        // then closes.
        fillPath.moveTo(startX,endY -strokeWidth/2);//开始端
        fillPath.quadTo(0+ strokeWidth/2,topY-strokeWidth/2, one/2 + strokeWidth/2, one + one/2 + strokeWidth/2);
        fillPath.lineTo(one/2 + strokeWidth/2 + one/2, one + one/2 + strokeWidth/2);
        //绘制right
        fillPath.quadTo(strokeWidth/2 + one/2,topY-strokeWidth/2, strokeWidth/2 + endX, endY-strokeWidth/2);
        fillPath.close();
        // These settings stay on textPaint, so from the second frame on the H label is drawn
        // filled as well.
        textPaint.setStrokeCap(Paint.Cap.SQUARE);    // 设置线冒样式
        textPaint.setStyle(Paint.Style.FILL);    //设置为填充
        canvas.drawPath(fillPath,textPaint);    //绘制填充阴影

        //裁减
        float curValue = value;//max, min矫正
        // Clamping keeps the level inside the glass: 200 is drawn as 110 and -60 as -40.
        if(curValue > maxValue){
            curValue = maxValue;
        }else if(curValue<minValue){
            curValue = minValue;
        }
        // Level line: with height 360, one 20 and strokeWidth 9, each degree moves it (360 - 58) /
        // 150 ≈ 2.01 px. A value of 50 gives about 154.3.
        float clipBottom = height- one -strokeWidth/2-(curValue-minValue)*(((height))-2*(one+strokeWidth))/(maxValue-minValue);
        canvas.save();

        // Erases the interior between the top of the glass and the level line, leaving the fill
        // only below clipBottom. At maxValue, clipBottom is one + 1.5 × strokeWidth (33.5 in the
        // example), which is above the clip top of 34.5, so the rectangle is empty and the whole
        // fill stays.
        canvas.clipRect(0,strokeWidth/2+one+one/2,width,clipBottom);
        canvas.drawColor(0, PorterDuff.Mode.SRC_OUT);
        canvas.restore();
        // Drawn after restore, so the outline and the ticks are not clipped and lie on top of the
        // erased area.
        canvas.drawPath(outlinePath,linePaint);

        linePaint.setStrokeWidth(strokeWidth/2);
        canvas.drawLine(horX0, horY0, horX1, horY1, linePaint);    //绘制水平刻度

        canvas.drawLine(horX3, horY3, horX4, horY4, linePaint);    //绘制水平刻度

        canvas.drawLine(horX6, horY6, horX7, horY7, linePaint);    //绘制水平刻度

    }


    /**
     * The value is not clamped here; drawGauge clamps it at draw time, and postInvalidate allows
     * calls from threads other than the UI thread.
     */
    public void setValue(float val) {
        this.value = val;
        postInvalidate();
    }

}
