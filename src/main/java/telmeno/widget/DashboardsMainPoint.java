/*
 * Draws a single filled circle with a fixed 9-pixel radius at the center of the view, colored by
 * the selected flag and by UnitSettings.isFeatureDisabled. That flag is read once in initPaint,
 * and setSelected stores the selection and invalidates so that the next draw recolors the dot.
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

import com.telmeno.obdmate.R;

public class DashboardsMainPoint extends View {

    private Paint paint;
    private int radius = 9;
    private boolean selected = false;
    private boolean darkMode = false;

    private Context context;

    public DashboardsMainPoint(Context context){
        super(context);
        this.context = context;
        initPaint();
    }

    public DashboardsMainPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public DashboardsMainPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint(){
        // Reads the context field, so every constructor assigns it before calling this method.
        darkMode = UnitSettings.isFeatureDisabled(context);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.cmTextColor));
    }

    /**
     * 绘画圆
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // Overrides draw rather than onDraw, so the circle is painted on top of everything that
        // super.draw renders.
        super.draw(canvas);

        // The color is chosen on every draw: two color resources when isFeatureDisabled was true,
        // otherwise a resource for selected and a fixed hex color for unselected.
        if(darkMode){
            if(selected){
                paint.setColor(getResources().getColor(R.color.obdhomeline));
            }else{
                paint.setColor(getResources().getColor(R.color.newtextcolor));
            }
        }else{
            if(selected){
                paint.setColor(getResources().getColor(R.color.cmTextColor));
            }else{
                paint.setColor(Color.parseColor("#737373"));
            }
        }

        canvas.drawCircle(getWidth()/2,getHeight()/2,radius,paint);
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so View's own selected state and isSelected() are left
        // unchanged; only this field drives the color.
        this.selected = selected;
        invalidate();
    }
}
