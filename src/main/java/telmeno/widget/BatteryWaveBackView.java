/*
 * Draws an animated fill whose top edge is a row of quadratic-curve waves at a height set by
 * setEleV, with the whole shape shifted 200 pixels left and 12 down. startAnimation drives a
 * repeating ValueAnimator whose value becomes the horizontal wave offset and triggers a redraw on
 * each frame, and attaching or detaching resumes or cancels that animator. onDraw needs
 * onSizeChanged to have stored the width and height first, since the wave count and the water line
 * come from them.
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

public class BatteryWaveBackView extends View {

    private Paint paint;

    //波长
    private int waveLength = 700;
    //振幅
    private int amplitude = 35;
    //波形偏移
    private int waveOffset;

    private ValueAnimator animator;

    //波的数量
    private int waveCount;

    private int frameCount = 0;

    private int width;

    private int height;

    //水位线
    private int waterLine;

    /**
     * Fraction of the height, measured from the top, where the waves sit: 1.0 puts the line on the
     * bottom edge and 0.1 near the top.
     */
    private float level = 1.0f;

    public BatteryWaveBackView(Context context){
        super(context);
        initPaint();
    }

    public BatteryWaveBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BatteryWaveBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor("#53A4A4"));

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
        // width / waveLength is integer division, so width 1080 gives 1, and 1 + 1.5 rounds to 3
        // waves; with the start one wavelength left of the origin, the path ends at 1400 plus the
        // offset, past the right edge, and this holds for any width.
        waveCount = (int)Math.round(width /waveLength + 1.5);
        canvas.save();
        // All path coordinates below are shifted by this translation, including the two closing
        // bottom corners.
        canvas.translate(-200, 12);
        Path path = new Path();
        path.reset();
        path.moveTo(-waveLength + waveOffset, waterLine);//移动到开始
        for (int i = 0; i < waveCount; i++) {//波数量
            // Control points that are amplitude above and then below the line make one crest and
            // one trough per wavelength, and each pair returns to the water line.
            path.rQuadTo(waveLength / 4, -amplitude, waveLength / 2, 0);
            path.rQuadTo(waveLength / 4, amplitude, waveLength / 2, 0);
        }
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();//闭合
        canvas.drawPath(path, paint);

        canvas.restore();

    }

    public void startAnimation(){
        if (animator != null) {
            animator.cancel();
        }
        // The offset runs linearly from 0 to one wavelength every 1500 ms and then restarts;
        // because the path repeats every wavelength, the jump back to 0 draws the same shape. Any
        // earlier animator is cancelled first, so only one drives redraws.
        animator = ValueAnimator.ofInt(0,waveLength);
        animator.setDuration(1500);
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
        // Resumes only an animator that startAnimation already created; before that call the waves
        // stay still.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the per-frame invalidate calls once the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setEleV(float v){
        double vv = v;
        // Maps 8.8 to 14.8 linearly onto level 1.0 down to 0.1: 8.8 gives (-5.808 + 14.8 - 4.592)
        // / 4.4 = 1.0 and 14.8 gives 0.44 / 4.4 = 0.1, which match the clamped values outside the
        // range. NaN matches no branch and leaves level unchanged, and no redraw is requested
        // here, so the change shows on the next animation frame.
        if(vv >= 8.8 && vv <= 14.8){
            level = (float) ((-0.66 * vv + 14.8 - 4.592) / 4.4);
        } else if(vv > 14.8){
            level = 0.1f;
        } else if(vv < 8.8){
            level = 1.0f;
        }
    }
}
