/*
 * Draws a circular gauge as a RelativeLayout that paints its own canvas: a title, the current
 * value string with a caption under it, numbers around the dial, an optional unit string, rings
 * showing the value's sweep, a needle or triangular pointer, a small status square and an optional
 * badge. The attribute constructor fills public fields from styled attributes and may add an image
 * child, and init then derives the screen scale and paints. The private drawing helpers are called
 * from onDraw, which uses the view width for both dimensions. getAngles turns the value string
 * given to setValue into the angles shared by rings, needle, pointer and image rotation.
 */
package com.telmeno.obdmate.performance.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.R;

import java.util.HashMap;
import java.util.Map;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

public class DialView extends RelativeLayout {
    /**
     * Programmatic constructor: every field keeps its initializer, no image child is added, and
     * glowRatio, glowColor, tickColor and tickWidthRatio stay 0.
     */
    public DialView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Attributes are read by raw index into R.styleable.DialView, so each index must match the
     * order of that styleable declaration. Defaults such as titleColor refer to the field
     * initializers, which have already run after super(). init runs last so the paints and scale
     * exist before the first draw.
     */
    public DialView(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.DialView);
        titleText = a.getString(3);
        titleColor = a.getColor(4, titleColor);
        titleSize = a.getInt(5,
                titleSize);
        value = a.getString(2);
        valueColor = a.getColor(6, valueColor);
        scaleTextSize = a.getInt(7, scaleTextSize);
        valueSizeRatio = a.getFloat(8,
                0.1F);
        valueOffsetX = a.getFloat(9, 0F);
        labelOffsetRatio = a.getFloat(10, 0.6875F);
        labelPosition = a.getInt(11, 2);
        bottomText = a.getString(12);
        bottomTextColor = a.getColor(13, bottomTextColor);
        bottomTextSize = a.getInt(14,
                bottomTextSize);
        unitMode = a.getInt(17, -1);
        minValue = a.getFloat(18, minValue);
        maxValue = a.getFloat(19, maxValue);
        showRect = a.getBoolean(21, true);
        unitVisible = a.getBoolean(22, true);
        tickRadiusOffset = a.getInteger(24, 90);
        scaleColor = a.getColor(25, 0xff0090ff);
        warnColor = a.getColor(25, 0xff0090ff);
        minorTickCount = a.getInt(28, 9);
        majorTickCount = a.getInt(29, 9);
        startAngle = a.getFloat(30, 90);
        endAngle = a.getFloat(31, 450);
        arcOffsetStart = a.getFloat(32, -10);
        arcOffsetEnd = a.getFloat(33, 10);
        outerStrokeRatio = a.getFloat(34, 0.03F);
        needleStrokeRatio = a.getFloat(35, 0.03F);
        tickWidth = a.getInt(36, 8);
        outerColor = a.getColor(37, 0xff00ff00);
        needleColor = a.getColor(38, 0xff00ff00);
        showOuterArc = a.getBoolean(1, true);
        showTicks = a.getBoolean(0, true);
        showLabels = a.getBoolean(23, true);
        // -1 is the sentinel for no image attribute; in that case imageView stays null.
        imageResId = a.getResourceId(15, -1);
        // The added image fills the dial and is turned by rotateImage to follow the value.
        if (imageResId != -1) {
            imageView = new ImageView(context);
            RelativeLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            imageView.setImageResource(imageResId);
            addView(imageView);
        }
        dialMode = a.getInt(20, 0);
        outerRadiusRatio = a.getFloat(39, 0.08F);
        needleRadiusRatio = a.getFloat(40, 0.08F);
        tickStyle = a.getInt(41, 0);
        useGradient = a.getBoolean(46, false);
        showGradientArc = a.getBoolean(45, false);
        glowRatio = a.getFloat(47, 0.01F);
        gradientStyle = a.getInt(49, 0);
        glowColor = a.getColor(48, 0xff00ff00);
        labelMode = a.getInt(42, 0);
        tickColor = a.getColor(43, 0xff00ff00);
        tickWidthRatio = a.getFloat(44, 0.08F);
        a.recycle();
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Only the image child is laid out, and it fills the dial's own bounds.
        if (imageView != null) {
            // Coordinates are relative to this view, so the child gets the full width and height.
            imageView.layout(0, 0, right - left, bottom - top);
        }
    }

    /**
     * One Paint serves all text, the badge background and the indicator square. Style carries over
     * between helpers within one onDraw, so drawValueText and drawBottomText inherit the LEFT
     * alignment and 1.0 text scale that drawTitle sets.
     */
    private Paint textPaint;
    private Paint shapePaint;
    private Context context;
    private Rect bounds = null;
    /**
     * 0 draws minorTickCount labels in scaleColor; 1 draws majorTickCount labels coloured against
     * the value and enables the unit string.
     */
    public int dialMode = 0;
    public String titleText = "";
    public String label = "";
    public int titleSize = 38;
    public int titleColor = 0xff00fff6;
    public float titleRatio = 0.07f;
    /**
     * Parsed as a float wherever it is used; text that does not parse hides the rings and needle
     * and makes the indicator square transparent.
     */
    public String value = "";
    /**
     * Selects the value's vertical position in drawValueText (0 to 3); any other number keeps
     * 11/16 of the height.
     */
    public int labelPosition = 2;
    public float valueOffsetX = 0.0f;
    public float labelOffsetRatio = 0.6875f;
    public int valueColor = 0xfffdfc0d;
    public int scaleTextSize = 60;
    public float valueSizeRatio = 0.1f;
    public String badgeText = "";
    public float badgeOffset = -1f;
    public float badgeTop = 0.43f;
    public int badgeColor = 0xfffdfc0d;
    public float badgeRatio = 0.1f;
    public String bottomText = "";
    public int bottomTextColor = 0xff00fff6;
    public int bottomTextSize = 15;
    public float bottomTextRatio = 0.05f;
    /**
     * Screen width, or screen height in landscape, divided by referenceSize; used by
     * drawIndicatorRect and drawUnit.
     */
    private float scale;
    private float density;
    /**
     * -1 hides the unit string; drawScaleLabels overwrites it on each draw from maxValue.
     */
    public int unitMode = -1;
    public int unitColor = 0xff00fff6;
    public int unitTextSize = 15;
    public boolean unitVisible = true;
    /**
     * getAngles divides by maxValue - minValue; equal bounds make that float division give NaN or
     * infinite angles rather than an exception.
     */
    public float maxValue = 360.0F;
    public float minValue = 0.0f;
    public int scaleColor = 0xff0090ff;
    public int warnColor = 0xff0090ff;
    public int unitOffset = 45;
    public float scaleTextRatio = 0.05f;
    public Typeface valueTypeface = Typeface.DEFAULT_BOLD;
    /**
     * drawScaleLabels divides by majorTickCount - 1, so a count of 1 yields infinite steps.
     */
    public int majorTickCount = 9;
    /**
     * In dialMode 0 this is only the number of labels; their spacing still comes from
     * majorTickCount.
     */
    public int minorTickCount = 9;
    private float valueStep;
    private double angleStep;
    /**
     * Label radius is width/2 - tickRadiusOffset*width/radiusDivisor, evaluated in int arithmetic:
     * at width 480, 90*480/440 = 98 after truncation.
     */
    public int tickRadiusOffset = 90;
    public int radiusDivisor = 440;
    public int referenceSize = 480;
    /**
     * Value where the rings begin; getAngles maps it to StartAngle.
     */
    public float initialValue = 0;
    /**
     * Canvas degrees: 0 points right and angles grow clockwise, so the defaults 90 to 450 sweep a
     * full circle starting at the bottom.
     */
    public float startAngle = 90;
    public float endAngle = 450;
    /**
     * Rings start arcOffsetStart degrees from StartAngle; arcOffsetEnd is added to their sweep
     * only once the value reaches maxValue.
     */
    public float arcOffsetStart = -10;
    public float arcOffsetEnd = 10;
    public int outerColor = 0xff00ff00;
    public int needleColor = 0xff00ff00;
    public int tickWidth = 8;
    public float outerRadiusRatio = 0.15f;
    public float needleRadiusRatio = 0.15f;
    public int tickStyle = 0;
    public float outerStrokeRatio = 0.03f;
    public float needleStrokeRatio = 0.03f;
    public boolean showGradientArc = false;
    public int gradientStyle = 0;
    public boolean showRect = true;
    /**
     * Last rotation given to the image, used as the start of the next animation.
     */
    public float currentAngle = 0.0f;
    private int imageResId = -1;
    private ImageView imageView;
    public boolean useGradient = false;
    public boolean showOuterArc = true;
    public boolean showTicks = true;
    public boolean showLabels = true;
    public float glowRatio;
    public int glowColor;
    public int tickColor;
    public float tickWidthRatio;
    public int labelMode = 0;

    /**
     * Example: a 1080 px wide portrait screen gives scale 1080/480 = 2.25. getScreenWidth returns
     * 0 when the context is not an Activity, which makes scale 0.
     */
    private void init(Context context) {
        this.context = context;
        // ViewGroups skip onDraw by default; without this nothing here would be painted.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        scale = (float) getScreenWidth() / referenceSize;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scale = (float) getScreenHeight() / referenceSize;
        }
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        shapePaint = new Paint();
        shapePaint.setAntiAlias(true);
    }

    /**
     * A software layer lets the BlurMaskFilter used by the needle and pointer render. setLayerType
     * exists only from API 11, so older devices skip the call.
     */
    public static void useSoftwareLayer(ViewGroup view)
    {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clears no flags and adds anti-aliasing and bitmap filtering to every paint used on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        useSoftwareLayer(this);
        int viewWidth = getWidth();
        // The dial is treated as square and sized from the width alone, so any extra height stays
        // empty.
        int viewHeight = viewWidth;
        ensureBounds(viewWidth, viewHeight);
        drawTitle(canvas, viewWidth, viewHeight);
        // The value's baseline is returned so the caption can sit below it.
        float baseY = drawValueText(canvas, viewWidth, viewHeight);
        drawBottomText(canvas, viewWidth, baseY);
        // Must run before drawUnit, because it sets the unitMode that drawUnit reads.
        drawScaleLabels(canvas, viewWidth);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        drawUnit(canvas, viewWidth, viewHeight);
        // A value that does not parse throws here; the catch skips the rings, the needle and the
        // image rotation without any message.
        try {
            float val = Float.parseFloat(value);
            // Values below minValue hide the rings and needle, while values above maxValue are
            // still drawn, clamped by getAngles.
            if (val >= minValue) {
                if (showOuterArc) {
                    drawOuterRing(canvas, viewWidth);
                }
                if (showTicks) {
                    drawInnerRing(canvas, viewWidth);
                }
                if (showLabels) {
                    // labelMode 1 selects the triangular pointer; any other value selects the
                    // needle.
                    switch (labelMode) {
                        case 1:
                            drawPointer(canvas, viewWidth);
                            break;
                        default:
                            drawNeedle(canvas, viewWidth);
                            break;
                    }
                }
            }
            if (val >= minValue) {
                rotateImage(imageView, context, val);
            }
        } catch (Exception ignore) {
        }
        // Drawn whether or not the value parses; drawIndicatorRect itself shows the parse result.
        drawIndicatorRect(canvas, viewWidth);
        drawBadge(canvas);
        super.onDraw(canvas);
    }

    /**
     * Centring uses the estimate from measureText times the text size, not real glyph widths.
     * Example: "88" at width 480 and ratio 0.1 gives size 48 and estimated width 48, so x =
     * (480-48)/2 = 216 and the default y = 330. y is returned even when the text is empty, so the
     * caption still has a position.
     */
    private float drawValueText(Canvas canvas, int width, int height) {
        float textSize = valueSizeRatio * width;
        float textWidth = measureText(value) * textSize;
        textPaint.setColor(valueColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        float x = (width - textWidth) / 2.0f + valueOffsetX * width;
        float y = height * 11.0F / 16.0F;
        if (value != null && !value.equals("")) {
            switch (labelPosition) {
                case 0:
                    // Integer arithmetic: 480*6/16 = 180, the same baseline drawTitle uses.
                    y = height * 6 / 16;
                    break;
                case 1:
                    // Puts the baseline half a text size below the centre, so the digits sit
                    // roughly centred vertically.
                    y = (height + textSize) / 2;
                    break;
                case 2:
                    y = height * 11.0F / 16.0F;
                    break;
                case 3:
                    // The default ratio 0.6875 equals 11/16, matching case 2.
                    y = height * labelOffsetRatio;
                    break;
            }
            canvas.drawText(value, x, y, textPaint);
        }
        return y;
    }

    /**
     * Sets the LEFT alignment and 1.0 text scale that the following value and caption draws rely
     * on. The baseline is at 6/16 of the height, computed in int arithmetic.
     */
    private void drawTitle(Canvas canvas, int width, int height) {
        float textSize = width * titleRatio;
        textPaint.setColor(titleColor);
        textPaint.setTextScaleX(1.0f);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setTextSize(textSize);
        float textWidth = measureText(titleText) * textSize;
        float x = (width - textWidth) / 2.0f;
        float y = height * 6 / 16;
        if (titleText != null && !titleText.equals("")) {
            canvas.drawText(titleText, x, y, textPaint);
        }
    }

    /**
     * Shifted by valueOffsetX like the value and placed 1.5 text sizes below its baseline: at
     * width 480 the size is 24, so a baseY of 330 gives y = 366.
     */
    private void drawBottomText(Canvas canvas, int width, float baseY) {
        float textSize = width * bottomTextRatio;
        float textWidth = measureText(bottomText) * textSize;
        textPaint.setColor(bottomTextColor);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        float x = (width - textWidth) / 2.0f + valueOffsetX * width;
        float y = baseY + textSize * 3.0F / 2.0F;
        if (bottomText != null && !bottomText.equals("")) {
            canvas.drawText(bottomText, x, y, textPaint);
        }
    }

    private void drawScaleLabels(Canvas canvas, int width) {
        float textSize = width * scaleTextRatio;
        textPaint.setColor(scaleColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextScaleX(1.2f);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTypeface(valueTypeface);
        // Example: min 0, max 8000, 9 major ticks give valueStep 1000 and labels 0 to 8 in
        // thousands; the default 90 to 450 range gives angleStep 45.
        valueStep = (maxValue - minValue) / (majorTickCount - 1);
        angleStep = (endAngle - startAngle) / (majorTickCount - 1);
        if (dialMode == 0) {
            // Uses minorTickCount as the label count but major-tick spacing; with both at 9 the
            // labels cover the full range.
            for (int i = 0; i < minorTickCount; i++) {
                String scaleText = "";
                float cx, cy;
                // Large ranges are labelled in thousands or hundreds, see drawUnit
                if (maxValue > 1000) {
                    // Math.round on a float returns an int: 2500/1000 = 2.5 becomes 3.
                    scaleText = scaleText + Math.round((minValue + i * valueStep) / 1000);
                    unitMode = 2;
                } else if (maxValue > 100) {
                    scaleText = scaleText + Math.round(minValue + i * valueStep);
                    unitMode = 1;
                } else {
                    scaleText = scaleText + Math.round((minValue + i * valueStep) / 1);
                    unitMode = 0;
                }
                // The x radius is reduced by 0.75 text sizes and the y radius by 0.5, and cy moves
                // down half a size, so the centred baseline sits near each point. At width 480
                // with text 24: 240 - 98 - 18 = 124 for x.
                cx = (float) ((width / 2.0f - tickRadiusOffset * width / radiusDivisor - 1.5F * textSize / 2) * cos(toRadians
                        (startAngle + i * angleStep))
                        + width / 2.0f);
                cy = (float) ((width / 2.0f - tickRadiusOffset * width / radiusDivisor - textSize / 2) * sin(toRadians
                        (startAngle + i * angleStep)) + width / 2.0f) + textSize / 2;
                canvas.drawText(scaleText, cx, cy, textPaint);
            }
        }
        if (dialMode == 1) {
            for (int i = 0; i < majorTickCount; i++) {
                String scaleText = "";
                float cx, cy;
                if (maxValue > 1000) {
                    scaleText = scaleText + Math.round((minValue + i * valueStep) / 1000);
                    unitMode = 2;
                } else if (maxValue > 100) {
                    scaleText = scaleText + Math.round(minValue + i * valueStep);
                    unitMode = 1;
                } else {
                    scaleText = scaleText + Math.round((minValue + i * valueStep) / 1);
                    unitMode = 0;
                }
                cx = (float) ((width / 2.0f - tickRadiusOffset * width / radiusDivisor - 1.5F * textSize / 2) * Math
                        .cos(Math.toRadians(startAngle + i * angleStep))
                        + width / 2.0f);
                cy = (float) ((width / 2.0f - tickRadiusOffset * width / radiusDivisor - textSize / 2) * Math.sin(Math
                        .toRadians(startAngle + i * angleStep)) + width / 2.0f) + textSize / 2;
                // If either string fails to parse, the stack trace is printed and the label keeps
                // the colour left by the previous label.
                try {
                    float currentValue = Float.parseFloat(value);
                    float tickValue = Float.parseFloat(scaleText);
                    // Labels in thousands, for ranges above 1000, are multiplied back by 1000
                    // before the comparison.
                    if (maxValue > 1000) {
                        tickValue = tickValue * 1000;
                    }
                    // Labels already passed by the current value use the warning color
                    if (tickValue < currentValue) {
                        textPaint.setColor(warnColor);
                    } else {
                        textPaint.setColor(scaleColor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                canvas.drawText(scaleText, cx, cy, textPaint);
            }
        }
    }

    /**
     * No-op for null or empty badgeText, the default. Example at width 480 with outerRadiusRatio
     * 0.15 and scaleTextRatio 0.05: content width (480 - 144 - 48) * 0.8 = 230.4, left 124.8, top
     * 206.4, height 72, and corner radius 0.1 * right = 35.52, so the rounding follows the right
     * edge rather than the width.
     */
    private void drawBadge(Canvas canvas) {
        if (badgeText == null || badgeText.length() <= 0) {
            return;
        }
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(3f);
        float w = getWidth();
        float badgeHeight = 1.5f * badgeRatio * w;
        float contentWidth = w - outerRadiusRatio * 2 * w - scaleTextRatio * w * 2;
        contentWidth = contentWidth * 0.8f;
        float left = (w - contentWidth) / 2;
        float top = badgeTop * w;
        float right = left + contentWidth;
        float radius = 0.1f * right;
        float bottom = top + badgeHeight;
        RectF badgeRect = new RectF();
        badgeRect.left = left;
        badgeRect.top = top;
        badgeRect.right = right;
        badgeRect.bottom = bottom;
        canvas.drawRoundRect(badgeRect, radius, radius, textPaint);
        float textSize = badgeRatio * w;
        float textWidth = measureText(badgeText) * textSize;
        // This reduces to left + contentWidth / 2, the badge's middle, where the text is centred.
        float cx = left + (contentWidth - textWidth) / 2 + textWidth / 2;
        // Baseline one text size below the top of a box 1.5 text sizes tall.
        float cy = top + textSize;
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setColor(Color.GREEN);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        canvas.drawText(badgeText, cx, cy, textPaint);
    }

    /**
     * The triangle is built pointing along +x and rotated about the centre to the value's angle.
     * Its tip is at 0.7 of size and its base at 0.962 of size, half as tall as halfLen. Example:
     * size 480 and tickWidthRatio 0.08 give halfLen 23.04, tip x 336, base x 461.76, spanning y
     * 228.48 to 251.52.
     */
    private void drawPointer(Canvas canvas, float size) {
        int c = this.tickColor;
        float tickWidthRatio = this.tickWidthRatio;
        Paint paint = new Paint();
        paint.setColor(c);
        paint.setStrokeWidth(size * tickWidthRatio);
        Map<String, Float> angles = getAngles();
        float s = angles.get("StartAngle");
        float e = angles.get("EndAngle");
        // At or above maxValue the pointer takes the same arcOffsetEnd extension as the rings.
        if (angles.get("Value") >= maxValue) {
            e = e + arcOffsetEnd;
        }
        float eAngle = e;
        float centerY = size / 2;
        float centerX = size / 2;
        float halfLen = 0.6F * size * tickWidthRatio;
        float yOffset = (float) (centerX - halfLen * cos(toRadians(60.0)));
        float x = centerY * 0.4f + centerX;
        float lx = size - 0.038f * size;
        float ly = yOffset;
        float rx = size - 0.038f * size;
        float ry = (float) (centerX + halfLen * cos(toRadians(60.0)));
        canvas.save();
        canvas.rotate(eAngle, centerY, centerY);
        Path pointerPath = new Path();
        pointerPath.moveTo(x, centerX);
        pointerPath.lineTo(lx, ly);
        pointerPath.lineTo(rx, ry);
        pointerPath.close();
        // A SOLID blur keeps the shape opaque and adds a glow of radius halfLen around it.
        paint.setMaskFilter(new BlurMaskFilter(halfLen, Blur.SOLID));
        canvas.drawPath(pointerPath, paint);
        canvas.restore();
    }

    /**
     * A line runs along the value's angle from innerRadius to outerRadius, then an arrowhead is
     * drawn along +x at the outer end and rotated into place. cx also serves as the y centre
     * because the dial is square. Example with size 480 and ratios 0.08, 0.08, 0.03: stroke 7.2,
     * outer 220.8, inner 194.4.
     */
    private void drawNeedle(Canvas canvas, float size) {
        int colorValue = needleColor;
        float strokeFactor = needleStrokeRatio / 2f;
        Paint paint = new Paint();
        paint.setColor(colorValue);
        paint.setStrokeWidth(strokeFactor * size);
        Map<String, Float> m = getAngles();
        float s = m.get("StartAngle");
        float e = m.get("EndAngle");
        if (m.get("Value") >= maxValue) {
            e = e + arcOffsetEnd;
        }
        float endAngle = e;
        float cx = size / 2;
        float cy = size / 2;
        float outerRadius = cx - outerRadiusRatio * size / 2;
        float innerRadius = cx - needleRadiusRatio * size - strokeFactor * size;
        float sx = (float) (outerRadius * cos(toRadians(endAngle)) + cx);
        float sy = (float) (outerRadius * sin(toRadians(endAngle)) + cx);
        float ex = (float) (innerRadius * cos(toRadians(endAngle)) + cx);
        float ey = (float) (innerRadius * sin(toRadians(endAngle)) + cx);
        canvas.drawLine(ex, ey, sx, sy, paint);
        canvas.save();
        canvas.rotate(endAngle, cx, cy);
        // Continuing the example: segmentLen 21.6 and tipInset 18.2 put the inward tip at x 443.09
        // and the base at x 461.8, spanning y 229.2 to 250.8.
        float segmentLen = 3 * size * strokeFactor;
        float tipInset = outerRadiusRatio * size / 2 - 1.0f;
        float lx = (float) (size - segmentLen * sin(toRadians(60.0))) - tipInset;
        float ly = (float) (cx - segmentLen * cos(toRadians(60.0)));
        float rx = size - tipInset;
        float ry = (float) (cx + segmentLen * cos(toRadians(60.0)));
        Path p = new Path();
        p.moveTo(lx, cx);
        p.lineTo(rx, ly);
        p.lineTo(rx, ry);
        p.close();
        paint.setMaskFilter(new BlurMaskFilter(segmentLen / 3, Blur.SOLID));
        canvas.drawPath(p, paint);
        canvas.restore();
    }

    /**
     * Draws the glow: two thin arcs of width glow*size along the inner and outer edges of the band
     * that drawTickRing strokes. Example: size 480, stroke 0.03 gives 14 (rounded from 14.4), glow
     * 4.8, radius 201.6; the int half-stroke 7 gives an inner radius of 197.0 and an outer of
     * 206.2.
     */
    private void drawArcRing(Canvas canvas, float size, int color, float strokeRatio, float radiusRatio, int style,
                             float glow) {
        Paint shapePaint = new Paint();
        shapePaint.setColor(color);
        int strokeWidth = Math.round(strokeRatio * size);
        double centerX = size / 2f;
        double centerY = size / 2f;
        float radius = size / 2f - radiusRatio * size;
        Map<String, Float> angles = getAngles();
        float startAngle = angles.get("StartAngle");
        float endAngle = angles.get("EndAngle");
        // Holds the clamped value from getAngles, not an angle; it is compared with maxValue
        // below.
        float currentAngle = angles.get("Value");
        float startX = (float) (radius * cos(toRadians(startAngle)) + centerX);
        float startY = (float) (radius * sin(toRadians(startAngle)) + centerY);
        shapePaint.setStrokeWidth(glow * size);
        float arcSpan = endAngle - startAngle;
        // A value equal to initialValue gives zero sweep and nothing is drawn.
        if (arcSpan != 0) {
            shapePaint.setStyle(Paint.Style.STROKE);
            if (useGradient && gradientStyle == 1) {
                int[] colors = new int[]{0xff2b9cb3, 0xff2b9cb3, 0x00000000, 0xff44e6fa, 0xff2b9cb3};
                float[] positions = new float[]{0f, 0.25f, 0.3f, 0.75f, 1f};
                SweepGradient gradient = new SweepGradient((float) centerX, (float) centerY, colors, positions);
                shapePaint.setShader(gradient);
            }
            // Two thin arcs along the inner and outer edges of the ring
            float innerRadius = radius - strokeWidth / 2 + glow * size / 2;
            float outerRadius = radius + strokeWidth / 2 - glow * size / 2;
            RectF innerRect = new RectF(
                    (float) (centerX - innerRadius),
                    (float) (centerY - innerRadius),
                    (float) (centerX + innerRadius),
                    (float) (centerY + innerRadius));
            RectF outerRect = new RectF(
                    (float) (centerX - outerRadius),
                    (float) (centerY - outerRadius),
                    (float) (centerX + outerRadius),
                    (float) (centerY + outerRadius));
            if (currentAngle < maxValue) {
                // Starting at StartAngle + arcOffsetStart and sweeping EndAngle - StartAngle -
                // arcOffsetStart ends the arc exactly at EndAngle.
                canvas.drawArc(innerRect, startAngle + arcOffsetStart, endAngle - startAngle - arcOffsetStart, false, shapePaint);
                canvas.drawArc(outerRect, startAngle + arcOffsetStart, endAngle - startAngle - arcOffsetStart, false, shapePaint);
            } else {
                canvas.drawArc(innerRect, startAngle + arcOffsetStart, endAngle - startAngle - arcOffsetStart + arcOffsetEnd, false, shapePaint);
                canvas.drawArc(outerRect, startAngle + arcOffsetStart, endAngle - startAngle - arcOffsetStart + arcOffsetEnd, false, shapePaint);
            }
        }
    }

    /**
     * Style 0 strokes one solid arc; any other style draws dashes and returns early. BUTT caps are
     * set only for the dashes.
     */
    private void drawTickRing(Canvas canvas, float size, int color, float strokeRatio, float radiusRatio, int style) {
        Paint shapePaint = new Paint();
        shapePaint.setColor(color);
        int strokeWidth = Math.round(strokeRatio * size);
        double centerX = size / 2f;
        double centerY = size / 2f;
        float radius = size / 2f - radiusRatio * size;
        Map<String, Float> angles = getAngles();
        float startAngle = angles.get("StartAngle");
        float endAngle = angles.get("EndAngle");
        float currentAngle = angles.get("Value");
        float startX = (float) (radius * cos(toRadians(startAngle)) + centerX);
        float startY = (float) (radius * sin(toRadians(startAngle)) + centerY);
        shapePaint.setStrokeWidth(strokeWidth);
        if (style != 0) {
            shapePaint.setStrokeCap(Paint.Cap.BUTT);
            if (useGradient && gradientStyle == 0) {
                int[] colors = new int[]{0xff82f3f0, 0xffffec90, 0xff82f3f0, 0xff82f3f0};
                float[] positions = new float[]{0f, 0.5f, 0.75f, 1f};
                SweepGradient gradient = new SweepGradient((float) centerX, (float) centerY, colors, positions);
                shapePaint.setShader(gradient);
            }
            // Dashed segments from the start angle up to the current value
            for (int i = (int) startAngle; i < endAngle; i++) {
                float segStartX = (float) (radius * cos(toRadians(i)) + centerX);
                float segStartY = (float) (radius * sin(toRadians(i)) + centerY);
                float segEndX = (float) (radius * cos(toRadians(i + 2)) + centerX);
                float segEndY = (float) (radius * sin(toRadians(i + 2)) + centerY);
                if (i % 8 == 0) {
                    canvas.drawLine(startX, startY, segEndX, segEndY, shapePaint);
                }
                startX = segStartX;
                startY = segStartY;
            }
            float endX = (float) (radius * cos(toRadians(endAngle)) + centerX);
            float endY = (float) (radius * sin(toRadians(endAngle)) + centerY);
            if (showTicks) {
                // Remaining segments of the full circle in a dim color
                shapePaint.setColor(0xff363636);
                // Continues the same dash pattern in a dim colour from the value round to the
                // start plus a full turn, so the unfilled part of the circle still shows.
                for (int i = (int) endAngle; i < 360 + startAngle; i++) {
                    float segStartX = (float) (radius * cos(toRadians(i)) + centerX);
                    float segStartY = (float) (radius * sin(toRadians(i)) + centerY);
                    float segEndX = (float) (radius * cos(toRadians(i + 2)) + centerX);
                    float segEndY = (float) (radius * sin(toRadians(i + 2)) + centerY);
                    if (i % 8 == 0) {
                        canvas.drawLine(endX, endY, segEndX, segEndY, shapePaint);
                    }
                    endX = segStartX;
                    endY = segStartY;
                }
            }
            return;
        }
        // Solid arc with the same sweep and maxValue rule as drawArcRing.
        float arcSpan = endAngle - startAngle;
        if (arcSpan != 0) {
            shapePaint.setStyle(Paint.Style.STROKE);
            if (useGradient && gradientStyle == 1) {
                int[] colors = new int[]{0xff2b9cb3, 0xff2b9cb3, 0x00000000, 0xff44e6fa, 0xff2b9cb3};
                float[] positions = new float[]{0f, 0.25f, 0.3f, 0.75f, 1f};
                SweepGradient gradient = new SweepGradient((float) centerX, (float) centerY, colors, positions);
                shapePaint.setShader(gradient);
            }
            RectF arcRect = new RectF(
                    (float) (centerX - radius),
                    (float) (centerY - radius),
                    (float) (centerX + radius),
                    (float) (centerY + radius));
            if (currentAngle < maxValue) {
                canvas.drawArc(arcRect, startAngle + arcOffsetStart, endAngle - startAngle - arcOffsetStart, false, shapePaint);
            } else {
                canvas.drawArc(arcRect, startAngle + arcOffsetStart, endAngle - startAngle - arcOffsetStart + arcOffsetEnd, false, shapePaint);
            }
        }
    }

    /**
     * Built once from the first draw size; later size changes leave it as it is.
     */
    private void ensureBounds(int width, int height) {
        if (bounds == null) {
            bounds = new Rect(0, 0, width, height);
        }
    }

    private void drawOuterRing(Canvas canvas, float size) {
        // Outer band in outerColor, optionally overlaid by the glow edges in glowColor over the
        // same geometry.
        drawTickRing(canvas, size, outerColor, outerStrokeRatio, outerRadiusRatio, tickStyle);
        if (showGradientArc) {
            drawArcRing(canvas, size, glowColor, outerStrokeRatio, outerRadiusRatio, tickStyle, glowRatio);
        }
    }

    private void drawInnerRing(Canvas canvas, float size) {
        // Same ring geometry, using the needle's stroke and radius ratios and needleColor.
        drawTickRing(canvas, size, needleColor, needleStrokeRatio, needleRadiusRatio, tickStyle);
    }

    // Maps the clamped current value onto the dial's angle range
    private Map<String, Float> getAngles() {
        // Returns StartAngle (the angle of initialValue), EndAngle (the angle of the clamped
        // value) and Value (the clamped value itself, not an angle). Text that does not parse
        // counts as minValue. Example: range 0 to 8000 over 90 to 450 with value 2000 gives 90 +
        // 360*0.25 = 180.
        float currentVal = minValue;
        try {
            currentVal = Float.parseFloat(value);
        } catch (Exception ignored) {
        }
        // Clamping keeps EndAngle inside the configured range, so overflow pins at endAngle.
        if (currentVal > maxValue) {
            currentVal = maxValue;
        }
        if (currentVal < minValue) {
            currentVal = minValue;
        }
        float arcStart = startAngle;
        float arcEnd = endAngle;
        float initialAngle = (arcEnd - arcStart) * (initialValue - minValue) / (maxValue - minValue)
                + arcStart;
        float valueAngle = arcStart + (arcEnd - arcStart) * (currentVal - minValue) / (maxValue - minValue);
        Map<String, Float> result = new HashMap<String, Float>();
        result.put("StartAngle", initialAngle);
        result.put("EndAngle", valueAngle);
        result.put("Value", currentVal);
        return result;
    }

    /**
     * The square sits up and right of the centre, offset 60 and sized 20 in 480-unit reference
     * terms, scaled by scale/density. Example: size 480, scale 2.25, density 3 give 45, so left
     * 285, top 195 and side 15. size/2 is int division.
     */
    private void drawIndicatorRect(Canvas canvas, int size) {
        if (showRect) {
            float rectLeft = size / 2 + 60.0F * scale * size / (density * 480);
            float rectTop = size / 2 - 60.0F * scale * size / (density * 480);
            float rectRight = rectLeft + 20.0F * scale * size / (density * 480);
            float rectBottom = rectTop + 20.0F * scale * size / (density * 480);
            try {
                // Parse result only picks the colour: green when numeric, fully transparent
                // otherwise.
                Float.parseFloat(value);
                textPaint.setColor(0xff00ff00);
                canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, textPaint);
            } catch (Exception e) {
                textPaint.setColor(0x00000000);
                canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, textPaint);
            }
        }
    }

    /**
     * Visible only with unitVisible, dialMode 1 and unitMode not -1. Text size converts
     * unitTextSize by density and scales by width/480: 15 at density 3 and width 480 gives 45.5.
     * The baseline is height - tickRadiusOffset*scale - unitOffset - size/2, which is 209.75 with
     * scale 2.25.
     */
    private void drawUnit(Canvas canvas, int width, int height) {
        float textSize;
        if (!unitVisible) {
            return;
        }
        textSize = (unitTextSize * density + 0.5f) * width / 480;
        textPaint.setColor(unitColor);
        textPaint.setTextScaleX(1.0f);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setTextSize(textSize);
        String unitText = null;
        textPaint.setTypeface(Typeface.DEFAULT);
        switch (unitMode) {
            case 0:
                unitText = "0x1";
                break;
            case 1:
                unitText = "0x10";
                break;
            case 2:
                unitText = "0x100";
                break;
        }
        // measureText returns 0 for null, so an unmatched unitMode is safe here and is then
        // filtered by the null check.
        float textWidth = measureText(unitText) * textSize;
        float x = (width - textWidth) / 2.0F;
        float cy = height - tickRadiusOffset * scale - unitOffset - textSize / 2;
        if (unitText != null && !unitText.equals("") && dialMode == 1) {
            if (unitMode != -1) {
                canvas.drawText(unitText, x, cy, textPaint);
            }
        }
    }

    /**
     * Rotates the image around its centre from the previous angle to the sweep e - s, measured
     * from initialValue's angle. The 1 ms duration with fillAfter makes it a near-instant jump
     * that holds. currentAngle is stored so the next call starts from there.
     */
    public void rotateImage(ImageView image, Context context, double rotation) {
        Map<String, Float> angles = getAngles();
        float s = angles.get("StartAngle");
        float e = angles.get("EndAngle");
        RotateAnimation rotateAnimation = new RotateAnimation(currentAngle, e - s,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1L);
        rotateAnimation.setInterpolator(context,
                android.R.anim.linear_interpolator);
        rotateAnimation.setFillAfter(true);
        image.startAnimation(rotateAnimation);
        currentAngle = e - s;
    }

    private int getScreenWidth() {

        DisplayMetrics dm = null;
        int screenWidth = 0;
        try {
            // The cast fails when the context is not an Activity; the exception is printed and 0
            // is returned.
            dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            screenWidth = dm.widthPixels;
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return screenWidth;
    }

    private int getScreenHeight() {
        int screenHeight = 0;
        try {
            // Same Activity requirement as getScreenWidth, again returning 0 on failure.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return screenHeight;
    }

    // Width in character units: full-width characters count as 1, others as 0.5
    public float measureText(String text) {
        float count = 0.0f;
        if (text != null && !text.equals("")) {
            for (int i = 0; i < text.length(); i++) {
                // Tests one UTF-16 unit at a time; a character outside the Basic Multilingual
                // Plane becomes two surrogates inside the range and counts 2. Example: "88" gives
                // 1.0.
                String c = text.substring(i, i + 1);
                if (c.matches("[Α-￥]"))
                    count += 1.0;
                else
                    count += 0.5f;
            }
        }
        return count;
    }

    /**
     * postInvalidate may be called off the UI thread; the next onDraw re-parses the string. null
     * is handled by the draw paths in the same way as text that does not parse.
     */
    public void setValue(String val) {
        this.value = val;
        postInvalidate();
    }
}
