/*
 * Covers the top of the view with a solid rectangle in proportion to how far the temperature is
 * below 110, leaving the lower part clear. setValue stores the raw value and posts a redraw;
 * onDraw clamps it into 0 to 110, writing the clamped number back to the field, and derives the
 * covered height.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import telmeno.business.UnitSettings;

public class WaterTemperatureViewReal extends View {
    private Paint fillPaint;
    private Paint clearPaint;

    private float value = 0;
    private float minValue = 0;
    private float maxValue = 110;
    private float fillHeight = 0;
    private boolean nightMode = false;

    public WaterTemperatureViewReal(Context context) {
        super(context);
        // nightMode must be set before initPaints, which picks the fill colour from it.
        nightMode = UnitSettings.isFeatureDisabled(context);
        initPaints();
    }

    public WaterTemperatureViewReal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        nightMode = UnitSettings.isFeatureDisabled(context);
        initPaints();
    }

    public WaterTemperatureViewReal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nightMode = UnitSettings.isFeatureDisabled(context);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        if (nightMode)
            fillPaint.setColor(Color.parseColor("#ffffffff"));
        else
            fillPaint.setColor(Color.parseColor("#ff2e2e2e"));
        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.parseColor("#00000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (value > maxValue) {
            value = maxValue;
        }
        if (value < minValue) {
            value = minValue;
        }

        // At the maximum a fully transparent rect is drawn, so nothing covers the view.
        if (value == maxValue) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), clearPaint);
        } else {
            // The divisor is the literal 110, equal to maxValue here: height 200 and value 55 give
            // 200 * 0.5 = 100 covered pixels.
            fillHeight = (float) (getHeight() * (1.0 - value / 110.0));
            canvas.drawRect(0, 0, getWidth(), fillHeight, fillPaint);
        }
    }

    public void setValue(float value) {
        this.value = value;
        postInvalidate();
    }
}
