/*
 * Draws a filled disc in one color and a slightly smaller disc in another color over it, leaving a
 * thin ring of the first color around the edge.
 */
package com.telmeno.obdmate.performance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeno.obdmate.R;

public class PerformanceCircleView extends View {
    private Paint paint;
    public PerformanceCircleView(Context context) {
        super(context);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.colorDashboardsPointer));
        // Both the center and the radius come from the width, so the circle fits only when the
        // view is at least as tall as it is wide. Example: a width of 130 gives a radius of 65 and
        // an inner radius of 62, a ring 3 px wide.
        canvas.drawCircle(getWidth() / 2f, getWidth() / 2f, getWidth() / 2f, paint);
        paint.setColor(getResources().getColor(R.color.performance_text));
        canvas.drawCircle(getWidth() / 2f, getWidth() / 2f, getWidth() / 2f * 0.95384616f, paint);
    }

    public PerformanceCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PerformanceCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Fill style only; onDraw sets the color before drawing each circle.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }
}
