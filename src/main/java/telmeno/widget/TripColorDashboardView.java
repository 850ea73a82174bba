/*
 * Draws a 270-degree ring of 19 tick lines around the view's centre and lights the ticks that a
 * progress value has reached, each lit tick coloured by its index. setProgress stores the value
 * and posts a redraw; onDraw rotates the canvas tick by tick, then paints a filled circle over the
 * centre so only the outer end of each line stays visible.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TripColorDashboardView extends View {
    private Paint paint;
    private int progress;

    private  void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(Color.parseColor("#666666"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
    }

    public TripColorDashboardView(Context context) {
        super(context);
        initPaint(context);
    }

    public TripColorDashboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public TripColorDashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画刻度
        canvas.save();
        // Integer division puts the origin at the centre, rounded down for odd sizes, and the
        // 135-degree turn starts the sweep at the lower left, as canvas rotation runs clockwise.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(135);
        for (int i = 0; i < 19; i++) {
            // Saving and restoring around each tick keeps every rotation relative to the start
            // angle, so tick i sits at 135 + 15i degrees and the last at 405.
            canvas.save();//保存当前画布
            canvas.rotate(i * 15);//旋转度数
            // The shared paint is reset to grey for each tick; without this an unlit tick would
            // keep the previous tick's colour.
            paint.setColor(Color.parseColor("#666666"));
            // The threshold 50 * i / 9 uses integer division: tick 1 needs 5, tick 9 needs 50 and
            // tick 18 needs 100, while progress 0 lights none.
            if (progress != 0 && progress >= 50 * i / 9) {
                // Ticks 0 to 6 share one colour, ticks 7 to 11 each get their own, and tick 12
                // onward fall to the default.
                switch (i) {
                    case 0:
                        paint.setColor(Color.parseColor("#48b2dc"));
                        break;
                    case 1:
                        paint.setColor(Color.parseColor("#48b2dc"));
                        break;
                    case 2:
                        paint.setColor(Color.parseColor("#48b2dc"));
                        break;
                    case 3:
                        paint.setColor(Color.parseColor("#48b2dc"));
                        break;
                    case 4:
                        paint.setColor(Color.parseColor("#48b2dc"));
                        break;
                    case 5:
                        paint.setColor(Color.parseColor("#48b2dc"));
                        break;
                    case 6:
                        paint.setColor(Color.parseColor("#48b2dc"));
                        break;
                    case 7:
                        paint.setColor(Color.parseColor("#5dbacb"));
                        break;
                    case 8:
                        paint.setColor(Color.parseColor("#a2d589"));
                        break;
                    case 9:
                        paint.setColor(Color.parseColor("#e0d54c"));
                        break;
                    case 10:
                        paint.setColor(Color.parseColor("#f08831"));
                        break;
                    case 11:
                        paint.setColor(Color.parseColor("#ef3826"));
                        break;
                    default:
                        paint.setColor(Color.parseColor("#f02a24"));
                        break;
                }
            }

            canvas.drawLine(0, 0, getWidth() / 2, 0, paint);
            canvas.restore();//恢复画布
        }
        paint.setColor(Color.parseColor("#202020"));
        // The circle of radius 0.375 of the width hides the inner part of the lines, leaving a
        // band 0.125 of the width deep.
        canvas.drawCircle(0, 0, getWidth() * 0.375F, paint);//圆心为控件中心
        canvas.restore();
    }

    public void setProgress(int progress){
        this.progress = progress;
        postInvalidate();
    }



}
