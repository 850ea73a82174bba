package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a horizontal progress gauge: a rounded capsule with a row of thin vertical bars across its
 * middle. A leading share of the bars is drawn again in a highlight color to show progress. jindu
 * holds the progress as a percentage, and style chooses between two color and height schemes.
 * onDraw paints the background, then all bars, then the highlighted bars on top of them.
 */
public class OBDDiagnoicReportWaitView  extends View {

    private Paint paint;
    private float ovalRatio=0.08f;
    private int barCount = 100;
    private float barWidthRatio;
    private int jindu=0;

    public OBDDiagnoicReportWaitView(Context context) {
        super(context);
        initPaint();
    }

    public OBDDiagnoicReportWaitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OBDDiagnoicReportWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint()
    {
        paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#424949"));
    }
    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);

        // Both values are reset on every draw, so the bar count and width are always 50 and 0.005
        // while drawing.
        barCount = 50;
        barWidthRatio = 0.005f;
        drawBackground(canvas);
        drawBars(canvas);
        drawProgress(canvas);

    }
    private int style=1;
    private void drawProgress(Canvas canvas)
    {
        switch (style)
        {
            case 1:
                paint.setColor(Color.parseColor("#91bef0"));
                for(int i=0;i<barCount;i++) {
                    // Bar i is lit when i <= barCount * jindu / 100. With 50 bars and jindu 50,
                    // bars 0 to 25 are lit, which is 26 bars, and jindu 100 lights all 50. The
                    // jindu != 0 check keeps bar 0 dark at zero progress, where 0 <= 0 would
                    // otherwise hold.
                    if (i <= barCount * jindu * 0.01 && jindu != 0) {
                        canvas.drawRect((float) (getWidth() * 0.1 + i * getWidth() * 0.8 / (barCount - 1)), (float) (getHeight() * 0.33), (float) (getWidth() * (0.1 + barWidthRatio) + i * getWidth() * 0.8 / (barCount - 1)), (float) (getHeight() * 0.66), paint);
                    }
                }
                break;
            case 2:
                paint.setColor(Color.parseColor("#80E7E4"));
                for(int i=0;i<barCount;i++) {
                    if (i <= barCount * jindu * 0.01 && jindu != 0) {
                        canvas.drawRect((float) (getWidth() * 0.1 + i * getWidth() * 0.8 / (barCount - 1)), (float) (getHeight() * 0.15), (float) (getWidth() * (0.1 + barWidthRatio) + i * getWidth() * 0.8 / (barCount - 1)), (float) (getHeight() * 0.85), paint);
                    }
                }
                break;
        }
    }
    private void drawBars(Canvas canvas)
    {
        switch (style)
        {
            case 1:
                paint.setColor(Color.parseColor("#596565"));
                for(int i=0;i<barCount;i++)
                {
                    // Bars are spaced evenly from 10% to 90% of the width. With a width of 1000
                    // and 50 bars, the step is 800/49, about 16.3 px, each bar is 5 px wide, bar 0
                    // spans 100 to 105, and bar 49 starts at 900.
                    canvas.drawRect((float) (getWidth()*0.1+i*getWidth()*0.8/(barCount-1)),(float)(getHeight()*0.33),(float) (getWidth()*(0.1+barWidthRatio)+i*getWidth()*0.8/(barCount-1)),(float)(getHeight()*0.66),paint);
                }
                break;
            case 2:
                paint.setColor(Color.parseColor("#666666"));
                for(int i=0;i<barCount;i++)
                {
                    // This style uses taller bars, from 15% to 85% of the height, where style 1
                    // uses 33% to 66%.
                    canvas.drawRect((float) (getWidth()*0.1+i*getWidth()*0.8/(barCount-1)),(float)(getHeight()*0.15),(float) (getWidth()*(0.1+barWidthRatio)+i*getWidth()*0.8/(barCount-1)),(float)(getHeight()*0.85),paint);
                }
                break;
        }
    }
    private void drawBackground(Canvas canvas)
    {
        switch (style)
        {
            case 1:
                paint.setColor(Color.parseColor("#424949"));
                break;
            case 2:
                paint.setColor(Color.parseColor("#1A1A1A"));
                break;
        }
        // The rectangle covers 10% to 90% of the width. Each oval is centered on one end of it
        // with a horizontal radius of ovalRatio times the width, which rounds off both ends.
        canvas.drawRect((float)(getWidth()*0.1),0,(float)(getWidth()*0.9),getHeight(),paint);
        canvas.drawOval(new RectF((float)(getWidth()*(0.1-ovalRatio)),0,(float)(getWidth()*(0.1+ovalRatio)),getHeight()),paint);
        canvas.drawOval(new RectF((float)(getWidth()*(0.9-ovalRatio)),0,(float)(getWidth()*(0.9+ovalRatio)),getHeight()),paint);
    }

    public int getJindu() {
        return jindu;
    }

    /**
     * invalidate must be called on the UI thread. setStyle uses postInvalidate, which may be
     * called from any thread.
     */
    public void setJindu(int jindu) {
        this.jindu = jindu;
        invalidate();
    }


    /**
     * Only the values 1 and 2 have drawing branches, so any other value draws no bars.
     */
    public void setStyle(int style) {
        this.style = style;
        postInvalidate();
    }
}
