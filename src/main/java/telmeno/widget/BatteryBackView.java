/*
 * Paints fixed filled shapes scaled to the view's size: the areas outside two rounded bottom
 * corners, a band across the top 19% of the height, and a wedge under each end of that band. The
 * fill color is picked once at construction from UnitSettings.isFeatureDisabled, and every shape
 * in onDraw reuses that one paint.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;

public class BatteryBackView extends View {

    private Paint paint;

    private ThemeManager themeManager;

    private boolean darkMode = false;

    public BatteryBackView(Context context){
        super(context);

        // The flag is read once here, before initPaint picks the color from it, so a later change
        // of the setting shows only in newly created views.
        darkMode = UnitSettings.isFeatureDisabled(context);

        initPaint();
    }

    public BatteryBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        darkMode = UnitSettings.isFeatureDisabled(context);

        initPaint();
    }

    public BatteryBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        darkMode = UnitSettings.isFeatureDisabled(context);

        initPaint();
    }

    private void initPaint(){

        themeManager = ThemeManager.getInstance();

        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(10);
        // One of two fixed colors is chosen by the flag; the stroke width set above has no effect,
        // since every shape is drawn with FILL.
        if(darkMode){
            paint.setColor(Color.parseColor("#ffffff"));
        }else{
            paint.setColor(Color.parseColor("#2e2e2e"));
        }

    }

    /**
     * 绘制电池背景
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //底部左右两个圆角
        float temp = (this.getWidth() * (1/10f)) * 2;
        // temp is the diameter of the corner circle, a fifth of the width, so each corner radius
        // is a tenth of the width; with width 200 and height 400 the left oval is
        // (0,360)-(40,400).
        Path path = new Path();
        path.reset();
        // Starting at the arc's leftmost point, the -90 sweep runs to its bottom point, and the
        // line back to the bottom-left corner closes a piece that fills only the area outside the
        // rounded corner.
        path.moveTo(0,getHeight() - this.getWidth() * (1/10f));
        RectF rectF = new RectF(0,getHeight() - temp,temp,getHeight());
        path.arcTo(rectF,180,-90,false);
        path.lineTo(0,getHeight());
        path.close();
        canvas.drawPath(path,paint);


        Path path2 = new Path();
        path2.reset();
        // Mirror of the left piece: the arc runs from its rightmost point at angle 0 clockwise to
        // its bottom point, then closes at the bottom-right corner.
        path2.moveTo(this.getWidth(),getHeight() - this.getWidth() * (1/10f));
        RectF rectF2 = new RectF(this.getWidth() - temp,getHeight() - temp,this.getWidth(),getHeight());
        path2.arcTo(rectF2,0,90,false);
        path2.lineTo(this.getWidth(),getHeight());
        path2.close();
        canvas.drawPath(path2,paint);

        // Band across the full width covering the top 19% of the height; with height 400 it ends
        // at y 76.
        canvas.drawRect(new Rect(0, 0, getWidth(), (int) (getHeight() * 0.19)), paint);

        Path path5 = new Path();
        path5.reset();
        // Triangle from the top-left corner down to 25% of the height and back to the band's lower
        // edge at a tenth of the width, so the band's edge slopes down toward the side; the right
        // triangle below mirrors it at nine tenths of the width.
        path5.moveTo(0,0);
        path5.lineTo(0,(int) (getHeight() * (25 / 100f)));
        path5.lineTo((float)(this.getWidth() * 0.1), (int) (getHeight() * 0.19));
        path5.close();
        canvas.drawPath(path5,paint);


        Path path6 = new Path();
        path6.reset();
        path6.moveTo(this.getWidth(),0);
        path6.lineTo(this.getWidth(),(int) (getHeight() * (25 / 100f)));
        path6.lineTo((float)(this.getWidth() * 0.9), (int) (getHeight() * 0.19));
        path6.close();
        canvas.drawPath(path6,paint);
    }
}
