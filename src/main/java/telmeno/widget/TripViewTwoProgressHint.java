/*
 * Covers the part of the view's width beyond a percentage progress with a solid rectangle whose
 * colour depends on UnitSettings' isFeatureDisabled flag; setProgress stores the value and posts a
 * redraw.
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

public class TripViewTwoProgressHint extends View {

    private Paint paint;
    private int progress;
    private boolean nightMode = false;
    public TripViewTwoProgressHint(Context context) {
        super(context);
        initPaint(context);
    }

    public TripViewTwoProgressHint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public TripViewTwoProgressHint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        // The flag is read once here, so a later change of the setting shows only in views built
        // after it.
        nightMode = UnitSettings.isFeatureDisabled(context);
        if (nightMode)
            paint.setColor(Color.parseColor("#CCCCCC"));
        else
            paint.setColor(Color.parseColor("#383838"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }

    /**
     * The left edge is computed in integers: width 250 and progress 40 put it at 250 * 40 / 100 =
     * 100, covering x 100 to 250.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 100 && progress <= 0) {
            if (progress >= 100) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        } else {
            // covers the part not yet reached
            canvas.drawRect(getWidth() * progress / 100, 0, getWidth(), getHeight(), paint);
        }
    }

    public void setProgress(int progress){
        this.progress = progress;
        postInvalidate();
    }

}
