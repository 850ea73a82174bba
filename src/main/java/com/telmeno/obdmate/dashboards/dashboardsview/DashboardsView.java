/*
 * Draws one configurable gauge for a single dashboard entry on a Canvas, and lets the user edit,
 * restyle, move and remove it through dialogs opened by a long press. The constructor that takes a
 * display id reads the range, pid, multiplier and per-style appearance from DashboardManager and
 * DashboardStore into fields. onDraw then runs a fixed order of draw helpers chosen by style 0 to
 * 4, all sharing one Paint. Readings arrive through setRealValue or setRealValueAndColor, which
 * turn a value into a needle angle and a rounded text before redrawing. In move mode, touch drags
 * shift the view, and the drop position is stored back as a percentage of the screen size.
 */
package com.telmeno.obdmate.dashboards.dashboardsview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.CodeOneOneConverter;
import com.telmeno.obdmate.DashboardItem;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.OBDDashboardsSelectActivity;
import com.telmeno.obdmate.dashboards.OBDOtherStyleActivity;
import com.telmeno.obdmate.dashboards.OBDStyleActivity;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.DashboardStore;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.FontLoader;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.NumberUtil;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ToastUtil;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Acts as its own click and long-click listener, so a tap sends a broadcast and a long press opens
 * the settings menu. Every draw helper uses getWidth() for both axes and centers on (width/2,
 * width/2), so the gauge assumes a square view.
 */
public class DashboardsView extends View implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Context used for dialogs, inflaters, broadcasts and activity starts, set by every
	 * constructor.
	 */
	private Context context;
	/**
	 * Single Paint shared by all draw helpers. Each helper sets the style, color or shader it
	 * needs, and many end with initPaint, so a helper that leaves a shader or typeface set changes
	 * how the next helper draws.
	 */
	private Paint paint = new Paint();

	private int textStyle = 0;

	/**
	 * Selects the drawing path in onDraw. Styles 0, 1, 3 and 4 are round gauges built from the
	 * same helpers; style 2 is a square panel drawn by its own helpers and fields.
	 */
	private int style = 0;

	/**
	 * Top of the scale range; drawScale spreads labels from min to max, and setRealValue maps
	 * readings into this range.
	 */
	private int max = 360;

	private int min = 0;

	/**
	 * Needle offset in degrees measured from startAngle, not the raw reading; setRealValue
	 * computes it and drawPointer caps it at endAngle.
	 */
	private int value = 0;

	/**
	 * Canvas rotation, in degrees, of the scale's first tick; with endAngle 315 the default sweep
	 * is 315 - 45 = 270 degrees.
	 */
	private int startAngle = 45;

	private int endAngle = 315;

	private String bottomLeftColor = "#767676";

	private String bottomRightColor = "#9c9c9c";

	/**
	 * Percent that controls how far the side-gradient disc grows from radius toward the view edge;
	 * at 100 it reaches width/2.
	 */
	private int bottomBorderWidth = 100;

	private String topInnerColor = "#0a0A0A";

	private String topOutterColor = "#383737";

	/**
	 * Percent that sizes the main radius as width/4 * (1 + topBottomWidth/100); at width 400 and
	 * 87 this gives 100 * 1.87 = 187.
	 */
	private int topBottomWidth = 87;

	/**
	 * Gauge radius in pixels, recomputed at the start of each onDraw branch and read by the
	 * helpers, so it only holds a meaningful value during drawing. Styles 3 and 4 shrink it
	 * partway through.
	 */
	float radius = 0;

	/**
	 * Percent of radius used for the inner radial disc; styles 3 and 4 also use it to shrink
	 * radius itself.
	 */
	private int topBorderWidth = 100;

	private String titleColor = "#FFFFFF";

	private int titleSize = 20;

	/**
	 * Distance of the title baseline from the top, as a percent of the view width.
	 */
	private int titlePosition = 32;

	private boolean valueShow = true;

	private String valueColor = "#FFFFFF";

	private int valueSize = 26;

	/**
	 * Baseline of the value text, as a percent of the view width measured from the top.
	 */
	private int valuePosition = 81;

	private String unitsColor = "#FFFFFF";

	private int unitsSize = 9;

	/**
	 * drawUnitLabel uses unitsVer as the x position and unitsHor as the y position, both as
	 * percents of the width.
	 */
	private int unitsVer = 50;

	private int unitsHor = 52;

	private int majorWidth = 20;

	private int majorHeight = 40;

	private String majorColor = "#ffffffff";

	private int minorWidth = 14;

	private int minorHeight = 30;

	private String minorColor = "#ffffffff";

	private boolean lableTextShow = true;

	private boolean lableTextRotate = false;

	private int lableSize = 10;

	/**
	 * Percent scale applied to the whole label ring in drawScale. Round styles other than 4 divide
	 * it by 100; style 4 divides it by 80.
	 */
	private int lableOffset = 100;

	private int lableVer = 50;

	/**
	 * Outer and inner edges of the range band, as percents of radius; drawRangeArc fills the area
	 * between them.
	 */
	private int pathOut = 98;

	private int pathIn = 89;

	private boolean rangeShow = true;

	/**
	 * Rotation of the range band's start and its sweep in degrees. For style 4, drawRangeArc
	 * overwrites rangeEndAngle with the needle offset on every draw.
	 */
	private int rangeStartAngle = 0;

	private int rangeEndAngle = 180;

	private String rangeTopColor = "#2482D2";

	private String rangeBottomColor = "#000DFF";

	private String rangeBorderColor = "#ffffffff";

	/**
	 * Border stroke of the range band; drawRangeArc turns it into rangeBorderWidth * 0.02 / 172 *
	 * width pixels, for example 2 px at width 344 and value 50.
	 */
	private int rangeBorderWidth = 50;

	private boolean pointShow = true;

	private int pointWidth = 20;

	private int pointLength = 66;

	private String pointColor = "#E60012";

	/**
	 * Extra outline added around the needle; zero skips the outline triangle entirely.
	 */
	private int pointBorder = 0;

	private String pointBorderColor = "#E60012";

	private int centerWidth = 100;

	private String centerColor = "#E60012";

	private String centerTopColor = "#000000";

	private int centerBorderWidth = 50;

	/**
	 * The fields from here to style_three_frame_color configure only style 2, the square panel,
	 * and loadConfig fills them only for that style.
	 */
	private String style_three_inner_color = "#9c9c9c";
	private String style_three_outer_color = "#767676";
	private int style_three_back_rad = 100;

	private String topInnerColorThree = "#383737";
	private String topOuterColorThree = "#0a0a0a";
	private int topWidthThree = 92;
	/**
	 * Percent of radius for the radial glow circle in drawCenterGlow; zero skips the glow.
	 */
	private int topFlantnessThree = 100;
	private String scaleColorThree = "#ffffffff";
	private boolean scaleShowThree = true;

	private String style_three_title_color = "#FF0AF5F9";

	private int style_three_title_size = 9;

	private int style_three_title_position = 28;

	private boolean style_three_value_show = true;

	private String style_three_value_color = "#FF0af5f9";

	private int style_three_value_size = 30;

	private int style_three_value_position = 58;

	private String style_three_units_color = "#ffffffff";

	private int style_three_units_size = 8;

	private int style_three_units_position = 78;

	private int style_three_units_hor = 50;

	private String style_three_frame_color = "#000000";

	/**
	 * When true, onDraw draws no gauge, and loadConfig returns before reading the style. It is set
	 * from storage and by the remove dialog.
	 */
	private boolean removeDisplay = false;

	/**
	 * Move mode: onTouchEvent consumes all touches to drag the view, and onDraw tints the view
	 * square.
	 */
	private boolean drawMove = false;

	/**
	 * Text drawn as the current reading; it stays as its default until the first setRealValue
	 * call.
	 */
	private String stringValue = "N/A";

	private String titleText = "VSS";

	private String unitText = "KM/H";

	/**
	 * Touch point recorded at ACTION_DOWN, in view-local coordinates. Because each move shifts the
	 * view by the same amount, x - touchDownX on later events is the step since the previous
	 * event.
	 */
	private int touchDownX;

	private int touchDownY;

	/**
	 * Running total of the drag in pixels. On ACTION_UP it is converted into a percent offset for
	 * the stored position.
	 */
	private int moveX = 0;

	private int moveY = 0;

	/**
	 * Cached screen orientation, refreshed in initPaint, on touch release and when the size dialog
	 * opens. It decides whether stored left/top map to screen x/y or the swapped axes.
	 */
	private int orientation;

	private int pid = 0;

	/**
	 * Key into DashboardManager and DashboardStore. The AttributeSet constructors leave it null
	 * until setMyDisplayId is called.
	 */
	private Long displayId;

	/**
	 * Views from the data-settings dialog, assigned when that dialog is built; updatePid writes
	 * into them later.
	 */
	private EditText startEdit;
	private EditText endEdit;
	private TextView dcPidText;
	private TextView pidText;
	/**
	 * Pending selection in the style dialog; it is written to storage only when OK is pressed.
	 */
	private int styleChoice;

	private boolean pendingFlag = true;

	/**
	 * Label divisor code: 0, 1, 2 and 3 divide scale labels by 1, 10, 100 and 1000 in drawScale.
	 */
	private int multiplier = 0;

	/**
	 * Applies a newly chosen pid: it shows the pid's name in both dialog views, fills the range
	 * edits with that pid's default min and max, and persists the pid. The data dialog must have
	 * been opened first, because the four views written here are assigned there. The drawn min,
	 * max and title are not changed and no redraw is requested.
	 */
	public void updatePid(int pid) {
		Logger.getInstance().log("接收到更新广播了:" + displayId + "  pid:" + pid);

		this.pid = pid;
		dcPidText.setText(DtcLookup.getInstance().getPidName(pid));
		pidText.setText(DtcLookup.getInstance().getPidName(pid));
		startEdit.setText("" + DtcLookup.getInstance().getPidMin(pid));
		endEdit.setText("" + DtcLookup.getInstance().getPidMax(pid));

		DashboardManager.getInstance().setPid(displayId, pid);
	}

	public String getUnit() {
		return unitText;
	}

	/**
	 * Layout constructor; it loads no stored configuration, so the field defaults are drawn until
	 * fields are set.
	 */
	public DashboardsView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		setOnClickListener(this);
		setOnLongClickListener(this);
		this.context = context;
	}

	public DashboardsView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
		setOnClickListener(this);
		setOnLongClickListener(this);
		this.context = context;
	}

	/**
	 * Sets context and displayId before loadConfig, which looks both up, and calls initPaint first
	 * so orientation is cached.
	 */
	public DashboardsView(Context context, Long myDisplayId) {
		super(context);
		setOnClickListener(this);
		setOnLongClickListener(this);
		this.context = context;
		this.displayId = myDisplayId;
		initPaint();
		loadConfig();

	}

	/**
	 * Restores the shared Paint to a white, anti-aliased zero-width stroke with the default
	 * typeface, and refreshes the cached orientation. Shader, text size and alignment are left
	 * untouched, so helpers clear their own shaders.
	 */
	private void initPaint() {

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(getResources().getColor(R.color.colorWhite));
		paint.setAntiAlias(true);
		paint.setTypeface(null);
		orientation = getResources().getConfiguration().orientation;
	}

	/**
	 * Copies this display's stored settings into the drawing fields. It stops early, keeping the
	 * defaults, when the emulator setting of settings record 1 is on or the display is marked
	 * removed.
	 */
	private void loadConfig() {
		removeDisplay = DashboardManager.getInstance().getDisplay(displayId).isRemoved();
		boolean isOBDEmu = DataStore.getInstance().getSettings(Long.valueOf(1L)).isEmulator();
		if (isOBDEmu || removeDisplay) {
			return;
		}

		DashboardItem dashboardItem = DashboardManager.getInstance().getDisplay(displayId);
		style = dashboardItem.getStyle();
		max = dashboardItem.getMax();
		min = dashboardItem.getMin();
		pid = dashboardItem.getPid();
		multiplier = 0;

		// A failure reading the multiplier leaves it at 0, so labels are then drawn undivided.
		try {
			multiplier = dashboardItem.getMultiplier();
		} catch (Exception e) {
		}
		titleText = DtcLookup.getInstance().getPidName(pid);
		unitText = DtcLookup.getInstance().getPidUnit(pid);

		// unitSettings must contain Boolean "IsEnglishUnit" and Integer "UnitIndex"; the casts
		// unbox them, so a missing key fails here.
		Map<String, Object> unitSettings = SettingsHelper.getUnitSettings(getContext(), unitText);
		boolean IsEnglishUnit = (Boolean) unitSettings.get("IsEnglishUnit");
		final int UnitIndex = (Integer) unitSettings.get("UnitIndex");

		// For English units the unit label may be replaced by the named unit at UnitIndex (-1
		// keeps the pid's unit), then min and max are converted for that label and rounded to
		// ints.
		if (IsEnglishUnit) {
			if (UnitIndex != -1) {
				unitText = getContext().getString(SettingsHelper.unitNameRes[UnitIndex]);
			}
			max = Math.round(SettingsHelper.convertValue(getContext(), (float) max, unitText));
			min = Math.round(SettingsHelper.convertValue(getContext(), (float) min, unitText));
		}

		// Each branch takes the first style entry matching both this style number and displayId.
		// Stored colors are prefixed with "#" here because Color.parseColor needs it at draw time.
		if (style == 0) {
			CodeOneOneConverter styleEntry = null;
			for (CodeOneOneConverter codeOneOneConverter : DashboardStore.getInstance()
					.getStyleList()) {
				if (codeOneOneConverter.getStyle() == 0
						&& codeOneOneConverter.getDisplayId() == displayId.longValue()) {
					styleEntry = codeOneOneConverter;
					break;
				}
			}
			// Styles 0 to 2 read the found entry without a null check, so DashboardStore must hold
			// an entry of that style for this display.
			startAngle = styleEntry.getStartAngle();
			endAngle = styleEntry.getEndAngle();
			topInnerColor = "#" + styleEntry.getTopInnerColor();
			topOutterColor = "#" + styleEntry.getTopOutterColor();
			titleColor = "#" + styleEntry.getTitleColor();
			titleSize = styleEntry.getTitleSize();
			titlePosition = styleEntry.getTitlePosition();
			valueShow = styleEntry.isValueShow();
			valueColor = "#" + styleEntry.getValueColor();
			valueSize = styleEntry.getValueSize();
			valuePosition = styleEntry.getValuePosition();
			unitsColor = "#" + styleEntry.getUnitsColor();
			unitsSize = styleEntry.getUnitsSize();
			unitsVer = styleEntry.getUnitsVer();
			unitsHor = styleEntry.getUnitsHor();
			majorColor = "#" + styleEntry.getMajorColor();
			majorWidth = styleEntry.getMajorWidth();
			majorHeight = styleEntry.getMajorHeight();
			minorColor = "#" + styleEntry.getMinorColor();
			minorWidth = styleEntry.getMinorWidth();
			minorHeight = styleEntry.getMinorHeight();
			lableTextShow = styleEntry.isLableTextShow();
			lableTextRotate = styleEntry.isLableTextRotate();
			lableSize = styleEntry.getLableSize();
			lableOffset = styleEntry.getLableOffset();
			pointShow = styleEntry.isPointShow();
			pointWidth = styleEntry.getPointWidth();
			pointLength = styleEntry.getPointLength();
			pointColor = "#" + styleEntry.getPointColor();
			centerWidth = styleEntry.getCenterWidth();
			centerColor = "#" + styleEntry.getCenterColor();
			rangeShow = styleEntry.isRangeShow();
			rangeStartAngle = styleEntry.getRangeStartAngle();
			rangeEndAngle = styleEntry.getRangeEndAngle();
			rangeTopColor = "#" + styleEntry.getRangeTopColor();

			bottomLeftColor = "#" + styleEntry.getBottomLeftColor();
			bottomRightColor = "#" + styleEntry.getBottomRightColor();
			bottomBorderWidth = styleEntry.getBottomBorderWidth();
			topBottomWidth = styleEntry.getTopBottomWidth();
			topBorderWidth = styleEntry.getTopBorderWidth();

			lableVer = styleEntry.getLableVer();
			pathOut = styleEntry.getPathOut();
			pathIn = styleEntry.getPathIn();
			rangeBottomColor = "#" + styleEntry.getRangeBottomColor();
			rangeBorderColor = "#" + styleEntry.getRangeBorderColor();
			rangeBorderWidth = styleEntry.getRangeBorderWidth();

			pointBorder = styleEntry.getPointBorder();
			pointBorderColor = "#" + styleEntry.getPointBorderColor();
			centerTopColor = "#" + styleEntry.getCenterTopColor();
			centerBorderWidth = styleEntry.getCenterBorderWidth();
		} else if (style == 1) {

			CodeOneOneConverter styleEntry = null;
			for (CodeOneOneConverter codeOneOneConverter : DashboardStore.getInstance()
					.getStyleList()) {
				if (codeOneOneConverter.getStyle() == 1
						&& codeOneOneConverter.getDisplayId() == displayId.longValue()) {
					styleEntry = codeOneOneConverter;
					break;
				}
			}
			// Style 1 reads the "Two" variants of the same properties into the same fields used by
			// styles 0, 3 and 4.
			startAngle = styleEntry.getStartAngleTwo();
			endAngle = styleEntry.getEndAngleTwo();
			topInnerColor = "#" + styleEntry.getTopInnerColorTwo();
			topOutterColor = "#" + styleEntry.getTopOutterColorTwo();
			titleColor = "#" + styleEntry.getTitleColorTwo();
			titleSize = styleEntry.getTitleSizeTwo();
			titlePosition = styleEntry.getTitlePositionTwo();
			valueShow = styleEntry.isValueShowTwo();
			valueColor = "#" + styleEntry.getValueColorTwo();
			valueSize = styleEntry.getValueSizeTwo();
			valuePosition = styleEntry.getValuePositionTwo();
			unitsColor = "#" + styleEntry.getUnitsColorTwo();
			unitsSize = styleEntry.getUnitsSizeTwo();
			unitsVer = styleEntry.getUnitsVerTwo();
			unitsHor = styleEntry.getUnitsHorTwo();
			majorColor = "#" + styleEntry.getMajorColorTwo();
			majorWidth = styleEntry.getMajorWidthTwo();
			majorHeight = styleEntry.getMajorHeightTwo();
			minorColor = "#" + styleEntry.getMinorColorTwo();
			minorWidth = styleEntry.getMinorWidthTwo();
			minorHeight = styleEntry.getMinorHeightTwo();
			lableTextShow = styleEntry.isLableTextShowTwo();
			lableTextRotate = styleEntry.isLableTextRotateTwo();
			lableSize = styleEntry.getLableSizeTwo();
			lableOffset = styleEntry.getLableOffsetTwo();
			pointShow = styleEntry.isPointShowTwo();
			pointWidth = styleEntry.getPointWidthTwo();
			pointLength = styleEntry.getPointLengthTwo();
			pointColor = "#" + styleEntry.getPointColorTwo();
			centerWidth = styleEntry.getCenterWidthTwo();
			centerColor = "#" + styleEntry.getCenterColorTwo();
			rangeShow = styleEntry.isRangeShowTwo();
			rangeStartAngle = styleEntry.getRangeStartAngleTwo();
			rangeEndAngle = styleEntry.getRangeEndAngleTwo();
			rangeTopColor = "#" + styleEntry.getRangeTopColorTwo();
			bottomLeftColor = "#" + styleEntry.getBottomLeftColorTwo();
			bottomRightColor = "#" + styleEntry.getBottomRightColorTwo();
			bottomBorderWidth = styleEntry.getBottomBorderWidthTwo();
			topBottomWidth = styleEntry.getTopBottomWidthTwo();
			topBorderWidth = styleEntry.getTopBorderWidthTwo();

			lableVer = styleEntry.getLableVerTwo();
			pathOut = styleEntry.getPathOutTwo();
			pathIn = styleEntry.getPathInTwo();
			rangeBottomColor = "#" + styleEntry.getRangeBottomColorTwo();
			rangeBorderColor = "#" + styleEntry.getRangeBorderColorTwo();
			rangeBorderWidth = styleEntry.getRangeBorderWidthTwo();

			pointBorder = styleEntry.getPointBorderTwo();
			pointBorderColor = "#" + styleEntry.getPointBorderColorTwo();
			centerTopColor = "#" + styleEntry.getCenterTopColorTwo();
			centerBorderWidth = styleEntry.getCenterBorderWidthTwo();
		} else if (style == 2) {
			CodeOneOneConverter styleEntry = null;
			for (CodeOneOneConverter codeOneOneConverter : DashboardStore.getInstance()
					.getStyleList()) {
				if (codeOneOneConverter.getStyle() == 2
						&& codeOneOneConverter.getDisplayId() == displayId.longValue()) {
					styleEntry = codeOneOneConverter;
					break;
				}
			}
			// Style 2 fills only its own fields; the round-gauge fields keep their previous
			// values.
			style_three_inner_color = "#" + styleEntry.getStyleThreeInnerColor();
			style_three_outer_color = "#" + styleEntry.getStyleThreeOuterColor();
			style_three_back_rad = styleEntry.getStyleThreeBackRad();
			style_three_title_color = "#" + styleEntry.getStyleThreeTitleColor();
			style_three_title_size = styleEntry.getStyleThreeTitleSize();
			style_three_title_position = styleEntry.getStyleThreeTitlePosition();
			style_three_value_show = styleEntry.isStyleThreeValueShow();
			style_three_value_color = "#" + styleEntry.getStyleThreeValueColor();
			style_three_value_size = styleEntry.getStyleThreeValueSize();
			style_three_value_position = styleEntry.getStyleThreeValuePosition();
			style_three_units_color = "#" + styleEntry.getStyleThreeUnitsColor();
			style_three_units_size = styleEntry.getStyleThreeUnitsSize();
			style_three_units_position = styleEntry.getStyleThreeUnitsPosition();
			style_three_frame_color = "#" + styleEntry.getStyleThreeFrameColor();
			topInnerColorThree = "#" + styleEntry.getTopInnerColorThree();
			topOuterColorThree = "#" + styleEntry.getTopOuterColorThree();
			topWidthThree = styleEntry.getTopWidthThree();
			topFlantnessThree = styleEntry.getTopFlantnessThree();
			scaleColorThree = "#" + styleEntry.getScaleColorThree();
			scaleShowThree = styleEntry.isScaleShowThree();
			style_three_units_hor = styleEntry.getStyleThreeUnitsHor();
		} else if (style == 3) {
			CodeOneOneConverter styleEntry = null;
			for (CodeOneOneConverter codeOneOneConverter : DashboardStore.getInstance()
					.getStyleList()) {
				if (codeOneOneConverter.getStyle() == 3
						&& codeOneOneConverter.getDisplayId() == displayId.longValue()) {
					styleEntry = codeOneOneConverter;
					break;
				}
			}

			// Styles 3 and 4 reuse style 0's getters, and if no entry matches they keep the
			// current field values instead of failing.
			if (styleEntry != null) {

				startAngle = styleEntry.getStartAngle();
				endAngle = styleEntry.getEndAngle();
				topInnerColor = "#" + styleEntry.getTopInnerColor();
				topOutterColor = "#" + styleEntry.getTopOutterColor();
				titleColor = "#" + styleEntry.getTitleColor();
				titleSize = styleEntry.getTitleSize();
				titlePosition = styleEntry.getTitlePosition();
				valueShow = styleEntry.isValueShow();
				valueColor = "#" + styleEntry.getValueColor();
				valueSize = styleEntry.getValueSize();
				valuePosition = styleEntry.getValuePosition();
				unitsColor = "#" + styleEntry.getUnitsColor();
				unitsSize = styleEntry.getUnitsSize();
				unitsVer = styleEntry.getUnitsVer();
				unitsHor = styleEntry.getUnitsHor();
				majorColor = "#" + styleEntry.getMajorColor();
				majorWidth = styleEntry.getMajorWidth();
				majorHeight = styleEntry.getMajorHeight();
				minorColor = "#" + styleEntry.getMinorColor();
				minorWidth = styleEntry.getMinorWidth();
				minorHeight = styleEntry.getMinorHeight();
				lableTextShow = styleEntry.isLableTextShow();
				lableTextRotate = styleEntry.isLableTextRotate();
				lableSize = styleEntry.getLableSize();
				lableOffset = styleEntry.getLableOffset();
				pointShow = styleEntry.isPointShow();
				pointWidth = styleEntry.getPointWidth();
				pointLength = styleEntry.getPointLength();
				pointColor = "#" + styleEntry.getPointColor();
				centerWidth = styleEntry.getCenterWidth();
				centerColor = "#" + styleEntry.getCenterColor();
				rangeShow = styleEntry.isRangeShow();
				rangeStartAngle = styleEntry.getRangeStartAngle();
				rangeEndAngle = styleEntry.getRangeEndAngle();
				rangeTopColor = "#" + styleEntry.getRangeTopColor();

				bottomLeftColor = "#" + styleEntry.getBottomLeftColor();
				bottomRightColor = "#" + styleEntry.getBottomRightColor();
				bottomBorderWidth = styleEntry.getBottomBorderWidth();
				topBottomWidth = styleEntry.getTopBottomWidth();
				topBorderWidth = styleEntry.getTopBorderWidth();

				lableVer = styleEntry.getLableVer();
				pathOut = styleEntry.getPathOut();
				pathIn = styleEntry.getPathIn();
				rangeBottomColor = "#" + styleEntry.getRangeBottomColor();
				rangeBorderColor = "#" + styleEntry.getRangeBorderColor();
				rangeBorderWidth = styleEntry.getRangeBorderWidth();

				pointBorder = styleEntry.getPointBorder();
				pointBorderColor = "#" + styleEntry.getPointBorderColor();
				centerTopColor = "#" + styleEntry.getCenterTopColor();
				centerBorderWidth = styleEntry.getCenterBorderWidth();
			}

		} else if (style == 4) {
			CodeOneOneConverter styleEntry = null;
			for (CodeOneOneConverter codeOneOneConverter : DashboardStore.getInstance()
					.getStyleList()) {
				if (codeOneOneConverter.getStyle() == 4
						&& codeOneOneConverter.getDisplayId() == displayId.longValue()) {
					styleEntry = codeOneOneConverter;
					break;
				}
			}

			if (styleEntry != null) {

				startAngle = styleEntry.getStartAngle();
				endAngle = styleEntry.getEndAngle();
				topInnerColor = "#" + styleEntry.getTopInnerColor();
				topOutterColor = "#" + styleEntry.getTopOutterColor();
				titleColor = "#" + styleEntry.getTitleColor();
				titleSize = styleEntry.getTitleSize();
				titlePosition = styleEntry.getTitlePosition();
				valueShow = styleEntry.isValueShow();
				valueColor = "#" + styleEntry.getValueColor();
				valueSize = styleEntry.getValueSize();
				valuePosition = styleEntry.getValuePosition();
				unitsColor = "#" + styleEntry.getUnitsColor();
				unitsSize = styleEntry.getUnitsSize();
				unitsVer = styleEntry.getUnitsVer();
				unitsHor = styleEntry.getUnitsHor();
				majorColor = "#" + styleEntry.getMajorColor();
				majorWidth = styleEntry.getMajorWidth();
				majorHeight = styleEntry.getMajorHeight();
				minorColor = "#" + styleEntry.getMinorColor();
				minorWidth = styleEntry.getMinorWidth();
				minorHeight = styleEntry.getMinorHeight();
				lableTextShow = styleEntry.isLableTextShow();
				lableTextRotate = styleEntry.isLableTextRotate();
				lableSize = styleEntry.getLableSize();
				lableOffset = styleEntry.getLableOffset();
				pointShow = styleEntry.isPointShow();
				pointWidth = styleEntry.getPointWidth();
				pointLength = styleEntry.getPointLength();
				pointColor = "#" + styleEntry.getPointColor();
				centerWidth = styleEntry.getCenterWidth();
				centerColor = "#" + styleEntry.getCenterColor();
				rangeShow = styleEntry.isRangeShow();
				rangeStartAngle = styleEntry.getRangeStartAngle();
				rangeEndAngle = styleEntry.getRangeEndAngle();
				rangeTopColor = "#" + styleEntry.getRangeTopColor();

				bottomLeftColor = "#" + styleEntry.getBottomLeftColor();
				bottomRightColor = "#" + styleEntry.getBottomRightColor();
				bottomBorderWidth = styleEntry.getBottomBorderWidth();
				topBottomWidth = styleEntry.getTopBottomWidth();
				topBorderWidth = styleEntry.getTopBorderWidth();

				lableVer = styleEntry.getLableVer();
				pathOut = styleEntry.getPathOut();
				pathIn = styleEntry.getPathIn();
				rangeBottomColor = "#" + styleEntry.getRangeBottomColor();
				rangeBorderColor = "#" + styleEntry.getRangeBorderColor();
				rangeBorderWidth = styleEntry.getRangeBorderWidth();

				pointBorder = styleEntry.getPointBorder();
				pointBorderColor = "#" + styleEntry.getPointBorderColor();
				centerTopColor = "#" + styleEntry.getCenterTopColor();
				centerBorderWidth = styleEntry.getCenterBorderWidth();
			}
		}
	}

	/**
	 * Draws the layers back to front, so the order of calls in each branch decides what covers
	 * what. The move-mode tint is drawn last, over any style, even when the gauge is removed.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!removeDisplay) {
			if (style == 0) {
				// Example: width 400 and topBottomWidth 87 give (400/4) * 1.87 = 187. The integer
				// division by 4 happens before the multiply.
				radius = (float) ((getWidth() / 4) * (((double) topBottomWidth * 0.01) + 1));
				drawBaseGradient(canvas);
				drawSideGradient(canvas);
				drawBackgroundCircle(canvas);
				drawBorderGradient(canvas);
				if (rangeShow)
					drawRangeArc(canvas);
				drawScale(canvas);
				if (pointShow) {
					drawPointer(canvas);
					drawPointerCenter(canvas);
				}
				drawTitle(canvas);
				if (valueShow)
					drawValueLabel(canvas);
				drawUnitLabel(canvas);
			} else if (style == 1) {
				radius = (float) ((getWidth() / 4) * (((double) topBottomWidth * 0.01) + 1));
				drawBaseGradient(canvas);
				drawSideGradient(canvas);
				drawBackgroundCircle(canvas);
				drawBorderGradient(canvas);
				if (rangeShow)
					drawRangeArc(canvas);
				drawScale(canvas);

				if (pointShow) {
					// Style 1 draws the center before the needle, so its needle covers the hub;
					// styles 0, 3 and 4 draw the hub over the needle.
					drawPointerCenter(canvas);
					drawPointer(canvas);
				}
				drawTitle(canvas);
				if (valueShow)
					drawValueLabel(canvas);
				drawUnitLabel(canvas);
			} else if (style == 2) {

				// Style 2 uses a half-side instead: width 400 and topWidthThree 92 give 400 * 0.92
				// / 2 = 184.
				radius = (float) (getWidth() * topWidthThree * 0.01 / 2);
				drawOuterFrame(canvas);
				drawCenterGlow(canvas);
				drawUnitText(canvas);
				drawValueText(canvas);
				if (scaleShowThree)
					drawCrossMarks(canvas);

			} else if (style == 3) {
				radius = (float) ((getWidth() / 4) * (((double) topBottomWidth * 0.01) + 1));
				drawBaseGradient(canvas);
				drawSideGradient(canvas);
				drawBackgroundCircle(canvas);
				if (style == 3) {
					// After the background disc, radius shrinks to topBorderWidth percent, so the
					// border, range, scale, ticks and needle use the smaller circle; 187 at 90
					// becomes 168.3.
					radius = (float) (radius * (double) topBorderWidth * 0.01);
				}
				drawBorderGradient(canvas);
				if (rangeShow)
					drawRangeArc(canvas);
				drawScale(canvas);
				drawTickMarks(canvas);

				if (pointShow) {
					drawPointer(canvas);
					drawPointerCenter(canvas);
				}
				drawTitle(canvas);
				if (valueShow)
					drawValueLabel(canvas);
				drawUnitLabel(canvas);
			} else if (style == 4) {
				radius = (float) ((getWidth() / 4) * (((double) topBottomWidth * 0.01) + 1));
				drawBaseGradient(canvas);
				drawSideGradient(canvas);
				drawBackgroundCircle(canvas);
				if (style == 4) {
					radius = (float) (radius * (double) topBorderWidth * 0.01);
				}
				drawBorderGradient(canvas);
				// Style 4 draws the scale before the range band, so the band lies over the ticks,
				// the reverse of the other round styles.
				drawScale(canvas);
				if (rangeShow)
					drawRangeArc(canvas);

				if (pointShow) {
					drawPointer(canvas);
					drawPointerCenter(canvas);
				}
				drawTitle(canvas);
				if (valueShow)
					drawValueLabel(canvas);
				drawUnitLabel(canvas);
			}
		}
		if (drawMove) {
			paint.setColor(getResources().getColor(R.color.colorDrawMove));
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			// Uses the width for both sides, so it covers a square view.
			canvas.drawRect(0, 0, getWidth(), getWidth(), paint);
		}
	}

	/**
	 * Draws twelve marks, one every 30 degrees around the center, each made of a small three-sided
	 * outline joined to a short arc. Style 3 calls it after radius has been shrunk.
	 */
	private void drawTickMarks(Canvas canvas) {
		float viewWidth = (float)getWidth();

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);

		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);

		for (int i = 0; i < 12; i++) {
			canvas.save();
			canvas.rotate(30 * i);

			Path path = new Path();


			// The marks sit just inside the longer of the major and minor scale ticks.
			int height = (majorHeight > minorHeight ? majorHeight : minorHeight);

			// Example at width 400 with radius 168 and height 40: 40 * 0.11627907 * 400 * 0.01 ≈
			// 18.6, plus 400 * 0.015 = 6, so the marks end near 143.4.
			float maxTickEnd = (float)(radius - height * (0.11627907f * viewWidth) * 0.01 - viewWidth * 0.015);

			path.moveTo((float)( viewWidth * -0.01175), maxTickEnd);
			path.lineTo((float)( viewWidth * -0.01175), (float)(maxTickEnd - viewWidth * 0.0205));
			path.lineTo((float)( viewWidth * 0.01175), (float)(maxTickEnd - viewWidth * 0.0205));
			path.lineTo((float)( viewWidth * 0.01175), maxTickEnd);

			// The arc lies on the circle through maxTickEnd and starts at 86.2 degrees with a
			// sweep of -24 degrees, so it runs across the mark's outer edge, within 4 degrees of
			// the local +y axis.
			RectF rF = new RectF(-maxTickEnd, -maxTickEnd, maxTickEnd, maxTickEnd);
			path.arcTo(rF, 86.2f, -24.0f, false);

			canvas.drawPath(path, paint);

			canvas.restore();
		}
		canvas.restore();
	}



	/**
	 * Paints the style 2 square panel: a rounded square over the whole view with a horizontal
	 * inner-to-outer gradient, then an optional smaller centered square with the gradient
	 * reversed.
	 */
	private void drawOuterFrame(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);

		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);

		LinearGradient linearGradient3 = new LinearGradient(-1 * getWidth() / 2, 0,
				getWidth() / 2, 0, Color.parseColor(style_three_inner_color),
				Color.parseColor(style_three_outer_color), Shader.TileMode.CLAMP);
		paint.setShader(linearGradient3);
		// Corner radius is width * 14 / 204, about 27.5 px at width 400; the same rounding is used
		// for the inner square and the glow box.
		canvas.drawRoundRect(new RectF(-1 * getWidth() / 2, -1 * getWidth() / 2,
				getWidth() / 2, getWidth() / 2), getWidth() * 14 / 204.0F,
				getWidth() * 14 / 204.0F, paint);

		// Zero skips the inner square; for example, 50 on width 400 gives a 200 px square from
		// -100 to 100 around the center.
		if (style_three_back_rad != 0) {
			LinearGradient linearGradient2 = new LinearGradient((float) (-1
					* getWidth() * style_three_back_rad * 0.01 / 2), 0,
					(float) (getWidth() * style_three_back_rad * 0.01 / 2),
					0, Color.parseColor(style_three_outer_color),
					Color.parseColor(style_three_inner_color),
					Shader.TileMode.CLAMP);
			paint.setShader(linearGradient2);
			canvas.drawRoundRect(
					new RectF(
							(float) (-1 * getWidth() * style_three_back_rad
									* 0.01 / 2),
							(float) (-1 * getWidth() * style_three_back_rad
									* 0.01 / 2),
							(float) (getWidth() * style_three_back_rad * 0.01 / 2),
							(float) (getWidth() * style_three_back_rad * 0.01 / 2)),
					getWidth() * 14 / 204.0F, getWidth() * 14 / 204.0F, paint);
		}
		paint.setShader(null);

		canvas.restore();
	}

	/**
	 * Draws a black rounded square of half-side radius, then a radial glow circle of radius *
	 * topFlantnessThree / 100 with inner color at the center fading to outer.
	 */
	private void drawCenterGlow(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.BLACK);

		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);

		canvas.drawRoundRect(new RectF(-1 * radius, -1 * radius, radius, radius),
				getWidth() * 14 / 204.0F, getWidth() * 14 / 204.0F, paint);

		// RadialGradient rejects a radius that is not positive, so both factors must be non-zero
		// before it is built.
		if (radius != 0 && topFlantnessThree != 0) {
			RadialGradient radialGradientThree = new RadialGradient(0, 0,
					(float) (radius * topFlantnessThree * 0.01),
					Color.parseColor(topInnerColorThree),
					Color.parseColor(topOuterColorThree), Shader.TileMode.CLAMP);
			paint.setShader(radialGradientThree);
			canvas.drawCircle(0, 0, (float) (radius * topFlantnessThree * 0.01),
					paint);
		}
		paint.setShader(null);
		canvas.restore();
	}

	/**
	 * Draws the style 2 title and units. Sizes and vertical positions are percents of the width;
	 * for example, title size 9 at width 400 is 36 px.
	 */
	private void drawUnitText(Canvas canvas) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize((float) (style_three_title_size / 100.0 * getWidth()));
		paint.setColor(Color.parseColor(style_three_title_color));
		paint.setTypeface(null);

		canvas.drawText(titleText, getWidth() / 2,
				(float) (style_three_title_position / 100.0 * getWidth()), paint);

		paint.setTextSize((float) (style_three_units_size / 100.0 * getWidth()));
		paint.setColor(Color.parseColor(style_three_units_color));

		canvas.save();
		// The two translations add up to an x of width * style_three_units_hor / 100 for the
		// unit's center; 50 puts it at the middle.
		canvas.translate(-getWidth() / 2, 0);
		canvas.translate((float) (getWidth() * style_three_units_hor * 0.01), 0);
		canvas.drawText(unitText, getWidth() / 2,
				(float) (style_three_units_position / 100.0 * getWidth()),
				paint);
		canvas.restore();
	}

	/**
	 * Draws the style 2 reading in the font from FontLoader, only when style_three_value_show is
	 * set.
	 */
	private void drawValueText(Canvas canvas) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize((float) (style_three_value_size / 100.0 * getWidth()));
		paint.setColor(Color.parseColor(style_three_value_color));
		paint.setTypeface(FontLoader.getTypeface(context));
		if (style_three_value_show) {
			canvas.drawText(stringValue, getWidth() / 2,
					(float) (style_three_value_position / 100.0 * getWidth()),
					paint);
		}
		// The typeface is reset so the next text, for example the title on the next frame, uses
		// the default font.
		paint.setTypeface(null);
	}

	/**
	 * Draws four short lines, one inward from each side's midpoint of the style 2 glow box,
	 * between 3/204 and 13/204 of the width from the edge.
	 */
	private void drawCrossMarks(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getWidth() * 1 / 204.0F);
		paint.setColor(Color.parseColor(scaleColorThree));

		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);

		// When radius is not larger than the 13/204 inset, the lines would cross the center, so
		// none are drawn.
		if (radius > getWidth() * 13 / 204.0F) {
			canvas.drawLine(0, -1 * radius + getWidth() * 3 / 204.0F, 0, -1
					* radius + getWidth() * 13 / 204.0F, paint);
			canvas.drawLine(0, radius - getWidth() * 3 / 204.0F, 0, radius
					- getWidth() * 13 / 204.0F, paint);
			canvas.drawLine(radius - getWidth() * 3 / 204.0F, 0, radius
					- getWidth() * 13 / 204.0F, 0, paint);
			canvas.drawLine(-1 * radius + getWidth() * 3 / 204.0F, 0, -1
					* radius + getWidth() * 13 / 204.0F, 0, paint);

		}

		canvas.restore();
		initPaint();
	}

	/**
	 * Draws the unit text with no canvas translation. unitsVer is the x and unitsHor the y, as
	 * percents of the width; size 9 at width 344 gives 9 / 172 * 344 = 18 px.
	 */
	private void drawUnitLabel(Canvas canvas) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor(unitsColor));
		paint.setTextSize((float) (unitsSize / 172.0f * getWidth()));
		canvas.drawText(unitText,
				(float) (0.01 * unitsVer * getWidth()),
				(float) (0.01 * unitsHor * getWidth()), paint);
	}

	/**
	 * Draws stringValue centered horizontally in the FontLoader typeface. The baseline sits at
	 * valuePosition percent of the width, and the typeface is cleared afterwards.
	 */
	private void drawValueLabel(Canvas canvas) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor(valueColor));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTypeface(FontLoader.getTypeface(context));
		paint.setTextSize((float) (valueSize / 172.0f * getWidth()));
		canvas.drawText(stringValue, getWidth() / 2,
				(float) (valuePosition * getWidth() / 100.0), paint);
		paint.setTypeface(null);
	}

	/**
	 * Draws titleText centered horizontally with its baseline at titlePosition percent of the
	 * width from the top.
	 */
	private void drawTitle(Canvas canvas) {

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor(titleColor));
		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.CENTER);
		// Pids 0x13 and 0x05 divide by 250 instead of 172, making their title about 69 percent of
		// the usual size.
		if (pid == 0x13 || pid == 0x05) {
			paint.setTextSize((float) (titleSize / 250.0f * getWidth()));
		} else {
			paint.setTextSize((float) (titleSize / 172.0f * getWidth()));
		}
		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);
		// Relative to the center, y = -width/2 + width * titlePosition / 100; width 400 and
		// position 32 give -72, which is 128 px from the top.
		canvas.drawText(titleText, 0,
				(float) (-0.5 * getWidth() + (getWidth() * titlePosition) * 0.01),
				paint);
		canvas.restore();
	}

	/**
	 * Draws the needle hub at the center: an optional border disc or glow, a solid disc in
	 * centerColor, then a top disc in centerTopColor. It ends with initPaint.
	 */
	private void drawPointerCenter(Canvas canvas) {
		paint.setColor(Color.parseColor(centerColor));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);

		if (centerWidth != 0) {
			// Styles 3 and 4 draw a plain border disc of radius width * centerBorderWidth / 100,
			// skipped at zero. The others draw a glow fading from centerColor to transparent at
			// 1.5 times the hub radius.
			if (style == 3 || style == 4) {
				if (centerBorderWidth != 0) {
					canvas.drawCircle(0, 0,
							(float) (getWidth() * centerBorderWidth * 0.01),
							paint);
				}
			} else {
				try {

					// Any exception here, such as an unparseable color or a non-positive radius,
					// is swallowed, and only the glow is skipped.
					RadialGradient radialGradient2 = new RadialGradient(
							0, 0,
							(float) (0.125 * getWidth()
									* (centerWidth * 1.5) * 0.01),
							Color.parseColor(centerColor),
							Color.parseColor("#00000000"),
							Shader.TileMode.CLAMP);
					paint.setShader(radialGradient2);

					canvas.drawCircle(
							0,
							0,
							(float) (0.125 * getWidth() * (centerWidth * 1.5) * 0.01),
							paint);
					paint.setShader(null);
				} catch (Exception e) {
				}

			}
		}

		// Hub radius is 0.125 * width * centerWidth / 100; width 400 and centerWidth 100 give 50.
		canvas.drawCircle(0, 0,
				(float) (0.125 * getWidth() * centerWidth * 0.01), paint);

		paint.setColor(Color.parseColor(centerTopColor));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);

		// Styles 3 and 4 size the top disc as width * centerWidth / 100 without the 0.125 factor.
		// The others shrink the hub by 57 percent of the border share; for example, 50 with
		// centerBorderWidth 50 gives 50 * (1 - 0.285) = 35.75.
		if (style == 3 || style == 4) {
			canvas.drawCircle(
					0,
					0,
					(float) (getWidth() * centerWidth * 0.01),

					paint);
		} else {
			canvas.drawCircle(
					0,
					0,
					(float) (0.125 * getWidth() * centerWidth * 0.01 * (1 - (centerBorderWidth * 0.01) * 0.57)),

					paint);
		}

		canvas.restore();
		initPaint();
	}

	/**
	 * Draws the needle as a triangle pointing along local +y after the canvas is rotated to the
	 * needle angle. An optional larger triangle in pointBorderColor is drawn first as its outline,
	 * and initPaint runs at the end.
	 */
	private void drawPointer(Canvas canvas) {
		canvas.save();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		canvas.translate(getWidth() / 2, getWidth() / 2);
		// The angle is startAngle + value, capped at endAngle; with 45 to 315, a value of 300
		// gives 345, which is capped to 315.
		if ((startAngle + value) < endAngle) {
			canvas.rotate(startAngle + value);
		} else {
			canvas.rotate(endAngle);
		}
		paint.setColor(Color.parseColor(pointBorderColor));
		// Every outline vertex is pushed out by pointBorder * 0.1 / 344 * width pixels, for
		// example 1 px for pointBorder 10 at width 344, so the fill drawn next leaves a thin rim.
		if (pointBorder != 0) {
			if (style != 1) {
				Path path3 = new Path();
				// The base half-width is (radius / 4) * pointWidth / 100 and the tip is at radius
				// * pointLength / 100; radius 187, width 20 and length 66 give ±9.35 and 123.4.
				path3.moveTo(
						(float) ((radius / 4f) * (pointWidth) * -0.01 - pointBorder
								* 0.1 / 344.0 * getWidth()),
						0);
				path3.lineTo(
						(float) ((radius / 4f) * (pointWidth) * 0.01 + pointBorder
								* 0.1 / 344.0 * getWidth()),
						0);
				path3.lineTo(0, (float) (radius * pointLength * 0.01 + pointBorder * 0.1
						/ 344.0 * getWidth()));
				path3.close();
				canvas.drawPath(path3, paint);

			} else {
				// Style 1 starts the base behind the center at -0.17156862745098039 * width (about
				// -68.6 at width 400), so its needle runs across the hub.
				Path path3 = new Path();
				path3.moveTo(
						(float) ((radius / 4f) * (pointWidth) * -0.01 - pointBorder
								* 0.1 / 344.0 * getWidth()),
						(float) (-0.17156862745098039 * getWidth() - pointBorder * 0.1
								/ 344.0 * getWidth()));
				path3.lineTo(
						(float) ((radius / 4f) * (pointWidth) * 0.01 + pointBorder
								* 0.1 / 344.0 * getWidth()),
						(float) (-0.17156862745098039 * getWidth() - pointBorder * 0.1
								/ 344.0 * getWidth()));
				path3.lineTo(0, (float) (radius * pointLength * 0.01 + pointBorder * 0.1
						/ 344.0 * getWidth()));
				path3.close();
				canvas.drawPath(path3, paint);

			}
		}
		paint.setColor(Color.parseColor(pointColor));
		Path path = new Path();
		if (style == 1) {
			path.moveTo((float) (radius / 4 * pointWidth * -0.01),
					(float) (-0.17156862745098039 * getWidth()));
			path.lineTo((float) (radius / 4 * pointWidth * 0.01),
					(float) (-0.17156862745098039 * getWidth()));
			path.lineTo(0, (float) (radius * pointLength * 0.01));
			path.close();
		} else {
			path.moveTo((float) ((radius / 4f) * (pointWidth) * -0.01), 0);
			path.lineTo((float) ((radius / 4f) * (pointWidth) * 0.01), 0);
			path.lineTo(0, (float) (radius * pointLength * 0.01));
			path.close();
		}
		canvas.drawPath(path, paint);

		canvas.restore();
		initPaint();
	}

	/**
	 * Draws the minor ticks, the major ticks, style 4's white guide arc, then the numeric labels,
	 * all rotated from startAngle about the center.
	 */
	private void drawScale(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		// Tick stroke is 0.0581 * width * minorWidth / 100; width 344 and minorWidth 14 give about
		// 2.8 px.
		paint.setStrokeWidth((float) (0.05813953488372093 * getWidth()
				* (minorWidth) * 0.01));
		paint.setColor(Color.parseColor(minorColor));
		float majorScaleNum = 10;
		// Number of major divisions depends on the PID shown
		switch (pid) {
			case 0x05:
				majorScaleNum = 10;
				break;
			case 0x06:
				majorScaleNum = 11;
				break;
			case 0x0F:
				majorScaleNum = 8;
				break;
			case 0x10:
				majorScaleNum = 10;
				break;
			case 0x11:
				majorScaleNum = 8;
				break;
			case 0x12:
				majorScaleNum = 10;
				break;
			case 0x13:
				majorScaleNum = 14;
				break;
			case 0x14:
				majorScaleNum = 8;
				break;
			case 0x15:
				majorScaleNum = 7;
				break;
			case 0x16:
				majorScaleNum = 10;
				break;
			case 0x45:
				majorScaleNum = 11;
				break;
			case 0x5A:
				majorScaleNum = 4;
				break;
			default:
				majorScaleNum = 10;
				break;
		}
		// Four minor steps per major, so three minor ticks lie between major ticks. Style 3 uses
		// five steps and always ten majors, regardless of pid.
		float minorScaleNum = 4;
		if (style == 3) {
			minorScaleNum = 5;
			majorScaleNum = 10;
		}
		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);
			canvas.rotate(startAngle);

		// Indices that are multiples of minorScaleNum fall on major ticks and are skipped; with 10
		// majors and 4 steps, i runs 0 to 39 and 30 minors are drawn.
		for (int i = 0; i < majorScaleNum * minorScaleNum; i++) {
			if (i % (minorScaleNum) == 0) {
				continue;
			}
			canvas.save();

			// The int sweep is divided by the float count, so there is no truncation; 270 / 10 / 4
			// = 6.75 degrees per minor step.
			canvas.rotate((endAngle - startAngle) / majorScaleNum
					/ (minorScaleNum) * i);
			if (style != 4) {
				// Round styles run each tick inward from just inside radius. Style 4 uses fixed
				// radii: from 0.365 * width to width * height / 100.
				canvas.drawLine(0, radius - 0.011627907f * getWidth(), 0,
						(float) (radius - 0.11627907f * getWidth()
								* (minorHeight) * 0.01), paint);
			} else {
				if (minorHeight != 31.5) {
					canvas.drawLine(0, (float) (getWidth() * 0.365), 0,
							(float) (getWidth() * (minorHeight) * 0.01), paint);
				}
			}
			canvas.restore();

		}

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth((float) (0.05813953488372093 * getWidth()
				* (majorWidth) * 0.01));
		paint.setColor(Color.parseColor(majorColor));
		// Runs majorScaleNum + 1 times, so both ends of the sweep get a major tick; 10 majors give
		// 11 ticks.
		for (int i = 0; i < majorScaleNum + 1.0f; i++) {
			canvas.save();
			canvas.rotate((endAngle - startAngle) / majorScaleNum * i);
			if (style != 4) {
				canvas.drawLine(0, radius - 0.011627907f * getWidth(), 0,
						(float) (radius - 0.11627907f * getWidth()
								* (majorHeight) * 0.01), paint);
			} else {
				if (majorHeight != 31.5) {
					canvas.drawLine(0, (float) (getWidth() * 0.365), 0,
							(float) (getWidth() * (majorHeight) * 0.01), paint);
				}
			}
			canvas.restore();
		}
		canvas.restore();

		// Style 4 adds a 2 px white arc of radius 0.365 * width, starting at local 90 degrees
		// after the startAngle rotation and sweeping a fixed 300 degrees.
		if (style == 4) {
			canvas.save();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2f);
			paint.setColor(Color.WHITE);
			canvas.translate(getWidth() / 2, getWidth() / 2);
				canvas.rotate(startAngle);
			canvas.drawArc(new RectF((float) (getWidth() * -0.365),
					(float) (getWidth() * -0.365),
					(float) (getWidth() * 0.365),
					(float) (getWidth() * 0.365)), 90, 300, false, paint);
			canvas.restore();
		}

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(getResources().getColor(R.color.colorWhite));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(lableSize / 172.0f * getWidth());
		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);


		// The "0" pattern rounds labels to whole numbers with DecimalFormat's default half-even
		// rounding; 2.4 becomes "2" and 2.5 also becomes "2".
		DecimalFormat df = new DecimalFormat("0");

		// Example: min 0, max 240 and 10 majors over 270 degrees give a label every 27 degrees
		// with a step of 24.
		float degreePerMajorScale = (float) (endAngle - startAngle)
				/ majorScaleNum;
		float valuePerMajorScale = (float) (max - min) / majorScaleNum;
		// At width 344 the first shift is about 100 px down and lableVer 50 shifts 100 px back, so
		// the default keeps the label ring centered.
		canvas.translate(0, (float) (0.29069766f * getWidth()));
		canvas.translate(0, -lableVer / 172f * getWidth());
		// Round styles scale the label ring by (2 * radius / width + 0.1) and then by lableOffset
		// / 100, so labels follow the radius. Style 4 uses only lableOffset / 80.
		if (style != 4) {
			canvas.scale((float) (2 * (double) radius / getWidth() + 0.1),
					(float) (2 * (double) radius / getWidth() + 0.1));
			canvas.scale((float) (lableOffset / 100.0),
					(float) (lableOffset / 100.0));
		} else {
			canvas.scale((float) (lableOffset / 80.0),
					(float) (lableOffset / 80.0));
		}
		for (int i = 0; i < majorScaleNum + 1.0f; i++) {
			canvas.save();
			canvas.rotate((float) degreePerMajorScale * i + startAngle);
			canvas.translate(0, (float) (0.36666666666666664 * getWidth()));
			// Undoing the rotation keeps each label upright; with lableTextRotate the label is
			// turned 180 degrees relative to its spoke instead.
			if (!lableTextRotate) {
				canvas.rotate(-1 * degreePerMajorScale * i - startAngle);
			} else {
				canvas.rotate(180);
			}
			if (lableTextShow) {
				// Each label is min + i * step divided by 10 to the power of multiplier; with step
				// 24 and multiplier 1, label 1 prints 2.4 as "2". Codes outside 0 to 3 draw no
				// labels.
				switch (multiplier) {
				case 0:
					canvas.drawText(df.format(valuePerMajorScale * i + min), 0,
							0, paint);
					break;
				case 1:
					canvas.drawText(
							df.format((valuePerMajorScale * i + min) / 10f), 0,
							0, paint);
					break;
				case 2:
					canvas.drawText(
							df.format((valuePerMajorScale * i + min) / 100f), 0,
							0, paint);
					break;
				case 3:
					canvas.drawText(df.format((valuePerMajorScale * i + min)
							/ 1000f), 0, 0, paint);
					break;
				default:
					break;
				}

			}
			canvas.restore();
		}
		canvas.restore();
		initPaint();
	}

	/**
	 * Fills the range band between the pathOut and pathIn circles with a two-color gradient, then
	 * strokes its two arcs and two end edges with a separate border paint. Style 4 also adds black
	 * ticks up to the needle.
	 */
	private void drawRangeArc(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		Paint paintHelper = new Paint();
		paintHelper.setStyle(Paint.Style.STROKE);
		paintHelper.setColor(Color.parseColor(rangeBorderColor));
		paintHelper.setStrokeWidth((float) (rangeBorderWidth * 2 * 0.01 / 172.0 * getWidth()));

		canvas.save();
		canvas.translate(getWidth() / 2, getWidth() / 2);

		// Style 0 runs the gradient top to bottom and the other styles run it left to right. A
		// color that fails to parse is swallowed, and the band is filled without this gradient.
		if (style == 0) {
			try {

				LinearGradient linearGradient = new LinearGradient(0, -1
						* radius, 0, radius, Color.parseColor(rangeTopColor),
						Color.parseColor(rangeBottomColor),
						Shader.TileMode.CLAMP);
				paint.setShader(linearGradient);
			} catch (Exception e) {
			}
		} else {
			try {
				LinearGradient linearGradient = new LinearGradient(-1 * radius,
						0, radius, 0, Color.parseColor(rangeTopColor),
						Color.parseColor(rangeBottomColor),
						Shader.TileMode.CLAMP);
				paint.setShader(linearGradient);
			} catch (Exception e) {
			}
		}

		Path path = new Path();
		// Band arcs begin at 180 degrees, the local -x axis, after rotating by rangeStartAngle,
		// and sweep rangeEndAngle degrees clockwise.
		canvas.rotate(rangeStartAngle);

		// Style four fills the range up to the current value
		if (style == 4) {
			rangeEndAngle = value;
			if (startAngle + value > endAngle) {
				rangeEndAngle = endAngle - startAngle;
			}



		}
		// A full 360 sweep is reduced to 359 so the sweep stays below a full turn.
		if (rangeEndAngle == 360) {
			rangeEndAngle = 359;
		}
		// The fill path runs along the outer arc, crosses to the inner circle at the end angle,
		// returns along the inner arc with a negative sweep, and closes back across the start.
		path.moveTo((float) (-1 * radius * pathOut * 0.01), 0);
		path.arcTo(
				new RectF((float) (-1 * radius * pathOut * 0.01),
						(float) (-1 * radius * pathOut * 0.01),
						(float) (radius * pathOut * 0.01),
						(float) (radius * pathOut * 0.01)), 180,
				rangeEndAngle, false);

		canvas.drawArc(new RectF((float) (-1 * radius * pathOut * 0.01),
				(float) (-1 * radius * pathOut * 0.01), (float) (radius
				* pathOut * 0.01), (float) (radius * pathOut * 0.01)),
				180, rangeEndAngle, false, paintHelper);
		canvas.drawArc(new RectF((float) (-1 * radius * pathIn * 0.01),
				(float) (-1 * radius * pathIn * 0.01), (float) (radius
				* pathIn * 0.01), (float) (radius * pathIn * 0.01)),
				180, rangeEndAngle, false, paintHelper);
		canvas.drawLine(-1 * radius * pathOut * 0.01f, 0, -1 * radius * pathIn
				* 0.01f, 0, paintHelper);

		// The end edge sits at angle 180 + E, whose point on a circle of radius r is (-r cos E, -r
		// sin E); for E = 90 and r 100 that is (0, -100), directly above the center.
		canvas.drawLine(
				(float) (-1 * (radius * pathOut * 0.01) * Math.cos(rangeEndAngle
						* Math.PI / 180)), (float) (-1
				* (radius * pathOut * 0.01) * Math.sin(rangeEndAngle
				* Math.PI / 180)),
				(float) (-1 * (radius * pathIn * 0.01) * Math.cos(rangeEndAngle
						* Math.PI / 180)), (float) (-1
				* (radius * pathIn * 0.01) * Math.sin(rangeEndAngle
				* Math.PI / 180)), paintHelper);
		path.lineTo(
				(float) (-1 * (radius * pathIn * 0.01) * Math.cos(rangeEndAngle
						* Math.PI / 180)), (float) (-1
				* (radius * pathIn * 0.01) * Math.sin(rangeEndAngle
				* Math.PI / 180)));
		path.arcTo(new RectF((float) (-1 * radius * pathIn * 0.01),
				(float) (-1 * radius * pathIn * 0.01), (float) (radius
				* pathIn * 0.01), (float) (radius * pathIn * 0.01)), 180
				+ rangeEndAngle, -1 * rangeEndAngle, false);
		path.close();
		canvas.drawPath(path, paint);
		paint.setShader(null);
		canvas.restore();

		// The loop draws a line, turns one step and stops once the running angle passes value, so
		// the black ticks cover only the filled part. With a 270 sweep each step is 2.7 degrees,
		// and value 27 gives about ten or eleven lines depending on float rounding of the running
		// sum.
		if (style == 4) {
			paint.setStrokeWidth(2f);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			canvas.save();
			canvas.translate(getWidth() / 2, getWidth() / 2);
			canvas.rotate(startAngle);

			int jianLong = 100;
			// The step is computed in float arithmetic, so it may be a fraction of a degree.
			float angle = (float) (endAngle - startAngle) / jianLong;
			float already = 0;

			for (int i = 0; i < jianLong; i++) {
				canvas.drawLine(0, (float) (0.28 * getWidth()), 0,
						(float) (0.325 * getWidth()), paint);
				canvas.rotate(angle);
				already += angle;
				if (already > value) {
					break;
				}
			}

			canvas.restore();
		}

	}

	/**
	 * Draws the inner radial disc centered on the view, skipped when topBorderWidth is 0.
	 */
	private void drawBorderGradient(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		if (topBorderWidth != 0) {
			if (style == 3) {
				if (radius != 0) {
					    // Style 3 keeps the inner color flat out to 90 percent of radius and fades
					    // to the outer color only at the rim. radius has already been shrunk by
					    // topBorderWidth in onDraw.
					    int[] colors = new int[]{Color.parseColor(topInnerColor),Color.parseColor(topInnerColor),Color.parseColor(topOutterColor)};
						float[] positions = new float[]{0,(float)0.90,1};
					RadialGradient radialGradient = new RadialGradient((getWidth() / 2),
							getWidth() / 2, radius, colors, positions,
							Shader.TileMode.CLAMP);
					paint.setShader(radialGradient);
					canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
					paint.setShader(null);
				}
			} else {
				// Other styles apply topBorderWidth percent here; RadialGradient needs a positive
				// radius, hence the zero check.
				if (radius * (double) topBorderWidth * 0.01 != 0.0) {
					RadialGradient radialGradient = new RadialGradient((getWidth() / 2),
							getWidth() / 2, (float) (radius * topBorderWidth * 0.01), Color.parseColor(topInnerColor),
							Color.parseColor(topOutterColor),
							Shader.TileMode.CLAMP);
					paint.setShader(radialGradient);
					canvas.drawCircle(getWidth() / 2, getWidth() / 2, (float) (radius * topBorderWidth * 0.01), paint);
					paint.setShader(null);
				}
			}
		}
		initPaint();
	}

	/**
	 * Solid black disc of the current radius, drawn under the border gradient so any gap stays
	 * dark.
	 */
	private void drawBackgroundCircle(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.parseColor("#000000"));

		canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
		initPaint();
	}

	/**
	 * Draws a disc from radius out toward the view edge with a left-to-right gradient from
	 * bottomLeftColor to bottomRightColor, skipped when bottomBorderWidth is 0.
	 */
	private void drawSideGradient(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);

		if (bottomBorderWidth != 0) {
			// Example: width 400, radius 187 and 100 percent give a gradient from x = 13 to 187 +
			// 200 + 13 = 400 and a disc radius of 187 + 13 = 200.
			LinearGradient linearGradient = new LinearGradient(
					(float) ((getWidth() / 2 - radius) * bottomBorderWidth * 0.01),
					getWidth() / 2,
					(float) (getWidth() / 2 + radius + bottomBorderWidth * 0.01
							* (getWidth() - 2 * radius - (getWidth() / 2 - radius)
							* bottomBorderWidth * 0.01)), getWidth() / 2,
					Color.parseColor(bottomLeftColor),
					Color.parseColor(bottomRightColor), Shader.TileMode.CLAMP);

			paint.setShader(linearGradient);
			canvas.drawCircle(getWidth() / 2, getWidth() / 2,
					(float) (radius + ((getWidth() / 2 - radius)
							* bottomBorderWidth * 0.01)), paint);
		}
		paint.setShader(null);
		initPaint();
	}

	/**
	 * Paints a disc over the whole view with the gradient running from bottomRightColor at the
	 * left to bottomLeftColor at the right, opposite to drawSideGradient. A color that fails to
	 * parse only skips this layer.
	 */
	private void drawBaseGradient(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);

		try {

			LinearGradient linearGradient = new LinearGradient(0,
					getWidth() / 2, getWidth(), getWidth() / 2,
					Color.parseColor(bottomRightColor),
					Color.parseColor(bottomLeftColor), Shader.TileMode.CLAMP);
			paint.setShader(linearGradient);
			canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2,
					paint);
		} catch (Exception e) {
		}
		initPaint();
	}

	/**
	 * Outside move mode, touches go to the normal handling that raises click and long click. In
	 * move mode every event is consumed, so neither listener fires.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!drawMove) {
			return super.onTouchEvent(event);
		} else {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = x;
					touchDownY = y;
					moveX = 0;
					moveY = 0;
					break;
				// offsetLeftAndRight and offsetTopAndBottom move the view at once by the step,
				// which keeps the next event's local x and y close to touchDownX and touchDownY.
				case MotionEvent.ACTION_MOVE:
					int movedX = x - touchDownX;
					int movedY = y - touchDownY;
					moveX = moveX + movedX;
					moveY = moveY + movedY;
					offsetLeftAndRight(movedX);
					offsetTopAndBottom(movedY);
					break;
				// On release, the pixel drag is added to the stored position as a percent of the
				// screen size saved under "screenWidth" and "screenHeight"; 54 px on a width of
				// 1080 adds 5.0.
				case MotionEvent.ACTION_UP:
					orientation = getResources().getConfiguration().orientation;
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						float left = DashboardManager.getInstance().getDisplay(displayId).getLeft();
						float newLeft = (moveX * 100.0f)
								/ ((int) PreferenceUtil.get(context,
								"screenWidth", 0) + 0.0f) + left;
						DashboardManager.getInstance().setLeft(displayId, newLeft);

						float top = DashboardManager.getInstance().getDisplay(displayId).getTop();
						float newTop = (moveY * 100.0f)
								/ ((int) PreferenceUtil.get(context,
								"screenHeight", 0) + 0.0f) + top;
						DashboardManager.getInstance().setTop(displayId, newTop);

					} else {
						// In landscape the stored position axes are swapped
						float top = DashboardManager.getInstance().getDisplay(displayId).getLeft()
								+ (moveY * 100.0f)
								/ ((int) PreferenceUtil.get(context,
								"screenWidth", 0) + 0.0f);
						DashboardManager.getInstance().setLeft(displayId, top);

						float left = DashboardManager.getInstance().getDisplay(displayId).getTop();
						float newLeft = (moveX * 100.0f)
								/ ((int) PreferenceUtil.get(context,
								"screenHeight", 0) + 0.0f) + left;
						DashboardManager.getInstance().setTop(displayId, newLeft);
						Logger.getInstance().log(
								"left:" + top + "   top:" + newLeft);
					}
					// Redraws without the tint, leaves move mode, and sends "viewpagerIsScrool"
					// with scrool true, the counterpart of the false sent when move mode starts.
					invalidate();
					drawMove = false;
					Intent intent = new Intent("viewpagerIsScrool");
					intent.putExtra("scrool", true);
					context.sendBroadcast(intent);
					break;
			}
			return true;
		}
	}

	private void setPidWin(CustomDialog dialog) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
	}

	/**
	 * Positions a dialog from the top-left corner at fractions of the screen size; for example, a
	 * portrait width of 1080 gives x = 57.
	 */
	private void setClassWin(CustomDialog dialog) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp.x = (int) (ScreenUtils.getScreenWidth(context) * 0.053333);
		} else {
			lp.x = (int) (ScreenUtils.getScreenWidth(context) * 0.283333);
		}
		lp.y = (int) (ScreenUtils.getScreenHeight(context) * 0.323647);
		window.setAttributes(lp);
	}

	/**
	 * Centers the dialog without changing any other window attribute.
	 */
	private void setWin(CustomDialog dialog) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
	}

	private void setPromptWin(CustomDialog dialog) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
		this.invalidate();
	}

	public void setTextStyle(int style) {
		this.textStyle = style;
		this.invalidate();
	}

	public int getStyle() {
		return this.style;
	}

	public int getMyDisplayWidth() {
		return this.getWidth();
	}

	/**
	 * Only changes the lookup key; stored settings are not reloaded.
	 */
	public void setMyDisplayId(Long myDisplayId) {
		this.displayId = myDisplayId;
	}

	/**
	 * Does not reload the per-style fields or request a redraw.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	public int getMax() {
		return this.max;
	}

	public void setMax(int max) {
		this.max = max;
		this.invalidate();
	}

	public int getMin() {
		return this.min;
	}

	/**
	 * Unlike setMax, this does not request a redraw.
	 */
	public void setMin(int min) {
		this.min = min;
	}

	/**
	 * Expects a needle offset in degrees from startAngle, not a reading.
	 */
	public void setValue(int value) {
		this.value = value;
		this.invalidate();
	}

	public void setStringValue(String value) {
		this.stringValue = value;
		this.invalidate();
	}

	/**
	 * Same mapping as setRealValue, and also replaces valueColor, which must be a string
	 * Color.parseColor accepts when the value is drawn.
	 */
	public void setRealValueAndColor(float real, String color) {
		valueColor = color;
		if (real > min) {
			// Example: min 0, max 240, angles 45 to 315 and a reading of 120 give 0.5 * 270 = 135.
			// Readings above max exceed the sweep and are capped in drawPointer.
			value = (int) ((((float) real - min) / ((float)max - min)) * (float)(endAngle - startAngle));
		}
		else {
			value = 0;
		}
		// The text is the reading itself rounded to a whole number, for example 87.6 shows "88",
		// independent of the needle offset.
		DecimalFormat df = new DecimalFormat("0");
		stringValue = df.format(real);
		this.invalidate();
	}

	/**
	 * Maps a reading into the needle offset by its fraction of max - min times the sweep,
	 * truncated to int. Readings at or below min give 0.
	 */
	public void setRealValue(float real) {
		if (real > min)
			value = (int) ((((float) real - min) / ((float)max - min)) * (endAngle - startAngle));
		else {
			value = 0;
		}
		DecimalFormat df = new DecimalFormat("0");
		stringValue = df.format(real);
		this.invalidate();
	}

	public void setEndAngle(int endAngle) {
		this.endAngle = endAngle;
		this.invalidate();
	}

	public void setTopInnerColor(String topInnerColor) {
		this.topInnerColor = topInnerColor;
		this.invalidate();
	}

	public void setTopOutterColor(String topOutterColor) {
		this.topOutterColor = topOutterColor;
		this.invalidate();
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
		this.invalidate();
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
		this.invalidate();
	}

	public void setTitlePosition(int titlePosition) {
		this.titlePosition = titlePosition;
		this.invalidate();
	}

	public void setValueColor(String valueColor) {
		this.valueColor = valueColor;
		this.invalidate();
	}

	public void setValueShow(boolean valueShow) {
		this.valueShow = valueShow;
		this.invalidate();
	}

	public void setValueSize(int valueSize) {
		this.valueSize = valueSize;
		this.invalidate();
	}

	public void setValuePosition(int valuePosition) {
		this.valuePosition = valuePosition;
		this.invalidate();
	}

	public void setUnitsColor(String unitsColor) {
		this.unitsColor = unitsColor;
		this.invalidate();
	}

	public void setUnitsSize(int unitsSize) {
		this.unitsSize = unitsSize;
		this.invalidate();
	}

	public void setMajorWidth(int majorWidth) {
		this.majorWidth = majorWidth;
		this.invalidate();
	}

	public void setUnitsVer(int unitsVer) {
		this.unitsVer = unitsVer;
		this.invalidate();
	}

	public void setUnitsHor(int unitsHor) {
		this.unitsHor = unitsHor;
		this.invalidate();
	}

	public void setMajorHeight(int majorHeight) {
		this.majorHeight = majorHeight;
		this.invalidate();
	}

	public void setMajorColor(String majorColor) {
		this.majorColor = majorColor;
		this.invalidate();
	}

	public void setMinorWidth(int minorWidth) {
		this.minorWidth = minorWidth;
		this.invalidate();
	}

	public void setMinorHeight(int minorHeight) {
		this.minorHeight = minorHeight;
		this.invalidate();
	}

	public void setMinorColor(String minorColor) {
		this.minorColor = minorColor;
		this.invalidate();
	}

	public void setLableTextShow(boolean lableTextShow) {
		this.lableTextShow = lableTextShow;
		this.invalidate();
	}

	public void setLableTextRotate(boolean lableTextRotate) {
		this.lableTextRotate = lableTextRotate;
		this.invalidate();
	}

	public void setLableSize(int lableSize) {
		this.lableSize = lableSize;
		this.invalidate();
	}

	public void setLableOffset(int lableOffset) {
		this.lableOffset = lableOffset;
		this.invalidate();
	}

	public void setPointShow(boolean pointShow) {
		this.pointShow = pointShow;
		this.invalidate();
	}

	public void setPointWidth(int pointWidth) {
		this.pointWidth = pointWidth;
		this.invalidate();
	}

	public void setPointLength(int pointLength) {
		this.pointLength = pointLength;
		this.invalidate();
	}

	public void setPointColor(String pointColor) {
		this.pointColor = pointColor;
		this.invalidate();
	}

	public void setCenterWidth(int centerWidth) {
		this.centerWidth = centerWidth;
		this.invalidate();
	}

	public void setCenterColor(String centerColor) {
		this.centerColor = centerColor;
		this.invalidate();
	}

	public void setRangeShow(boolean rangeShow) {
		this.rangeShow = rangeShow;
		this.invalidate();
	}

	public void setRangeStartAngle(int rangeStartAngle) {
		this.rangeStartAngle = rangeStartAngle;
		this.invalidate();
	}

	public void setRangeEndAngle(int rangeEndAngle) {
		this.rangeEndAngle = rangeEndAngle;
		this.invalidate();
	}

	public void setRangeTopColor(String rangeTopColor) {
		this.rangeTopColor = rangeTopColor;
		this.invalidate();
	}

	public void setStyle_three_inner_color(String temp) {
		style_three_inner_color = temp;
		this.invalidate();
	}

	public void setStyle_three_outer_color(String temp) {
		style_three_outer_color = temp;
		this.invalidate();
	}

	public void setStyle_three_back_rad(int temp) {
		style_three_back_rad = temp;
		this.invalidate();
	}

	public void setStyle_three_title_color(String temp) {
		style_three_title_color = temp;
		this.invalidate();
	}

	public void setStyle_three_title_size(int temp) {
		style_three_title_size = temp;
		this.invalidate();
	}

	public void setStyle_three_title_position(int temp) {
		style_three_title_position = temp;
		this.invalidate();
	}

	public void setStyle_three_value_show(boolean temp) {
		style_three_value_show = temp;
		this.invalidate();
	}

	public void setStyle_three_value_color(String temp) {
		style_three_value_color = temp;
		this.invalidate();
	}

	public void setStyle_three_value_size(int temp) {
		style_three_value_size = temp;
		this.invalidate();
	}

	public void setStyle_three_value_position(int temp) {
		style_three_value_position = temp;
		this.invalidate();
	}

	public void setStyle_three_units_color(String temp) {
		style_three_units_color = temp;
		this.invalidate();
	}

	public void setStyle_three_units_size(int temp) {
		style_three_units_size = temp;
		this.invalidate();
	}

	public void setStyle_three_units_position(int temp) {
		style_three_units_position = temp;
		this.invalidate();
	}

	public void setStyle_three_frame_color(String temp) {
		style_three_frame_color = temp;
		this.invalidate();
	}

	public Long getMyDisplayId() {
		return this.displayId;
	}

	public void setRemoveDisplay(boolean removeDisplay) {
		this.removeDisplay = removeDisplay;
		this.invalidate();
	}

	public boolean getIsRrmoveDisplay() {
		return this.removeDisplay;
	}

	public void setBottomLeftColor(String bottomLeftColor) {
		this.bottomLeftColor = bottomLeftColor;
		this.invalidate();
	}

	public void setBottomRightColor(String bottomRightColor) {
		this.bottomRightColor = bottomRightColor;
		this.invalidate();
	}

	public void setBottomBorderWidth(int bottomBorderWidth) {
		this.bottomBorderWidth = bottomBorderWidth;
		this.invalidate();
	}

	public void setTopBottomWidth(int topBottomWidth) {
		this.topBottomWidth = topBottomWidth;
		this.invalidate();
	}

	public void setTopBorderWidth(int topBorderWidth) {
		this.topBorderWidth = topBorderWidth;
		this.invalidate();
	}

	public void setLableVer(int lableVer) {
		this.lableVer = lableVer;
		this.invalidate();
	}

	public void setPathOut(int pathOut) {
		this.pathOut = pathOut;
		this.invalidate();
	}

	public void setPathIn(int pathIn) {
		this.pathIn = pathIn;
		this.invalidate();
	}

	public void setRangeBottonColor(String rangeBottomColor) {
		this.rangeBottomColor = rangeBottomColor;
		this.invalidate();
	}

	public void setRangeBorderColor(String rangeBorderColor) {
		this.rangeBorderColor = rangeBorderColor;
		this.invalidate();
	}

	public void setRangeBorderWidth(int rangeBorderWidth) {
		this.rangeBorderWidth = rangeBorderWidth;
		this.invalidate();
	}

	public void setPoint_border(int pointBorder) {
		this.pointBorder = pointBorder;
		this.invalidate();
	}

	public void setPoint_border_color(String pointBorderColor) {
		this.pointBorderColor = pointBorderColor;
		this.invalidate();
	}

	public void setCenterTopColor(String centerTopColor) {
		this.centerTopColor = centerTopColor;
		this.invalidate();
	}

	public void setCenterBorderWidth(int centerBorderWidth) {
		this.centerBorderWidth = centerBorderWidth;
		this.invalidate();
	}

	public void setTopInnerColorThree(String topInnerColorThree) {
		this.topInnerColorThree = topInnerColorThree;
		this.invalidate();
	}

	public void setTopOuterColorThree(String topOuterColorThree) {
		this.topOuterColorThree = topOuterColorThree;
		this.invalidate();
	}

	public void setTopWidthThree(int topWidthThree) {
		this.topWidthThree = topWidthThree;
		this.invalidate();
	}

	public void setTopFlantnessThree(int topFlantnessThree) {
		this.topFlantnessThree = topFlantnessThree;
		this.invalidate();
	}

	public void setScaleColorThree(String scaleColorThree) {
		this.scaleColorThree = scaleColorThree;
		this.invalidate();
	}

	public void setScaleShowThree(boolean scaleShowThree) {
		this.scaleShowThree = scaleShowThree;
		this.invalidate();
	}

	public void setStyle_three_units_hor(int style_three_units_hor) {
		this.style_three_units_hor = style_three_units_hor;
		this.invalidate();
	}


	public int getPid() {
		return pid;
	}

	/**
	 * Changes only the field; the title, unit and scale divisions are not recomputed and no redraw
	 * is requested.
	 */
	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * Opens the settings menu with size, data, appearance, style, remove, move and bring-to-front
	 * actions; each action dismisses the menu first. Setup errors are swallowed. Returning true
	 * consumes the long press, so the tap handler does not also run.
	 */
	@Override
	public boolean onLongClick(View v) {
		try {

			final CustomDialog dialog = new CustomDialog(context);
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View vDialog = layoutInflater.inflate(R.layout.dialog_dashboards_view, null);


			ImageView editOneSal = (ImageView) vDialog.findViewById(R.id.display_edit_one_sal);
			editOneSal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The inner dialog below shadows the menu's dialog, so dismiss calls in the
					// nested handlers close the size dialog.
					orientation = getResources().getConfiguration().orientation;
					dialog.dismiss();
					final CustomDialog dialog = new CustomDialog(context);
					View viewDialog = LayoutInflater.from(context).inflate(
							R.layout.dialog_display_edit__sal, null);
					final EditText widthEt = (EditText) viewDialog
							.findViewById(R.id.display_sal_width_et);
					final EditText leftEt = (EditText) viewDialog
							.findViewById(R.id.display_sal_left_et);
					final EditText topEt = (EditText) viewDialog
							.findViewById(R.id.display_sal_top_et);
					widthEt.setText(DashboardManager.getInstance().getDisplay(displayId).getWidth() + "");
					// Stored left/top are portrait-based, so in landscape the boxes show them
					// swapped to match the screen axes; the OK handler swaps them back.
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						leftEt.setText(DashboardManager.getInstance().getDisplay(displayId).getLeft() + "");
						topEt.setText(DashboardManager.getInstance().getDisplay(displayId).getTop() + "");
					} else {
						leftEt.setText(DashboardManager.getInstance().getDisplay(displayId).getTop() + "");
						topEt.setText(DashboardManager.getInstance().getDisplay(displayId).getLeft() + "");
					}

					Button dcBut = (Button) viewDialog.findViewById(R.id.display_sal_ok_btn);
					dcBut.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Accepts width 10 to 100 and left and top 0 to 100. The empty-text
							// fallbacks below run only after this check passes, so they matter
							// only when NumberUtil accepts empty text within range.
							if (NumberUtil.toInt(widthEt.getText().toString()) >= 10
									&& NumberUtil.toInt(widthEt.getText().toString()) <= 100
									&& NumberUtil.toFloat(leftEt.getText().toString()) >= 0
									&& NumberUtil.toFloat(leftEt.getText().toString()) <= 100
									&& NumberUtil.toFloat(topEt.getText().toString()) >= 0
									&& NumberUtil.toFloat(topEt.getText().toString()) <= 100) {
								dialog.dismiss();
								if (widthEt.getText().length() == 0) {
									widthEt.setText("0");
								}
								if (leftEt.getText().length() == 0) {
									leftEt.setText("0");
								}
								if (topEt.getText().length() == 0) {
									topEt.setText("0");
								}

								// Integer.parseInt requires the width box to hold a whole number.
								DashboardManager.getInstance().setWidth(displayId,
										Integer.parseInt(widthEt.getText().toString()));
								if (orientation == Configuration.ORIENTATION_PORTRAIT) {
									DashboardManager.getInstance().setLeft(displayId,
											Float.parseFloat(leftEt.getText().toString()));
									DashboardManager.getInstance().setTop(displayId,
											Float.parseFloat(topEt.getText().toString()));
								} else {
									DashboardManager.getInstance().setTop(displayId,
											Float.parseFloat(leftEt.getText().toString()));
									DashboardManager.getInstance().setLeft(displayId,
											Float.parseFloat(topEt.getText().toString()));
								}
								// Sends "loaddefaultok" with key 0 and the display id after the
								// new size and position are stored.
								Intent intent = new Intent("loaddefaultok");
								intent.putExtra("key", 0);
								intent.putExtra("disId", DashboardManager.getInstance().getDisplay(displayId).getDisplayId());
								context.sendBroadcast(intent);
							} else {
								ToastUtil.show(context, getResources().getString(R.string.yourinputisincorrectPleasereenterit), 0);
							}
						}
					});

					setWin(dialog);
					dialog.setContentView(viewDialog);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});

			ImageView editOneDc = (ImageView) vDialog.findViewById(R.id.display_edit_one_dc);
			editOneDc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					final CustomDialog dialog = new CustomDialog(context);
					View viewDialog = LayoutInflater.from(context).inflate(
							R.layout.dialog_display_edit_dc, null);

					// pidText and dcPidText are kept in fields so that updatePid can refresh them
					// while this dialog is open.
					pidText = (TextView) viewDialog.findViewById(R.id.tv_pidshow);
					pidText.setText(DtcLookup.getInstance().getPidDescription(pid));
					ImageView rangeLine = (ImageView) viewDialog.findViewById(R.id.display_range_line);
					RelativeLayout rangeRelayout = (RelativeLayout) viewDialog.findViewById(R.id.display_range_re);
					ImageView multipierLine = (ImageView) viewDialog.findViewById(R.id.display_multipier_line);
					RelativeLayout multipierRelayout = (RelativeLayout) viewDialog.findViewById(R.id.display_multipier_re);
					RelativeLayout numberofRelayout = (RelativeLayout) viewDialog.findViewById(R.id.display_numberof_re);
					ImageView numberLine = (ImageView) viewDialog.findViewById(R.id.display_number_line);

					dcPidText = (TextView) viewDialog.findViewById(R.id.tv_dispalydc_pidshow);
					dcPidText.setText(DtcLookup.getInstance().getPidName(pid));
					RelativeLayout rePid = (RelativeLayout) viewDialog.findViewById(R.id.re_dispalydc_pid);
					// Opens the pid selector with type 2, the current pid and displayId.
					rePid.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent intent = new Intent(context, OBDDashboardsSelectActivity.class);
							intent.putExtra("type", 2);
							intent.putExtra("pid", pid);
							intent.putExtra("disId", displayId);
							context.startActivity(intent);
						}
					});

					final TextView multipierTv = (TextView) viewDialog.findViewById(R.id.tv_dash_mul_show);
					// Shows the current code as its factor; codes outside 0 to 3 leave the text as
					// inflated.
					switch (multiplier) {
					case 0:
						multipierTv.setText("X1");
						break;
					case 1:
						multipierTv.setText("X10");
						break;
					case 2:
						multipierTv.setText("X100");
						break;
					case 3:
						multipierTv.setText("X1000");
						break;
					default:
						break;
					}

					// The menu items map mc1 to 0, mc2 to 3, mc3 to 1 and mc4 to 2. Each stores
					// the code, updates the field and redraws so the scale labels use the new
					// divisor.
					multipierRelayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final CustomDialog mlDialog = new CustomDialog(context);
							View viewDialog = LayoutInflater.from(context).inflate(
									R.layout.dialog_display_hud_mil, null);
							TextView mc1 = (TextView) viewDialog
									.findViewById(R.id.tv_dashboard_mul_one);
							TextView mc2 = (TextView) viewDialog
									.findViewById(R.id.tv_dashboard_mul_two);
							TextView mc3 = (TextView) viewDialog
									.findViewById(R.id.tv_dashboard_mul_three);
							TextView mc4 = (TextView) viewDialog
									.findViewById(R.id.tv_dashboard_mul_four);
							mc1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									multipierTv.setText("X1");
									mlDialog.dismiss();
									DashboardManager.getInstance().setMultiplier(displayId, 0);
									multiplier = 0;
									invalidate();
								}
							});
							mc2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									multipierTv.setText("X1000");
									mlDialog.dismiss();
									DashboardManager.getInstance().setMultiplier(displayId, 3);
									multiplier = 3;
									invalidate();
								}
							});
							mc3.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									multipierTv.setText("X10");
									mlDialog.dismiss();
									DashboardManager.getInstance().setMultiplier(displayId, 1);
									multiplier = 1;
									invalidate();
								}
							});
							mc4.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									multipierTv.setText("X100");
									mlDialog.dismiss();
									DashboardManager.getInstance().setMultiplier(displayId, 2);
									multiplier = 2;
									invalidate();
								}
							});
							setPromptWin(mlDialog);
							mlDialog.setContentView(viewDialog);
							mlDialog.setCanceledOnTouchOutside(true);
							mlDialog.show();
						}
					});

					final TextView numberTv = (TextView) viewDialog.findViewById(R.id.tv_dash_num_show);
					// Style 2 draws no scale and does not use min and max, so the range and
					// multiplier rows are hidden.
					if (style == 2) {
						rangeLine.setVisibility(View.GONE);
						rangeRelayout.setVisibility(View.GONE);
						multipierLine.setVisibility(View.GONE);
						multipierRelayout.setVisibility(View.GONE);
					}
					// Stores 0, 1 or 2 as the "number of" setting and updates the row text. No
					// field of this view changes.
					numberofRelayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final CustomDialog nofDialog = new CustomDialog(context);
							View viewDialog = LayoutInflater.from(context).inflate(
									R.layout.dialog_display_hud_num, null);
							TextView nf1 = (TextView) viewDialog
									.findViewById(R.id.tv_dashboard_num_one);
							TextView nf2 = (TextView) viewDialog
									.findViewById(R.id.tv_dashboard_num_two);
							TextView nf3 = (TextView) viewDialog
									.findViewById(R.id.tv_dashboard_num_three);
							nf1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									numberTv.setText("0");
									nofDialog.dismiss();
									DashboardManager.getInstance().setNumberOf(displayId, 0);
									invalidate();
								}
							});
							nf2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									numberTv.setText("1");
									nofDialog.dismiss();
									DashboardManager.getInstance().setNumberOf(displayId, 1);
									invalidate();
								}
							});
							nf3.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									numberTv.setText("2");
									nofDialog.dismiss();
									DashboardManager.getInstance().setNumberOf(displayId, 2);
									invalidate();
								}
							});
							setPromptWin(nofDialog);
							nofDialog.setContentView(viewDialog);
							nofDialog.setCanceledOnTouchOutside(true);
							nofDialog.show();
						}
					});

					// The boxes show the stored min and max, which can differ from the drawn ones
					// after English-unit conversion in loadConfig.
					startEdit = (EditText) viewDialog.findViewById(R.id.display_configuration_et_start);
					endEdit = (EditText) viewDialog.findViewById(R.id.display_configuration_et_end);
					startEdit.setText(DashboardManager.getInstance().getDisplay(displayId).getMin()
							+ "");
					endEdit.setText(DashboardManager.getInstance().getDisplay(displayId).getMax()
							+ "");
					Button dcBut = (Button) viewDialog.findViewById(R.id.display_dc_ok_btn);
					// Empty boxes become "0"; both must hold whole numbers for parseInt. Start
					// must be below end, otherwise a toast is shown and the dialog stays open.
					dcBut.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(startEdit.getText().length() == 0){
								startEdit.setText("0");
							}
							if(endEdit.getText().length() == 0){
								endEdit.setText("0");
							}
							if (Integer.parseInt(startEdit.getText().toString()) >= Integer
									.parseInt(endEdit.getText().toString())) {
								ToastUtil.show(context, getResources().getString(R.string.minmorethanmax), 0);
							} else {
								// Only storage is updated; this view's min and max fields keep
								// their old values. The dialog then sends "loaddefaultok" with the
								// display id and "finishThread" with type 2.
								DashboardManager.getInstance().setMin(displayId,
										Integer.parseInt(startEdit.getText().toString()));
								DashboardManager.getInstance().setMax(displayId,
										Integer.parseInt(endEdit.getText().toString()));
								final Intent intentSend = new Intent("loaddefaultok");
								intentSend.putExtra("disId", DashboardManager.getInstance()
										.getDisplay(displayId).getDisplayId());
								context.sendBroadcast(intentSend);
								Intent intent = new Intent("finishThread");
								intent.putExtra("type", 2);
								context.sendBroadcast(intent);
								dialog.dismiss();
							}

						}
					});

					setWin(dialog);
					dialog.setContentView(viewDialog);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});

			RelativeLayout reDisplayStyle = (RelativeLayout) vDialog.findViewById(R.id.re_display_style);
			ImageView lineDisplayStyle = (ImageView) vDialog.findViewById(R.id.line_display_style);
			ImageView editOneS = (ImageView) vDialog.findViewById(R.id.display_edit_one_s);
			editOneS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The round styles open OBDStyleActivity with "DisplayId" and "style". Style 2
					// opens OBDOtherStyleActivity with "DisplayId" and "DisplayStyle".
					if (style == 0 || style == 1 || style == 3 || style == 4) {
						final Intent intent = new Intent(context, OBDStyleActivity.class);
						intent.putExtra("DisplayId", displayId);
						intent.putExtra("style", style);
						context.startActivity(intent);
					} else {
						final Intent intent = new Intent(context, OBDOtherStyleActivity.class);
						intent.putExtra("DisplayId", displayId);
						intent.putExtra("DisplayStyle", style);
						context.startActivity(intent);
					}
				}
			});
			ImageView editOneDashboardStyle = (ImageView) vDialog
					.findViewById(R.id.display_edit_one_dashboard_style);
			editOneDashboardStyle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					final CustomDialog dialog = new CustomDialog(context);
					View viewDialog = LayoutInflater.from(context).inflate(
							R.layout.dialog_dashboards_style, null);
					RelativeLayout styleOne = (RelativeLayout) viewDialog
							.findViewById(R.id.ll_style_one);
					RelativeLayout styleTwo = (RelativeLayout) viewDialog
							.findViewById(R.id.ll_style_two);
					RelativeLayout styleThree = (RelativeLayout) viewDialog
							.findViewById(R.id.ll_style_three);
					ImageView styleImageOne = (ImageView) viewDialog
							.findViewById(R.id.iv_style_one);
					ImageView styleImageTwo = (ImageView) viewDialog
							.findViewById(R.id.iv_style_two);
					ImageView styleImageThree = (ImageView) viewDialog
							.findViewById(R.id.iv_style_three);
					RelativeLayout styleFour = (RelativeLayout) viewDialog.findViewById(R.id.ll_style_four);
					ImageView styleImageFour = (ImageView) viewDialog.findViewById(R.id.iv_style_four);

					RelativeLayout styleFive = (RelativeLayout) viewDialog.findViewById(R.id.ll_style_five);
					ImageView styleImageFive = (ImageView) viewDialog.findViewById(R.id.iv_style_five);

					// StyleLevel 0 hides the fourth and fifth choices and 1 hides the fifth; other
					// levels show all five.
					switch (DataStore.getInstance().getSettings(Long.valueOf(1L)).getStyleLevel()) {
					case 0:
						styleFour.setVisibility(View.GONE);
						styleFive.setVisibility(View.GONE);
						break;
					case 1:
						styleFive.setVisibility(View.GONE);
						break;
					}

					// The check mark starts on the stored style; tapping a row only moves the mark
					// and styleChoice until OK is pressed.
					styleChoice = DashboardManager.getInstance().getDisplay(displayId).getStyle();

					if (styleChoice == 0) {
						styleImageOne.setVisibility(View.VISIBLE);
						styleImageTwo.setVisibility(View.GONE);
						styleImageThree.setVisibility(View.GONE);
						styleImageFour.setVisibility(View.GONE);
						styleImageFive.setVisibility(View.GONE);
					} else if (styleChoice == 1) {
						styleImageOne.setVisibility(View.GONE);
						styleImageTwo.setVisibility(View.VISIBLE);
						styleImageThree.setVisibility(View.GONE);
						styleImageFour.setVisibility(View.GONE);
						styleImageFive.setVisibility(View.GONE);
					} else if (styleChoice == 2) {
						styleImageOne.setVisibility(View.GONE);
						styleImageTwo.setVisibility(View.GONE);
						styleImageThree.setVisibility(View.VISIBLE);
						styleImageFour.setVisibility(View.GONE);
						styleImageFive.setVisibility(View.GONE);
					} else if (styleChoice == 3) {
						styleImageOne.setVisibility(View.GONE);
						styleImageTwo.setVisibility(View.GONE);
						styleImageThree.setVisibility(View.GONE);
						styleImageFour.setVisibility(View.VISIBLE);
						styleImageFive.setVisibility(View.GONE);
					} else if (styleChoice == 4) {
						styleImageOne.setVisibility(View.GONE);
						styleImageTwo.setVisibility(View.GONE);
						styleImageThree.setVisibility(View.GONE);
						styleImageFour.setVisibility(View.GONE);
						styleImageFive.setVisibility(View.VISIBLE);
					}
					styleOne.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							styleChoice = 0;
							styleImageOne.setVisibility(View.VISIBLE);
							styleImageTwo.setVisibility(View.GONE);
							styleImageThree.setVisibility(View.GONE);
							styleImageFour.setVisibility(View.GONE);
							styleImageFive.setVisibility(View.GONE);
						}
					});
					styleTwo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							styleChoice = 1;
							styleImageOne.setVisibility(View.GONE);
							styleImageTwo.setVisibility(View.VISIBLE);
							styleImageThree.setVisibility(View.GONE);
							styleImageFour.setVisibility(View.GONE);
							styleImageFive.setVisibility(View.GONE);
						}
					});
					styleThree.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							styleChoice = 2;
							styleImageOne.setVisibility(View.GONE);
							styleImageTwo.setVisibility(View.GONE);
							styleImageThree.setVisibility(View.VISIBLE);
							styleImageFour.setVisibility(View.GONE);
							styleImageFive.setVisibility(View.GONE);
						}
					});
					styleFour.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							styleChoice = 3;
							styleImageOne.setVisibility(View.GONE);
							styleImageTwo.setVisibility(View.GONE);
							styleImageThree.setVisibility(View.GONE);
							styleImageFour.setVisibility(View.VISIBLE);
							styleImageFive.setVisibility(View.GONE);
						}
					});
					styleFive.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							styleChoice = 4;
							styleImageOne.setVisibility(View.GONE);
							styleImageTwo.setVisibility(View.GONE);
							styleImageThree.setVisibility(View.GONE);
							styleImageFour.setVisibility(View.GONE);
							styleImageFive.setVisibility(View.VISIBLE);
						}
					});

					Button okStyle = (Button) viewDialog.findViewById(R.id.btn_style_ok);
					okStyle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Any choice other than 0 to 3 is stored as 4. Only style changes
							// here; the per-style fields keep the values loaded for the previous
							// style.
							if (styleChoice == 0) {
								DashboardManager.getInstance().setStyle(displayId, 0);
								style = 0;
							} else if (styleChoice == 1) {
								DashboardManager.getInstance().setStyle(displayId, 1);
								style = 1;
							} else if (styleChoice == 2) {
								DashboardManager.getInstance().setStyle(displayId, 2);
								style = 2;
							} else if (styleChoice == 3) {
								DashboardManager.getInstance().setStyle(displayId, 3);
								style = 3;
							} else {
								DashboardManager.getInstance().setStyle(displayId, 4);
								style = 4;
							}
							invalidate();
							dialog.dismiss();
							// Sends "loaddefaultok" with key 1 and the display id.
							Intent intent = new Intent("loaddefaultok");
							intent.putExtra("key", 1);
							intent.putExtra("disId", DashboardManager.getInstance()
									.getDisplay(displayId).getDisplayId());
							context.sendBroadcast(intent);
						}
					});
					setWin(dialog);
					dialog.setContentView(viewDialog);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});

			ImageView editReDisplay = (ImageView) vDialog.findViewById(R.id.display_edit_one_rd);
			editReDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					final CustomDialog dialog = new CustomDialog(context);
					View viewDialog = LayoutInflater.from(context).inflate(
							R.layout.dialog_display_remove_display_new, null);
					Button ok = (Button) viewDialog
							.findViewById(R.id.btn_display_remove_ok);
					Button cancel = (Button) viewDialog
							.findViewById(R.id.btn_display_remove_cancel);
					TextView title = (TextView) viewDialog.findViewById(R.id.tv_delete_title);
					title.setText(getResources().getString(R.string.are_you_sure_you_want_to_remove_this_item));
					// On confirm, sends BROADCAST_ACTION with type 34 and the pid under "cn",
					// marks the display removed in storage and here so onDraw skips the gauge,
					// then disables clicks.
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(AppConstants.BROADCAST_ACTION);
							intent.putExtra("type", 34);
							intent.putExtra("cn", pid);
							context.sendBroadcast(intent);

							Logger.getInstance().log("仪表盘发送广播34");
							dialog.dismiss();
							DashboardManager.getInstance().setRemoved(displayId, true);
							removeDisplay = true;
							invalidate();
							setClickable(false);
						}
					});

					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					setPromptWin(dialog);
					dialog.setContentView(viewDialog);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});

			RelativeLayout reDrawAndMove = (RelativeLayout) vDialog.findViewById(R.id.re_draw_and_move);
			// Enters move mode, redraws to show the tint, and sends "viewpagerIsScrool" with
			// scrool false; ACTION_UP sends true again.
			reDrawAndMove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawMove = true;
					invalidate();
					dialog.dismiss();
					Intent intent = new Intent("viewpagerIsScrool");
					intent.putExtra("scrool", false);
					context.sendBroadcast(intent);
				}
			});

			ImageView bringToFront = (ImageView) vDialog.findViewById(R.id.display_edit_one_btf);
			// Sends "bringFirst" with type 1 and this display's id under "key".
			bringToFront.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("bringFirst");
					intent.putExtra("type", 1);
					intent.putExtra("key", displayId);
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});


			setWin(dialog);
			dialog.setContentView(vDialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		} catch (Exception e) {

		}
		return true;
	}

	/**
	 * Sends "dashboardactivitytitle" with type 1 on every tap. It does not fire in move mode,
	 * because onTouchEvent consumes the touches there.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("dashboardactivitytitle");
		intent.putExtra("type", 1);
		context.sendBroadcast(intent);
	}
}
