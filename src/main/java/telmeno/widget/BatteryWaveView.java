/*
 * Draws an animated fill topped by quadratic-curve waves whose height follows setEleV, in one of
 * two colors chosen at construction from UnitSettings.isFeatureDisabled. startAnimation creates a
 * repeating ValueAnimator whose value shifts the waves horizontally and invalidates the view on
 * each frame, and attaching or detaching resumes or cancels it. onDraw relies on the width and
 * height stored by onSizeChanged. The setters change the wave length, period and amplitude used by
 * the next draw or the next startAnimation.
 */
package telmeno.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;

public class BatteryWaveView extends View {

    private Paint paint;

    //波长
    private int waveLength = 700;
    //振幅
    private int amplitude = 35;
    //波形偏移
    private int waveOffset;

    private int animTime = 1200;

    private ValueAnimator animator;

    //波的数量
    private int waveCount;

    private int frameCount = 0;

    private int width;

    private int height;

    //水位线
    private int waterLine;

    /**
     * Fraction of the height, measured from the top, where the waves sit; 1.0 puts the wave line
     * on the bottom edge until setEleV lowers it.
     */
    private float level = 1.0f;

    private ThemeManager themeManager;

    private boolean darkMode = false;

    public BatteryWaveView(Context context){
        super(context);

        darkMode = UnitSettings.isFeatureDisabled(context);

        initPaint();
    }

    public BatteryWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        darkMode = UnitSettings.isFeatureDisabled(context);

        initPaint();
    }

    public BatteryWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        darkMode = UnitSettings.isFeatureDisabled(context);

        initPaint();
    }

    private void initPaint(){

        themeManager = ThemeManager.getInstance();

        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(10);

        // The flag read in the constructor selects one of two fixed fill colors, once for the life
        // of the view.
        if(darkMode){
            paint.setColor(Color.parseColor("#3B99FC"));
        }else{
            paint.setColor(Color.parseColor("#7DF3F1"));
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
    }

    /**
     * 绘制平底波浪
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        waterLine = (int) (height * level);

        // Integer division width / waveLength plus 1.5, rounded, gives two more waves than whole
        // wavelengths fit: width 1080 with wavelength 700 gives 3, so the path ends at 1400 plus
        // the offset, past the right edge. waveLength must be non-zero, or this division throws.
        waveCount = (int)Math.round(width /waveLength + 1.5);

        Path path = new Path();

        path.reset();

        // Start one wavelength left of the origin; as waveOffset grows to a full wavelength the
        // start reaches x 0, so the left edge stays covered throughout.
        path.moveTo(-waveLength + waveOffset, waterLine);//移动到开始

        for (int i = 0; i < waveCount; i++) {//波数量

            // Control points amplitude above and then below the line make one crest and one trough
            // per wavelength, and each pair returns to the water line.
            path.rQuadTo(waveLength / 4, -amplitude, waveLength / 2, 0);
            path.rQuadTo(waveLength / 4, amplitude, waveLength / 2, 0);
        }

        // Drop to the bottom-right corner and run back along the bottom edge, so that closing the
        // path fills everything below the waves.
        path.lineTo(width, height);

        path.lineTo(0, height);

        path.close();//闭合

        canvas.drawPath(path, paint);

    }

    public void startAnimation(){
        if(animator != null){
            animator.cancel();
        }
        // waveLength and animTime are read here only once, so a running animator keeps its range
        // and period; the 0-to-wavelength loop shows no jump because the wave shape repeats every
        // wavelength.
        animator = ValueAnimator.ofInt(0,waveLength);
        animator.setDuration(animTime);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveOffset = (int) animation.getAnimatedValue();
                frameCount ++;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only an animator created earlier by startAnimation.
        if(animator != null && !animator.isStarted()){
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the per-frame invalidate calls while the view is off the window.
        if(animator != null){
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Takes effect at once in onDraw's wave count and curve sizes, but the animator's offset range
     * keeps the old length until startAnimation runs again.
     */
    public void setWaveLength(int waveLength){
        this.waveLength = waveLength;
        this.postInvalidate();
    }

    /**
     * Stored for the next startAnimation; the redraw requested here does not change the period of
     * a running animator.
     */
    public void setAnimTime(int animTime){
        this.animTime = animTime;
        this.postInvalidate();
    }

    public void setZhenFu(int amplitude){
        this.amplitude = amplitude;
        this.postInvalidate();
    }

    public void setEleV(float v){
        double vv = v;
        // Linear map from 8.8..14.8 onto level 1.0..0.1 that meets the clamps at both ends: 8.8
        // gives (-5.808 + 14.8 - 4.592) / 4.4 = 1.0, 14.8 gives 0.44 / 4.4 = 0.1, and 11.8 gives
        // 2.42 / 4.4 = 0.55. NaN falls through every branch and keeps the old level.
        if(vv >= 8.8 && vv <= 14.8){
            level = (float) ((-0.66 * vv + 14.8 - 4.592) / 4.4);
        } else if(vv > 14.8){
            level = 0.1f;
        } else if(vv < 8.8){
            level = 1.0f;
        }
    }

}
