/*
 * Draws a filled circle with a fixed 9-pixel radius at the view's center, in one of four color
 * resources chosen from the selected flag and UnitSettings.isFeatureDisabled. setSelected stores
 * the flag and invalidates, so that onDraw picks the new color.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import telmeno.business.UnitSettings;

import com.telmeno.obdmate.R;

public class GuidelinePoint extends View {

    private Paint paint;
    private int radius = 9;
    private boolean selected = false;

    private Context context;

    private boolean darkMode = false;

    public GuidelinePoint(Context context){
        super(context);
        this.context = context;
        initPaint();
    }

    public GuidelinePoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public GuidelinePoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.cmTextColor));

        // Read once, after the constructor has set the context field; the default color set above
        // is always replaced in onDraw.
        darkMode = UnitSettings.isFeatureDisabled(context);
    }

    /**
     * 绘画圆
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(selected){
            if(darkMode){
                paint.setColor(getResources().getColor(R.color.obdhomeline));
            }else{
                paint.setColor(getResources().getColor(R.color.cmTextColor));
            }
        }else{
            if(darkMode){
                paint.setColor(getResources().getColor(R.color.newtextcolor));
            }else{
                paint.setColor(getResources().getColor(R.color.cmBottomPoint));
            }

        }

        // The radius is in pixels and does not depend on the view's size, so a view under 18
        // pixels across clips the circle; getWidth()/2 is integer division.
        canvas.drawCircle(getWidth()/2,getHeight()/2,radius,paint);
    }

    @Override
    public void setSelected(boolean selected) {
        // Does not call super.setSelected, so View's own selected state stays unchanged and only
        // this field drives the color.
        this.selected = selected;
        invalidate();
    }
}
