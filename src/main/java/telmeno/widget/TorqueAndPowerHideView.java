/*
 * Masks the upper part of the view with a solid rectangle so that only a share of the area below
 * shows, that share being value divided by the maximum. setMax stores the range, setValue clamps
 * against it and requests a redraw, and onDraw turns the pair into the masked height.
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

public class TorqueAndPowerHideView extends View {

    private Paint paint;

    private float maxValue;

    private float minimum;


    private float value;

    private boolean flag = false;


    private float fillRatio = 0;

    private Context context;

    public TorqueAndPowerHideView(Context context) {
        super(context);
        // context must be assigned before initPaint runs, since the mask colour is chosen from
        // UnitSettings with it.
        this.context = context;
        initPaint();
    }

    public TorqueAndPowerHideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public TorqueAndPowerHideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }


    private void initPaint() {
        maxValue = 0;
        minimum = 0;
        value = 0;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if (UnitSettings.isFeatureDisabled(context))
            paint.setColor(Color.parseColor("#ffffff"));
        else
            paint.setColor(Color.parseColor("#0e111a"));
        paint.setAntiAlias(true);
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxValue != 0) {
            fillRatio = value / maxValue;
        } else {
            fillRatio = 0;
        }
        // covers the part above the current value
        fillRatio = 1 - fillRatio;
        // With height 100, max 200 and value 50 the ratio is 0.25, the mask 0.75, and the rect
        // runs from 0 to 75; a value equal to the max draws nothing, and a max of 0 covers the
        // whole height.
        if (fillRatio != 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight() * fillRatio, paint);
        }
    }

    public void setValue(float value) {
        this.value = value;
        // Only the upper bound is clamped, against the max current at this call; setMax neither
        // re-clamps nor redraws, so set the max first.
        if (this.value > maxValue) {
            this.value = maxValue;
        }
        postInvalidate();
    }

    public void setMax(float max) {
        maxValue = max;
    }
}
