/*
 * Draws a square dial gauge for one live value in one of five layouts, and lets the user edit the
 * dial in place. Construction with a display id copies a stored display record and its per-style
 * appearance row into dozens of drawing fields. Setters, dialogs and live-value calls then change
 * those fields and call invalidate. onDraw picks a drawing sequence by style; every helper reads
 * the radius set at the top of that pass and shares one Paint. Long click, or click in edit mode,
 * opens a menu whose items save changes through DasTool and announce them by broadcast; the move
 * item switches onTouchEvent into drag and pinch handling, which writes position and width back on
 * release.
 */
package telmeno.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.ui.DashboardsSelectActivity;
import telmeno.ui.OBDOtherStyleActivity;
import telmeno.widget.util.UnitConverter;
import telmeno.ui.OBDStyleActivity;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.FontHelper;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.List;
import java.util.Map;

/**
 * Registers itself as both click and long-click listener in every constructor, so taps on the dial
 * reach onClick and onLongClick below. In move mode, onTouchEvent consumes the events before those
 * listeners can fire.
 */
public class DashboardsView extends View implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Kept for the preference reads, dialogs, activity starts and broadcasts made long after
     * construction. initPaint reads it through UnitSettings.isFeatureDisabled, so every
     * constructor assigns it before calling initPaint.
     */
    private Context context;
    /**
     * One Paint is shared by every draw helper. Each helper sets the style, colour, width and
     * shader it needs. Many end with initPaint, which puts back a zero-width stroke in cmTextColor
     * with no typeface. Any helper that sets a shader must clear it, or the next shape drawn is
     * painted with that gradient.
     */
    private Paint paint = new Paint();
    private int textStyle = 0;// 样式
    /**
     * Selects the onDraw branch. Style 2 is the flat square digital layout; styles 0, 1, 3 and 4
     * share the round-dial helpers. Any other number draws only the edit overlay.
     */
    private int style = 0;//0:样式1    1:样式2   2:样式3
    /**
     * The text drawn as the reading. It starts as a single space. loadDisplayConfig and clearValue
     * set it to "N/A" when AppConfig.mode is 0.
     */
    private String stringValue = " ";
    /**
     * Degrees the needle turns past startAngle, not the raw reading. The setReal* methods compute
     * it as the reading's share of max minus min times the sweep: min 0, max 200 and a 270-degree
     * sweep turn a reading of 100 into 135.
     */
    private int value = 0;// 指针偏转角度
    /**
     * Set by the move item of the edit menu. Cleared on ACTION_UP and by stopDrawAndMove. While
     * true, onTouchEvent handles every event itself and onDraw covers the dial with a tint.
     */
    private boolean drawAndMove = false;// 是否处于拖动编辑状态
    private String titleText = "VSS";//标题名
    private String unit = "KM/H";//单位
    /**
     * The touch-down point in view coordinates. Each single-finger move is measured against it.
     * The view is shifted by that delta at once, so the finger's view-relative position comes back
     * near this point and the next delta holds only the new motion.
     */
    private int downX, downY;
    /**
     * Set on the first two-finger move and cleared on release. It tells ACTION_UP to save a new
     * width.
     */
    private boolean scaling = false;
    /**
     * Finger distance at the first two-finger sample. Later samples are divided by it, and 0 means
     * no base has been taken yet.
     */
    private float pinchBaseDistance = 0.0f;
    private float pinchScale = 0.0f;
    /**
     * Fractions of the screen, from 0 to 1, captured when move mode starts. Pinch resizing passes
     * them to buildLayoutParams, and release resets them to zero.
     */
    private float widthRatio = 0.0f, startRatioX = 0.0f,
            startRatioY = 0.0f;
    /**
     * Sums the single-finger deltas within one gesture and is reset to zero on each touch-down.
     */
    private int moveDx = 0;// 移动时的X坐标偏移量
    private int moveDy = 0;// 移动时的Y坐标偏移量
    private int pid = 0;//控件Pid

    /**
     * Range inputs and name labels of the PID settings dialog are held in fields rather than
     * locals, so bindPid can rewrite them after a PID is picked in another activity.
     */
    private EditText rangeStartEdit, rangeEndEdit;
    private TextView pidLongNameView, pidShortNameView;
    private boolean visibleFlag = true;
    /**
     * drawScale divides every tick label by 10, 100 or 1000 for indexes 1, 2 and 3. An index
     * outside 0 to 3 draws no labels. With min 0, max 10000, ten divisions and index 3, the labels
     * read 0 to 10.
     */
    private int mulThousandIndex = 0;// 0不乘，1乘10，2乘100，3乘1000，放大倍数
    /**
     * Set from UnitSettings.resolveUnitInfo in loadDisplayConfig. When true, the stored range is
     * converted for display, and values typed in the range dialog are converted back before they
     * are saved.
     */
    private boolean englishUnit = false;//true英制单位，false代表公制
    /**
     * Copied from UnitSettings.isFeatureDisabled each time initPaint runs. When true, every dialog
     * built here is restyled through themeManager.
     */
    private boolean themeEnabled = false;
    private ThemeManager themeManager;
    private Long pressTime = 0L;//控件按下时时间
    /**
     * Pixel offsets summed across a whole drag. At ACTION_UP they are turned into a percentage of
     * the screen, added to the stored position, and set back to zero.
     */
    private int dragDx = 0;  //偏移x
    private int dragDy = 0;  //偏移y
    private String bottomLeftColor = "#767676";//底圆左侧颜色
    private String bottomRightColor = "#9c9c9c";//底圆右侧颜色
    /**
     * Percentage of the gap between radius and the view edge that the bottom ring fills. At 100
     * the ring reaches the edge of the view.
     */
    private int bottomBorderWidth = 100;//底圆边宽
    private String topInnerColor = "#0a0a0a";//盖圆内色
    private String topOutterColor = "#383737";//盖圆外色
    /**
     * Widens the dial: radius is a quarter of the width, found by integer division, times one plus
     * this percentage. At width 400, 87 gives 100 × 1.87 = 187.
     */
    private int topBottomWidth = 87;//盖圆高度
    /**
     * Set again at the top of every onDraw branch and read by every helper, so no helper may be
     * called before it is set. Styles 3 and 4 shrink it partway through the pass, and the later
     * helpers see the smaller value.
     */
    float radius = 0;//圆半径
    /**
     * Key for the DasTool record. It is also compared with DefaltL.getWidth() to find the
     * appearance row for the current style. The constructor skips loading when it is -1.
     */
    private Long displayId;//控件唯一标识

    //底圆属性
    private int startAngle = 45;//开始角度
    private int endAngle = 315;//结束角度
    private String backgroundColor = "#000000";//背景色
    /**
     * Stored with the other base-circle settings.
     */
    private int innerSizePct = 100;

    //盖圆属性
    private int topBorderWidth = 100;//盖圆边宽

    //标题属性
    private String titleColor = "#ffffff";//标题字体颜色
    private int titleSize = 20;//标题字体大小
    /**
     * drawTitle places the title baseline at this percentage of the width from the top edge.
     */
    private int titlePosition = 32;//标题所占半径百分比位置

    //中部数字属性
    private int max = 360;//刻度最大值
    private int min = 0;//刻度最小值
    private boolean valueShow = true;
    private String valueColor = "#ffffff";//字符颜色
    private int valueSize = 26;//字符大小
    /**
     * Baseline of the live reading, as a percentage of the width from the top edge: 81 at width
     * 400 puts it at y 324.
     */
    private int valuePosition = 81;//字符所占半径位置

    //单位属性
    private String unitsColor = "#ffffff";//单位字体颜色
    private int unitsSize = 9;
    /**
     * drawUnitsText uses this as the horizontal centre percentage of the width, and unitsHor below
     * as the vertical baseline percentage.
     */
    private int unitsVer = 50;//横向位置百分比
    private int unitsHor = 52;//纵向位置百分比

    //大刻度属性
    private int majorWidth = 20;//宽度
    /**
     * Length of a major tick: 20/172 of the width times this percentage. At width 344 and 40 that
     * is 40 × 0.4 = 16 px. The stroke width is 10/172 of the width times majorWidth.
     */
    private int majorHeight = 40;//高度
    private String majorColor = "#ffffffff";//颜色

    //小刻度属性
    private int minorWidth = 14;//宽度
    private int minorHeight = 30;//高度
    private String minorColor = "#ffffffff";//颜色

    //刻度文字属性
    private boolean lableTextShow = true;//是否显示刻度文字，true显示，false不显示
    private boolean lableTextRotate = false;//是否刻度文字旋转展示，true旋转，false不旋转
    private int lableSize = 10;//字体大小
    /**
     * Scales the whole ring of labels about its centre; 100 leaves the size set by radius
     * unchanged.
     */
    private int lableOffset = 100;//偏移百分比
    /**
     * Moves the label ring's centre down by (50 − lableVer)/172 of the width, so the default 50
     * leaves it at the dial centre.
     */
    private int lableVer = 50;//高低位置百分比

    //刻度盘属性
    private int pathOut = 98;//外圆半径百分比
    private int pathIn = 89;//内圆半径百分比

    //区间圆弧属性
    private boolean rangeShow = true;//是否显示区间
    private int rangeStartAngle = 0;
    /**
     * Sweep of the range band in degrees, measured from rangeStartAngle; it is not an absolute end
     * angle. Style 4 overwrites it on every draw with the needle angle.
     */
    private int rangeEndAngle = 180;
    private String rangeTopColor = "#2482d2";
    private String rangeBottomColor = "#000DFF";
    private String rangeBorderColor = "#ffffffff";//区间圆弧属性
    private int rangeBorderWidth = 50;//区间圆弧边宽

    //指针(三角形)属性
    private boolean pointShow = true;
    private int pointWidth = 20;//宽度
    /**
     * Tip distance of the needle as a percentage of radius. The half-base is radius/4 times
     * pointWidth percent.
     */
    private int pointLength = 66;//长度
    private String pointColor = "#e60012";//颜色
    /**
     * Extra size of the border triangle drawn behind the needle, in tenths of 1/344 of the width
     * on every side. 0 draws no border.
     */
    private int pointBorder = 0;//边宽
    private String pointBorderColor = "#e60012";//边宽颜色

    //中心圆属性
    private int centerWidth = 100;//宽度
    private String centerColor = "#e60012";//颜色
    private String centerTopColor = "#000000";//中心挖取颜色
    /**
     * For styles 0 and 1, shrinks the inner cap to core × (1 − 0.57 × this percentage). For styles
     * 3 and 4 it is the solid disc radius as a percentage of the width.
     */
    private int centerBorderWidth = 50;//中心圆挖空比例

    //数字方式
    private String styleThreeInnerColor = "#9c9c9c";//外环颜色
    private String styleThreeOuterColor = "#767676";//外环颜色
    /**
     * Percentage of the width used by the second, reverse-gradient square inside the outer square;
     * at 0 only the outer square is drawn.
     */
    private int styleThreeBackRad = 100;//外环内切比例

    private String topInnerColorThree = "#383737";//盖圆内色
    private String topOuterColorThree = "#0a0a0a";//盖圆外色
    /**
     * Side of the dark centre square in the digital layout, as a percentage of the width. Style 2
     * sets radius to half of this.
     */
    private int topWidthThree = 92;//盖圆直径
    /**
     * Radius of the radial glow as a percentage of that half-side. At 0 the glow is skipped.
     */
    private int topFlantnessThree = 100;//盖圆无线渐变长度

    private String scaleColorThree = "#ffffffff";//刻度颜色
    private boolean scaleShowThree = true;//是否显示刻度

    private String styleThreeTitleColor = "#ff0af5f9";//标题颜色
    private int styleThreeTitleSize = 9;//标题大小
    private int styleThreeTitlePosition = 28;//标题所占半径百分比位置

    private boolean styleThreeValueShow = true;//是否显示中心数字
    private String styleThreeValueColor = "#ff0af5f9";//字符颜色
    private int styleThreeValueSize = 30;//字符大小
    private int styleThreeValuePosition = 58;//字符位置

    private String styleThreeUnitsColor = "#ffffffff";//单位字体颜色
    private int styleThreeUnitsSize = 8;//单位字体大小
    private int styleThreeUnitsPosition = 78;//单位所占半径百分比位置
    /**
     * Horizontal centre of the unit text in the digital layout, as a percentage of the width.
     */
    private int styleThreeUnitsHor = 50;//距离圆心左右

    private String styleThreeFrameColor = "#000000";//边框颜色
    /**
     * When true, onDraw skips all dial drawing and shows only the move tint, if that is on. The
     * remove dialog sets it and saves it.
     */
    private boolean removeDisplay = false;//是否移除个此控件

    /**
     * XML constructor. It has no display id, so no stored record is loaded and the field defaults
     * are drawn.
     */
    public DashboardsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Same as the XML constructor, with a default style attribute.
     */
    public DashboardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Programmatic constructor used with a stored display. The id is unboxed for the comparison
     * with -1; -1 keeps the field defaults, and any other id loads the record at once.
     */
    public DashboardsView(Context context, Long id) {
        super(context);
        setOnClickListener(this);
        setOnLongClickListener(this);
        this.context = context;
        this.displayId = id;
        initPaint();
        if (id != -1) {
            loadDisplayConfig();
        }
    }

    /**
     * Takes effect only at the next draw, because it does not call invalidate.
     */
    public void setTitleText(String text) {
        this.titleText = text;
    }

    /**
     * Resets the shared paint to its base state after a helper has changed it. It also refreshes
     * orientation, themeEnabled and themeManager, so these follow the current global state
     * whenever any helper finishes.
     */
    private void initPaint() {
        // 设置是实心还是空心
        paint.setStyle(Paint.Style.STROKE);
        // 粗细
        paint.setStrokeWidth(0);
        // 颜色
        paint.setColor(getResources().getColor(R.color.cmTextColor));
        // 抗锯齿
        paint.setAntiAlias(true);
        // 字体
        paint.setTypeface(null);
        // Refreshed here and before each size, move or release step, because stored positions are
        // read and written with swapped axes when this is not 1.
        orientation = HomeManager.getInstance().getOrientation();
        themeEnabled = UnitSettings.isFeatureDisabled(context);
        themeManager = ThemeManager.getInstance();
    }

    // 屏幕方向
    private int orientation = 0;

    public String getUnit() {
        return this.unit;
    }

    /**
     * The choice in the style picker. It is saved only when OK is pressed.
     */
    private int selectedStyle;// 表盘样式选中


    /**
     * The display record as read at load. setRealValue reads its decimal-place setting and the PID
     * dialog shows it. It is assigned only when the record-1 getClassOrCus check passes.
     */
    private DasL displayData;

    /**
     * Copies one display's stored settings into the drawing fields. The removal flag is read
     * first. When SaveTool record 1 reports getClassOrCus false and the display is not removed, it
     * reads range, pid and multiplier, sets title and unit from the PID table, converts units, and
     * copies the appearance row that matches the style.
     */
    private void loadDisplayConfig() {
        if (AppConfig.mode == 0) {
            stringValue = "N/A";
        }
        // Read before anything else, so a removed display keeps every field default and onDraw
        // draws no dial for it.
        removeDisplay = DasTool.getOutInstance().getById(displayId).getRemoveDisplay();
        // A global switch held in SaveTool record 1. When it is true, none of the stored settings
        // below are copied and displayData stays unset.
        if (SaveTool.getOutInstance().getById(1L).getClassOrCus() == false) {
            if (!removeDisplay) {
                DasL dasL = DasTool.getOutInstance().getById(displayId);
                style = dasL.getStyle();
                max = dasL.getValueMax();
                min = dasL.getValueMin();
                pid = dasL.getPid();
                // Reset to 0 first, so if the getter throws, the labels are drawn without
                // dividing.
                mulThousandIndex = 0;
                try {
                    mulThousandIndex = dasL.getMulThousand();
                } catch (Exception ex) {
                }
                // Title and unit come from the PID table, not from the display record, so they
                // follow whatever pid is stored.
                titleText = PidTool.getOutInstance().getShortNameByPid(pid);
                unit = PidTool.getOutInstance().getUnitsByPid(pid);
                // The returned map carries "IsEnglishUnit" and "UnitIndex". Both are cast and
                // unboxed straight from the map.
                Map<String, Object> mp = UnitSettings.resolveUnitInfo(getContext(), unit);
                englishUnit = (boolean) mp.get("IsEnglishUnit");
                int unitIndex = (int) mp.get("UnitIndex");
                if (englishUnit) {
                    // Index -1 keeps the metric label. The listed pids are given "inHg" in place
                    // of the label for their index.
                    if (unitIndex != -1) {
                        unit = getContext().getString(UnitSettings.englishUnitLabels[unitIndex]);
                        if (pid == 16 || pid == 69 || pid == 188 || pid == 189 || pid == 190 || pid == 191) {
                            unit = "inHg";
                        }
                    }
                    // The stored range is passed through convertToMetricWithPid with the label set
                    // just above, then rounded with Math.round, which returns an int for a float.
                    max = Math.round(UnitSettings.convertToMetricWithPid(getContext(), max, unit, pid));
                    min = Math.round(UnitSettings.convertToMetricWithPid(getContext(), min, unit, pid));
                }
                // The matching appearance row is the first DefaltL whose style is 0 and whose
                // getWidth() equals displayId. Here getWidth holds the display key, not a size.
                if (style == 0) {
                    List<DefaltL> defaults = DefaultTool.getOutInstance().queryAll();
                    DefaltL thisDisplay = null;
                    for (DefaltL daefaltL : defaults) {
                        if (daefaltL.getStyle() == 0) {
                            if (daefaltL.getWidth() == displayId.longValue()) {
                                thisDisplay = daefaltL;
                                break;
                            }
                        }
                    }
                    startAngle = thisDisplay.getStart();
                    endAngle = thisDisplay.getEnd();
                    // Stored colours have no leading hash, so one is added before Color.parseColor
                    // reads them during drawing.
                    topInnerColor = "#" + thisDisplay.getInnerColor();
                    topOutterColor = "#" + thisDisplay.getOuterColor();
                    titleColor = "#" + thisDisplay.getTitleColor();
                    titleSize = thisDisplay.getTiteSize();
                    titlePosition = thisDisplay.getTitlePosition();
                    valueShow = thisDisplay.getValueShow();
                    valueColor = "#" + thisDisplay.getValueColor();
                    valueSize = thisDisplay.getValueSize();
                    valuePosition = thisDisplay.getValuePosition();
                    unitsColor = "#" + thisDisplay.getUnitsColor();
                    unitsSize = thisDisplay.getUnitsSize();
                    unitsVer = thisDisplay.getUnitsVer();
                    unitsHor = thisDisplay.getUnitsHor();
                    majorColor = "#" + thisDisplay.getMajorColor();
                    majorWidth = thisDisplay.getMajorWidth();
                    majorHeight = thisDisplay.getMajorHeight();
                    minorColor = "#" + thisDisplay.getMinorColor();
                    minorWidth = thisDisplay.getMinorWidth();
                    minorHeight = thisDisplay.getMinorHeight();
                    lableTextShow = thisDisplay.getLableShow();
                    lableTextRotate = thisDisplay.getLableRotate();
                    lableSize = thisDisplay.getLableSize();
                    lableOffset = thisDisplay.getLableOffset();
                    pointShow = thisDisplay.getPointerShow();
                    pointWidth = thisDisplay.getPointerWidth();
                    pointLength = thisDisplay.getPointerLength();
                    pointColor = "#" + thisDisplay.getPointerColor();
                    centerWidth = thisDisplay.getPointerRad();
                    centerColor = "#" + thisDisplay.getCenterColor();
                    rangeShow = thisDisplay.getRangeVisible();
                    rangeStartAngle = thisDisplay.getRangeStartAngle();
                    rangeEndAngle = thisDisplay.getRangeEndAngle();
                    rangeTopColor = "#" + thisDisplay.getRangeColor();
                    bottomLeftColor = "#" + thisDisplay.getBottomLeftColor();
                    bottomRightColor = "#" + thisDisplay.getBottomRightColor();
                    bottomBorderWidth = thisDisplay.getBottomBorderWidth();
                    topBottomWidth = thisDisplay.getTopBottomWidth();
                    topBorderWidth = thisDisplay.getTopBorderWidth();
                    lableVer = thisDisplay.getLableVer();
                    pathOut = thisDisplay.getPathOut();
                    pathIn = thisDisplay.getPathIn();
                    rangeBottomColor = "#" + thisDisplay.getRangeBottonColor();
                    rangeBorderColor = "#" + thisDisplay.getRangeBorderColor();
                    rangeBorderWidth = thisDisplay.getRangeBorderWidth();
                    pointBorder = thisDisplay.getPoint_border();
                    pointBorderColor = "#" + thisDisplay.getPoint_border_color();
                    centerTopColor = "#" + thisDisplay.getCenterTopColor();
                    centerBorderWidth = thisDisplay.getCenterBorderWidth();
                } else if (style == 1) {
                    List<DefaltL> defaults = DefaultTool.getOutInstance().queryAll();
                    DefaltL thisDisplay = null;
                    for (DefaltL daefaltL : defaults) {
                        if (daefaltL.getStyle() == 1) {
                            if (daefaltL.getWidth() == displayId.longValue()) {
                                thisDisplay = daefaltL;
                                break;
                            }
                        }
                    }
                    // Style 1 reads the *Two columns. topInnerColor comes from getBackColorTwo and
                    // topBottomWidth from getBackRadTwo, unlike styles 0, 3 and 4.
                    startAngle = thisDisplay.getStartAngleTwo();
                    endAngle = thisDisplay.getEndAngleTwo();
                    topInnerColor = "#" + thisDisplay.getBackColorTwo();
                    topOutterColor = "#" + thisDisplay.getTopOutterColorTwo();
                    titleColor = "#" + thisDisplay.getTitleColorTwo();
                    titleSize = thisDisplay.getTitleSizeTwo();
                    titlePosition = thisDisplay.getTitlePositionTwo();
                    valueShow = thisDisplay.getValueShowTwo();
                    valueColor = "#" + thisDisplay.getValueColorTwo();
                    valueSize = thisDisplay.getValueSizeTwo();
                    valuePosition = thisDisplay.getValuePositionTwo();
                    unitsColor = "#" + thisDisplay.getUnitsColorTwo();
                    unitsSize = thisDisplay.getUnitsSizeTwo();
                    unitsVer = thisDisplay.getUnitsPositionTwo();
                    unitsHor = thisDisplay.getUnitsHorTwo();
                    majorColor = "#" + thisDisplay.getMajorColorTwo();
                    majorWidth = thisDisplay.getMajorWidthTwo();
                    majorHeight = thisDisplay.getMajorHeightTwo();
                    minorColor = "#" + thisDisplay.getMinorColorTwo();
                    minorWidth = thisDisplay.getMinorWidthTwo();
                    minorHeight = thisDisplay.getMinorHeightTwo();
                    lableTextShow = thisDisplay.isLableTextShowTwo();
                    lableTextRotate = thisDisplay.getLableTextRotateTwo();
                    lableSize = thisDisplay.getLableSizeTwo();
                    lableOffset = thisDisplay.getLableOffsetTwo();
                    pointShow = thisDisplay.isPointShowTwo();
                    pointWidth = thisDisplay.getPointerWidthTwo();
                    pointLength = thisDisplay.getPointLengthTwo();
                    pointColor = "#" + thisDisplay.getPointerColorTwo();
                    centerWidth = thisDisplay.getCenterWidthTwo();
                    centerColor = "#" + thisDisplay.getCenterColorTwo();
                    rangeShow = thisDisplay.isRangeShowTwo();
                    rangeStartAngle = thisDisplay.getRangeStartAngleTwo();
                    rangeEndAngle = thisDisplay.getRangeEndAngleTwo();
                    rangeTopColor = "#" + thisDisplay.getRangeColorTwo();
                    bottomLeftColor = "#" + thisDisplay.getBottomLeftColorTwo();
                    bottomRightColor = "#" + thisDisplay.getBottomRightColorTwo();
                    bottomBorderWidth = thisDisplay.getBottomBorderWidthTwo();
                    topBottomWidth = thisDisplay.getBackRadTwo();
                    topBorderWidth = thisDisplay.getTopBorderWidthTwo();
                    lableVer = thisDisplay.getLableVerTwo();
                    pathOut = thisDisplay.getPathOutTwo();
                    pathIn = thisDisplay.getPathInTwo();
                    rangeBottomColor = "#" + thisDisplay.getRangeBottonColorTwo();
                    rangeBorderColor = "#" + thisDisplay.getRangeBorderColorTwo();
                    rangeBorderWidth = thisDisplay.getRangeBorderWidthTwo();
                    pointBorder = thisDisplay.getPoint_borderTwo();
                    pointBorderColor = "#" + thisDisplay.getPoint_border_colorTwo();
                    centerTopColor = "#" + thisDisplay.getCenterTopColorTwo();
                    centerBorderWidth = thisDisplay.getCenterBorderWidthTwo();
                } else if (style == 2) {
                    List<DefaltL> defaults = DefaultTool.getOutInstance().queryAll();
                    DefaltL thisDisplay = null;
                    for (DefaltL daefaltL : defaults) {
                        if (daefaltL.getStyle() == 2) {
                            if (daefaltL.getWidth() == displayId.longValue()) {
                                thisDisplay = daefaltL;
                                break;
                            }
                        }
                    }
                    // Style 2 fills only the styleThree and Three fields. The round-dial fields
                    // keep their defaults because the digital layout never reads them.
                    styleThreeInnerColor = "#" + thisDisplay.getInnerColorThree();
                    styleThreeOuterColor = "#" + thisDisplay.getOuterColorThree();
                    styleThreeBackRad = thisDisplay.getBackRadThree();
                    styleThreeTitleColor = "#" + thisDisplay.getTitleColorThree();
                    styleThreeTitleSize = thisDisplay.getTitleSizeThree();
                    styleThreeTitlePosition = thisDisplay.getTitlePositionThree();
                    styleThreeValueShow = thisDisplay.getValueShowThree();
                    styleThreeValueColor = "#" + thisDisplay.getValueColorThree();
                    styleThreeValueSize = thisDisplay.getValueSizeThree();
                    styleThreeValuePosition = thisDisplay.getValuePositionThree();
                    styleThreeUnitsColor = "#" + thisDisplay.getUnitsColorThree();
                    styleThreeUnitsSize = thisDisplay.getUnitsSizeThree();
                    styleThreeUnitsPosition = thisDisplay.getUnitsPositionThree();
                    styleThreeFrameColor = "#" + thisDisplay.getFrameColorThree();

                    topInnerColorThree = "#" + thisDisplay.getTopInnerColorThree();
                    topOuterColorThree = "#" + thisDisplay.getTopOuterColorThree();
                    topWidthThree = thisDisplay.getTopWidthThree();
                    topFlantnessThree = thisDisplay.getTopFlantnessThree();

                    scaleColorThree = "#" + thisDisplay.getScaleColorThree();
                    scaleShowThree = thisDisplay.getScaleShowThree();
                    styleThreeUnitsHor = thisDisplay.getStyle_three_units_hor();
                } else if (style == 3) {
                    List<DefaltL> defaults = DefaultTool.getOutInstance().queryAll();
                    DefaltL thisDisplay = null;
                    for (DefaltL daefaltL : defaults) {
                        if (daefaltL.getStyle() == 3) {
                            if (daefaltL.getWidth() == displayId.longValue()) {
                                thisDisplay = daefaltL;
                                break;
                            }
                        }
                    }
                    // Styles 3 and 4 check for a missing row and keep the field defaults in that
                    // case.
                    if (thisDisplay != null) {
                        startAngle = thisDisplay.getStart();
                        endAngle = thisDisplay.getEnd();
                        topInnerColor = "#" + thisDisplay.getInnerColor();
                        topOutterColor = "#" + thisDisplay.getOuterColor();
                        titleColor = "#" + thisDisplay.getTitleColor();
                        titleSize = thisDisplay.getTiteSize();
                        titlePosition = thisDisplay.getTitlePosition();
                        valueShow = thisDisplay.getValueShow();
                        valueColor = "#" + thisDisplay.getValueColor();
                        valueSize = thisDisplay.getValueSize();
                        valuePosition = thisDisplay.getValuePosition();
                        unitsColor = "#" + thisDisplay.getUnitsColor();
                        unitsSize = thisDisplay.getUnitsSize();
                        unitsVer = thisDisplay.getUnitsVer();
                        unitsHor = thisDisplay.getUnitsHor();
                        majorColor = "#" + thisDisplay.getMajorColor();
                        majorWidth = thisDisplay.getMajorWidth();
                        majorHeight = thisDisplay.getMajorHeight();
                        minorColor = "#" + thisDisplay.getMinorColor();
                        minorWidth = thisDisplay.getMinorWidth();
                        minorHeight = thisDisplay.getMinorHeight();
                        lableTextShow = thisDisplay.getLableShow();
                        lableTextRotate = thisDisplay.getLableRotate();
                        lableSize = thisDisplay.getLableSize();
                        lableOffset = thisDisplay.getLableOffset();
                        pointShow = thisDisplay.getPointerShow();
                        pointWidth = thisDisplay.getPointerWidth();
                        pointLength = thisDisplay.getPointerLength();
                        pointColor = "#" + thisDisplay.getPointerColor();
                        centerWidth = thisDisplay.getPointerRad();
                        centerColor = "#" + thisDisplay.getCenterColor();
                        rangeShow = thisDisplay.getRangeVisible();
                        rangeStartAngle = thisDisplay.getRangeStartAngle();
                        rangeEndAngle = thisDisplay.getRangeEndAngle();
                        rangeTopColor = "#" + thisDisplay.getRangeColor();
                        bottomLeftColor = "#" + thisDisplay.getBottomLeftColor();
                        bottomRightColor = "#" + thisDisplay.getBottomRightColor();
                        bottomBorderWidth = thisDisplay.getBottomBorderWidth();
                        topBottomWidth = thisDisplay.getTopBottomWidth();
                        topBorderWidth = thisDisplay.getTopBorderWidth();
                        lableVer = thisDisplay.getLableVer();
                        pathOut = thisDisplay.getPathOut();
                        pathIn = thisDisplay.getPathIn();
                        rangeBottomColor = "#" + thisDisplay.getRangeBottonColor();
                        rangeBorderColor = "#" + thisDisplay.getRangeBorderColor();
                        rangeBorderWidth = thisDisplay.getRangeBorderWidth();
                        pointBorder = thisDisplay.getPoint_border();
                        pointBorderColor = "#" + thisDisplay.getPoint_border_color();
                        centerTopColor = "#" + thisDisplay.getCenterTopColor();
                        centerBorderWidth = thisDisplay.getCenterBorderWidth();
                    }
                } else if (style == 4) {// 五号样式
                    List<DefaltL> defaults = DefaultTool.getOutInstance().queryAll();
                    DefaltL thisDisplay = null;
                    for (DefaltL daefaltL : defaults) {
                        if (daefaltL.getStyle() == 4) {
                            if (daefaltL.getWidth() == displayId.longValue()) {
                                thisDisplay = daefaltL;
                                break;
                            }
                        }
                    }
                    if (thisDisplay != null) {
                        startAngle = thisDisplay.getStart();
                        endAngle = thisDisplay.getEnd();
                        topInnerColor = "#" + thisDisplay.getInnerColor();
                        topOutterColor = "#" + thisDisplay.getOuterColor();
                        titleColor = "#" + thisDisplay.getTitleColor();
                        titleSize = thisDisplay.getTiteSize();
                        titlePosition = thisDisplay.getTitlePosition();
                        valueShow = thisDisplay.getValueShow();
                        valueColor = "#" + thisDisplay.getValueColor();
                        valueSize = thisDisplay.getValueSize();
                        valuePosition = thisDisplay.getValuePosition();
                        unitsColor = "#" + thisDisplay.getUnitsColor();
                        unitsSize = thisDisplay.getUnitsSize();
                        unitsVer = thisDisplay.getUnitsVer();
                        unitsHor = thisDisplay.getUnitsHor();
                        majorColor = "#" + thisDisplay.getMajorColor();
                        majorWidth = thisDisplay.getMajorWidth();
                        majorHeight = thisDisplay.getMajorHeight();
                        minorColor = "#" + thisDisplay.getMinorColor();
                        minorWidth = thisDisplay.getMinorWidth();
                        minorHeight = thisDisplay.getMinorHeight();
                        lableTextShow = thisDisplay.getLableShow();
                        lableTextRotate = thisDisplay.getLableRotate();
                        lableSize = thisDisplay.getLableSize();
                        lableOffset = thisDisplay.getLableOffset();
                        pointShow = thisDisplay.getPointerShow();
                        pointWidth = thisDisplay.getPointerWidth();
                        pointLength = thisDisplay.getPointerLength();
                        pointColor = "#" + thisDisplay.getPointerColor();
                        centerWidth = thisDisplay.getPointerRad();
                        centerColor = "#" + thisDisplay.getCenterColor();
                        rangeShow = thisDisplay.getRangeVisible();
                        rangeStartAngle = thisDisplay.getRangeStartAngle();
                        rangeEndAngle = thisDisplay.getRangeEndAngle();
                        rangeTopColor = "#" + thisDisplay.getRangeColor();
                        bottomLeftColor = "#" + thisDisplay.getBottomLeftColor();
                        bottomRightColor = "#" + thisDisplay.getBottomRightColor();
                        bottomBorderWidth = thisDisplay.getBottomBorderWidth();
                        topBottomWidth = thisDisplay.getTopBottomWidth();
                        topBorderWidth = thisDisplay.getTopBorderWidth();
                        lableVer = thisDisplay.getLableVer();
                        pathOut = thisDisplay.getPathOut();
                        pathIn = thisDisplay.getPathIn();
                        rangeBottomColor = "#" + thisDisplay.getRangeBottonColor();
                        rangeBorderColor = "#" + thisDisplay.getRangeBorderColor();
                        rangeBorderWidth = thisDisplay.getRangeBorderWidth();
                        pointBorder = thisDisplay.getPoint_border();
                        pointBorderColor = "#" + thisDisplay.getPoint_border_color();
                        centerTopColor = "#" + thisDisplay.getCenterTopColor();
                        centerBorderWidth = thisDisplay.getCenterBorderWidth();
                    }
                }
            }
            // Assigned even for a removed display, as long as the record-1 check passed.
            displayData = DasTool.getOutInstance().getById(displayId);
        }
    }

    /**
     * Draws each layer over the one before: outer disc, bottom ring, black base, cover disc, range
     * band, ticks, needle and cap, title, value, units. Changing the order changes what covers
     * what.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!removeDisplay) {
            if (style == 0) {
                // Width 400 with topBottomWidth 87 gives 400/4 = 100 (integer division), times
                // 1.87, which is 187.
                radius = (float) (getWidth() / 4 * (topBottomWidth * 0.01 + 1));
                drawOuterRing(canvas);
                drawBottomRing(canvas);
                drawBaseCircle(canvas);
                drawInnerRing(canvas);
                if (rangeShow) {
                    drawRange(canvas);
                }
                drawScale(canvas);
                // Style 0 draws the cap after the needle, so the cap covers the needle root. Style
                // 1 below reverses this, so the needle lies over the cap.
                if (pointShow) {
                    drawPointer(canvas);
                    drawCenter(canvas);
                }
                drawTitle(canvas);
                if (valueShow) {
                    drawValue(canvas);
                }
                drawUnitsText(canvas);
            } else if (style == 1) {
                radius = (float) (getWidth() / 4 * (topBottomWidth * 0.01 + 1));
                drawOuterRing(canvas);
                drawBottomRing(canvas);
                drawBaseCircle(canvas);
                drawInnerRing(canvas);
                if (rangeShow) {
                    drawRange(canvas);
                }
                drawScale(canvas);
                if (pointShow) {
                    drawCenter(canvas);
                    drawPointer(canvas);
                }
                drawTitle(canvas);
                if (valueShow) {
                    drawValue(canvas);
                }
                drawUnitsText(canvas);
            } else if (style == 2) {
                // The digital layout uses half the dark square's side: width 400 at 92 percent
                // gives 184.
                radius = (float) (getWidth() * topWidthThree * 0.01 / 2.0);
                drawGradientBackground(canvas);
                drawRadialBackground(canvas);
                drawStyleThreeTitle(canvas);
                drawStyleThreeValue(canvas);
            } else if (style == 3) {// 表盘四样式
                radius = (float) (getWidth() / 4 * (topBottomWidth * 0.01 + 1));
                drawOuterRing(canvas);
                drawBottomRing(canvas);
                drawBaseCircle(canvas);
                if (style == 3) {
                    // Shrunk after the base circle, so the cover, range, ticks, markers and needle
                    // all use radius × topBorderWidth percent: 187 at 80 becomes 149.6.
                    // drawInnerRing then uses this radius as it stands for style 3.
                    radius = (float) (radius * topBorderWidth * 0.01);
                }
                drawInnerRing(canvas);
                if (rangeShow) {
                    drawRange(canvas);
                }
                drawScale(canvas);
                drawMarkers(canvas);
                if (pointShow) {
                    drawPointer(canvas);
                    drawCenter(canvas);
                }
                drawTitle(canvas);
                if (valueShow) {
                    drawValue(canvas);
                }
                drawUnitsText(canvas);
            } else if (style == 4) {// 表盘五样式
                radius = (float) (getWidth() / 4 * (topBottomWidth * 0.01 + 1));
                drawOuterRing(canvas);
                drawBottomRing(canvas);
                drawBaseCircle(canvas);
                if (style == 4) {
                    radius = (float) (radius * topBorderWidth * 0.01);
                }
                drawInnerRing(canvas);
                // Style 4 draws the scale before the range, so the range band and its progress
                // ticks sit over the tick marks.
                drawScale(canvas);
                if (rangeShow) {
                    drawRange(canvas);
                }
                if (pointShow) {
                    drawPointer(canvas);
                    drawCenter(canvas);
                }
                drawTitle(canvas);
                if (valueShow) {
                    drawValue(canvas);
                }
                drawUnitsText(canvas);
            }
        }
        // Move-mode tint. It covers a width-by-width square, which treats the view as square, and
        // initPaint afterwards restores the stroke state the tint changed.
        if (drawAndMove) {
            paint.setColor(getResources().getColor(R.color.colorDrawMove));
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            canvas.drawRect(0, 0, getWidth(), getWidth(), paint);
            initPaint();
        }
    }

    //绘制刻度标记
    private void drawMarkers(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        for (int i = 0; i < 12; i++) {
            canvas.save();
            canvas.rotate(i * 30);
            Path path = new Path();
            int maxHeight = majorHeight > minorHeight ? majorHeight : minorHeight;
            // Uses whichever tick height is larger, so the markers clear both the major and the
            // minor ticks.
            float baseRadius = (float) (radius - getWidth() * 0.11627907F * maxHeight * 0.01 - getWidth() * 0.015);
            path.moveTo((float) (getWidth() * -0.01175), baseRadius);
            path.lineTo(
                    (float) (getWidth() * -0.01175),
                    (float) (baseRadius - getWidth() * 0.0205));
            path.lineTo(
                    (float) (getWidth() * 0.01175),
                    (float) (baseRadius - getWidth() * 0.0205));
            path.lineTo((float) (getWidth() * 0.01175), baseRadius);
            RectF bigOval = new RectF(-baseRadius, -baseRadius, baseRadius, baseRadius);
            path.arcTo(bigOval, 86.2f, -24, false);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Digital-layout base: a full-width rounded square with a left-to-right gradient. An inner
     * square scaled by styleThreeBackRad uses the same two colours in reverse, giving a bevelled
     * edge. The corner radius is about 6.9 percent of the width.
     */
    private void drawGradientBackground(Canvas gradientCanvas) {//渐变底盘
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        gradientCanvas.save();
        gradientCanvas.translate(getWidth() / 2, getWidth() / 2);
        LinearGradient shaderOuterCircleGradient = new LinearGradient(getWidth() * -1 / 2, 0, getWidth() / 2, 0, Color.parseColor(styleThreeInnerColor), Color.parseColor(styleThreeOuterColor), Shader.TileMode.CLAMP);
        paint.setShader(shaderOuterCircleGradient);
        RectF outerCircleRect = new RectF(getWidth() * -1 / 2, getWidth() * -1 / 2, getWidth() / 2, getWidth() / 2);
        gradientCanvas.drawRoundRect(outerCircleRect, getWidth() * 0.068627454F, getWidth() * 0.068627454F, paint);
        if (styleThreeBackRad != 0) {
            LinearGradient shaderInnerCircleGradient = new LinearGradient((float) (getWidth() * -1 * styleThreeBackRad * 0.01 / 2), 0, (float) (getWidth() * styleThreeBackRad * 0.01 / 2), 0, Color.parseColor(styleThreeOuterColor), Color.parseColor(styleThreeInnerColor), Shader.TileMode.CLAMP);
            paint.setShader(shaderInnerCircleGradient);
            RectF innerCircleRect = new RectF((float) (getWidth() * -1 * styleThreeBackRad * 0.01 / 2), (float) (getWidth() * -1 * styleThreeBackRad * 0.01 / 2), (float) (getWidth() * styleThreeBackRad * 0.01 / 2), (float) (getWidth() * styleThreeBackRad * 0.01 / 2));
            gradientCanvas.drawRoundRect(innerCircleRect, getWidth() * 0.068627454F, getWidth() * 0.068627454F, paint);
        }
        // Only the shader is cleared; style and colour stay as set, and the next helper sets its
        // own.
        paint.setShader(null);
        gradientCanvas.restore();
    }

    /**
     * Covers the centre with a black rounded square of side 2 × radius, then paints a radial glow
     * disc over it.
     */
    private void drawRadialBackground(Canvas canvas) {//盖住中心  渐变无限
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.BLACK);
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        RectF coverRect = new RectF(radius * -1, radius * -1, radius, radius);
        canvas.drawRoundRect(coverRect, getWidth() * 0.068627454F, getWidth() * 0.068627454F, paint);
        // RadialGradient does not accept a radius of zero or less, so the glow is drawn only when
        // both factors are non-zero.
        if (radius != 0 && topFlantnessThree != 0) {
            RadialGradient radialGradient = new RadialGradient(0, 0, (float) (radius * topFlantnessThree * 0.01), Color.parseColor(topInnerColorThree), Color.parseColor(topOuterColorThree), Shader.TileMode.CLAMP);
            paint.setShader(radialGradient);
            canvas.drawCircle(0, 0, (float) (radius * topFlantnessThree * 0.01), paint);
        }
        paint.setShader(null);
        canvas.restore();
    }

    /**
     * Text sizes here are percentages of the width, for example 9 at width 400 gives 36 px. The
     * title is centred horizontally.
     */
    private void drawStyleThreeTitle(Canvas canvas) {//绘制名称
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) (styleThreeTitleSize / 100.0 * getWidth()));
        paint.setColor(Color.parseColor(styleThreeTitleColor));
        paint.setTypeface(null);
        canvas.drawText(titleText, getWidth() / 2, (float) (styleThreeTitlePosition / 100.0 * getWidth()), paint);
        paint.setTextSize((float) (styleThreeUnitsSize / 100.0 * getWidth()));
        paint.setColor(Color.parseColor(styleThreeUnitsColor));
        canvas.save();
        // The two translations cancel the half-width that drawText adds, leaving the unit centred
        // at styleThreeUnitsHor percent of the width: 50 centres it.
        canvas.translate(-getWidth() / 2, 0);
        canvas.translate((float) (getWidth() * styleThreeUnitsHor * 0.01), 0);
        canvas.drawText(unit, getWidth() / 2, (float) (styleThreeUnitsPosition / 100.0 * getWidth()), paint);
        canvas.restore();
    }

    /**
     * The typeface is loaded and set on every draw, even when the value is hidden, and is cleared
     * afterwards so later text uses the default face.
     */
    private void drawStyleThreeValue(Canvas canvas) {//绘制实时值
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) (styleThreeValueSize / 100.0 * getWidth()));
        paint.setColor(Color.parseColor(styleThreeValueColor));
        paint.setTypeface(FontHelper.loadTypeface(context));
        if (styleThreeValueShow) {
            canvas.drawText(stringValue, getWidth() / 2, (float) (styleThreeValuePosition / 100.0 * getWidth()), paint);
        }
        paint.setTypeface(null);
    }

    //绘制单位
    private void drawUnitsText(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor(unitsColor));
        paint.setTextSize(unitsSize / 172f * getWidth());
        canvas.drawText(unit, (float) (unitsVer * 0.01 * getWidth()), (float) (unitsHor * 0.01 * getWidth()), paint);
    }

    /**
     * Size is valueSize/172 of the width, so 26 at width 344 gives 52 px.
     */
    private void drawValue(Canvas canvas) {//绘制实时值
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor(valueColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTypeface(FontHelper.loadTypeface(context));
        paint.setTextSize(valueSize / 172f * getWidth());
        canvas.drawText(stringValue, getWidth() / 2, (float) (valuePosition * getWidth() / 100.0), paint);
        paint.setTypeface(null);
    }

    /**
     * Title text is scaled against 172 widths, or against 250 for the two listed pids. At
     * titleSize 20 and width 344 that is 40 px or 27.5 px.
     */
    private void drawTitle(Canvas canvas) {//绘制名称
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(titleColor));
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        if (pid == 0x13 || pid == 0x05) {
            paint.setTextSize(titleSize / 250f * getWidth());
        } else {
            paint.setTextSize(titleSize / 172f * getWidth());
        }
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        // Drawn relative to the centre, so a baseline of −0.5 width + titlePosition percent places
        // it titlePosition percent below the top edge.
        canvas.drawText(titleText, 0, (float) (-0.5 * getWidth() + titlePosition * getWidth() * 0.01), paint);
        canvas.restore();
    }

    /**
     * Paints the needle cap in three layers. Styles 3 and 4 get a solid disc of centerBorderWidth
     * percent of the width; the other styles get a halo fading to transparent, 1.5 times the core.
     * A solid core follows, then an inner cap in centerTopColor. Width 344, centerWidth 100 and
     * centerBorderWidth 50 give halo 64.5, core 43 and cap 43 × (1 − 0.285) ≈ 30.7 px.
     */
    private void drawCenter(Canvas canvas) {//绘制中心点
        paint.setColor(Color.parseColor(centerColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        if (centerWidth != 0) {
            if (style == 3 || style == 4) {
                if (centerBorderWidth != 0) {
                    canvas.drawCircle(0, 0, (float) ((getWidth() * centerBorderWidth * 0.01)), paint);
                }
            } else {
                try {
                    RadialGradient radialGradient = new RadialGradient(0, 0, (float) (getWidth() * 0.125 * (centerWidth * 1.5) * 0.01), Color.parseColor(centerColor), Color.parseColor("#00000000"), Shader.TileMode.CLAMP);
                    paint.setShader(radialGradient);
                    canvas.drawCircle(0, 0, (float) (getWidth() * 0.125 * (centerWidth * 1.5) * 0.01), paint);
                    paint.setShader(null);
                } catch (Exception ex) {
                }
            }
        }
        // Drawn in every style and still in centerColor, since the halo's shader has already been
        // cleared.
        canvas.drawCircle(0, 0, (float) (getWidth() * 0.125 * centerWidth * 0.01), paint);
        paint.setColor(Color.parseColor(centerTopColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if (style == 3 || style == 4) {
            // For styles 3 and 4 this cap is centerWidth percent of the full width, not of one
            // eighth, so it can be far larger than the core.
            canvas.drawCircle(0, 0, (float) (getWidth() * centerWidth * 0.01), paint);
        } else {
            canvas.drawCircle(0, 0, (float) ((getWidth() * 0.125 * centerWidth * 0.01) * (1 - 0.57 * centerBorderWidth * 0.01)), paint);
        }
        canvas.restore();
        initPaint();
    }

    /**
     * Rotates the canvas to the needle angle and draws a triangle whose base crosses the centre
     * and whose tip points outward. The border triangle is drawn first and the fill over it.
     * Radius 187, pointWidth 20 and pointLength 66 give a half-base of 9.35 px and a tip at 123.4
     * px.
     */
    private void drawPointer(Canvas canvas) {//绘制指针
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.translate(getWidth() / 2, getWidth() / 2);
        // value is never capped by the setters. With the default 45 to 315, a value of 300 would
        // reach 345, so the needle stops at 315.
        if (startAngle + value < endAngle) {
            canvas.rotate(startAngle + value);
        } else {
            canvas.rotate(endAngle);
        }
        paint.setColor(Color.parseColor(pointBorderColor));
        if (pointBorder != 0) {
            if (style != 1) {
                Path path = new Path();
                // Each side of the border triangle grows by pointBorder × 0.1/344 of the width: 10
                // at width 344 adds 1 px.
                path.moveTo((float) ((radius / 4) * pointWidth * -0.01 - pointBorder * 0.1 / 344.0 * getWidth()), 0);// 此点为多边形的起点
                path.lineTo((float) ((radius / 4) * pointWidth * 0.01 + pointBorder * 0.1 / 344.0 * getWidth()), 0);
                path.lineTo(0, (float) (radius * pointLength * 0.01 + pointBorder * 0.1 / 344.0 * getWidth()));
                path.close(); // 使这些点构成封闭的多边形
                canvas.drawPath(path, paint);
            } else {
                Path path = new Path();
                // For style 1, the border triangle's base sits behind the center by 0.17156863 of
                // the width, as does the fill's below.
                path.moveTo((float) ((radius / 4) * pointWidth * -0.01 - pointBorder * 0.1 / 344.0 * getWidth()), (float) (getWidth() * -0.17156863F - pointBorder * 0.1 / 344.0 * getWidth()));// 此点为多边形的起点
                path.lineTo((float) ((radius / 4) * pointWidth * 0.01 + pointBorder * 0.1 / 344.0 * getWidth()), (float) (getWidth() * -0.17156863F - pointBorder * 0.1 / 344.0 * getWidth()));
                path.lineTo(0, (float) (radius * pointLength * 0.01 + pointBorder * 0.1 / 344.0 * getWidth()));
                path.close(); // 使这些点构成封闭的多边形
                canvas.drawPath(path, paint);
            }
        }
        paint.setColor(Color.parseColor(pointColor));
        Path path = new Path();
        // Styles other than 1 put the base on the centre line. Style 1 moves it back behind the
        // centre, so the needle passes through the cap.
        if (style != 1) {
            path.moveTo((float) ((radius / 4) * pointWidth * -0.01), 0);// 此点为多边形的起点
            path.lineTo((float) ((radius / 4) * pointWidth * 0.01), 0);
            path.lineTo(0, (float) (radius * pointLength * 0.01));
            path.close(); // 使这些点构成封闭的多边形
        } else {
            path.moveTo((float) ((radius / 4) * pointWidth * -0.01), getWidth() * -0.17156863F);// 此点为多边形的起点
            path.lineTo((float) ((radius / 4) * pointWidth * 0.01), getWidth() * -0.17156863F);
            path.lineTo(0, (float) (radius * pointLength * 0.01));
            path.close(); // 使这些点构成封闭的多边形
        }
        canvas.drawPath(path, paint);
        canvas.restore();
        initPaint();
    }

    /**
     * Draws minor ticks, then major ticks, then the value labels. The number of divisions depends
     * on the pid, style 3 overrides it, and style 4 uses fixed radii and adds an arc.
     */
    private void drawScale(Canvas canvas) {//绘制刻度
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth((float) (getWidth() * 0.05813953488372093 * minorWidth * 0.01));
        paint.setColor(Color.parseColor(minorColor));
        // Both are floats, so the angle and reading steps below are divided as floating point, not
        // as integers.
        float cut = 10, subSteps = 4;
        // Pids not listed keep 10 divisions. The count sets how many major ticks and labels
        // appear.
        switch (pid) {
            case 5:
                cut = 10;
                break;
            case 6:
                cut = 11;
                break;
            case 17:
                cut = 8;
                break;
            case 15:
                cut = 8;
                break;
            case 19:
                cut = 14;
                break;
            case 20:
                cut = 8;
                break;
            case 21:
                cut = 7;
                break;
            case 69:
                cut = 11;
                break;
            case 90:
                cut = 4;
                break;
        }
        // Style 3 always uses 10 divisions of 5 steps, whatever the pid.
        if (style == 3) {
            subSteps = 5;
            cut = 10;
        }
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        canvas.rotate(startAngle);
        // Minor ticks: cut divisions with subSteps sub-steps each. Indices that are multiples of
        // subSteps are skipped because the major loop draws there. With cut 10, subSteps 4 and a
        // 270 degree sweep, minor ticks fall every 6.75 degrees and majors every 27.
        for (int i = 0; i < cut * subSteps; i++) {
            if (i % subSteps != 0.0) {
                canvas.save();
                canvas.rotate((endAngle - startAngle) / cut / subSteps * i);
                if (style != 4) {
                    // Minor tick from 1/86 of the width inside radius, inward by 20/172 of the
                    // width times minorHeight percent. Width 344, radius 187 and height 30 run
                    // from 183 to 175.
                    canvas.drawLine(0, radius - getWidth() * 0.011627907F, 0, (float) (radius - getWidth() * 0.11627907F * minorHeight * 0.01), paint);
                } else {
                    if (minorHeight != 31.5) {
                        // Style 4 draws ticks between a fixed 0.365 of the width and minorHeight
                        // percent of the width, so its tick length ignores radius.
                        canvas.drawLine(0, (float) (getWidth() * 0.365), 0, (float) (getWidth() * minorHeight * 0.01), paint);
                    }
                }
                canvas.restore();
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth((float) (getWidth() * 0.05813953488372093 * majorWidth * 0.01));
        paint.setColor(Color.parseColor(majorColor));
        // cut + 1 major ticks, so both ends of the sweep get one.
        for (int i = 0; i < cut + 1; i++) {
            canvas.save();
            canvas.rotate((endAngle - startAngle) / cut * i);
            if (style != 4) {
                canvas.drawLine(0, radius - getWidth() * 0.011627907F, 0, (float) (radius - getWidth() * 0.11627907F * majorHeight * 0.01), paint);
            } else {
                if (majorHeight != 31.5) {
                    canvas.drawLine(0, (float) (getWidth() * 0.365), 0, (float) (getWidth() * majorHeight * 0.01), paint);
                }
            }
            canvas.restore();
        }
        canvas.restore();
        // Style 4 adds a white arc at 0.365 of the width. It starts at the startAngle position and
        // always runs 300 degrees, whatever endAngle is.
        if (style == 4) {
            canvas.save();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.translate(getWidth() / 2, getWidth() / 2);
            canvas.rotate(startAngle);
            RectF arcRect = new RectF((float) (getWidth() * -0.365), (float) (getWidth() * -0.365), (float) (getWidth() * 0.365), (float) (getWidth() * 0.365));
            canvas.drawArc(arcRect, 90, 300, false, paint);
            canvas.restore();
        }
        // Labels are always painted in cmTextColor; no label colour is configured.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.cmTextColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(lableSize / 172f * getWidth());
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        String format = "0";
        DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao(format);
        // The local value here is the reading step per division, and it hides the needle field of
        // the same name. Range 0 to 8000 with 8 divisions gives 1000 per label, 33.75 degrees
        // apart on a 270-degree sweep.
        float angle = (endAngle - startAngle) / cut;
        float value = (max - min) / cut;
        // Moves down 50/172 of the width, then back up lableVer/172, so the default 50 leaves the
        // label centre on the dial centre.
        canvas.translate(0, getWidth() * 0.29069766F);
        canvas.translate(0, -lableVer / 172f * getWidth());
        if (style != 4) {
            // Labels sit 0.3667 of the width out, scaled by 2 × radius/width + 0.1 and then by
            // lableOffset. Width 400 with radius 187 scales by 1.035, putting labels about 152 px
            // out at offset 100.
            canvas.scale((float) ((radius * 2) / getWidth() + 0.1), (float) ((radius * 2) / getWidth() + 0.1));
            canvas.scale((float) (lableOffset / 100.0), (float) (lableOffset / 100.0));
        } else {
            // Style 4 divides lableOffset by 80, so the default 100 scales the labels by 1.25.
            canvas.scale((float) (lableOffset / 80.0), (float) (lableOffset / 80.0));
        }
        for (int i = 0; i < cut + 1; i++) {
            canvas.save();
            canvas.rotate(i * angle + startAngle);
            canvas.translate(0, (float) (getWidth() * 0.36666666666666664));
            // Turning back by the label's own angle keeps each label upright. The rotate-by-180
            // branch keeps the turn of the label's position around the dial, so the text follows
            // the dial.
            if (!lableTextRotate) {
                canvas.rotate(-angle * i - startAngle);
            } else {
                canvas.rotate(180);
            }
            if (lableTextShow) {
                switch (mulThousandIndex) {
                    case 0:
                        canvas.drawText(decimalFormat.format(i * value + min), 0, 0, paint);
                        break;
                    case 1:
                        canvas.drawText(decimalFormat.format((i * value + min) / 10), 0, 0, paint);
                        break;
                    case 2:
                        canvas.drawText(decimalFormat.format((i * value + min) / 100), 0, 0, paint);
                        break;
                    case 3:
                        canvas.drawText(decimalFormat.format((i * value + min) / 1000), 0, 0, paint);
                        break;
                }
            }
            canvas.restore();
        }
        canvas.restore();
        initPaint();
    }

    //绘制范围
    private void drawRange(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        // A separate Paint keeps the outline free of the gradient shader set on the shared paint.
        // Its width is rangeBorderWidth × 2 percent of 1/172 of the width: 50 at width 344 gives 2
        // px.
        Paint outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.parseColor(rangeBorderColor));
        outlinePaint.setStrokeWidth((float) (rangeBorderWidth * 2 * 0.01 / 172 * getWidth()));

        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        try {
            // Style 0 runs the gradient top to bottom; the other styles run it left to right.
            if (style == 0) {
                LinearGradient shaderOuterCircleGradient = new LinearGradient(0, radius * -1, 0, radius, Color.parseColor(rangeTopColor), Color.parseColor(rangeBottomColor), Shader.TileMode.CLAMP);
                paint.setShader(shaderOuterCircleGradient);
            } else {
                LinearGradient shaderOuterCircleGradient = new LinearGradient(radius * -1, 0, radius, 0, Color.parseColor(rangeTopColor), Color.parseColor(rangeBottomColor), Shader.TileMode.CLAMP);
                paint.setShader(shaderOuterCircleGradient);
            }
        } catch (Exception ex) {
        }
        Path path = new Path();
        canvas.rotate(rangeStartAngle);
        RectF rects;
        // For style 4 the band follows the needle: its sweep is set to value, capped at the full
        // dial sweep. This overwrites the field for later draws.
        if (style == 4) {
            rangeEndAngle = value;
            if (startAngle + value > endAngle) {
                rangeEndAngle = endAngle - startAngle;
            }
        }
        // Path.arcTo takes the sweep modulo 360, so a full 360 would trace nothing; 359 keeps the
        // band visible.
        if (rangeEndAngle == 360) {
            rangeEndAngle = 359;
        }
        rects = new RectF((float) (radius * -1 * pathOut * 0.01), (float) (radius * -1 * pathOut * 0.01), (float) (radius * pathOut * 0.01), (float) (radius * pathOut * 0.01));
        path.moveTo((float) (radius * -1 * pathOut * 0.01), 0);
        path.arcTo(rects, 180, rangeEndAngle, false);
        canvas.drawArc(new RectF((float) (radius * -1 * pathOut * 0.01), (float) (radius * -1 * pathOut * 0.01), (float) (radius * pathOut * 0.01), (float) (radius * pathOut * 0.01)), 180, rangeEndAngle, false, outlinePaint);
        canvas.drawArc(new RectF((float) (radius * -1 * pathIn * 0.01), (float) (radius * -1 * pathIn * 0.01), (float) (radius * pathIn * 0.01), (float) (radius * pathIn * 0.01)), 180, rangeEndAngle, false, outlinePaint);
        canvas.drawLine((float) (radius * -1 * pathOut * 0.01), 0, (float) (radius * -1 * pathIn * 0.01), 0, outlinePaint);
        // Negating the point at rangeEndAngle gives the point at 180 + rangeEndAngle, which is
        // where both arcs end, so this line closes the far end of the band.
        canvas.drawLine((float) (Math.cos(rangeEndAngle * Math.PI / 180) * ((radius) * pathOut * 0.01) * -1), (float) (Math.sin(rangeEndAngle * Math.PI / 180) * ((radius) * pathOut * 0.01) * -1),
                (float) (Math.cos(rangeEndAngle * Math.PI / 180) * ((radius) * pathIn * 0.01) * -1), (float) (Math.sin(rangeEndAngle * Math.PI / 180) * ((radius) * pathIn * 0.01) * -1), outlinePaint);
        path.lineTo((float) (Math.cos(rangeEndAngle * Math.PI / 180) * ((radius) * pathIn * 0.01) * -1), (float) (Math.sin(rangeEndAngle * Math.PI / 180) * ((radius) * pathIn * 0.01) * -1));
        rects = new RectF((float) (radius * -1 * pathIn * 0.01), (float) (radius * -1 * pathIn * 0.01), (float) (radius * pathIn * 0.01), (float) (radius * pathIn * 0.01));
        // Traces the inner arc back from the far end to the start with a negative sweep, closing
        // the filled path into a ring segment.
        path.arcTo(rects, rangeEndAngle + 180, rangeEndAngle * -1, false);
        path.close(); // 使这些点构成封闭的多边形
        try {
            canvas.drawPath(path, paint);
        } catch (Exception ex) {
        }
        paint.setShader(null);
        canvas.restore();
        // Style 4 adds up to 100 black ticks between 0.28 and 0.325 of the width, each a hundredth
        // of the sweep apart, stopping once the summed angle passes the needle. With a 270-degree
        // sweep, value 28 draws 11 ticks.
        if (style == 4) {
            paint.setStrokeWidth(2);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.save();
            canvas.translate(getWidth() / 2, getWidth() / 2);
            canvas.rotate(startAngle);
            float angle = 0;
            float tickStep = (endAngle - startAngle) / 100f;
            for (int i = 0; i < 100; i++) {
                canvas.drawLine(0, (float) (getWidth() * 0.28), 0, (float) (getWidth() * 0.325), paint);
                canvas.rotate(tickStep);
                angle = angle + tickStep;
                if (angle > value) {
                    break;
                }
            }
            canvas.restore();
        }
    }

    //绘制盖圆
    private void drawInnerRing(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if (topBorderWidth != 0) {
            if (style == 3) {
                if (radius != 0) {
                    int[] circleColor = new int[]{Color.parseColor(topInnerColor),
                            Color.parseColor(topInnerColor),
                            Color.parseColor(topOutterColor)};
                    float[] circlePosition = new float[]{0, 0.9f, 1};
                    RadialGradient roundShader = new RadialGradient(getWidth() / 2, getWidth() / 2, radius, circleColor, circlePosition, Shader.TileMode.CLAMP);
                    paint.setShader(roundShader);
                    canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
                    paint.setShader(null);
                }
            } else {
                if (radius * (topBorderWidth) * 0.01 != 0) {
                    RadialGradient shaderDiskGradient = new RadialGradient(getWidth() / 2, getWidth() / 2, (float) (radius * (topBorderWidth) * 0.01), Color.parseColor(topInnerColor), Color.parseColor(topOutterColor), Shader.TileMode.CLAMP);
                    paint.setShader(shaderDiskGradient);
                    canvas.drawCircle(getWidth() / 2, getWidth() / 2, (float) (radius * (topBorderWidth) * 0.01), paint);
                    paint.setShader(null);
                }
            }
        }
        initPaint();
    }

    //绘制底圆
    private void drawBaseCircle(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
        initPaint();
    }

    //绘制底圆渐变环
    private void drawBottomRing(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if (bottomBorderWidth != 0) {
            LinearGradient shaderDiskGradient = new LinearGradient(
                    (float) ((getWidth() / 2 - radius) * bottomBorderWidth * 0.01), getWidth() / 2,
                    (float) (getWidth() / 2 + radius + (bottomBorderWidth * 0.01) * (getWidth() - radius * 2 - (getWidth() / 2 - radius) * bottomBorderWidth * 0.01)), getWidth() / 2,
                    Color.parseColor(bottomLeftColor), Color.parseColor(bottomRightColor), Shader.TileMode.CLAMP);
            paint.setShader(shaderDiskGradient);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, (float) (radius + (getWidth() / 2 - radius) * bottomBorderWidth * 0.01), paint);
        }
        paint.setShader(null);
        initPaint();
    }

    //绘制背景
    private void drawOuterRing(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        try {
            LinearGradient shaderOuterCircleGradient = new LinearGradient(0, getWidth() / 2, getWidth(), getWidth() / 2, Color.parseColor(bottomRightColor), Color.parseColor(bottomLeftColor), Shader.TileMode.CLAMP);
            paint.setShader(shaderOuterCircleGradient);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paint);
        } catch (Exception ex) {
        }
        initPaint();
    }

    /**
     * 触摸监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawAndMove) {
            return super.onTouchEvent(event);
        }
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                moveDx = 0;
                moveDy = 0;
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // A single finger drags: the view is shifted by the delta from the down point, and
                // the delta is added to the drag totals that are saved on release.
                int count = MotionEventCompat.getPointerCount(event);
                if (count == 1) {
                    int dx = moveX - downX;
                    int dy = moveY - downY;
                    moveDx = moveDx + dx;
                    moveDy = moveDy + dy;

                    dragDx = dragDx + dx;
                    dragDy = dragDy + dy;
                    offsetLeftAndRight(dx);
                    offsetTopAndBottom(dy);
                } else if (count == 2) {
                    scaling = true;
                    float xDis = event.getX(0) - event.getX(1);
                    float yDis = event.getY(0) - event.getY(1);
                    float dis = (float) Math.sqrt(xDis * xDis + yDis * yDis);
                    if (pinchBaseDistance == 0.0f) {
                        pinchBaseDistance = dis;
                    } else {
                        pinchScale = dis / pinchBaseDistance;
                    }
                    if (pinchScale != 0.0f) {
                        //Resize my parent
                        setLayoutParams(buildLayoutParams(widthRatio * pinchScale,
                                startRatioX,
                                startRatioY));
                    }
                }
                break;
            // Turns the drag into percentages of the screen size held in preferences and adds them
            // to the stored left and top. With screenWidth 1080, a 54 px drag adds 5. When
            // orientation is not 1, the vertical drag goes to left and the horizontal drag to top.
            case MotionEvent.ACTION_UP:
                orientation = HomeManager.getInstance().getOrientation();
                if (orientation == 1) {
                    float left = DasTool.getOutInstance().getById(displayId).getLeft() + dragDx * 100.0f / (int) PrefsUtils.getPref(context, "screenWidth", 0);
                    DasTool.getOutInstance().upDateLeftById(displayId, left);
                    float top = DasTool.getOutInstance().getById(displayId).getTop() + dragDy * 100.0f / (int) PrefsUtils.getPref(context, "screenHeight", 0);
                    DasTool.getOutInstance().upDateTopById(displayId, top);
                } else {
                    float left = DasTool.getOutInstance().getById(displayId).getLeft() + dragDy * 100.0f / (int) PrefsUtils.getPref(context, "screenWidth", 0);
                    DasTool.getOutInstance().upDateLeftById(displayId, left);
                    float top = DasTool.getOutInstance().getById(displayId).getTop() + dragDx * 100.0f / (int) PrefsUtils.getPref(context, "screenHeight", 0);
                    DasTool.getOutInstance().upDateTopById(displayId, top);
                }
                if (scaling) {
                    // The stored width is multiplied by the final pinch scale and truncated: 40 ×
                    // 1.5 saves 60. A two-finger touch that never set a scale keeps the width.
                    int w = (int) (DasTool.getOutInstance().getById(displayId).getWidth() * (pinchScale != 0.0f ? pinchScale : 1.0f));
                    DasL dasL = DasTool.getOutInstance().getById(displayId);
                    dasL.setWidth(w);
                    DasTool.getOutInstance().upDate(dasL);
                    scaling = false;
                    pinchBaseDistance = 0.0f;
                    pinchScale = 0.0f;
                    widthRatio = 0.0f;
                    startRatioX = 0.0f;
                    startRatioY = 0.0f;
                }

                // Ends move mode and sends broadcast type 6 with "scrool" true, pairing with the
                // false sent when the move began.
                invalidate();
                drawAndMove = false;
                Intent refreshIntent = new Intent("bluetooth---service---baseAllautophix");
                refreshIntent.putExtra("type", 6);
                refreshIntent.putExtra("scrool", true);
                context.sendBroadcast(refreshIntent);
                dragDx = 0;
                dragDy = 0;
                break;
        }
        return true;
    }

    // 自定义dialog在界面的位置
    private void setWin(CommonDialog sizelocation_dialog) {
        Window dialogWindow = sizelocation_dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same centring as setWin, for a prompt dialog.
     */
    private void setPromptWin(CommonDialog prompt_dialog) {
        Window dialogWindow = prompt_dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /***********************************************************************************************************************************************/
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        invalidate();
    }

    public int getStyle() {
        return style;
    }

    public int getMyDisplayWidth() {
        return getWidth();
    }

    /**
     * Replaces the key only; the drawing fields loaded for the old id stay as they are.
     */
    public void setMyDisplayId(Long id) {
        this.displayId = id;
    }

    /**
     * Changes the onDraw branch without redrawing or reloading that style's stored appearance.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMin() {
        return min;
    }

    /**
     * Unlike setMax, this does not redraw.
     */
    public void setMin(int min) {
        this.min = min;
    }

    /**
     * Takes the needle angle in degrees past startAngle, not a reading. drawPointer caps it at
     * endAngle.
     */
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    /*** 设置显示数据**/
    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
        invalidate();
    }

    /**
     * Maps the reading to a needle angle, truncated to int: min 0, max 200, sweep 270 and reading
     * 150 give 202. Readings at or below min give 0. The text is a whole number, and the value
     * colour is replaced as well.
     */
    public void setRealValueAndColor(float realValue, String color) {
        this.valueColor = color;
        if (realValue > min) {
            this.value = (int) (((realValue - min) / (max - min)) * (endAngle - startAngle));
        } else {
            this.value = 0;
        }
        String format = "0";
        DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao(format);
        stringValue = decimalFormat.format(realValue);
        invalidate();
    }

    /**
     * postInvalidate lets this be called from threads other than the UI thread. The text is a
     * single space, or "N/A" when AppConfig.mode is 0.
     */
    public void clearValue() {
        this.stringValue = " ";
        if (AppConfig.mode == 0) {
            this.stringValue = "N/A";
        }
        postInvalidate();
    }


    /**
     * Same angle mapping as setRealValue, but the text always keeps one decimal place.
     */
    public void setHorseValue(float realValue) {
        if (realValue > min) {
            this.value = (int) (((realValue - min) / (max - min)) * (endAngle - startAngle));
        } else {
            this.value = 0;
        }
        String format = "0.0";
        DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao(format);
        stringValue = decimalFormat.format(realValue);
        invalidate();
    }

    /**
     * The needle angle is mapped as in setRealValueAndColor. The decimal places come from the
     * stored record: 1, 2 or 3 choose that many, and any other value keeps whole numbers. Pids
     * 0x11, 0x12 and 0x06 are always shown as whole numbers.
     */
    public void setRealValue(float realValue) {
        if (realValue > min) {
            this.value = (int) (((realValue - min) / (max - min)) * (endAngle - startAngle));
        } else {
            this.value = 0;
        }
        String format = "0";
        DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao(format);
        if (pid != 0x11 && pid != 0x12 && pid != 0x06) {
            switch (displayData.getFloatNumaber()) {
                case 1:
                    format = "0.0";
                    decimalFormat = new DecimalFormatMyUseNoDouHao(format);
                    break;
                case 2:
                    format = "0.00";
                    decimalFormat = new DecimalFormatMyUseNoDouHao(format);
                    break;
                case 3:
                    format = "0.000";
                    decimalFormat = new DecimalFormatMyUseNoDouHao(format);
                    break;
            }
        }
        stringValue = decimalFormat.format(realValue);
        invalidate();
    }

    /***********************************************************************************************************************************************/
    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        invalidate();
    }

    public void setTopInnerColor(String topInnerColor) {
        this.topInnerColor = topInnerColor;
        invalidate();
    }

    public void setTopOutterColor(String topOutterColor) {
        this.topOutterColor = topOutterColor;
        invalidate();
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        invalidate();
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        invalidate();
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
        invalidate();
    }

    public void setValueColor(String valueColor) {
        this.valueColor = valueColor;
        invalidate();
    }

    public void setValueShow(boolean valueShow) {
        this.valueShow = valueShow;
        invalidate();
    }

    public void setValueSize(int valueSize) {
        this.valueSize = valueSize;
        invalidate();
    }

    public void setValuePosition(int valuePosition) {
        this.valuePosition = valuePosition;
        invalidate();
    }

    public void setUnitsColor(String unitsColor) {
        this.unitsColor = unitsColor;
        invalidate();
    }

    public void setUnitsSize(int unitsSize) {
        this.unitsSize = unitsSize;
        invalidate();
    }

    public void setMajorWidth(int majorWidth) {
        this.majorWidth = majorWidth;
        invalidate();
    }

    public void setUnitsVer(int unitsVer) {
        this.unitsVer = unitsVer;
        invalidate();
    }

    public void setUnitsHor(int unitsHor) {
        this.unitsHor = unitsHor;
        invalidate();
    }

    public void setMajorHeight(int majorHeight) {
        this.majorHeight = majorHeight;
        invalidate();
    }

    public void setMajorColor(String majorColor) {
        this.majorColor = majorColor;
        invalidate();
    }

    public void setMinorWidth(int minorWidth) {
        this.minorWidth = minorWidth;
        invalidate();
    }

    public void setMinorHeight(int minorHeight) {
        this.minorHeight = minorHeight;
        invalidate();
    }

    public void setMinorColor(String minorColor) {
        this.minorColor = minorColor;
        invalidate();
    }

    public void setLableTextShow(boolean lableTextShow) {
        this.lableTextShow = lableTextShow;
        invalidate();
    }

    public void setLableTextRotate(boolean lableTextRotate) {
        this.lableTextRotate = lableTextRotate;
        invalidate();
    }

    public void setLableSize(int lableSize) {
        this.lableSize = lableSize;
        invalidate();
    }

    public void setLableOffset(int lableOffset) {
        this.lableOffset = lableOffset;
        invalidate();
    }

    public void setPointShow(boolean pointShow) {
        this.pointShow = pointShow;
        invalidate();
    }

    public void setPointWidth(int pointWidth) {
        this.pointWidth = pointWidth;
        invalidate();
    }

    public void setPointLength(int pointLength) {
        this.pointLength = pointLength;
        invalidate();
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
        invalidate();
    }

    public void setCenterWidth(int centerWidth) {
        this.centerWidth = centerWidth;
        invalidate();
    }

    public void setCenterColor(String centerColor) {
        this.centerColor = centerColor;
        invalidate();
    }

    public void setRangeShow(boolean rangeShow) {
        this.rangeShow = rangeShow;
        invalidate();
    }

    public void setRangeStartAngle(int rangeStartAngle) {
        this.rangeStartAngle = rangeStartAngle;
        invalidate();
    }

    /**
     * A sweep in degrees from rangeStartAngle. drawRange replaces 360 with 359, and style 4
     * overwrites the value on every draw.
     */
    public void setRangeEndAngle(int rangeEndAngle) {
        this.rangeEndAngle = rangeEndAngle;
        invalidate();
    }

    public void setRangeTopColor(String rangeTopColor) {
        this.rangeTopColor = rangeTopColor;
        invalidate();
    }

    /**********************************************************************************************/
    public void setStyle_three_inner_color(String color) {
        this.styleThreeInnerColor = color;
        invalidate();
    }

    public void setStyle_three_outer_color(String color) {
        this.styleThreeOuterColor = color;
        invalidate();
    }

    /**
     * At 0 only the outer square of the digital base is drawn.
     */
    public void setStyle_three_back_rad(int back_rad) {
        this.styleThreeBackRad = back_rad;
        invalidate();
    }

    public void setStyle_three_title_color(String color) {
        this.styleThreeTitleColor = color;
        invalidate();
    }

    public void setStyle_three_title_size(int size) {
        this.styleThreeTitleSize = size;
        invalidate();
    }

    public void setStyle_three_title_position(int position) {
        this.styleThreeTitlePosition = position;
        invalidate();
    }

    public void setStyle_three_value_show(boolean valueShow) {
        this.styleThreeValueShow = valueShow;
        invalidate();
    }

    public void setStyle_three_value_color(String color) {
        this.styleThreeValueColor = color;
        invalidate();
    }

    public void setStyle_three_value_size(int size) {
        this.styleThreeValueSize = size;
        invalidate();
    }

    public void setStyle_three_value_position(int position) {
        this.styleThreeValuePosition = position;
        invalidate();
    }

    public void setStyle_three_units_color(String color) {
        this.styleThreeUnitsColor = color;
        invalidate();
    }

    public void setStyle_three_units_size(int size) {
        this.styleThreeUnitsSize = size;
        invalidate();
    }

    public void setStyle_three_units_position(int position) {
        this.styleThreeUnitsPosition = position;
        invalidate();
    }

    public void setStyle_three_frame_color(String color) {
        this.styleThreeFrameColor = color;
        invalidate();
    }

    public Long getMyDisplayId() {
        return displayId;
    }

    /**
     * 是否移除客制化或显示内容
     **/
    public void setRemoveDisplay(boolean removeDisplay) {
        this.removeDisplay = removeDisplay;
        invalidate();
    }

    public boolean getIsRrmoveDisplay() {
        return removeDisplay;
    }

    public void setBottomLeftColor(String color) {
        this.bottomLeftColor = color;
        invalidate();
    }

    public void setBottomRightColor(String color) {
        this.bottomRightColor = color;
        invalidate();
    }

    public void setBottomBorderWidth(int width) {
        this.bottomBorderWidth = width;
        invalidate();
    }

    /**
     * Grows the dial radius for styles 0, 1, 3 and 4, as described for the field.
     */
    public void setTopBottomWidth(int width) {
        this.topBottomWidth = width;
        invalidate();
    }

    /**
     * For styles 3 and 4 this also shrinks the radius used by everything drawn after the base
     * circle.
     */
    public void setTopBorderWidth(int width) {
        this.topBorderWidth = width;
        invalidate();
    }

    public void setLableVer(int lableVer) {
        this.lableVer = lableVer;
        invalidate();
    }

    public void setPathOut(int pathOut) {
        this.pathOut = pathOut;
        invalidate();
    }

    public void setPathIn(int pathIn) {
        this.pathIn = pathIn;
        invalidate();
    }

    public void setRangeBottonColor(String rangeBottonColor) {
        this.rangeBottomColor = rangeBottonColor;
        invalidate();
    }

    public void setRangeBorderColor(String rangeBorderColor) {
        this.rangeBorderColor = rangeBorderColor;
        invalidate();
    }

    public void setRangeBorderWidth(int rangeBorderWidth) {
        this.rangeBorderWidth = rangeBorderWidth;
        invalidate();
    }

    public void setPoint_border(int point_border) {
        this.pointBorder = point_border;
        invalidate();
    }

    public void setPoint_border_color(String point_border_color) {
        this.pointBorderColor = point_border_color;
        invalidate();
    }

    public void setCenterTopColor(String centerTopColor) {
        this.centerTopColor = centerTopColor;
        invalidate();
    }

    public void setCenterBorderWidth(int centerBorderWidth) {
        this.centerBorderWidth = centerBorderWidth;
        invalidate();
    }

    public void setTopInnerColorThree(String topInnerColorThree) {
        this.topInnerColorThree = topInnerColorThree;
        invalidate();
    }

    public void setTopOuterColorThree(String topOuterColorThree) {
        this.topOuterColorThree = topOuterColorThree;
        invalidate();
    }

    public void setTopWidthThree(int topWidthThree) {
        this.topWidthThree = topWidthThree;
        invalidate();
    }

    /**
     * At 0 the digital layout's glow disc is skipped.
     */
    public void setTopFlantnessThree(int topFlantnessThree) {
        this.topFlantnessThree = topFlantnessThree;
        invalidate();
    }

    public void setScaleColorThree(String scaleColorThree) {
        this.scaleColorThree = scaleColorThree;
        invalidate();
    }

    public void setScaleShowThree(boolean scaleShowThree) {
        this.scaleShowThree = scaleShowThree;
        invalidate();
    }

    public void setStyle_three_units_hor(int styleThreeUnitsHor) {
        this.styleThreeUnitsHor = styleThreeUnitsHor;
        invalidate();
    }

    public int getPid() {
        return pid;
    }

    /**
     * Changes the pid used for tick counts, title sizing and formatting without redrawing or
     * saving; bindPid also saves it.
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Leaving edit mode first clears the preference and sends broadcast type 25. The edit menu
     * then opens in every case. Returning true stops a click from also firing.
     */
    @Override
    public boolean onLongClick(View v) {
        if ((boolean) PrefsUtils.getPref(context, "isEditMode", false)) {
            PrefsUtils.savePref(context, "isEditMode", false);
            Intent myIntent = new Intent("bluetooth---service---baseAllautophix");
            myIntent.putExtra("type", 25);
            context.sendBroadcast(myIntent);
        }
        showEditDialog();
        return true;
    }

    /**
     * Builds the edit menu for this display: size and position, PID settings, display style,
     * dashboard style, remove, move, and one more item that sends a broadcast. Each item closes
     * the menu before acting. Any exception while building it is logged and no menu appears.
     */
    private void showEditDialog() {
        try {
            CommonDialog sizelocation_dialog = new CommonDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View pidlist_view = inflater.inflate(R.layout.dashboard_editdisplay_dialog, null);
            //大小
            RelativeLayout re_size = (RelativeLayout) pidlist_view.findViewById(R.id.display_edit_one_sal);
            re_size.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshed so the left and top fields match the current orientation.
                    orientation = HomeManager.getInstance().getOrientation();
                    sizelocation_dialog.dismiss();
                    CommonDialog editdisstylelog = new CommonDialog(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View disstylelog_view = inflater.inflate(R.layout.dashboard_sizelocation_dialog, null);
                    EditText width, left, top;
                    Button ok;
                    width = (EditText) disstylelog_view.findViewById(R.id.display_sal_width_et);
                    left = (EditText) disstylelog_view.findViewById(R.id.display_sal_left_et);
                    top = (EditText) disstylelog_view.findViewById(R.id.display_sal_top_et);
                    DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.00");
                    // When orientation is not 1, the dialog's left field shows the stored top and
                    // its top field shows the stored left. The save below swaps them back.
                    width.setText("" + DasTool.getOutInstance().getById(displayId).getWidth());
                    if (orientation == 1) {
                        left.setText("" + decimalFormat.format(DasTool.getOutInstance().getById(displayId).getLeft()));
                        top.setText("" + decimalFormat.format(DasTool.getOutInstance().getById(displayId).getTop()));
                    } else {
                        left.setText("" + decimalFormat.format(DasTool.getOutInstance().getById(displayId).getTop()));
                        top.setText("" + decimalFormat.format(DasTool.getOutInstance().getById(displayId).getLeft()));
                    }
                    ok = (Button) disstylelog_view.findViewById(R.id.display_sal_ok_btn);
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepts width 10 to 100 and left and top 0 to 100, as read by
                            // NumberParser. Anything else shows a toast and keeps the dialog open.
                            if (NumberParser.parseIntOrZero(width.getText().toString()) >= 10 && NumberParser.parseIntOrZero(width.getText().toString()) <= 100 &&
                                    NumberParser.parseFloatOrZero(left.getText().toString()) >= 0 && NumberParser.parseFloatOrZero(left.getText().toString()) <= 100 &&
                                    NumberParser.parseFloatOrZero(top.getText().toString()) >= 0 && NumberParser.parseFloatOrZero(top.getText().toString()) <= 100) {
                                editdisstylelog.dismiss();
                                if (width.getText().length() == 0) {
                                    width.setText("0");
                                }
                                if (left.getText().length() == 0) {
                                    left.setText("0");
                                }
                                if (top.getText().length() == 0) {
                                    top.setText("0");
                                }
                                // The checked text is parsed again with Integer.parseInt and
                                // Float.parseFloat before it is saved.
                                DasTool.getOutInstance().upDateWidthById(displayId, Integer.parseInt(width.getText().toString()));
                                if (orientation == 1) {
                                    DasTool.getOutInstance().upDateLeftById(displayId, Float.parseFloat(left.getText().toString()));
                                    DasTool.getOutInstance().upDateTopById(displayId, Float.parseFloat(top.getText().toString()));
                                } else {
                                    DasTool.getOutInstance().upDateTopById(displayId, Float.parseFloat(left.getText().toString()));
                                    DasTool.getOutInstance().upDateLeftById(displayId, Float.parseFloat(top.getText().toString()));
                                }
                                // Type 10 is sent with no extras here; the menu's last item sends
                                // the same type with a "key" extra.
                                Intent refreshIntent = new Intent("bluetooth---service---baseAllautophix");
                                refreshIntent.putExtra("type", 10);
                                context.sendBroadcast(refreshIntent);
                            } else {
                                ToastUtils.showToast(context, getResources().getString(R.string.dashboardDisplaySizeInputToast), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                    if (themeEnabled) {
                        LinearLayout bluetooth_lay = (LinearLayout) disstylelog_view.findViewById(R.id.mainback);
                        themeManager.applyBackground(bluetooth_lay);
                        TextView tvtitle = (TextView) disstylelog_view.findViewById(R.id.tvtitle);
                        themeManager.applyTextStyle(tvtitle, 0);
                        TextView tvcontenttitleone = (TextView) disstylelog_view.findViewById(R.id.tvcontenttitleone);
                        TextView tvcontenttitletwo = (TextView) disstylelog_view.findViewById(R.id.tvcontenttitletwo);
                        TextView tvcontenttitlethree = (TextView) disstylelog_view.findViewById(R.id.tvcontenttitlethree);
                        themeManager.applyTextStyle(tvcontenttitleone, 1);
                        themeManager.applyTextStyle(tvcontenttitletwo, 1);
                        themeManager.applyTextStyle(tvcontenttitlethree, 1);
                        themeManager.applyTextStyle(width, 1);
                        themeManager.applyTextStyle(left, 1);
                        themeManager.applyTextStyle(top, 1);
                        themeManager.applyContextTheme((View) ok, context);
                        themeManager.applyTextStyle(ok, 0);
                    }
                    HomeManager.getInstance().showCenterDialog(editdisstylelog, true, disstylelog_view, true);
                }
            });
            //pid
            RelativeLayout re_pid = (RelativeLayout) pidlist_view.findViewById(R.id.display_edit_one_dc);
            re_pid.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    sizelocation_dialog.dismiss();
                    CommonDialog editdisstylelog = new CommonDialog(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View disstylelog_view = inflater.inflate(R.layout.dashboard_pid_setting, null);
                    pidLongNameView = disstylelog_view.findViewById(R.id.dashboard_pidset_tvshow);
                    pidLongNameView.setText(PidTool.getOutInstance().getLongNameByPid(pid));
                    RelativeLayout reRangeSet = disstylelog_view.findViewById(R.id.dashboard_pidset_rerange);
                    ImageView lineRangeSet = disstylelog_view.findViewById(R.id.dashboard_pidleset_ivrangeline);
                    RelativeLayout reMulSet = disstylelog_view.findViewById(R.id.dashboard_pidset_remul);
                    ImageView lineMulSet = disstylelog_view.findViewById(R.id.dashboard_pidleset_ivMulline);
                    // The digital layout draws no scale, so its range and multiplier rows are
                    // hidden.
                    if (style == 2) {
                        reRangeSet.setVisibility(View.GONE);
                        lineRangeSet.setVisibility(View.GONE);
                        reMulSet.setVisibility(View.GONE);
                        lineMulSet.setVisibility(View.GONE);
                    }
                    //小数保留位数
                    RelativeLayout reNumber = disstylelog_view.findViewById(R.id.dashboard_pidset_renumber);
                    TextView tvNumber = disstylelog_view.findViewById(R.id.dashboard_pidset_tvnumber);
                    pidShortNameView = disstylelog_view.findViewById(R.id.dashboard_pidset_tvpidshow);
                    pidShortNameView.setText(PidTool.getOutInstance().getShortNameByPid(pid));
                    RelativeLayout re_pid = disstylelog_view.findViewById(R.id.dashboard_pidset_repid);
                    // Opens DashboardsSelectActivity with type 2, the current pid and the display
                    // id. bindPid writes the choice into this dialog's views, so this dialog must
                    // have been opened first.
                    re_pid.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(context, DashboardsSelectActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("pid", pid);
                            intent.putExtra("disId", displayId);
                            context.startActivity(intent);
                        }
                    });
                    TextView dialog_mul = disstylelog_view.findViewById(R.id.dashboard_pidset_tvmul);
                    // Shows the current multiplier. An index outside 0 to 3 leaves the text as it
                    // is in the layout.
                    switch (mulThousandIndex) {
                        case 0:
                            dialog_mul.setText("X1");
                            break;
                        case 1:
                            dialog_mul.setText("X10");
                            break;
                        case 2:
                            dialog_mul.setText("X100");
                            break;
                        case 3:
                            dialog_mul.setText("X1000");
                            break;
                    }
                    // Each option saves its index, updates the field and the row label, and
                    // redraws. The options map as follows: one is X1, two is X10, three is X100,
                    // four is X1000.
                    reMulSet.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CommonDialog mulLog = new CommonDialog(context);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View dialogView = inflater.inflate(R.layout.dashboard_pid_mulsetting, null);
                            TextView mulOne = dialogView.findViewById(R.id.dashboard_mul_tvone);
                            TextView mulFour = dialogView.findViewById(R.id.dashboard_mul_tvfour);
                            TextView mulTwo = dialogView.findViewById(R.id.dashboard_mul_tvtwo);
                            TextView mulThree = dialogView.findViewById(R.id.dashboard_mul_tvthree);
                            mulOne.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog_mul.setText("X1");
                                    mulLog.dismiss();
                                    DasTool.getOutInstance().upDateMulById(displayId, 0);
                                    mulThousandIndex = 0;
                                    invalidate();
                                }
                            });
                            mulFour.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog_mul.setText("X1000");
                                    mulLog.dismiss();
                                    DasTool.getOutInstance().upDateMulById(displayId, 3);
                                    mulThousandIndex = 3;
                                    invalidate();
                                }
                            });
                            mulTwo.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog_mul.setText("X10");
                                    mulLog.dismiss();
                                    DasTool.getOutInstance().upDateMulById(displayId, 1);
                                    mulThousandIndex = 1;
                                    invalidate();
                                }
                            });
                            mulThree.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog_mul.setText("X100");
                                    mulLog.dismiss();
                                    DasTool.getOutInstance().upDateMulById(displayId, 2);
                                    mulThousandIndex = 2;
                                    invalidate();
                                }
                            });
                            if (themeEnabled) {
                                RelativeLayout bluetooth_lay = (RelativeLayout) dialogView.findViewById(R.id.mainback);
                                themeManager.applyBackground(bluetooth_lay);
                                TextView tvtitle = (TextView) dialogView.findViewById(R.id.tvtitle);
                                themeManager.applyTextStyle(tvtitle, 1);
                                themeManager.applyContextTheme((View) mulOne, context);
                                themeManager.applyTextStyle(mulOne, 1);
                                themeManager.applyContextTheme((View) mulFour, context);
                                themeManager.applyTextStyle(mulFour, 1);
                                themeManager.applyContextTheme((View) mulTwo, context);
                                themeManager.applyTextStyle(mulTwo, 1);
                                themeManager.applyContextTheme((View) mulThree, context);
                                themeManager.applyTextStyle(mulThree, 1);
                            }
                            HomeManager.getInstance().showCenterDialog(mulLog, true, dialogView, true);
                        }
                    });
                    // Shows the stored decimal places. An exception while reading them leaves the
                    // text as it is in the layout.
                    try {
                        tvNumber.setText(displayData.getFloatNumaber() + "");
                    } catch (Exception e) {
                    }
                    // Each option saves 0 to 3 decimal places for this display. setRealValue reads
                    // the count from displayData, the record captured at load.
                    reNumber.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CommonDialog numLog = new CommonDialog(context);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View dialogView = inflater.inflate(R.layout.dashboard_pid_numbersetting, null);
                            TextView one = dialogView.findViewById(R.id.dashboard_numset_tvone);
                            TextView two = dialogView.findViewById(R.id.dashboard_numset_tvtwo);
                            TextView three = dialogView.findViewById(R.id.dashboard_numset_tvthree);
                            TextView four = dialogView.findViewById(R.id.dashboard_numset_tvfour);
                            one.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvNumber.setText("0");
                                    numLog.dismiss();
                                    DasTool.getOutInstance().upDateNumById(displayId, 0);
                                    invalidate();
                                }
                            });
                            two.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvNumber.setText("1");
                                    numLog.dismiss();
                                    DasTool.getOutInstance().upDateNumById(displayId, 1);
                                    invalidate();
                                }
                            });
                            three.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvNumber.setText("2");
                                    numLog.dismiss();
                                    DasTool.getOutInstance().upDateNumById(displayId, 2);
                                    invalidate();
                                }
                            });
                            four.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvNumber.setText("3");
                                    numLog.dismiss();
                                    DasTool.getOutInstance().upDateNumById(displayId, 3);
                                    invalidate();
                                }
                            });
                            if (themeEnabled) {
                                RelativeLayout bluetooth_lay = (RelativeLayout) dialogView.findViewById(R.id.mainback);
                                themeManager.applyBackground(bluetooth_lay);
                                TextView tvtitle = (TextView) dialogView.findViewById(R.id.tvtitle);
                                themeManager.applyTextStyle(tvtitle, 1);
                                themeManager.applyContextTheme((View) one, context);
                                themeManager.applyTextStyle(one, 1);
                                themeManager.applyContextTheme((View) two, context);
                                themeManager.applyTextStyle(two, 1);
                                themeManager.applyContextTheme((View) three, context);
                                themeManager.applyTextStyle(three, 1);
                                themeManager.applyContextTheme((View) four, context);
                                themeManager.applyTextStyle(four, 1);
                            }
                            HomeManager.getInstance().showCenterDialog(numLog, true, dialogView, true);
                        }
                    });
                    //范围
                    rangeStartEdit = disstylelog_view.findViewById(R.id.dashboard_pidset_etrangestart);
                    rangeEndEdit = disstylelog_view.findViewById(R.id.dashboard_pidset_etrangeend);
                    rangeStartEdit.setText("" + min);
                    rangeEndEdit.setText("" + max);
                    Button ok = disstylelog_view.findViewById(R.id.dashboard_pidset_btnok);
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty fields become "0" before parsing, so an empty start with a
                            // positive end is accepted as 0.
                            if (rangeStartEdit.getText().length() == 0) {
                                rangeStartEdit.setText("0");
                            }
                            if (rangeEndEdit.getText().length() == 0) {
                                rangeEndEdit.setText("0");
                            }
                            // A start at or above the end is refused with a toast and the dialog
                            // stays open.
                            if (Integer.parseInt(rangeStartEdit.getText().toString()) >= Integer.parseInt(rangeEndEdit.getText().toString())) {
                                ToastUtils.showToast(context, getResources().getString(R.string.dashboardMinMoreThanMaxToast), Toast.LENGTH_SHORT);
                            } else {
                                int minN = Integer.parseInt(rangeStartEdit.getText().toString());
                                int maxN = Integer.parseInt(rangeEndEdit.getText().toString());
                                // Typed values are in the displayed units, so they are converted
                                // back before saving. Indexes other than 20 and −1 take the label
                                // at that index from metricUnitLabels and pass it to
                                // convertToEnglish.
                                if (englishUnit) {
                                    //转公制
                                    Map<String, Object> mp = UnitSettings.resolveUnitInfo(getContext(), unit);
                                    int unitIndex = (int) mp.get("UnitIndex");
                                    // The inHg pids (index 20) share the label kPa with index 4 (psi).
                                    if (unitIndex == 20) {
                                        minN = Math.round((float) UnitConverter.inHgToKpa(minN));
                                        maxN = Math.round((float) UnitConverter.inHgToKpa(maxN));
                                    } else if (unitIndex != -1) {
                                        String myUnit = getContext().getString(UnitSettings.metricUnitLabels[unitIndex]);
                                        minN = Math.round(UnitSettings.convertToEnglish(context, (float) minN, myUnit));
                                        maxN = Math.round(UnitSettings.convertToEnglish(context, (float) maxN, myUnit));
                                    }
                                }
                                // Only the stored record changes here; this view's min and max
                                // fields keep their values. The two broadcasts that follow are
                                // type 12 with the page id and type 13.
                                DasTool.getOutInstance().upDateMinByiD(displayId, minN);
                                DasTool.getOutInstance().upDateMaxByiD(displayId, maxN);
                                Intent refreshIntent = new Intent("bluetooth---service---baseAllautophix");
                                refreshIntent.putExtra("type", 12);
                                refreshIntent.putExtra("disId", DasTool.getOutInstance().getById(displayId).getPageId());
                                context.sendBroadcast(refreshIntent);
                                //通知刷新表盘
                                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                intent.putExtra("type", 13);
                                context.sendBroadcast(intent);
                                editdisstylelog.dismiss();
                            }
                        }
                    });
                    if (themeEnabled) {
                        LinearLayout bluetooth_lay = (LinearLayout) disstylelog_view.findViewById(R.id.mainback);
                        themeManager.applyBackground(bluetooth_lay);
                        TextView tvsettingtitle = (TextView) disstylelog_view.findViewById(R.id.tvsettingtitle);
                        themeManager.applyContextTheme((View) tvsettingtitle, context);
                        themeManager.applyTextStyle(tvsettingtitle, 0);
                        themeManager.applyContextTheme((View) pidLongNameView, context);
                        themeManager.applyTextStyle(pidLongNameView, 1);
                        themeManager.applyContextTheme(reRangeSet, context);
                        TextView tvsettingwhitone = (TextView) disstylelog_view.findViewById(R.id.tvsettingwhitone);
                        themeManager.applyTextStyle(tvsettingwhitone, 1);
                        themeManager.applyTextStyle(rangeStartEdit, 1);
                        themeManager.applyTextStyle(rangeEndEdit, 1);
                        ImageView ivlinesettingetf = (ImageView) disstylelog_view.findViewById(R.id.ivlinesettinfet);
                        themeManager.applyLineStyle(ivlinesettingetf);
                        themeManager.applyContextTheme(re_pid, context);
                        TextView tvsettingwhitetwo = (TextView) disstylelog_view.findViewById(R.id.tvsettingwhitetwo);
                        themeManager.applyTextStyle(tvsettingwhitetwo, 1);
                        themeManager.applyTextStyle(pidShortNameView, 1);
                        themeManager.applyContextTheme(reNumber, context);
                        TextView tvsettingwhitethree = (TextView) disstylelog_view.findViewById(R.id.tvsettingwhitethree);
                        themeManager.applyTextStyle(tvsettingwhitethree, 1);
                        themeManager.applyTextStyle(tvNumber, 1);
                        themeManager.applyContextTheme(reMulSet, context);
                        TextView tvsettingwhitefour = (TextView) disstylelog_view.findViewById(R.id.tvsettingwhitefour);
                        themeManager.applyTextStyle(tvsettingwhitefour, 1);
                        themeManager.applyTextStyle(dialog_mul, 1);
                        themeManager.applyContextTheme((View) ok, context);
                        themeManager.applyTextStyle(ok, 0);
                    }
                    HomeManager.getInstance().showCenterDialog(editdisstylelog, true, disstylelog_view, true);
                }
            });
            // Mode 1 hides the style row and its divider.
            if (AppConfig.mode == 1) {
                RelativeLayout reStyle = (RelativeLayout) pidlist_view.findViewById(R.id.re_dashboard_style);
                ImageView lineStyle = (ImageView) pidlist_view.findViewById(R.id.ivline_dashboard_style);
                reStyle.setVisibility(View.GONE);
                lineStyle.setVisibility(View.GONE);
            }
            //显示方式
            ImageView ivStyle = (ImageView) pidlist_view.findViewById(R.id.display_edit_one_s);
            // Styles 2 and above other than 3 and 4 open OBDOtherStyleActivity and send the style
            // under "DisplayStyle"; the others open OBDStyleActivity and use "style". Both send
            // "DisplayId" and "pidpid".
            ivStyle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sizelocation_dialog.dismiss();
                    if (style == 0 || style == 1 || style == 3 || style == 4) {
                        Intent intent = new Intent(context, OBDStyleActivity.class);
                        intent.putExtra("DisplayId", displayId);
                        intent.putExtra("style", style);
                        intent.putExtra("pidpid", pid);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OBDOtherStyleActivity.class);
                        intent.putExtra("DisplayId", displayId);
                        intent.putExtra("DisplayStyle", style);
                        intent.putExtra("pidpid", pid);
                        context.startActivity(intent);
                    }
                }
            });
            //显示样式
            RelativeLayout reSet = (RelativeLayout) pidlist_view.findViewById(R.id.display_edit_one_dashboard_style);
            reSet.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    sizelocation_dialog.dismiss();
                    HelpMessageDialog helpMessageDialog = new HelpMessageDialog(context);
                    LayoutInflater uplodlog_inflater = LayoutInflater.from(context);
                    View uplodlog_view = uplodlog_inflater.inflate(R.layout.dashboard_style_setting_math, null);

                    TextView ok = (TextView) uplodlog_view.findViewById(R.id.tv_ok);
                    ImageView iv_finish = (ImageView) uplodlog_view.findViewById(R.id.iv_tripviewone_finish);
                    RelativeLayout styleone = (RelativeLayout) uplodlog_view.findViewById(R.id.dashboard_styleset_reone);
                    RelativeLayout styletwo = (RelativeLayout) uplodlog_view.findViewById(R.id.dashboard_styleset_retwo);
                    RelativeLayout stylethree = (RelativeLayout) uplodlog_view.findViewById(R.id.dashboard_styleset_rethree);
                    RelativeLayout stylefour = (RelativeLayout) uplodlog_view.findViewById(R.id.dashboard_styleset_refour);
                    RelativeLayout stylefive = (RelativeLayout) uplodlog_view.findViewById(R.id.dashboard_styleset_refive);

                    ImageView ivone = (ImageView) uplodlog_view.findViewById(R.id.dashboard_styleset_ivone);
                    ImageView ivtwo = (ImageView) uplodlog_view.findViewById(R.id.dashboard_styleset_ivtwo);
                    ImageView ivthree = (ImageView) uplodlog_view.findViewById(R.id.dashboard_styleset_ivthree);
                    ImageView ivfour = (ImageView) uplodlog_view.findViewById(R.id.dashboard_styleset_ivfour);
                    ImageView ivfive = (ImageView) uplodlog_view.findViewById(R.id.dashboard_styleset_ivfive);

                    // Mode 0 swaps the five preview images for their _en drawables.
                    if (AppConfig.mode == 0) {
                        ImageView ivshowone, ivshowtwo, ivshowthree, ivshowfour, ivshowfive;
                        ivshowone = uplodlog_view.findViewById(R.id.dashboard_style_showone);
                        ivshowtwo = uplodlog_view.findViewById(R.id.dashboard_style_showtwo);
                        ivshowthree = uplodlog_view.findViewById(R.id.dashboard_style_showthree);
                        ivshowfour = uplodlog_view.findViewById(R.id.dashboard_style_showfour);
                        ivshowfive = uplodlog_view.findViewById(R.id.dashboard_style_showfive);
                        ivshowone.setImageResource(R.drawable.dash_style_one_en);
                        ivshowtwo.setImageResource(R.drawable.dash_style_two_en);
                        ivshowthree.setImageResource(R.drawable.dash_style_three_en);
                        ivshowfour.setImageResource(R.drawable.dash_style_four_en);
                        ivshowfive.setImageResource(R.drawable.dash_style_five_en);
                    }

                    // A getMemberBuy value of 0 hides the fourth and fifth styles, 1 hides only
                    // the fifth, and any other value shows all five.
                    switch (SaveTool.getOutInstance().getById(1L).getMemberBuy()) {
                        case 0:
                            stylefour.setVisibility(View.GONE);
                            stylefive.setVisibility(View.GONE);
                            break;
                        case 1:
                            stylefive.setVisibility(View.GONE);
                            break;
                    }
                    // Preselects the stored style rather than this view's style field.
                    selectedStyle = DasTool.getOutInstance().getById(displayId).getStyle();
                    ivone.setImageResource(R.drawable.pidnotselect);
                    ivtwo.setImageResource(R.drawable.pidnotselect);
                    ivthree.setImageResource(R.drawable.pidnotselect);
                    ivfour.setImageResource(R.drawable.pidnotselect);
                    ivfive.setImageResource(R.drawable.pidnotselect);
                    if (selectedStyle == 0) {
                        ivone.setImageResource(R.drawable.feedback_new_select_itemicon);
                    } else if (selectedStyle == 1) {
                        ivtwo.setImageResource(R.drawable.feedback_new_select_itemicon);
                    } else if (selectedStyle == 2) {
                        ivthree.setImageResource(R.drawable.feedback_new_select_itemicon);
                    } else if (selectedStyle == 3) {
                        ivfour.setImageResource(R.drawable.feedback_new_select_itemicon);
                    } else if (selectedStyle == 4) {
                        ivfive.setImageResource(R.drawable.feedback_new_select_itemicon);
                    }
                    //样式一
                    styleone.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedStyle = 0;
                            ivone.setImageResource(R.drawable.feedback_new_select_itemicon);
                            ivtwo.setImageResource(R.drawable.pidnotselect);
                            ivthree.setImageResource(R.drawable.pidnotselect);
                            ivfour.setImageResource(R.drawable.pidnotselect);
                            ivfive.setImageResource(R.drawable.pidnotselect);
                        }
                    });
                    styletwo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedStyle = 1;
                            ivone.setImageResource(R.drawable.pidnotselect);
                            ivtwo.setImageResource(R.drawable.feedback_new_select_itemicon);
                            ivthree.setImageResource(R.drawable.pidnotselect);
                            ivfour.setImageResource(R.drawable.pidnotselect);
                            ivfive.setImageResource(R.drawable.pidnotselect);
                        }
                    });
                    stylethree.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedStyle = 2;
                            ivone.setImageResource(R.drawable.pidnotselect);
                            ivtwo.setImageResource(R.drawable.pidnotselect);
                            ivthree.setImageResource(R.drawable.feedback_new_select_itemicon);
                            ivfour.setImageResource(R.drawable.pidnotselect);
                            ivfive.setImageResource(R.drawable.pidnotselect);
                        }
                    });
                    stylefour.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedStyle = 3;
                            ivone.setImageResource(R.drawable.pidnotselect);
                            ivtwo.setImageResource(R.drawable.pidnotselect);
                            ivthree.setImageResource(R.drawable.pidnotselect);
                            ivfour.setImageResource(R.drawable.feedback_new_select_itemicon);
                            ivfive.setImageResource(R.drawable.pidnotselect);
                        }
                    });
                    stylefive.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedStyle = 4;
                            ivone.setImageResource(R.drawable.pidnotselect);
                            ivtwo.setImageResource(R.drawable.pidnotselect);
                            ivthree.setImageResource(R.drawable.pidnotselect);
                            ivfour.setImageResource(R.drawable.pidnotselect);
                            ivfive.setImageResource(R.drawable.feedback_new_select_itemicon);
                        }
                    });
                    iv_finish.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helpMessageDialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helpMessageDialog.dismiss();
                            // Any selectedStyle outside 0 to 3 is saved as 4. loadDisplayConfig is
                            // not run again here, so the style-specific fields keep their current
                            // values in this instance.
                            if (selectedStyle == 0) {
                                DasTool.getOutInstance().upDateStyleById(displayId, 0);
                                style = 0;
                            } else if (selectedStyle == 1) {
                                DasTool.getOutInstance().upDateStyleById(displayId, 1);
                                style = 1;
                            } else if (selectedStyle == 2) {
                                DasTool.getOutInstance().upDateStyleById(displayId, 2);
                                style = 2;
                            } else if (selectedStyle == 3) {
                                DasTool.getOutInstance().upDateStyleById(displayId, 3);
                                style = 3;
                            } else {
                                DasTool.getOutInstance().upDateStyleById(displayId, 4);
                                style = 4;
                            }
                            invalidate();
                            helpMessageDialog.dismiss();
                            Intent refreshIntent = new Intent("bluetooth---service---baseAllautophix");
                            refreshIntent.putExtra("type", 12);
                            // Broadcast type 12 carries the page id of this display, read back
                            // from the record.
                            refreshIntent.putExtra("disId", DasTool.getOutInstance().getById(displayId).getPageId());
                            context.sendBroadcast(refreshIntent);
                        }
                    });
                    HomeManager.getInstance().showCenterDialog(helpMessageDialog, true, uplodlog_view, false);
                }
            });
            //移除显示
            RelativeLayout reRD = (RelativeLayout) pidlist_view.findViewById(R.id.display_edit_one_rd);
            // Asks for confirmation. OK sends broadcast type 13 with the pid under "cn", turns off
            // click and long click, saves the remove flag, and redraws with no dial.
            reRD.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    sizelocation_dialog.dismiss();
                    CommonDialog editdisstylelog = new CommonDialog(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View disstylelog_view = inflater.inflate(R.layout.common_toast_dialog, null);
                    Button b_ok = (Button) disstylelog_view.findViewById(R.id.toast_dialog_btnok);
                    Button b_cancel = (Button) disstylelog_view.findViewById(R.id.toast_dialog_btncancel);
                    TextView tvshow = (TextView) disstylelog_view.findViewById(R.id.toast_dialog_tvshow);
                    tvshow.setText(getResources().getString(R.string.dashboardDisplayDeleteToast));
                    b_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myIntent = new Intent("bluetooth---service---baseAllautophix");
                            myIntent.putExtra("type", 13);
                            myIntent.putExtra("cn", pid);
                            context.sendBroadcast(myIntent);
                            setLongClickable(false);
                            editdisstylelog.dismiss();
                            DasTool.getOutInstance().upDateRemoveByiD(displayId, true);
                            removeDisplay = true;
                            invalidate();
                            setClickable(false);
                        }
                    });
                    b_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editdisstylelog.dismiss();
                        }
                    });
                    // Uses a freshly fetched ThemeManager and applyDialogBackground, unlike the
                    // other dialogs, which use the field and applyBackground.
                    if (UnitSettings.isFeatureDisabled(context)) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        RelativeLayout bluetooth_lay = (RelativeLayout) disstylelog_view.findViewById(R.id.mainback);
                        themeManager.applyDialogBackground(bluetooth_lay);
                        themeManager.applyTextStyle(tvshow, 1);
                        themeManager.applyContextTheme(b_ok, context);
                        themeManager.applyButtonStyle(b_cancel, context);
                    }
                    HomeManager.getInstance().showCenterDialog(editdisstylelog, true, disstylelog_view, true);
                }
            });
            //移动
            RelativeLayout re_move = (RelativeLayout) pidlist_view.findViewById(R.id.re_draw_and_move);
            // Enters move mode and records the starting size and position as fractions of the
            // screen for pinch resizing. When orientation is not 1, startRatioY works out to the
            // stored left: width 40 and left 25 give 1 − 0.65 + 0.40 = 0.75, then 1 − 0.75 = 0.25.
            re_move.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawAndMove = true;
                    orientation = HomeManager.getInstance().getOrientation();
                    if (orientation == 1) {
                        widthRatio = (float) ((DasTool.getOutInstance().getById(displayId).getWidth() * 1.0f) * 0.01);
                        startRatioX = (float) ((DasTool.getOutInstance().getById(displayId).getLeft() * 1.0f) * 0.01);
                        startRatioY = (float) ((DasTool.getOutInstance().getById(displayId).getTop() * 1.0f) * 0.01);
                    } else {
                        widthRatio = (float) ((DasTool.getOutInstance().getById(displayId).getWidth() * 1.0f) * 0.01);
                        startRatioX = (float) ((DasTool.getOutInstance().getById(displayId).getTop() * 1.0f) * 0.01);
                        startRatioY = (float) (1.0 -
                                ((DasTool.getOutInstance().getById(displayId).getWidth() * 1.0f) * 0.01 +
                                (DasTool.getOutInstance().getById(displayId).getLeft() * 1.0f) * 0.01)) + widthRatio;
                        startRatioY = 1 - startRatioY;
                    }
                    invalidate();
                    sizelocation_dialog.dismiss();
                    // Type 6 with "scrool" false. Release sends the same type with true.
                    Intent refreshIntent = new Intent("bluetooth---service---baseAllautophix");
                    refreshIntent.putExtra("type", 6);
                    refreshIntent.putExtra("scrool", false);
                    context.sendBroadcast(refreshIntent);
                }
            });
            // Sends broadcast type 10 with this display's id under "key" and closes the menu.
            RelativeLayout btFushi = pidlist_view.findViewById(R.id.display_edit_one_btf);
            btFushi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent("bluetooth---service---baseAllautophix");
                    myIntent.putExtra("type", 10);
                    myIntent.putExtra("key", displayId);
                    context.sendBroadcast(myIntent);
                    sizelocation_dialog.dismiss();
                }
            });
            if (themeEnabled) {
                ScrollView bluetooth_lay = (ScrollView) pidlist_view.findViewById(R.id.mainback);
                themeManager.applyBackground(bluetooth_lay);
                TextView dialog_tvshow = (TextView) pidlist_view.findViewById(R.id.tveditdashboardtitle);
                themeManager.applyBackground(dialog_tvshow);
                themeManager.applyTextStyle(dialog_tvshow, 1);

                themeManager.applyContextTheme(re_size, context);
                themeManager.applyContextTheme(re_pid, context);
                themeManager.applyContextTheme(re_move, context);
                themeManager.applyContextTheme(reSet, context);
                themeManager.applyContextTheme(reRD, context);
                themeManager.applyContextTheme(btFushi, context);
                TextView tvshowwhiteone = (TextView) pidlist_view.findViewById(R.id.tvshowwhiteone);
                TextView tvshowwhitetwo = (TextView) pidlist_view.findViewById(R.id.tvshowwhitetwo);
                TextView tvshowwhitethree = (TextView) pidlist_view.findViewById(R.id.tvshowwhitethree);
                TextView tvshowwhitefour = (TextView) pidlist_view.findViewById(R.id.tvshowwhitefour);
                TextView tvshowwhitefive = (TextView) pidlist_view.findViewById(R.id.tvshowwhitefive);
                TextView tvshowwhitesix = (TextView) pidlist_view.findViewById(R.id.tvshowwhitesix);
                TextView tvshowwhiteseven = (TextView) pidlist_view.findViewById(R.id.tvshowwhiteseven);
                themeManager.applyTextStyle(tvshowwhiteone, 1);
                themeManager.applyTextStyle(tvshowwhitetwo, 1);
                themeManager.applyTextStyle(tvshowwhitethree, 1);
                themeManager.applyTextStyle(tvshowwhitefour, 1);
                themeManager.applyTextStyle(tvshowwhitefive, 1);
                themeManager.applyTextStyle(tvshowwhitesix, 1);
                themeManager.applyTextStyle(tvshowwhiteseven, 1);
            }

            // The whole menu is built before it is shown, so each item listener holds final
            // references to the other rows and to the dialog.
            HomeManager.getInstance().showCenterDialog(sizelocation_dialog, true, pidlist_view, true);
        } catch (Exception ex) {
            AppLogger.logDebug("异常:" + ex);
        }
    }

    /**
     * In edit mode a click leaves edit mode, sends type 25 and opens the edit menu. Otherwise it
     * only sends broadcast type 4.
     */
    @Override
    public void onClick(View arg0) {
        if ((boolean) PrefsUtils.getPref(context, "isEditMode", false)) {
            PrefsUtils.savePref(context, "isEditMode", false);
            Intent myIntent = new Intent("bluetooth---service---baseAllautophix");
            myIntent.putExtra("type", 25);
            context.sendBroadcast(myIntent);
            showEditDialog();
        } else {
            Intent intent = new Intent("bluetooth---service---baseAllautophix");
            intent.putExtra("type", 4);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Called after a PID is chosen. It saves the pid and fills the open PID dialog's name labels
     * and range fields from the PID table; the range is saved only when that dialog's OK is
     * pressed. The title, unit and drawing are not refreshed here.
     */
    public void bindPid(int pid) {
        this.pid = pid;
        pidShortNameView.setText(PidTool.getOutInstance().getShortNameByPid(pid));
        pidLongNameView.setText(PidTool.getOutInstance().getLongNameByPid(pid));
        rangeStartEdit.setText("" + PidTool.getOutInstance().getMinByPid(pid));
        rangeEndEdit.setText("" + PidTool.getOutInstance().getMaxByPid(pid));
        DasTool.getOutInstance().upDatePidById(displayId, pid);
    }

    public boolean getDrawandMove() {
        return drawAndMove;
    }

    /**
     * Leaves move mode and redraws without the tint. Nothing is saved, unlike ACTION_UP.
     */
    public void stopDrawAndMove() {
        drawAndMove = false;
        invalidate();
    }

    /**
     * Builds square layout params: the side is scale times screen width when orientation is 1,
     * else times screen height. The margins are always screen width times the x fraction and
     * screen height times the top fraction. A 1080 by 1920 screen, scale 0.6, x 0.25 and top 0.1
     * give a 648 px side with margins 270 and 192.
     */
    private FrameLayout.LayoutParams buildLayoutParams(float scale,
                                                       float widthRatioX,
                                                       float top) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        FrameLayout.LayoutParams lp = null;
        int calcScaleSize;
        if (orientation == 1) {
            calcScaleSize = (int) (scale * screenWidth);
            lp = new FrameLayout.LayoutParams(calcScaleSize, calcScaleSize);
            lp.leftMargin = (int) (screenWidth * widthRatioX);
            lp.topMargin = (int) (screenHeight * top);
        } else {
            calcScaleSize = (int) (scale * screenHeight);
            lp = new FrameLayout.LayoutParams(calcScaleSize, calcScaleSize);
            lp.leftMargin = (int) (screenWidth * widthRatioX);
            lp.topMargin = (int) (screenHeight * top);
        }
        return lp;
    }

    /**
     * Sets the multiplier index only; it neither saves nor redraws.
     */
    public void setIschengoneqian(int index) {
        this.mulThousandIndex = index;
    }
}
