/*
 * Draws a horizontal progress bar as two capsules: a background track from 15% to 85% of the width
 * with round ends of radius half the height, and a fill of the same shape whose right end moves
 * with the progress. setProgress stores a value on a 0 to 360 scale and posts a redraw; onDraw
 * paints the track first, so the fill lands on top of it.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;

public class DiaTroubleWaitView extends View {


    private Paint paint;
    /**
     * The range 0 to 360 spans the track; larger values draw past its right end, and negative ones
     * draw to the left of its start.
     */
    private int progress;

    private ThemeManager themeManager;

    private boolean darkMode = false;

    public DiaTroubleWaitView(Context context){
        super(context);
        initView(context);
    }

    public DiaTroubleWaitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiaTroubleWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas){
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if(darkMode){
            paint.setColor(Color.parseColor("#3B99FC"));
        }else{
            paint.setColor(Color.parseColor("#7DF3F1"));
        }

        //左右两个圆加中间矩形，中间宽度按进度（0-360）算
        canvas.drawCircle((float) (getWidth() * 0.15) + getHeight()/2,getHeight()/2,getHeight()/2,paint);
        // At 0 the rectangle is skipped and the two circles coincide, leaving a single dot at the
        // left end.
        if(progress != 0)
            canvas.drawRect((float) (getWidth() * 0.15) + getHeight()/2 , 0, (float) ((getWidth() * 0.7 - getHeight()) * (progress/360.0) + getWidth() * 0.15 + getHeight()/2), getHeight(),paint);
        // The end circle's center is x0 + (0.7w - h) * progress / 360, with x0 = 0.15w + h/2, so
        // at 360 it reaches 0.85w - h/2, the center of the track's right circle. With width 400
        // and height 40, x0 is 80, the travel is 240, and progress 180 puts the end at 200.
        canvas.drawCircle((float) ((getWidth() * 0.7 - getHeight()) * (progress/360.0) + getWidth() * 0.15 + getHeight()/2),getHeight()/2,getHeight()/2,paint);

    }

    private void drawBackground(Canvas canvas){

        // getHeight()/2 is integer division, so an odd height gives a radius half a pixel short of
        // the bar's full height.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#363636"));
        //左边圆角
        canvas.drawCircle((float) (getWidth() * 0.15) + getHeight()/2,getHeight()/2,getHeight()/2,paint);
        //右边圆角
        canvas.drawCircle((float) (getWidth() * 0.85) - getHeight()/2,getHeight()/2,getHeight()/2,paint);
        //中间按横向比例算
        canvas.drawRect((float) (getWidth() * 0.15) + getHeight()/2 , 0, (float) (getWidth() * 0.85) - getHeight()/2 , getHeight(),paint);

    }

    private void initView(Context context){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setTypeface(null);

        // Read once here, so a later change of the setting shows only in newly created views.
        darkMode = UnitSettings.isFeatureDisabled(context);

        themeManager = ThemeManager.getInstance();
    }

    public void setProgress(int p){
        progress = p;
        // postInvalidate allows the bar to be updated from a thread other than the UI thread.
        this.postInvalidate();
    }

}
