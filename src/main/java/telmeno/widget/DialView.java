/*
 * Draws a circular gauge for one numeric reading held as text. The gauge has scale labels, a track
 * and a progress ring, a needle or pointer, a title, a value, a unit, a scale hint, a status
 * square and an optional footer box. Attributes and public fields set the geometry and colours.
 * setValue stores the text and requests a redraw. onDraw parses that text, and getAngles maps the
 * clamped value to a sweep angle that the ring, pointer and needle routines all share.
 * drawScaleLabels sets scaleExponent, which drawHint reads later, so labels must be drawn before
 * the hint. Sizes are mostly fractions of the view width, and the dial is treated as a square.
 */
package telmeno.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;

import com.telmeno.obdmate.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws everything itself in onDraw. Most public fields are read on every draw, so changing one
 * and then calling invalidate or setValue changes the next frame.
 */
public class DialView extends RelativeLayout {
    private Paint paint;
    private ImageView needleImage;
    /**
     * Set by drawScaleLabels on each pass: the value step and the angle step between adjacent
     * labels.
     */
    private float stepValue;
    private double angleStep;
    private Context context;
    private float density;
    /**
     * Built once, from the size seen on the first draw, and never rebuilt afterwards.
     */
    private Rect rect = null;
    /**
     * Ratio of screen pixels to designWidth. Only drawHint and drawMarker use it.
     */
    private float scale;
    /**
     * Chosen once in the attribute constructor. It switches the tick, progress and needle colours
     * and the needle hub shades.
     */
    private boolean darkTheme = false;
    /**
     * Selects the label loop in drawScaleLabels: 0 uses ringLabelCount with a single colour, and 1
     * uses labelCount and colours labels below the value. drawHint draws only in mode 1.
     */
    public int dialMode = 0;
    public String titleText = "";
    public String caption = "";
    public int sizeOffset = 38;
    public int titleColor = -16711690;
    public float titleSizeRatio = 0.07F;
    public String valueText = "0";
    /**
     * Vertical placement of the value text: 0 uses 6/16 of the height, 1 centres it, 3 uses
     * valueYRatio, and any other value keeps 11/16.
     */
    public int labelAlign = 2;
    /**
     * Horizontal shift of the value and unit text, as a fraction of the view width.
     */
    public float textOffsetX = 0;
    public float valueYRatio = 0.6875F;
    public int valueColor = -132083;
    public int segmentCount = 60;
    public float valueSizeRatio = 0.1F;
    public String footerText = "";
    public float footerAngle = -1;
    public float footerTop = 0.43F;
    public int dialColor = -132083;
    public float footerHeight = 0.1F;
    public String unitText = "";
    public int unitColor = -16711690;
    public int minorTickCount = 15;
    public float unitSizeRatio = 0.05F;
    /**
     * Written by drawScaleLabels from the size of maxValue (2 above 1000, 1 above 100, otherwise
     * 0) and read by drawHint. It keeps its last value until labels are drawn again.
     */
    public int scaleExponent = -1;
    public int hintColor = -16711690;
    /**
     * Hint size in dp. drawHint converts it with the display density.
     */
    public int hintSize = 15;
    public boolean hintVisible = true;
    public float maxValue = 360;
    public float minValue = 0;
    public int tickColor = -16740097;
    public int alarmColor = -16740097;
    public int hintOffset = 45;
    public float tickSizeRatio = 0.05F;
    public Typeface labelTypeface = Typeface.DEFAULT_BOLD;
    public int labelCount = 9;
    public int ringLabelCount = 9;
    /**
     * Together with ringDivisor it sets how far the labels sit inside the edge:
     * ringOffset*width/ringDivisor pixels, in integer arithmetic.
     */
    public int ringOffset = 90;
    public int ringDivisor = 440;
    /**
     * Reference width that scale is measured against. Only the initial value is used, because init
     * runs inside the constructor.
     */
    public int designWidth = 480;
    /**
     * Value at which the ring sweep starts. getAngles maps it onto the angle range the same way it
     * maps the current value.
     */
    public float startValue = 0;
    /**
     * Canvas angles in degrees, where 0 points to the right and angles grow clockwise. With the
     * defaults 90 to 450 the scale makes a full turn that starts at the bottom.
     */
    public float startAngle = 90;
    public float endAngle = 450;
    /**
     * Extra degrees added to the arc start and, at full scale, to the arc end and the needle. With
     * -10 the arc begins 10 degrees before startA but still ends at the value angle.
     */
    public float startAngleOffset = -10;
    public float endAngleOffset = 10;
    public float offset = 0;
    private int lastMode = -1;
    public int trackColor = Color.GREEN;
    public int progressColor = Color.GREEN;
    public int tickInterval = 8;
    public float trackWidthRatio = 0.15F;
    public float progressWidthRatio = 0.15F;
    /**
     * 0 draws the ring as one continuous arc. Any other value draws short segments, every 8
     * degrees.
     */
    public int trackStyle = 0;
    public float trackStrokeRatio = 0.03F;
    public float progressStrokeRatio = 0.03F;
    public boolean gradientEnabled = false;
    public boolean glowEnabled = false;
    public float glowWidth;
    public int glowColor;
    /**
     * Gradients apply only when gradientEnabled is set. Mode 1 shades the continuous arc and the
     * glow, and mode 0 shades the segmented ring.
     */
    public int gradientMode = 0;
    public boolean showMarker = true;
    public boolean showOuterRing = true;
    public boolean showInnerTicks = true;
    public boolean showNeedle = true;
    /**
     * 1 draws the triangular pointer from drawPointer. Any other value draws the shaft-and-arrow
     * indicator from drawIndicator.
     */
    public int needleStyle = 0;
    public int needleColor;
    public float needleWidth;
    /**
     * 1 draws the rings, labels and image-style needle first and the texts on top. Any other value
     * draws the texts first and the rings over them.
     */
    public int drawOrder = 0;
    private Paint fillPaint;

    /**
     * Attribute constructor. TypedArray.getString returns null for an absent attribute, so
     * titleText, valueText and unitText may be null. The draw methods check for null, and a null
     * valueText just fails the parse in onDraw.
     */
    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        darkTheme = UnitSettings.isFeatureDisabled(context);
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.DialView);
        this.titleText = attrsArray.getString(R.styleable.DialView_titleText);
        this.titleColor = attrsArray.getColor(R.styleable.DialView_titleColor, titleColor);
        this.sizeOffset = attrsArray.getInt(R.styleable.DialView_sizeOffset, sizeOffset);
        this.valueText = attrsArray.getString(R.styleable.DialView_valueText);
        this.valueColor = attrsArray.getColor(R.styleable.DialView_valueColor, valueColor);
        this.segmentCount = attrsArray.getInt(R.styleable.DialView_segmentCount, segmentCount);
        this.valueSizeRatio = attrsArray.getFloat(R.styleable.DialView_valueSizeRatio, .1F);
        this.textOffsetX = attrsArray.getFloat(R.styleable.DialView_textOffsetX, 0);
        this.valueYRatio = attrsArray.getFloat(R.styleable.DialView_valueYRatio, 0.6875F);
        this.labelAlign = attrsArray.getInt(R.styleable.DialView_labelAlign, 2);
        this.unitText = attrsArray.getString(R.styleable.DialView_unitText);
        this.unitColor = attrsArray.getColor(R.styleable.DialView_unitColor, unitColor);
        this.minorTickCount = attrsArray.getInt(R.styleable.DialView_minorTickCount, minorTickCount);
        this.scaleExponent = attrsArray.getInt(R.styleable.DialView_scaleExponent, -1);
        this.minValue = attrsArray.getFloat(R.styleable.DialView_minValue, minValue);
        this.maxValue = attrsArray.getFloat(R.styleable.DialView_maxValue, maxValue);
        this.showMarker = attrsArray.getBoolean(R.styleable.DialView_showMarker, true);
        this.hintVisible = attrsArray.getBoolean(R.styleable.DialView_hintVisible, true);
        this.ringOffset = attrsArray.getInteger(R.styleable.DialView_ringOffset, 90);
        this.tickColor = attrsArray.getColor(R.styleable.DialView_tickColor, -16740097);
        this.alarmColor = attrsArray.getColor(R.styleable.DialView_tickColor, -16740097);
        this.ringLabelCount = attrsArray.getInt(R.styleable.DialView_ringLabelCount, 9);
        this.labelCount = attrsArray.getInt(R.styleable.DialView_labelCount, 9);
        this.startAngle = attrsArray.getFloat(R.styleable.DialView_startAngle, 90);
        this.endAngle = attrsArray.getFloat(R.styleable.DialView_endAngle, 450);
        this.startAngleOffset = attrsArray.getFloat(R.styleable.DialView_startAngleOffset, -10);
        this.endAngleOffset = attrsArray.getFloat(R.styleable.DialView_endAngleOffset, 10);

        this.trackStrokeRatio = attrsArray.getFloat(R.styleable.DialView_trackStrokeRatio, .03F);
        this.progressStrokeRatio = attrsArray.getFloat(R.styleable.DialView_progressStrokeRatio, .03F);
        this.tickInterval = attrsArray.getInt(R.styleable.DialView_tickInterval, 8);
        this.trackColor = attrsArray.getColor(R.styleable.DialView_trackColor, Color.GREEN);
        this.progressColor = attrsArray.getColor(R.styleable.DialView_progressColor, Color.GREEN);

        this.showOuterRing = attrsArray.getBoolean(R.styleable.DialView_showOuterRing, true);
        this.showInnerTicks = attrsArray.getBoolean(R.styleable.DialView_showInnerTicks, true);
        this.showNeedle = attrsArray.getBoolean(R.styleable.DialView_showNeedle, true);

        this.drawOrder = attrsArray.getInt(R.styleable.DialView_drawOrder, 0);
        this.dialMode = attrsArray.getInt(R.styleable.DialView_dialMode, 0);

        this.trackWidthRatio = attrsArray.getFloat(R.styleable.DialView_trackWidthRatio, 0.08F);
        this.progressWidthRatio = attrsArray.getFloat(R.styleable.DialView_progressWidthRatio, 0.08F);
        this.trackStyle = attrsArray.getInt(R.styleable.DialView_trackStyle, 0);
        this.gradientEnabled = attrsArray.getBoolean(R.styleable.DialView_gradientEnabled, false);
        this.glowEnabled = attrsArray.getBoolean(R.styleable.DialView_glowEnabled, false);
        this.glowWidth = attrsArray.getFloat(R.styleable.DialView_glowWidth, 0.01F);
        this.gradientMode = attrsArray.getInt(R.styleable.DialView_gradientMode, 0);
        this.glowColor = attrsArray.getColor(R.styleable.DialView_glowColor, Color.GREEN);
        this.needleStyle = attrsArray.getInt(R.styleable.DialView_needleStyle, 0);

        this.needleColor = attrsArray.getColor(R.styleable.DialView_needleColor, Color.GREEN);
        this.needleWidth = attrsArray.getFloat(R.styleable.DialView_needleWidth, 0.08F);

        // The dark palette is applied after every attribute is read, so it overrides any tick,
        // progress or needle colours set in layout XML.
        if (this.darkTheme) {
            this.tickColor = Color.BLACK;
            this.alarmColor = Color.BLACK;
            this.progressColor = -12871172;
            this.needleColor = -12871172;
        }

        // The array is recycled before init, and no attribute is read after this point.
        attrsArray.recycle();
        init(context);
    }

    /**
     * Code-only constructor: every field keeps its declared default and darkTheme stays false.
     */
    public DialView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // 父类 View 的 onMeasure 方法会直接使用这个大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Called by both constructors. It caches density and scale and creates the two shared Paints;
     * every text routine reuses the `paint` Paint and changes its state.
     */
    private void init(Context context) {
        this.context = context;
        // A ViewGroup skips onDraw by default, so this call is needed for any of the gauge to
        // appear.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        // getScreenWidth returns 0 when the context is not an Activity, so scale becomes 0.
        // Example: a 1080 px wide screen gives 1080/480 = 2.25.
        scale = (float) getScreenWidth() / (float) designWidth;
        HomeManager homeManager = HomeManager.getInstance();
        // When HomeManager reports orientation 2, screen height replaces screen width in the
        // scale.
        if (homeManager.getOrientation() == 2) {
            scale = (float) getScreenHeight() / (float) designWidth;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clear bits 0 and set bits anti-alias and bitmap filtering, so every draw on this canvas
        // is smoothed whatever its paint says.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The width is used for both dimensions, so the drawing assumes a square view. Centres and
        // radii all come from it.
        int x = getWidth();
        int y = getWidth();
        ensureClipRect(x, y);
        if (drawOrder != 1) {
            drawTitle(canvas, x, y);
            float _labelY = drawValue(canvas, x, y);
            drawUnit(canvas, x, _labelY);
            drawScaleLabels(canvas, x);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            drawHint(canvas, x, y);
        }

        // Each step inside the try needs a numeric valueText. If parsing fails, the rings and
        // needle are skipped, and so are the texts in draw order 1. The marker and footer below
        // still draw.
        try {
            float value = Float.parseFloat(valueText);
            // Below minValue the rings are left out entirely. Values above maxValue are clamped
            // later by getAngles.
            if (value >= minValue) {
                if (showOuterRing) drawTrack(canvas, x);
                if (showInnerTicks) drawProgress(canvas, x);
                if (showNeedle) {
                    if (needleStyle != 1) {
                        drawIndicator(canvas, x);
                    } else {
                        drawPointer(canvas, x);
                    }
                }
            }
            if (drawOrder == 1) {
                drawScaleLabels(canvas, x);
                if (value >= minValue) {
                    drawNeedle(needleImage, context, value, canvas);
                }
                drawTitle(canvas, x, y);
                float _labelY = drawValue(canvas, x, y);
                drawUnit(canvas, x, _labelY);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                drawHint(canvas, x, y);
            }
        } catch (Exception e) {

        }
        drawMarker(canvas, x);
        drawFooter(canvas);
        super.onDraw(canvas);
    }

    /**
     * Font size is valueSizeRatio times the width, and text width is estimated with measureText
     * instead of Paint. Example: "12.5" at width 480 gives a font of 48 and a width of 4*0.5*48 =
     * 96, so x = (480-96)/2 = 192. It returns the baseline so that drawUnit can place the unit
     * below it.
     */
    private float drawValue(Canvas canvas, int x, int y) {
        float _textWidth = 0;
        float _fontSize = valueSizeRatio * x;
        _textWidth = measureText(valueText) * _fontSize;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(valueColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(_fontSize);
        // Default baseline for labelAlign 2 or any unlisted value. It is returned even when there
        // is no text, so the unit still has a position.
        float _labelY = y * 11 / 16f;
        if (valueText == null || valueText.equals("")) {
            return _labelY;
        }
        switch (labelAlign) {
            case 0:
                // y is an int, so this is integer division: at 480 it gives 180.
                _labelY = y * 6 / 16;
                break;
            case 1:
                _labelY = (y + _fontSize) / 2;
                break;
            case 3:
                _labelY = y * valueYRatio;
                break;
        }
        canvas.drawText(valueText, (x - _textWidth) / 2 + textOffsetX * x, _labelY, paint);
        return _labelY;
    }

    /**
     * Centred horizontally with the measureText estimate. The baseline is 6/16 of the height,
     * computed in integer arithmetic.
     */
    private void drawTitle(Canvas canvas, int x, int y) {
        float _fontSize = titleSizeRatio * x;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(titleColor);
        paint.setTextSize(_fontSize);
        paint.setTextScaleX(1);
        paint.setTextAlign(Paint.Align.LEFT);
        float _textWidth = measureText(titleText) * _fontSize;
        if (titleText != null && !titleText.equals("")) {
            canvas.drawText(titleText, (x - _textWidth) / 2, y * 6 / 16, paint);
        }
    }

    /**
     * Placed 1.5 font sizes below the value baseline, with the same textOffsetX shift as the
     * value, so the two stay aligned.
     */
    private void drawUnit(Canvas canvas, int x, float _labelY) {
        float _fontSize = unitSizeRatio * x;
        float _textWidth = measureText(unitText) * _fontSize;
        paint.setColor(unitColor);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(_fontSize);
        if (unitText != null && !unitText.equals("")) {
            canvas.drawText(unitText, (x - _textWidth) / 2 + textOffsetX * x, _labelY + _fontSize * 3 / 2f, paint);
        }
    }

    /**
     * Labels are placed around the circle at angleStep intervals from startAngle. Example: min 0,
     * max 8000, 9 labels, angles 90 to 450 give a step of 1000 per 45 degrees. Because max is over
     * 1000, the labels read 0 to 8 and scaleExponent becomes 2.
     */
    private void drawScaleLabels(Canvas canvas, int viewWidth) {
        float _fontSize = viewWidth * tickSizeRatio;
        paint.setColor(tickColor);
        paint.setTextSize(_fontSize);
        paint.setTextScaleX(1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(labelTypeface);
        // labelCount must be at least 2, or this divides by zero. Mode 0 still uses these steps
        // while it loops over ringLabelCount.
        stepValue = (maxValue - minValue) / (labelCount - 1);
        angleStep = (endAngle - startAngle) / (labelCount - 1);
        if (dialMode == 0) {
            for (int i = 0; i < ringLabelCount; ++i) {
                String _label = "";
                if (maxValue > 1000) {
                    _label = "" + Math.round(((minValue + i * stepValue) / 1000));
                    scaleExponent = 2;
                } else if (maxValue > 100) {
                    _label = "" + Math.round(minValue + i * stepValue);
                    scaleExponent = 1;
                } else {
                    _label = "" + Math.round((minValue + i * stepValue) / 1);
                    scaleExponent = 0;
                }
                // ringOffset*viewWidth/ringDivisor is int arithmetic. At width 480 with defaults:
                // 43200/440 = 98, font 24, radius = 240-98-18 = 124 for x. The y radius below is
                // 240-98-12 = 130, and the baseline is then pushed down by half a font.
                double _r = ((viewWidth / 2f) - ringOffset * viewWidth / ringDivisor - 1.5f * _fontSize / 2);
                double _x = _r * Math.cos(Math.toRadians(startAngle + i * angleStep)) + viewWidth / 2f;
                float _y = ((viewWidth / 2f) - ringOffset * viewWidth / ringDivisor) - _fontSize / 2;
                double _radian = Math.toRadians(startAngle + i * angleStep);
                double _sin = Math.sin(_radian);
                float labelY = (float) (_y * _sin + viewWidth / 2f) + _fontSize / 2;
                canvas.drawText(_label, (float) _x, labelY, paint);
            }
        }
        if (dialMode == 1) {
            for (int i = 0; i < labelCount; ++i) {
                String _label = "";
                if (maxValue > 1000) {
                    _label = "" + Math.round(((minValue + i * stepValue) / 1000));
                    scaleExponent = 2;
                } else if (maxValue > 100) {
                    _label = "" + Math.round(minValue + i * stepValue);
                    scaleExponent = 1;
                } else {
                    _label = "" + Math.round((minValue + i * stepValue) / 1);
                    scaleExponent = 0;
                }
                double _r = ((viewWidth / 2f) - ringOffset * viewWidth / ringDivisor - 1.5f * _fontSize / 2);
                double _x = _r * Math.cos(Math.toRadians(startAngle + i * angleStep)) + viewWidth / 2f;
                float _y = ((viewWidth / 2f) - ringOffset * viewWidth / ringDivisor) - _fontSize / 2;
                double _radian = Math.toRadians(startAngle + i * angleStep);
                double _sin = Math.sin(_radian);
                float labelY = (float) (_y * _sin + viewWidth / 2f) + _fontSize / 2;

                // The label is parsed back to a number to compare against the value. For ranges
                // over 1000 it is multiplied by 1000 again. Example: at value 2500, labels 0, 1
                // and 2 (0, 1000, 2000) get alarmColor and the rest get tickColor.
                try {
                    float value = Float.parseFloat(valueText);
                    float scaleValue = Float.parseFloat(_label);
                    if (( maxValue > 1000)) {
                        scaleValue = scaleValue * 1000;
                    }
                    if (scaleValue < value) {
                        paint.setColor(this.alarmColor);
                    } else {
                        paint.setColor(this.tickColor);
                    }
                } catch (Exception e) {
                    // When valueText is not numeric the label keeps whatever colour the paint
                    // already has.
                    e.printStackTrace();
                }
                canvas.drawText(_label, (float) _x, labelY, paint);
            }
        }
    }

    /**
     * Draws only when footerText is non-empty. The box and text sizes are fractions of the width.
     * Example at 480 with trackWidthRatio 0.08 and tickSizeRatio 0.05: box width (480-76.8-48)*0.8
     * = 284.16 and height 0.1*480*1.5 = 72. The box starts at x 97.92 and y 0.43*480 = 206.4.
     */
    private void drawFooter(Canvas canvas) {
        if (footerText != null && footerText.length() > 0) {
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(3);
            float vw = getWidth();
            float footerW = (vw - 2 * vw * trackWidthRatio - 2 * vw * tickSizeRatio) * 0.8f;
            float footerH = footerHeight * vw;
            footerH = footerH * 1.5f;
            float footerX1 = (vw - footerW) / 2;
            float footerX2 = footerX1 + footerW;
            float footerY1 = footerTop * vw;
            float footerY2 = footerH + footerY1;
            // Corner radius is 10% of the box's right edge, not of its width: 382.08*0.1 ≈ 38.2 in
            // the example.
            float initRadius = footerX2 * 0.10f;
            float _fontSize = vw * footerHeight;
            float _textWidth = measureText(footerText) * _fontSize;
            RectF rectF = new RectF();
            rectF.left = footerX1;
            rectF.top = footerY1;
            rectF.right = footerX2;
            rectF.bottom = footerY2;
            // The rectangle uses whatever style the shared paint last had.
            canvas.drawRoundRect(rectF, initRadius, initRadius, paint);
            paint.setColor(Color.GREEN);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(_fontSize);
            // The x is the box's middle, where the text is centred.
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits one font size below the box top.
            canvas.drawText(footerText, footerX1 + _textWidth / 2 + (footerW - _textWidth) / 2, footerY1 + _fontSize, paint);
        }
    }

    /**
     * Hint size is (hintSize dp to px + 0.5) scaled by width/480. Example: density 2 gives 30.5 at
     * width 480. The hint draws only in dial mode 1 and only after drawScaleLabels has set
     * scaleExponent to 0, 1 or 2.
     */
    private void drawHint(Canvas canvas, int x, int y) {
        if (hintVisible) {
            float _hintSizePx = (hintSize * density + 0.5f);
            float _fontSize = _hintSizePx * x / 480;
            paint.setColor(this.hintColor);
            paint.setTextScaleX(1);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(_fontSize);
            paint.setTypeface(Typeface.DEFAULT);
            String _textHint = null;
            switch (scaleExponent) {
                case 0:
                    _textHint = "0x1";
                    break;
                case 1:
                    _textHint = "0x10";
                    break;
                case 2:
                    _textHint = "0x100";
                    break;
            }
            float _textWidth = measureText(_textHint) * _fontSize;

            if (_textHint != null && !_textHint.equals("")) {
                if (dialMode == 1) {
                    if (scaleExponent != -1) {
                        // The hint is centred horizontally and lifted from the bottom by the
                        // screen-scaled ringOffset, by hintOffset pixels and by half the font.
                        canvas.drawText(_textHint, (x - _textWidth) / 2, y - ringOffset * scale - hintOffset - _fontSize / 2, paint);
                    }
                }
            }
        }
    }

    /**
     * Draws a small square above and right of the centre. Its offset of 60 and side of 20 are
     * scaled by scale*x/(density*480). It is green when valueText parses as a number and
     * transparent otherwise.
     */
    private void drawMarker(Canvas canvas, int x) {
        if (showMarker) {
            // x/2 uses integer division before the float offset is added.
            float _x1 = x / 2 + 60.0f * scale * x / (density * 480);
            float _y1 = x / 2 - 60.0f * scale * x / (density * 480);
            float _x2 = 20.0f * scale * x / (density * 480) + _x1;
            float _y2 = 20.0f * scale * x / (density * 480) + _y1;
            try {
                Float.parseFloat(valueText);
                paint.setColor(Color.GREEN);
                canvas.drawRect(_x1, _y1, _x2, _y2, paint);
            } catch (Exception e) {
                paint.setColor(Color.TRANSPARENT);
                canvas.drawRect(_x1, _y1, _x2, _y2, paint);
            }
        }
    }

    private void ensureClipRect(int x, int y) {
        if (rect == null) {
            rect = new Rect(0, 0, x, y);
        }
    }

    /**
     * Draws the ring in track colour and width, then, if glowEnabled, two thin glow arcs on its
     * edges. All of them span only from the start angle to the current value angle.
     */
    private void drawTrack(Canvas canvas, float viewWidth) {
        drawTicks(canvas, viewWidth, trackColor, trackStrokeRatio, trackWidthRatio, trackStyle);
        if (this.glowEnabled) {
            drawArcRing(canvas, viewWidth, glowColor, trackStrokeRatio, trackWidthRatio, trackStyle, glowWidth);
        }
    }

    /**
     * Draws over the track with the progress colour and width ratio, using the track's style for
     * its shape.
     */
    private void drawProgress(Canvas canvas, float viewWidth) {
        drawTicks(canvas, viewWidth, progressColor, progressStrokeRatio, progressWidthRatio, trackStyle);
    }

    /**
     * Parses valueText and clamps it to [minValue, maxValue]; an unparsable value falls back to
     * minValue, which yields the start angle. Angles are linear in the value. Example: 0 to 8000
     * over 90 to 450 at value 2000 gives EndAngle 360*0.25+90 = 180, and StartAngle 90 when
     * startValue is 0.
     */
    private Map<String, Float> getAngles() {
        float value = minValue;
        try {
            value = Float.parseFloat(valueText);
        } catch (Exception e) {
        }
        if (value > maxValue) {
            value = maxValue;
        }

        if (value < minValue) {
            value = minValue;
        }

        float startA = (startValue - minValue) * (endAngle - startAngle) / (maxValue - minValue) + startAngle;
        float endA = (endAngle - startAngle) * ((value - minValue) / (maxValue - minValue)) + startAngle;
        Map<String, Float> data = new HashMap<>();
        data.put("StartAngle", startA);
        data.put("EndAngle", endA);
        data.put("Value", value);
        return data;
    }

    /**
     * Rotates the canvas about the centre to the value angle and draws a blurred triangle along
     * the +x axis. The rotation is pushed past the end by endAngleOffset at full scale. Example
     * width 480, needleWidth 0.08: the base is at x 336, the tip edge is at 461.76, and the
     * half-height is 23.04*cos60 = 11.52.
     */
    private void drawPointer(Canvas canvas, float viewWidth) {
        int color = this.needleColor;
        float width = this.needleWidth;
        Paint pointerPaint = new Paint();
        pointerPaint.setColor(color);
        pointerPaint.setStrokeWidth(viewWidth * width);
        Map<String, Float> data = this.getAngles();

        float startA = data.get("StartAngle");
        float endA = data.get("EndAngle");
        float value = data.get("Value");

        float trackY = viewWidth / 2f;
        float rotationAngle = endA;
        if (value >= maxValue) {
            rotationAngle = rotationAngle + endAngleOffset;
        }

        // The save and restore pair keeps the rotation from affecting anything drawn later.
        canvas.save();
        canvas.rotate(rotationAngle, trackY, trackY);

        float pointerW = 0.6f * viewWidth * width;
        float pointerTipX = viewWidth - viewWidth * 0.038f;
        float pointerLeftY = (float) (trackY - pointerW * Math.cos(Math.toRadians(60)));
        float pointerRightY = (float) (trackY + pointerW * Math.cos(Math.toRadians(60)));

        Path pointerPath = new Path();
        pointerPath.moveTo(trackY + trackY * 0.4f, trackY);
        pointerPath.lineTo(pointerTipX, pointerLeftY);
        pointerPath.lineTo(pointerTipX, pointerRightY);
        pointerPath.close();

        // A SOLID blur keeps the shape opaque and adds a soft halo pointerW pixels wide.
        pointerPaint.setMaskFilter(new BlurMaskFilter(pointerW, BlurMaskFilter.Blur.SOLID));
        canvas.drawPath(pointerPath, pointerPaint);
        canvas.restore();
    }

    /**
     * Draws a radial shaft and an inward-pointing arrowhead at the value angle. Example width 480
     * with progressStrokeRatio 0.03 and width ratios 0.08: stroke 7.2, shaft from radius 194.4 to
     * 220.8.
     */
    private void drawIndicator(Canvas canvas, float viewWidth) {
        //Indicator settings
        int indicatorColor = this.progressColor;
        float indicatorWidth = this.progressStrokeRatio / 2;

        Paint indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(viewWidth * indicatorWidth);
        Map<String, Float> data = this.getAngles();

        float startA = data.get("StartAngle");
        float endA = data.get("EndAngle");
        float value = data.get("Value");

        float indicatorCenterY = viewWidth / 2f;
        float rotationAngle = endA;
        if (value >= maxValue) {
            rotationAngle = rotationAngle + endAngleOffset;
        }

        // Draw the shaft of the indicator up to the middle of the track
        float lineLength = (indicatorCenterY) - (this.trackWidthRatio * viewWidth / 2f);
        float lineEndX = (float) (indicatorCenterY + lineLength * Math.cos(Math.toRadians(rotationAngle)));
        float lineEndY = (float) (indicatorCenterY + lineLength * Math.sin(Math.toRadians(rotationAngle)));
        float lineStartOffset = (indicatorCenterY) - (this.progressWidthRatio * viewWidth + viewWidth * indicatorWidth);
        float lineStartX = (float) (indicatorCenterY + lineStartOffset * Math.cos(Math.toRadians(rotationAngle)));
        float lineStartY = (float) (indicatorCenterY + lineStartOffset * Math.sin(Math.toRadians(rotationAngle)));
        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, indicatorPaint);

        // Rotate the canvas to draw the arrow tip
        canvas.save(); // Save current state to avoid affecting future draws
        canvas.rotate(rotationAngle, indicatorCenterY, indicatorCenterY);
        // Draw the arrow
        float arrowSize = viewWidth * 3.0f * indicatorWidth;
        float xOffset = (this.trackWidthRatio * viewWidth / 2) - 1.0f;
        float xLeft = (float) (viewWidth - arrowSize * Math.sin(Math.toRadians(60))) - xOffset;
        float yLeft = (float) (indicatorCenterY - arrowSize * Math.cos(Math.toRadians(60)));
        float xRight = viewWidth - xOffset;
        float yRight = (float) (indicatorCenterY + arrowSize * Math.cos(Math.toRadians(60)));

        Path arrowPath = new Path();
        arrowPath.moveTo(xLeft, indicatorCenterY);
        arrowPath.lineTo(xRight, yLeft);
        arrowPath.lineTo(xRight, yRight);
        arrowPath.close();
        indicatorPaint.setMaskFilter(new BlurMaskFilter(arrowSize / 3, BlurMaskFilter.Blur.SOLID));
        canvas.drawPath(arrowPath, indicatorPaint);
        canvas.restore(); // Restore canvas to previous state
    }

    /**
     * Draws two arcs of glow width hugging the inner and outer edges of the track stroke. Example
     * at 480: strokeW 14, halved in int arithmetic to 7; glowW 4.8; inner radius 201.6. The arcs
     * land at radii 197 and 206.2.
     */
    private void drawArcRing(Canvas canvas, float viewWidth, int color, float strokeWidth, float widthRatio, int style, float glowWidth) {
        Paint paint = new Paint();
        paint.setColor(color);

        int strokeW = Math.round(viewWidth * strokeWidth);
        float cX = viewWidth / 2f;
        float cY = viewWidth / 2f;
        float innerRadius = cX - viewWidth * widthRatio;
        Map<String, Float> data = this.getAngles();

        float startA = data.get("StartAngle");
        float endA = data.get("EndAngle");
        float value = data.get("Value");
        float cosA = (float) Math.cos(Math.toRadians(startA));
        float sinA = (float) Math.sin(Math.toRadians(startA));

        float glowW = glowWidth * viewWidth;
        paint.setStrokeWidth(glowW);


        float sweepAngle = endA - startA;
        // A zero sweep means the value equals startValue, and nothing is drawn.
        if (sweepAngle != 0) {
            paint.setStyle(Paint.Style.STROKE);
            if (this.gradientEnabled && this.gradientMode == 1) {
                int[] colors = {
                    0xFF2B9CB3,
                    0xFF2B9CB3,
                    0x000000,
                    0xFF44E6FA,
                    0xFF2B9CB3
                };
                // The gradient is centred on (cX, cX), which is the centre only because the view
                // is treated as square.
                SweepGradient sweepGradient = new SweepGradient(cX, cX, colors, new float[]{ 0, 0.25f, 0.3f, 0.75f, 1});
                paint.setShader(sweepGradient);
            }

            // Radii of the two glow arcs on both edges of the track
            float halfStrokeW = strokeW / 2;
            float halfGlowW = glowW / 2;
            float radius = innerRadius - halfStrokeW + halfGlowW;
            float radiusIn = innerRadius + halfStrokeW - halfGlowW;

            RectF oval = new RectF(
                cX - radius,
                cY - radius,
                cX + radius,
                cY + radius
            );

            RectF ovalOut = new RectF(
                cX - radiusIn,
                cY - radiusIn,
                cX + radiusIn,
                cY + radiusIn
            );
            // Below full scale the arc ends exactly at the value angle. At full scale it runs
            // endAngleOffset degrees further, matching the pointer's extra rotation.
            if(value < maxValue) {
                canvas.drawArc(oval, startA + startAngleOffset, sweepAngle - startAngleOffset, false, paint);
                canvas.drawArc(ovalOut, startA + startAngleOffset, sweepAngle - startAngleOffset, false, paint);
            } else {
                canvas.drawArc(oval, startA + startAngleOffset, sweepAngle - startAngleOffset + endAngleOffset, false, paint);
                canvas.drawArc(ovalOut, startA + startAngleOffset, sweepAngle - startAngleOffset + endAngleOffset, false, paint);
            }
        }
    }

    /**
     * Draws the ring from the start angle to the value angle on a circle of radius half-width
     * minus widthRatio*width. Style 0 draws one stroked arc. Other styles step one degree at a
     * time and draw a short chord at each multiple of 8 degrees. When showInnerTicks is set, the
     * rest of the turn is filled in a fixed dark grey.
     */
    private void drawTicks(Canvas canvas, float viewWidth, int color, float strokeWidth, float widthRatio, int style) {
        Paint paint = new Paint();
        paint.setColor(color);

        int strokeW = Math.round(viewWidth * strokeWidth);
        float cX = viewWidth / 2f;
        float cY = viewWidth / 2f;
        float innerRadius = cX - viewWidth * widthRatio;

        Map<String, Float> data = this.getAngles();
        float startA = data.get("StartAngle");
        float endA = data.get("EndAngle");
        float value = data.get("Value");
        // Seeds the previous-point pair, so the first segment starts exactly at startA.
        float x1 = (float) (cX + innerRadius * Math.cos(Math.toRadians(startA)));
        float y1 = (float) (cY + innerRadius * Math.sin(Math.toRadians(startA)));

        paint.setStrokeWidth(strokeW);
        if(style == 0) {
            if (this.gradientEnabled && this.gradientMode == 1) {
                int[] colors = {
                    0xFF2B9CB3,
                    0xFF2B9CB3,
                    0x000000,
                    0xFF44E6FA,
                    0xFF2B9CB3
                };
                SweepGradient sweepGradient = new SweepGradient(cX, cX, colors, new float[]{0, 0.25f, 0.3f, 0.75f, 1});
                paint.setShader(sweepGradient);

            }
            float sweepAngle = endA - startA;
            if (sweepAngle != 0) {
                paint.setStyle(Paint.Style.STROKE);

                RectF oval = new RectF(cX - innerRadius, cX - innerRadius, cX + innerRadius, cX + innerRadius);
                if(value < maxValue) {
                    canvas.drawArc(oval, startA + startAngleOffset, sweepAngle - startAngleOffset, false, paint);
                } else {
                    canvas.drawArc(oval, startA + startAngleOffset, sweepAngle - startAngleOffset + endAngleOffset, false, paint);
                }
            }
        } else {
            paint.setStrokeCap(Paint.Cap.BUTT);
            if (this.gradientEnabled && this.gradientMode == 0) {
                int[] colors = {0xFF82F3F0, 0xFFFFEC90, 0xFF82F3F0, 0xFF82F3F0};
                SweepGradient sweepGradient = new SweepGradient(cX, cX, colors, new float[]{0, 0.5f, 0.75f, 1});
                paint.setShader(sweepGradient);
            }
            // Each degree the previous point moves forward. At multiples of 8, a line runs from
            // the previous degree's point to 2 degrees ahead, so each segment covers about 3
            // degrees. Example with startA 90: the first segment is drawn at 96, from 95 to 98.
            int _sPos = (int) startA;
            for (; _sPos < endA; ) {
                float x2 = (float) (cX + innerRadius * Math.cos(Math.toRadians(_sPos)));
                float y2 = (float) (cY + innerRadius * Math.sin(Math.toRadians(_sPos)));
                if (_sPos % 8 == 0) {
                    //Draw the ticks
                    float x3 = (float) (cX + innerRadius * Math.cos(Math.toRadians(_sPos + 2)));
                    float y3 = (float) (cY + innerRadius * Math.sin(Math.toRadians(_sPos + 2)));
                    canvas.drawLine(x1, y1, x3, y3, paint);
                }
                x1 = x2;
                y1 = y2;
                _sPos++;
            }
            // The fill of the remaining part starts from the exact value angle. It then runs in
            // whole degrees up to one full turn past startA, so together the two loops cover 360
            // degrees.
            float px = (float) (cX + innerRadius * Math.cos(Math.toRadians(endA)));
            float py = (float) (cY + innerRadius * Math.sin(Math.toRadians(endA)));
            if(showInnerTicks) {
                paint.setColor(0xFF363636);
                // Vẽ phần ticks còn lại cũng kéo dài hết
                int remaining = (int) endA;
                for (int _ePos = remaining; _ePos < 360f + startA; ) {
                    float x2 = (float) (cX + innerRadius * Math.cos(Math.toRadians(_ePos)));
                    float y2 = (float) (cY + innerRadius * Math.sin(Math.toRadians(_ePos)));
                    if (_ePos % 8 == 0) {
                        //Draw the ticks
                        float x3 = (float) (cX + innerRadius * Math.cos(Math.toRadians(_ePos + 2)));
                        float y3 = (float) (cY + innerRadius * Math.sin(Math.toRadians(_ePos + 2)));
                        canvas.drawLine(px, py, x3, y3, paint);
                    }
                    px = x2;
                    py = y2;
                    _ePos++;
                }
            }
        }
    }

    /**
     * Works only when context is an Activity. Otherwise the cast throws, the error is printed, and
     * 0 is returned.
     */
    private int getScreenWidth() {
        int widthPixels = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            widthPixels = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return widthPixels;
    }

    /**
     * Same as getScreenWidth but returns the height. init uses it in orientation 2.
     */
    private int getScreenHeight() {
        int heightPixels = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            heightPixels = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heightPixels;
    }

    /**
     * Text width in units of the font size: full-width characters count 1, others 0.5.
     */
    public float measureText(String str) {
        // Example: "12.5" gives 2.0. Callers multiply the result by the font size to estimate
        // pixel width, which is why null or empty gives 0.
        float len = 0;
        if (str == null || str.equals("")) {
            return 0;
        }
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) {
                len += 1;
            } else {
                len += 0.5;
            }
        }
        return len;
    }

    /**
     * The string must parse as a float for the rings and needle to draw. postInvalidate makes this
     * usable from non-UI threads.
     */
    public void setValue(String value) {
        this.valueText = value;
        postInvalidate();
    }

    /**
     * Takes its angle from getAngles, so it follows the clamped valueText. It draws in a frame
     * translated to the centre and rotated to that angle: a dark triangle and a lighter thin
     * triangle reaching 0.4754 of the width, plus a 14-degree wedge. It then draws an unrotated
     * two-circle hub and leaves the shared paint in STROKE style.
     */
    public void drawNeedle(ImageView needleImage, Context context, double needleValue, Canvas canvas) {
        Map<String, Float> data = this.getAngles();
        float needleRotation = data.get("EndAngle");

        canvas.save();
        canvas.translate(this.getWidth() / 2, this.getWidth() / 2);
        canvas.rotate(needleRotation);
        paint.setColor(Color.parseColor("#ff163072"));
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo((float) ((double) this.getWidth() * 0.4754D), 0.0F);
        path.lineTo(0.0F, 0.0F);
        path.lineTo(0.0F, (float) ((double) this.getWidth() * -0.05D));
        path.close();
        canvas.drawPath(path, this.paint);
        if (this.darkTheme) {
            paint.setColor(Color.parseColor("#ff3B99FC"));
        } else {
            paint.setColor(Color.parseColor("#ff3ee8f7"));
        }
        Path path1 = new Path();
        path1.moveTo((float) ((double) this.getWidth() * 0.4754D), 0.0F);
        path1.lineTo(0.0F, (float) ((double) this.getWidth() * 0.035D));
        path1.lineTo(0.0F, (float) ((double) this.getWidth() * -0.035D));
        path1.close();
        canvas.drawPath(path1, this.paint);
        RectF rectF = new RectF((float) ((double) this.getWidth() * -0.25D), (float) ((double) this.getWidth() * -0.25D), (float) ((double) this.getWidth() * 0.25D), (float) ((double) this.getWidth() * 0.25D));
        canvas.drawArc(rectF, -7.0F, 14.0F, true, this.paint);
        canvas.restore();
        // The hub is drawn after restoring the rotated frame, so its circles cover the needle's
        // inner end whatever the angle.
        canvas.save();
        canvas.translate((float) (this.getWidth() / 2), (float) (this.getWidth() / 2));
        paint.setColor(Color.parseColor("#ffffffff"));
        canvas.drawCircle(0.0F, 0.0F, (float) ((double) this.getWidth() * 0.2359D), this.paint);
        if (this.darkTheme) {
            paint.setColor(Color.parseColor("#ff666666"));
        } else {
            paint.setColor(Color.parseColor("#ff2e2e2e"));
        }
        canvas.drawCircle(0.0F, 0.0F, (float) ((double) this.getWidth() * 0.2218D), this.paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Only the value colour changes. Theme 1 gives white in either palette, and any other theme
     * gives a fixed colour. invalidate must be called on the UI thread, unlike setValue.
     */
    public void setTheme(int theme) {
        switch (theme) {
            case 1:
                if (darkTheme) {
                    this.valueColor = Color.WHITE;
                } else {
                    this.valueColor = Color.WHITE;
                }
                break;
            default:
                this.valueColor = -2473443;
                break;
        }
        this.invalidate();
    }
}
