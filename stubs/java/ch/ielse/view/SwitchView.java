/*
 * Stand-in for SwitchView (ch.ielse.view.SwitchView, the "SwitchView" iOS-style switch library),
 * not served by any registry here. Written from its callers (settings screens): an on/off switch
 * drawn in code. A click flips the state, redraws it and reports the new state to the
 * OnStateChangedListener (toggleToOn / toggleToOff); click listeners set by the caller still run
 * after that. setOpened only changes the state, it reports nothing.
 */
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {

    /** Told about every state change the user makes by clicking. */
    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE3E3E3;
    private static final int COLOR_OFF_BORDER = 0xFFCCCCCC;

    private boolean opened;
    private OnStateChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        if (listener != null) {
            if (opened) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Keep the track at most twice as long as it is high, centred in the view.
        float width = Math.min(right - left, height * 1.8f);
        if (width <= 0 || height <= 0) return;
        left = left + ((right - left) - width) / 2f;
        right = left + width;
        float radius = height / 2f;
        float border = Math.max(1f, height / 32f);

        rect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF_BORDER);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!opened) {
            rect.set(left + border, top + border, right - border, bottom - border);
            paint.setColor(COLOR_OFF);
            canvas.drawRoundRect(rect, radius - border, radius - border, paint);
        }

        // The knob sits at the right end when on and at the left end when off.
        float knobRadius = radius - border * 2f;
        float cx = opened ? right - radius : left + radius;
        float cy = top + radius;
        paint.setColor(0x33000000);
        canvas.drawCircle(cx, cy + border, knobRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }
}
