/*
 * Paints a gauge as a RelativeLayout: an H label at the top left, a C label at the bottom right, a
 * filled curved band between two short stubs, three ticks, and a dark rectangle over part of the
 * band set by the temperature. Every size derives from a grid unit of one ninth of the smaller
 * side, and drawGauge recomputes all of it on each onDraw.
 */
package telmeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.R;

public class WaterTemperatureView extends RelativeLayout {

    private Paint hotLabelPaint;
    private Paint gridPaint;
    private Paint basePaint;
    private Paint coldLabelPaint;
    private Paint fillPaint;
    private Path curvePath;
    private Path outlinePath;

    /**
     * drawGauge divides by maxValue - minValue, so the two must differ.
     */
    private float value = 0;
    private float minValue = 0;
    private float maxValue = 110;


    public WaterTemperatureView(Context context) {
        super(context);
        initPaints(context);
    }

    public WaterTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.ALAttrs);
        try {
            // A missing or non-numeric attribute throws inside the try, and the value stays 0.
            value = Float.parseFloat(attributes.getString(30));
        } catch (Exception e) {
        }
    }



    private void initPaints(Context context) {
        // RelativeLayout is a ViewGroup, which skips onDraw by default; this flag lets drawGauge
        // run.
        setWillNotDraw(false);
        // The typeface is loaded from the app's assets once per view and shared by the three
        // stroke paints.
        Typeface font_Bauer = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/Bauer.ttf");

        basePaint = new Paint();

        hotLabelPaint = new Paint();
        hotLabelPaint.setAntiAlias(true);
        hotLabelPaint.setTypeface(font_Bauer);
        hotLabelPaint.setColor(0xFF4DE7FE);
        hotLabelPaint.setStyle(Paint.Style.STROKE);
        hotLabelPaint.setStrokeJoin(Paint.Join.ROUND);
        hotLabelPaint.setStrokeCap(Paint.Cap.ROUND);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setTypeface(font_Bauer);
        gridPaint.setColor(0xFF339AFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);

        coldLabelPaint = new Paint();
        coldLabelPaint.setAntiAlias(true);
        coldLabelPaint.setTypeface(font_Bauer);
        coldLabelPaint.setColor(0xFF339AFF);
        coldLabelPaint.setStyle(Paint.Style.STROKE);
        coldLabelPaint.setStrokeJoin(Paint.Join.ROUND);
        coldLabelPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#ff2e2e2e"));
        fillPaint.setStyle(Paint.Style.FILL);

        curvePath = new Path();
        outlinePath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGauge(canvas);
    }

    private void drawGauge(Canvas canvas) {
        float gridUnit;
        float lineDepth;
        float offset;
        Rect fillRect;

        float drawingAreaWidth = getWidth();
        float drawingAreaHeight = getHeight();
        float drawingWidth =
                drawingAreaWidth < drawingAreaHeight ? drawingAreaWidth
                        : drawingAreaHeight;

        // A 900 by 900 view gives a grid unit of 100, an offset of 50 and a line depth of 45.
        gridUnit = drawingWidth / 9f;
        hotLabelPaint.setTextSize(gridUnit);
        offset = gridUnit / 2;

        //画h字母
        canvas.drawText("H", offset, gridUnit, hotLabelPaint);

        // The C sits one grid unit in from the right with its baseline on the bottom edge, at x
        // 800 and y 900 in that view.
        float c = drawingAreaWidth - gridUnit;
        lineDepth = drawingWidth * 0.05f;
        float h = drawingAreaHeight;
        coldLabelPaint.setTextSize(gridUnit);
        canvas.drawText("C", c, h, coldLabelPaint);

        gridPaint.setStrokeWidth(lineDepth);
        // The top stub runs at 1.5 units, y 150, from x 50 to 150; the bottom stub one unit above
        // the bottom, y 800, from x 700 to 800.
        float fGridY1 = gridUnit + 0.5F * gridUnit;
        float l1ex = offset + gridUnit;
        canvas.drawLine(offset, fGridY1, l1ex, fGridY1, gridPaint);
        float l4sx = drawingAreaWidth - gridUnit * 2.0F;
        float fCurveY = drawingAreaHeight - gridUnit;
        canvas.drawLine(l4sx, fCurveY, c, fCurveY, gridPaint);
        // The curve joins the start of the bottom stub to the start of the top stub, pulled toward
        // the left edge by a control point at x 0 and 80% of the height.
        float fCurveCtrlY = drawingAreaHeight * 0.8f;
        curvePath.reset();
        curvePath.moveTo(l4sx, fCurveY);
        curvePath.quadTo(0, fCurveCtrlY, offset, fGridY1);
        float tickLength = 0.8F * gridUnit;
        // The ticks sit at a quarter, half and three quarters of the height, each 0.8 units long,
        // the third 2.2 units right of the second.
        float fGrid2Y = drawingAreaHeight / 4.0F;
        float l1tickEnd = l1ex + tickLength;
        float l2sx = l1ex + 0.6F * gridUnit;
        float fGrid3Y = drawingAreaHeight * 2.0F / 4.0F;
        float l2ex = l2sx + tickLength;
        float l3sx = l2sx + gridUnit * 2.2F;
        float fGrid4Y = drawingAreaHeight * 3.0F / 4.0F;
        float l3ex = l3sx + tickLength;

        float halfDepth = lineDepth / 2.0F;
        // The band's left edge is the curve inset by half the line depth, from y 777.5 at the
        // bottom to 172.5 at the top; a second curve with control point and top end one offset
        // further right returns to x 822.5, then the path closes along the bottom.
        float fCurveY1 = fCurveY - halfDepth;
        outlinePath.reset();
        outlinePath.moveTo(l4sx, fCurveY1);
        float ctrlX = halfDepth + 0.0F;
        float ctrlY = fCurveCtrlY - halfDepth;
        float fCurveX2 = offset + halfDepth;
        float fCurveY2 = fGridY1 + halfDepth;
        outlinePath.quadTo(ctrlX, ctrlY, fCurveX2, fCurveY2);

        outlinePath.lineTo(fCurveX2 + offset, fCurveY2);
        float fCurveX3 = c + halfDepth;
        outlinePath.quadTo(ctrlX + offset, ctrlY, fCurveX3, fCurveY1);
        outlinePath.close();
        hotLabelPaint.setStrokeCap(Paint.Cap.SQUARE);
        hotLabelPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(outlinePath, hotLabelPaint);

        // The value is clamped into a local copy, so the stored value stays as set. The rect below
        // covers the band from its top down to the level, which falls from the band's bottom at
        // minValue to its top at maxValue; a 900 by 900 view gives 777.5 at 0 and 475 at 55.
        float v = value;
        if (v > maxValue) {
            v = maxValue;
        } else if (v < minValue) {
            v = minValue;
        }
        fillRect = new Rect((int) fCurveX2, (int) fCurveY2, (int) fCurveX3,
                (int) (fCurveY1 - (v - minValue) * (fCurveY1 - fCurveY2) / (maxValue - minValue)));

        //画调整后的温度填充
        canvas.drawRect(v == 0.0F ? new Rect((int) fCurveX2, (int) fCurveY2, (int) fCurveX3,
                (int) fCurveY1) : fillRect, fillPaint);

        //画路径
        canvas.drawPath(curvePath, gridPaint);
        // The ticks use half the line depth after the curve is stroked at full depth; the start of
        // the next drawGauge sets the full depth again.
        gridPaint.setStrokeWidth(halfDepth);
        canvas.drawLine(l1ex, fGrid2Y, l1tickEnd, fGrid2Y, gridPaint);
        canvas.drawLine(l2sx, fGrid3Y, l2ex, fGrid3Y, gridPaint);
        canvas.drawLine(l3sx, fGrid4Y, l3ex, fGrid4Y, gridPaint);
    }


}
