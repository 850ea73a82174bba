package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import telmeno.business.UnitSettings;

/**
 * Draws a trapezoid title frame whose colors depend on a setting that is read once at
 * construction. onDraw strokes an open outline that runs down from the top left, along the bottom
 * and back up to the top right. It then fills a slightly smaller trapezoid inside that outline.
 * All coordinates are fractions of the view size, so the shape scales with the view.
 */
public class TitleTripViewPageOne extends View {

    private Paint paint;
    private boolean darkMode=false;

    public TitleTripViewPageOne(Context context) {
        super(context);
        initState(context);
    }

    public TitleTripViewPageOne(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initState(context);
    }

    public TitleTripViewPageOne(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState(context);
    }
    private void initState(Context ctx)
    {
        // The setting is read only here, so a later change shows only in views created after it.
        darkMode= UnitSettings.isFeatureDisabled(ctx);
        paint=new Paint();
    }
    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);

        if (darkMode) {
            paint.setColor(Color.parseColor("#3B99FC"));
        }
        else
        {

            paint.setColor(Color.parseColor("#7DF3F1"));
        }
        // The stroke width is 1% of the view width, for example 2 px for a 200 px view.
        paint.setStrokeWidth(getWidth()*0.01f);
        paint.setStyle(Paint.Style.STROKE);

        Path path=new Path();
        path.moveTo(getWidth()*0.05f,0);
        path.lineTo((float)(getWidth()*0.115), getHeight());
        path.lineTo((float)(getWidth()*0.885),getHeight());
        path.lineTo(getWidth()*0.95f,0);
        // The outline path is never closed, so no line is drawn along the top edge.
        canvas.drawPath(path,paint);

        if (darkMode) {
            paint.setColor(Color.parseColor("#ffffff"));
        }
        else {
            paint.setColor(Color.parseColor("#2e2e2e"));
        }
            paint.setStyle(Paint.Style.FILL);

        path=new Path();
        // The inner shape runs from 7% to 93% of the width at the top and stops at 96% of the
        // height, so it stays inside the outline. close joins its top corners before the fill.
        path.moveTo(getWidth()*0.07f,0);
        path.lineTo((float)(getWidth()*0.135), (float)(getHeight()*0.96));
        path.lineTo((float)(getWidth()*0.865),(float)(getHeight()*0.96));
        path.lineTo(getWidth()*0.93f,0);
        path.close();
        canvas.drawPath(path,paint);
    }
}
