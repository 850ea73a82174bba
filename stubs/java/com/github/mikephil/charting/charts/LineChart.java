/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart 2.2.x), not served by
 * any registry here. Written from its callers (battery, performance graphs and live data
 * screens): a View that keeps a LineData and draws it on its Canvas in onDraw - grid background,
 * grid lines, the x axis with its labels, a left and a right y axis, the lines (straight or
 * cubic, optionally filled, with circles and value labels), the legend and the description.
 * X positions are entry indexes into LineData's x values; setVisibleXRangeMaximum and
 * moveViewToX choose the window of x values that is shown. Touch gestures are not handled.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws a LineData on the Canvas in onDraw. Entry x indexes are mapped into the window chosen by
 * setVisibleXRangeMaximum and moveViewToX, and y values are mapped into the range kept for each y
 * axis. This stub handles no touch input, so the user cannot drag, zoom or highlight the chart,
 * unlike MPAndroidChart's LineChart, where those gestures are on by default.
 */
public class LineChart extends View {

    private static final int Y_LABEL_COUNT = 6;
    private static final float SPACE_PERCENT = 0.1f;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();

    private String description = "Description";
    private int descriptionColor = Color.BLACK;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders = false;

    /** Largest number of x units shown at once; 0 shows everything. */
    private float visibleXRangeMaximum = 0f;
    /** Left edge of the shown window, in x units. */
    private float viewLeftX = 0f;

    // ranges worked out in notifyDataSetChanged
    private float xMax;
    private final float[] leftRange = new float[2];
    private final float[] rightRange = new float[2];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data; the chart draws nothing until setData is called again. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Recomputes the x and y ranges from the data; call it after the data changed. */
    public void notifyDataSetChanged() {
        if (data == null) return;
        int maxIndex = data.getXValCount() - 1;
        float leftMin = Float.MAX_VALUE, leftMax = -Float.MAX_VALUE;
        float rightMin = Float.MAX_VALUE, rightMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (e != null) maxIndex = Math.max(maxIndex, e.getXIndex());
            }
            if (set.getEntryCount() == 0) continue;
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                rightMin = Math.min(rightMin, set.getYMin());
                rightMax = Math.max(rightMax, set.getYMax());
            } else {
                leftMin = Math.min(leftMin, set.getYMin());
                leftMax = Math.max(leftMax, set.getYMax());
            }
        }
        xMax = Math.max(1, maxIndex);
        // An axis without sets of its own takes the other axis' values.
        if (leftMin > leftMax && rightMin <= rightMax) {
            leftMin = rightMin;
            leftMax = rightMax;
        } else if (rightMin > rightMax && leftMin <= leftMax) {
            rightMin = leftMin;
            rightMax = leftMax;
        }
        computeAxisRange(axisLeft, leftMin, leftMax, leftRange);
        computeAxisRange(axisRight, rightMin, rightMax, rightRange);
    }

    private static void computeAxisRange(YAxis axis, float min, float max, float[] out) {
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        if (axis.isStartAtZeroEnabled()) {
            if (min < 0f && max < 0f) {
                max = 0f;
            } else if (min > 0f) {
                min = 0f;
            }
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            if (!axis.isStartAtZeroEnabled()) min = min - 1f;
            range = Math.abs(max - min);
        }
        float bottom = min;
        float top = max + range * SPACE_PERCENT;
        if (!(axis.isStartAtZeroEnabled() && min == 0f)) {
            bottom = min - range * SPACE_PERCENT;
        }
        if (!Float.isNaN(axis.getAxisMinValue())) bottom = axis.getAxisMinValue();
        if (!Float.isNaN(axis.getAxisMaxValue())) top = axis.getAxisMaxValue();
        if (top <= bottom) top = bottom + 1f;
        out[0] = bottom;
        out[1] = top;
    }

    /** Limits the shown window to at most this many x units; older points stay in the data. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = Math.max(0f, maxXRange);
        invalidate();
    }

    /** Scrolls so that the shown window starts at x (kept within the data). */
    public void moveViewToX(float xIndex) {
        this.viewLeftX = xIndex;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description != null ? description : "";
        invalidate();
    }

    public void setDescriptionColor(int color) {
        this.descriptionColor = color;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing at all, whereas the library draws its no-data text
        // in the middle of the chart.
        if (data == null) return;
        // This stub recomputes the ranges on every draw, so entries added without a call to
        // notifyDataSetChanged still move the axes; the library keeps the ranges from its last
        // notifyDataSetChanged call.
        notifyDataSetChanged();

        // Visible x window.
        float span = xMax;
        float left = 0f;
        if (visibleXRangeMaximum > 0f && xMax > visibleXRangeMaximum) {
            span = visibleXRangeMaximum;
            left = Math.max(0f, Math.min(viewLeftX, xMax - span));
        }
        float right = left + span;

        // Content area inside the labels, legend and description.
        float pad = dp(10f);
        float offLeft = pad, offRight = pad, offTop = pad, offBottom = pad;
        float[] leftValues = axisValues(leftRange);
        float[] rightValues = axisValues(rightRange);
        DecimalFormat leftFormat = axisFormat(leftRange);
        DecimalFormat rightFormat = axisFormat(rightRange);
        if (axisLeft.isEnabled()) {
            offLeft += labelWidth(axisLeft, leftValues, leftFormat);
        }
        if (axisRight.isEnabled()) {
            offRight += labelWidth(axisRight, rightValues, rightFormat);
        }
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            offBottom += textPaint.getFontSpacing() + dp(4f);
        }
        float legendHeight = 0f;
        if (legend.isEnabled() && data.getDataSetCount() > 0) {
            textPaint.setTextSize(dp(legend.getTextSize()));
            legendHeight = Math.max(dp(legend.getFormSize()), textPaint.getFontSpacing()) + dp(4f);
            offBottom += legendHeight;
        }
        content.set(offLeft, offTop, getWidth() - offRight, getHeight() - offBottom);
        if (content.width() <= 0f || content.height() <= 0f) return;

        // Grid background and borders.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(content, paint);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }

        // Horizontal grid lines of the y axes.
        drawYGrid(canvas, axisLeft, leftValues, leftRange);
        drawYGrid(canvas, axisRight, rightValues, rightRange);

        // X axis: grid lines, labels and the axis line.
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, left, right);
        }

        // Y axes: labels and axis lines.
        if (axisLeft.isEnabled()) {
            drawYAxis(canvas, axisLeft, leftValues, leftRange, leftFormat, true);
        }
        if (axisRight.isEnabled()) {
            drawYAxis(canvas, axisRight, rightValues, rightRange, rightFormat, false);
        }

        // Lines, fill, circles and values, clipped to the content area.
        canvas.save();
        canvas.clipRect(content);
        for (LineDataSet set : data.getDataSets()) {
            float[] range = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
            drawDataSet(canvas, set, left, right, range);
        }
        canvas.restore();

        // Legend below the x labels.
        if (legendHeight > 0f) {
            drawLegend(canvas, getHeight() - pad - legendHeight);
        }

        // Description in the lower right corner.
        if (description.length() > 0) {
            textPaint.setTextSize(dp(9f));
            textPaint.setColor(descriptionColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, getHeight() - pad, textPaint);
        }
    }

    private float xToPixel(float x, float left, float right) {
        return content.left + (x - left) / (right - left) * content.width();
    }

    private float yToPixel(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    /** Label values at a rounded interval, about Y_LABEL_COUNT of them, inside the range. */
    private static float[] axisValues(float[] range) {
        double interval = niceInterval(range);
        double first = Math.ceil(range[0] / interval) * interval;
        int count = 0;
        for (double v = first; v <= range[1] + interval * 1e-6; v += interval) count++;
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = (float) (first + i * interval);
        }
        return values;
    }

    private static double niceInterval(float[] range) {
        double raw = (range[1] - range[0]) / Y_LABEL_COUNT;
        if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw)) return 1;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        double nice = normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10;
        return nice * magnitude;
    }

    private static DecimalFormat axisFormat(float[] range) {
        double interval = niceInterval(range);
        int digits = interval >= 1 ? 0 : (int) Math.ceil(-Math.log10(interval));
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) pattern.append('0');
        }
        return new DecimalFormat(pattern.toString());
    }

    private float labelWidth(YAxis axis, float[] values, DecimalFormat format) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (float v : values) {
            width = Math.max(width, textPaint.measureText(format.format(v)));
        }
        return width + dp(5f);
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float[] values, float[] range) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) return;
        setLinePaint(axis.getGridColor(), axis.getGridLineWidth());
        for (float v : values) {
            float y = yToPixel(v, range);
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, float[] range,
                           DecimalFormat format, boolean leftSide) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = leftSide ? content.left - dp(5f) : content.right + dp(5f);
        float half = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (float v : values) {
            canvas.drawText(format.format(v), x, yToPixel(v, range) - half, textPaint);
        }
        if (axis.getAxisLineWidth() > 0f) {
            setLinePaint(axis.getAxisLineColor(), axis.getAxisLineWidth());
            float ax = leftSide ? content.left : content.right;
            canvas.drawLine(ax, content.top, ax, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float left, float right) {
        List<String> labels = data.getXVals();
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        int skip = xAxis.getLabelsToSkip();
        if (skip < 0) {
            // Leave room for the widest label between two drawn labels.
            float widest = textPaint.measureText("0000");
            for (String label : labels) {
                if (label != null) widest = Math.max(widest, textPaint.measureText(label));
            }
            float perUnit = content.width() / (right - left);
            skip = Math.max(0, (int) Math.ceil(widest * 1.2f / perUnit) - 1);
        }
        int step = skip + 1;
        int first = (int) Math.ceil(left / step) * step;
        float baseline = content.bottom + dp(4f) - textPaint.ascent();
        for (int i = first; i <= right && i < labels.size(); i += step) {
            float x = xToPixel(i, left, right);
            if (xAxis.isDrawGridLinesEnabled()) {
                setLinePaint(xAxis.getGridColor(), xAxis.getGridLineWidth());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            String label = labels.get(i);
            if (label == null || label.length() == 0) continue;
            float width = textPaint.measureText(label);
            float textX = x - width / 2f;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                textX = Math.max(content.left, Math.min(textX, content.right - width));
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, textX, baseline, textPaint);
        }
        if (xAxis.getAxisLineWidth() > 0f) {
            setLinePaint(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void setLinePaint(int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        paint.setPathEffect(null);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float left, float right, float[] range) {
        List<Entry> entries = set.getEntries();
        // Only the points in the window and one on each side of it.
        int from = -1, to = -1;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (e == null) continue;
            if (e.getXIndex() < left) {
                from = i;
            } else {
                if (from < 0) from = i;
                to = i;
                if (e.getXIndex() > right) break;
            }
        }
        if (from < 0 || to < 0 || from > to) return;
        int n = 0;
        float[] xs = new float[to - from + 1];
        float[] ys = new float[to - from + 1];
        float[] vals = new float[to - from + 1];
        for (int i = from; i <= to; i++) {
            Entry e = entries.get(i);
            if (e == null) continue;
            xs[n] = xToPixel(e.getXIndex(), left, right);
            ys[n] = yToPixel(e.getVal(), range);
            vals[n] = e.getVal();
            n++;
        }
        if (n == 0) return;

        path.reset();
        path.moveTo(xs[0], ys[0]);
        if (set.isDrawCubicEnabled()) {
            float intensity = set.getCubicIntensity();
            for (int i = 1; i < n; i++) {
                float prevDx = (xs[i] - xs[Math.max(0, i - 2)]) * intensity;
                float prevDy = (ys[i] - ys[Math.max(0, i - 2)]) * intensity;
                float curDx = (xs[Math.min(n - 1, i + 1)] - xs[i - 1]) * intensity;
                float curDy = (ys[Math.min(n - 1, i + 1)] - ys[i - 1]) * intensity;
                path.cubicTo(xs[i - 1] + prevDx, ys[i - 1] + prevDy,
                        xs[i] - curDx, ys[i] - curDy, xs[i], ys[i]);
            }
        } else {
            for (int i = 1; i < n; i++) {
                path.lineTo(xs[i], ys[i]);
            }
        }

        if (set.isDrawFilledEnabled() && n > 1) {
            Path fill = new Path(path);
            fill.lineTo(xs[n - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }

        if (n > 1) {
            setLinePaint(set.getColor(), set.getLineWidth());
            paint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawPath(path, paint);
        }

        if (set.isDrawCirclesEnabled()) {
            float radius = dp(set.getCircleSize());
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], radius, paint);
                paint.setColor(set.getCircleColorHole());
                canvas.drawCircle(xs[i], ys[i], radius / 2f, paint);
            }
        }

        if (set.isDrawValuesEnabled()) {
            DecimalFormat format = axisFormat(range);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleSize()) : 0f) + dp(3f);
            for (int i = 0; i < n; i++) {
                canvas.drawText(format.format(vals[i]), xs[i], ys[i] - lift, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float top) {
        float formSize = dp(legend.getFormSize());
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = content.left;
        float lineHeight = Math.max(formSize, textPaint.getFontSpacing());
        float centerY = top + lineHeight / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (LineDataSet set : data.getDataSets()) {
            if (formSize > 0f) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
                x += formSize + dp(5f);
            }
            String label = set.getLabel();
            if (label != null && label.length() > 0) {
                float half = (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(label, x, centerY - half, textPaint);
                x += textPaint.measureText(label);
            }
            x += dp(8f);
        }
    }
}
