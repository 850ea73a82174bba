/*
 * Holds the settings of one gauge control placed on a page: identifiers, position and width, and
 * three groups of drawing settings that the source marks as style one, two and three, plus the
 * value range, decimal places and title and units text. The class does no work of its own. Values
 * go in either positionally through the full constructor or one at a time through setters, most of
 * which return the same object so calls can be chained, and they come back out through getters.
 * Nothing here reads style, so all three groups are stored and returned whatever style holds.
 * Every boolean field has both an is-prefixed and a get-prefixed getter, and both return the same
 * field.
 */
package telmeno.dal;

public class DasL {

    /**
     * The only boxed numeric field, so it is null after the no-arg constructor or when a null is
     * passed in. Every other numeric field is a primitive and starts at 0 instead.
     */
    private Long id;            //id
    /**
     * Kept apart from pid, even though both carry a page-id comment. Setting one never changes the
     * other, so code that moves a control between pages must update whichever of the two it relies
     * on.
     */
    private int pageId;//页面id   
    /**
     * Held as an int rather than a boolean, and no setter or constructor limits it to 0 or 1. Any
     * int value is stored as given.
     */
    private int bringFirst;//是否置顶
    /**
     * Positionally this comes near the end of the full constructor, right after valueMax and
     * bringFirst, not beside pageId where it is declared.
     */
    private int pid;//页面的id      
    /**
     * Only stored and returned by this class. No method here branches on it, so the style-two and
     * style-three fields keep their values even when style points elsewhere.
     */
    private int style;              //辨别是哪个款式的
    /**
     * Width is a whole number while left and top are floats. Callers passing a computed size must
     * round it themselves before calling setWidth.
     */
    private int width; //仪表宽度
    /**
     * Float coordinates let the position keep fractions, for example 10.5. Nothing checks that the
     * control stays inside the page.
     */
    private float left;//控件在页面中X轴放置的位置
    private float top;//控件在页面的Y抽放置的位置
    /**款式一**/
    private String bottomLeftColor;//仪表底部左侧边框的颜色
    /**
     * Colors across the class are plain Strings that are never parsed or checked here, so whatever
     * text the caller supplies is returned unchanged by the getter.
     */
    private String bottomRightColor;//仪表底部右侧边框的颜色
    private int bottomBorderWidth;//仪表底部边框宽
    /**
     * In the full constructor this argument sits between bottomBorderWidth and topBorderWidth. All
     * three are int, so passing them in the wrong order still compiles and silently swaps the
     * widths.
     */
    private int topBottomWidth;
    private int topBorderWidth;//仪表内部边框宽度
    private int lableVer;//标签的垂直偏移
    /**
     * Nothing ties pathOut to pathIn. A pathIn larger than pathOut is stored without complaint.
     */
    private int pathOut;//外层背景路径的半径
    private int pathIn;//背景路径的半径
    private String rangeBottonColor;//量程底层填充颜色
    private String rangeBorderColor;//量程边框的颜色
    private int rangeBorderWidth;//量程边框的宽度
    /**
     * The underscore stays in the accessor names, getPoint_border and setPoint_border, so anything
     * that refers to this property by name must use that exact spelling.
     */
    private int point_border;//指针尖额外粗细，外侧边框凸起
    private String point_border_color;//指针尖额外粗细，外侧边框凸起的颜色
    private String centerTopColor; //仪表中心填充颜色
    private int centerBorderWidth; //仪表中心边框宽度
    /**
     * innerColor and outerColor are independent Strings. Setting one leaves the other as it was,
     * including null on a fresh instance.
     */
    private String innerColor;//起始颜色
    private String outerColor;//终止颜色
    /**
     * The class does not require start to be below end. For example, start 100 with end 0 is kept
     * exactly as passed.
     */
    private int start;//起始刻度
    private int end;//终止刻度
   /**款式二**/
    private String titleColor;//标题的颜色
    /**
     * The accessors keep this spelling too, getTiteSize and setTiteSize, unlike titleSizeTwo and
     * titleSizeThree in the later groups.
     */
    private int titeSize;//标题字体大小
    private int titlePosition;//相对位置的x轴坐标
    private String valueColor;//数值的颜色
    /**
     * Readable through both isValueShow and getValueShow. It is false until set.
     */
    private boolean valueShow;//显示内容
    private int valueSize;//数值字体大小
    private int valuePosition;//数值相对位置的x轴坐标
    private String unitsColor;//单位颜色
    private int unitsSize;//单位字体大小
    private int unitsVer;//单位垂直偏移
    private int unitsHor;//单位水平偏移
    /**
     * The major and minor fields each hold their own width, height and color. The same six appear
     * again with a Two suffix, and changing one set never touches the other.
     */
    private int majorWidth;
    private int majorHeight;
    private String majorColor;
    private int minorWidth;
    private int minorHeight;
    private String minorColor;
    /**
     * Like the other flags, this is false on an instance built with the no-arg constructor, so the
     * label starts hidden unless the caller sets it.
     */
    private boolean lableShow;
    private boolean lableRotate;
    private int lableSize;
    private int lableOffset;
    private boolean pointerShow;
    private int pointerWidth;
    private int pointerLength;
    private String pointerColor;
    /**
     * An int radius with no lower bound. A negative value is stored as given.
     */
    private int pointerRad;//指针基半径
    private String centerColor;
    /**
     * The style-two counterpart is named rangeShowTwo, not rangeVisibleTwo. Code that copies
     * settings between groups has to pair these two by hand.
     */
    private boolean rangeVisible;//显示量程
    /**
     * Angles are stored as whole numbers with no wrapping or ordering. A start of 300 and an end
     * of 60 stay 300 and 60.
     */
    private int rangeStartAngle;//量程显示的起始角度
    private int rangeEndAngle;//量程显示的终止角度
    private String rangeColor;//量程的颜色
    /**
     * From here the Two-suffixed fields mirror many of the earlier ones. Each is a separate field
     * with its own accessors and the same positional slot rules in the constructor.
     */
    private String backColorTwo;//仪表中心填充颜色
    private int backRadTwo;//仪表背景半径
    private String titleColorTwo;//标题的颜色
    private int titleSizeTwo;//标题字体大小
    private int titlePositionTwo;//相对位置的x轴坐标
    private boolean valueShowTwo;//显示内容
    private String valueColorTwo;//数值的颜色
    private int valueSizeTwo;//数值字体大小
    private int valuePositionTwo;//数值相对位置的x轴坐标
    private String unitsColorTwo;//单位颜色
    private int unitsSizeTwo;//单位字体大小
    private int unitsPositionTwo;//单位相对位置的y轴坐标
    private String pointerColorTwo;//指针颜色
    private int pointerWidthTwo;//指针宽度
    /**
     * Both isRangeShowTwo and getRangeShowTwo read this field.
     */
    private boolean rangeShowTwo;//显示量程
    private String rangeColorTwo;//量程的颜色
    /**
     * Separate from rangeStartAngleTwo and rangeEndAngleTwo further down. Setting the scale angles
     * does not move the range angles.
     */
    private int startAngleTwo;//刻度起始角度
    private int endAngleTwo;//刻度终止角度
    private String bottomLeftColorTwo ;//仪表底部左侧边框的颜色
    private String bottomRightColorTwo;//仪表底部右侧边框的颜色
    private int bottomBorderWidthTwo;//仪表底部边框宽
    /**
     * The accessors keep this spelling, getTopOutterColorTwo and setTopOutterColorTwo.
     */
    private String topOutterColorTwo;//仪表外部边框的的颜色
    private int topBorderWidthTwo;//仪表部边框宽度
    private int unitsHorTwo;//单位水平偏移
    private int majorWidthTwo;
    private int majorHeightTwo;
    private String majorColorTwo;
    private int minorWidthTwo;
    private int minorHeightTwo;
    private String minorColorTwo;
    /**
     * Paired with lableTextRotateTwo. Both default to false and each has an is- and a get-prefixed
     * getter.
     */
    private boolean lableTextShowTwo;
    private boolean lableTextRotateTwo;
    private int lableSizeTwo;
    private int lableOffsetTwo;
    private int lableVerTwo;
    /**
     * As in the first group, pathOutTwo and pathInTwo are not checked against each other.
     */
    private int pathOutTwo;//外层背景路径的半径
    private int pathInTwo;//背景路径的半径
    private int rangeStartAngleTwo;//量程显示的起始角度
    private int rangeEndAngleTwo;//量程显示的终止角度
    private String rangeBottonColorTwo;//量程底层填充颜色
    private String rangeBorderColorTwo;//量程边框的颜色
    private int rangeBorderWidthTwo;//量程边框的宽度
    /**
     * Named pointShowTwo, while the first group's flag is pointerShow. The accessors follow these
     * names exactly.
     */
    private boolean pointShowTwo;//是否显示指针
    private int pointLengthTwo;//指针的长度
    private int point_borderTwo;//指针尖额外粗细，外侧边框凸起
    private String point_border_colorTwo;//指针尖额外粗细，外侧边框凸起的颜色
    /**
     * Sits beside centerColorTwo, centerTopColorTwo and centerBorderWidthTwo. Each of the four is
     * set on its own, and the constructor takes them in that order.
     */
    private int centerWidthTwo;//指针基圆圈的半径
    private String centerColorTwo;//指针基圆圈的颜色
    private String centerTopColorTwo; //仪表中心填充颜色
    private int centerBorderWidthTwo; //仪表中心边框宽度
    /**款式三属性**/
    private String innerColorThree;//起始颜色
    private String outerColorThree;//终止颜色
    /**
     * The style-three group starts with innerColorThree and outerColorThree. Like the other
     * groups, it is stored regardless of the current style value.
     */
    private int backRadThree;//仪表填充背景半径
    private String titleColorThree;//标题的颜色
    private int titleSizeThree;//标题字体大小
    private int titlePositionThree;//相对位置的x轴坐标
    /**
     * Both isValueShowThree and getValueShowThree return this flag.
     */
    private boolean valueShowThree;//显示内容
    private String valueColorThree;//数值的颜色
    private int valueSizeThree;//数值字体大小
    private int valuePositionThree;//数值相对位置的x轴坐标
    private String unitsColorThree;//单位颜色
    private int unitsSizeThree;//单位字体大小
    private int unitsPositionThree;//单位相对位置的y轴坐标
    /**
     * Passed to the full constructor just before removeDisplay. It is the last String in the
     * style-three block ahead of the value-range settings.
     */
    private String frameColorThree;//仪表外部边框的颜色框
    /**
     * Both isRemoveDisplay and getRemoveDisplay read this field. It is false unless set.
     */
    private boolean removeDisplay;//移除显示
    /**
     * valueMin and valueMax are plain ints with no check that the minimum is below the maximum.
     * Fractional limits cannot be held.
     */
    private int valueMin;//数值与时间函数的最小值
    private int valueMax;//数值与时间函数的最大值
    /**
     * Held as a count with no bounds check. A negative value, or 0 from the no-arg constructor, is
     * returned as is.
     */
    private int floatNumaber;//小数字显示位数
    /**
     * Independent of mulThousand. Setting this flag does not compute or change mulThousand, and
     * setting mulThousand does not change the flag.
     */
    private boolean multiplyOneThousand;//是否乘以1000
    /**
     * Its setter returns this for chaining, while the flag's setter returns nothing.
     */
    private int mulThousand;//乘以1000数值
    private String topInnerColorThree;//仪表上部的内部圆的外部的颜色
    private String topOuterColorThree;//仪表上部的部分的外部的颜色
    private int topWidthThree;//仪表上部的内部圆的外部的直径
    /**
     * The accessors keep this spelling, getTopFlantnessThree and setTopFlantnessThree.
     */
    private int topFlantnessThree;//仪表上部的内部圆的平坦度
    private String scaleColorThree;//刻度盘颜色
    /**
     * Both isScaleShowThree and getScaleShowThree return this field.
     */
    private boolean scaleShowThree;//是否显示刻度
    /**
     * Snake-case name kept in its accessors, getStyle_three_units_hor and
     * setStyle_three_units_hor. It is separate from unitsHor and unitsHorTwo.
     */
    private int style_three_units_hor;//单位水平偏移
    /**
     * titleText and unitsText are the last two constructor arguments. Both stay null after the
     * no-arg constructor until set.
     */
    private String titleText;//标题文字
    private String unitsText;//单位文字

    /**
     * Copies each argument into the field of the same name, with no checks, defaults or
     * conversion. The argument order does not follow the field order: bringFirst and pid come
     * after valueMax, not after pageId. Long runs of adjacent int and String parameters mean a
     * swapped argument still compiles. Check each position against this list when adding or moving
     * a field.
     */
    public DasL(Long id, int pageId, int style, int width, float left, float top, String bottomLeftColor, String bottomRightColor, int bottomBorderWidth,
                int topBottomWidth, int topBorderWidth, int lableVer, int pathOut, int pathIn, String rangeBottonColor, String rangeBorderColor,
                int rangeBorderWidth, int point_border, String point_border_color, String centerTopColor, int centerBorderWidth, String innerColor, String outerColor, int start, int end,
                String titleColor, int titeSize, int titlePosition, String valueColor, boolean valueShow,
                int valueSize, int valuePosition, String unitsColor, int unitsSize, int unitsVer, int unitsHor,
                int majorWidth, int majorHeight, String majorColor, int minorWidth, int minorHeight, String minorColor,
                boolean lableShow, boolean lableRotate, int lableSize, int lableOffset, boolean pointerShow, int pointerWidth,
                int pointerLength, String pointerColor, int pointerRad, String centerColor, boolean rangeVisible, int rangeStartAngle,
                int rangeEndAngle, String rangeColor, String backColorTwo, int backRadTwo, String titleColorTwo, int titleSizeTwo, int titlePositionTwo, 
                boolean valueShowTwo, String valueColorTwo,
                int valueSizeTwo, int valuePositionTwo, String unitsColorTwo, int unitsSizeTwo, int unitsPositionTwo, String pointerColorTwo, 
                int pointerWidthTwo, boolean rangeShowTwo, String rangeColorTwo, int startAngleTwo, int endAngleTwo, String bottomLeftColorTwo, 
                String bottomRightColorTwo, int bottomBorderWidthTwo, String topOutterColorTwo, int topBorderWidthTwo, int unitsHorTwo,
                int majorWidthTwo, int majorHeightTwo, String majorColorTwo, int minorWidthTwo, int minorHeightTwo, String minorColorTwo, 
                boolean lableTextShowTwo, boolean lableTextRotateTwo, int lableSizeTwo, int lableOffsetTwo, int lableVerTwo, int pathOutTwo,
                int pathInTwo, int rangeStartAngleTwo, int rangeEndAngleTwo, String rangeBottonColorTwo, String rangeBorderColorTwo,
                int rangeBorderWidthTwo, boolean pointShowTwo, int pointLengthTwo, int point_borderTwo, String point_border_colorTwo, int centerWidthTwo,
                String centerColorTwo, String centerTopColorTwo, int centerBorderWidthTwo, String innerColorThree, String outerColorThree, int backRadThree, 
                String titleColorThree, int titleSizeThree, int titlePositionThree, boolean valueShowThree, String valueColorThree, int valueSizeThree, 
                int valuePositionThree, String unitsColorThree, int unitsSizeThree, int unitsPositionThree, String frameColorThree, boolean removeDisplay,
                int valueMin, int valueMax, int bringFirst, int pid, int floatNumaber, boolean multiplyOneThousand, int mulThousand, String topInnerColorThree, 
                String topOuterColorThree, int topWidthThree, int topFlantnessThree, String scaleColorThree, boolean scaleShowThree, int style_three_units_hor, 
                String titleText, String unitsText) {
        // A null id is accepted and stored. It stays null until setId is called.
        this.id = id;
        this.pageId = pageId;
        this.style = style;
        this.width = width;
        this.left = left;
        this.top = top;
        this.bottomLeftColor = bottomLeftColor;
        this.bottomRightColor = bottomRightColor;
        this.bottomBorderWidth = bottomBorderWidth;
        this.topBottomWidth = topBottomWidth;
        this.topBorderWidth= topBorderWidth;
        this.lableVer = lableVer;
        this.pathOut = pathOut;
        this.pathIn = pathIn;
        this.rangeBottonColor = rangeBottonColor;
        this.rangeBorderColor = rangeBorderColor;
        this.rangeBorderWidth = rangeBorderWidth;
        this.point_border = point_border;
        this.point_border_color = point_border_color;
        this.centerTopColor = centerTopColor;
        this.centerBorderWidth = centerBorderWidth;
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        this.start = start;
        this.end = end;
        this.titleColor = titleColor;
        this.titeSize = titeSize;
        this.titlePosition = titlePosition;
        this.valueColor = valueColor;
        this.valueShow = valueShow;
        this.valueSize = valueSize;
        this.valuePosition = valuePosition;
        this.unitsColor = unitsColor;
        this.unitsSize = unitsSize;
        this.unitsVer = unitsVer;
        this.unitsHor = unitsHor;
        this.majorWidth = majorWidth;
        this.majorHeight = majorHeight;
        this.majorColor = majorColor;
        this.minorWidth = minorWidth;
        this.minorHeight = minorHeight;
        this.minorColor = minorColor;
        this.lableShow = lableShow;
        this.lableRotate = lableRotate;
        this.lableSize = lableSize;
        this.lableOffset = lableOffset;
        this.pointerShow = pointerShow;
        this.pointerWidth = pointerWidth;
        this.pointerLength = pointerLength;
        this.pointerColor = pointerColor;
        this.pointerRad = pointerRad;
        this.centerColor = centerColor;
        this.rangeVisible = rangeVisible;
        this.rangeStartAngle = rangeStartAngle;
        this.rangeEndAngle = rangeEndAngle;
        this.rangeColor = rangeColor;
        this.backColorTwo = backColorTwo;
        this.backRadTwo = backRadTwo;
        this.titleColorTwo = titleColorTwo;
        this.titleSizeTwo = titleSizeTwo;
        this.titlePositionTwo = titlePositionTwo;
        this.valueShowTwo = valueShowTwo;
        this.valueColorTwo = valueColorTwo;
        this.valueSizeTwo = valueSizeTwo;
        this.valuePositionTwo = valuePositionTwo;
        this.unitsColorTwo = unitsColorTwo;
        this.unitsSizeTwo = unitsSizeTwo;
        this.unitsPositionTwo = unitsPositionTwo;
        this.pointerColorTwo = pointerColorTwo;
        this.pointerWidthTwo = pointerWidthTwo;
        this.rangeShowTwo = rangeShowTwo;
        this.rangeColorTwo = rangeColorTwo;
        this.startAngleTwo = startAngleTwo;
        this.endAngleTwo = endAngleTwo;
        this.bottomLeftColorTwo = bottomLeftColorTwo;
        this.bottomRightColorTwo = bottomRightColorTwo;
        this.bottomBorderWidthTwo = bottomBorderWidthTwo;
        this.topOutterColorTwo = topOutterColorTwo;
        this.topBorderWidthTwo = topBorderWidthTwo;
        this.unitsHorTwo = unitsHorTwo;
        this.majorWidthTwo = majorWidthTwo;
        this.majorHeightTwo = majorHeightTwo;
        this.majorColorTwo = majorColorTwo;
        this.minorWidthTwo = minorWidthTwo;
        this.minorHeightTwo = minorHeightTwo;
        this.minorColorTwo = minorColorTwo;
        this.lableTextShowTwo = lableTextShowTwo;
        this.lableTextRotateTwo = lableTextRotateTwo;
        this.lableSizeTwo = lableSizeTwo;
        this.lableOffsetTwo = lableOffsetTwo;
        this.lableVerTwo = lableVerTwo;
        this.pathOutTwo = pathOutTwo;
        this.pathInTwo = pathInTwo;
        this.rangeStartAngleTwo = rangeStartAngleTwo;
        this.rangeEndAngleTwo = rangeEndAngleTwo;
        this.rangeBottonColorTwo =rangeBottonColorTwo;
        this.rangeBorderColorTwo = rangeBorderColorTwo;
        this.rangeBorderWidthTwo = rangeBorderWidthTwo;
        this.pointShowTwo = pointShowTwo;
        this.pointLengthTwo = pointLengthTwo;
        this.point_borderTwo = point_borderTwo;
        this.point_border_colorTwo = point_border_colorTwo;
        this.centerWidthTwo = centerWidthTwo;
        this.centerColorTwo = centerColorTwo;
        this.centerTopColorTwo = centerTopColorTwo;
        this.centerBorderWidthTwo = centerBorderWidthTwo;
        this.innerColorThree = innerColorThree;
        this.outerColorThree = outerColorThree;
        this.backRadThree = backRadThree;
        this.titleColorThree = titleColorThree;
        this.titleSizeThree = titleSizeThree;
        this.titlePositionThree = titlePositionThree;
        this.valueShowThree = valueShowThree;
        this.valueColorThree = valueColorThree;
        this.valueSizeThree = valueSizeThree;
        this.valuePositionThree = valuePositionThree;
        this.unitsColorThree = unitsColorThree;
        this.unitsSizeThree = unitsSizeThree;
        this.unitsPositionThree = unitsPositionThree;
        this.frameColorThree = frameColorThree;
        this.removeDisplay = removeDisplay;
        this.valueMin = valueMin;
        this.valueMax = valueMax;
        // bringFirst and pid are assigned here, following their late position in the parameter
        // list rather than their place among the fields.
        this.bringFirst = bringFirst;
        this.pid = pid;
        this.floatNumaber = floatNumaber;
        this.multiplyOneThousand = multiplyOneThousand;
        this.mulThousand = mulThousand;
        this.topInnerColorThree = topInnerColorThree;
        this.topOuterColorThree = topOuterColorThree;
        this.topWidthThree = topWidthThree;
        this.topFlantnessThree = topFlantnessThree;
        this.scaleColorThree = scaleColorThree;
        this.scaleShowThree = scaleShowThree;
        this.style_three_units_hor = style_three_units_hor;
        this.titleText = titleText;
        this.unitsText = unitsText;
    }

    /**
     * Leaves every field at its Java default: id and all Strings null, numbers 0 and 0.0, and
     * flags false. The chained setters then fill in only the values that are needed.
     */
    public DasL() {

    }

    /**
     * Returns the stored number as set. It is not derived from multiplyOneThousand or from any
     * value field.
     */
    public int getMulThousand() {
        return mulThousand;
    }

    /**
     * Returns this, so calls can be chained. For example, new
     * DasL().setPageId(3).setLeft(10.5f).setTop(20f) yields one object with pageId 3, left 10.5
     * and top 20, and every other field at its default.
     */
    public DasL setMulThousand(int mulThousand) {
        this.mulThousand = mulThousand;
        return this;
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null. Because id is a Long, this is the only setter that can clear a value back to
     * null instead of storing a number.
     */
    public DasL setId(Long id) {
        this.id = id;
        return this;
    }


    public int getStyle() {
        return style;
    }

    /**
     * Only stores the value. It does not reset or copy any of the style-specific groups, so
     * settings from another style remain on the object.
     */
    public DasL setStyle(int style) {
        this.style = style;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public DasL setWidth(int width) {
        this.width = width;
        return this;
    }

    public float getLeft() {
        return left;
    }

    public DasL setLeft(float left) {
        this.left = left;
        return this;
    }

    public float getTop() {
        return top;
    }

    public DasL setTop(float top) {
        this.top = top;
        return this;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public DasL setInnerColor(String innerColor) {
        this.innerColor = innerColor;
        return this;
    }

    public String getOuterColor() {
        return outerColor;
    }

    public DasL setOuterColor(String outerColor) {
        this.outerColor = outerColor;
        return this;
    }

    public int getStart() {
        return start;
    }

    /**
     * Stores start without comparing it to end. A caller that needs start below end must check
     * that before calling.
     */
    public DasL setStart(int start) {
        this.start = start;
        return this;
    }

    public int getEnd() {
        return end;
    }

    public DasL setEnd(int end) {
        this.end = end;
        return this;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public DasL setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public int getTiteSize() {
        return titeSize;
    }

    public DasL setTiteSize(int titeSize) {
        this.titeSize = titeSize;
        return this;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public DasL setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
        return this;
    }

    public String getValueColor() {
        return valueColor;
    }

    public DasL setValueColor(String valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    /**
     * Returns the same field as getValueShow further down. Either name can be used, and changing
     * this field affects both.
     */
    public boolean isValueShow() {
        return valueShow;
    }

    public DasL setValueShow(boolean valueShow) {
        this.valueShow = valueShow;
        return this;
    }

    public int getValueSize() {
        return valueSize;
    }

    public DasL setValueSize(int valueSize) {
        this.valueSize = valueSize;
        return this;
    }

    public int getValuePosition() {
        return valuePosition;
    }

    public DasL setValuePosition(int valuePosition) {
        this.valuePosition = valuePosition;
        return this;
    }

    public String getUnitsColor() {
        return unitsColor;
    }

    public DasL setUnitsColor(String unitsColor) {
        this.unitsColor = unitsColor;
        return this;
    }

    public int getUnitsSize() {
        return unitsSize;
    }

    public DasL setUnitsSize(int unitsSize) {
        this.unitsSize = unitsSize;
        return this;
    }

    public int getUnitsVer() {
        return unitsVer;
    }

    public DasL setUnitsVer(int unitsVer) {
        this.unitsVer = unitsVer;
        return this;
    }

    public int getUnitsHor() {
        return unitsHor;
    }

    public DasL setUnitsHor(int unitsHor) {
        this.unitsHor = unitsHor;
        return this;
    }

    public int getMajorWidth() {
        return majorWidth;
    }

    public DasL setMajorWidth(int majorWidth) {
        this.majorWidth = majorWidth;
        return this;
    }

    public int getMajorHeight() {
        return majorHeight;
    }

    public DasL setMajorHeight(int majorHeight) {
        this.majorHeight = majorHeight;
        return this;
    }

    public String getMajorColor() {
        return majorColor;
    }

    public DasL setMajorColor(String majorColor) {
        this.majorColor = majorColor;
        return this;
    }

    public int getMinorWidth() {
        return minorWidth;
    }

    public DasL setMinorWidth(int minorWidth) {
        this.minorWidth = minorWidth;
        return this;
    }

    public int getMinorHeight() {
        return minorHeight;
    }

    public DasL setMinorHeight(int minorHeight) {
        this.minorHeight = minorHeight;
        return this;
    }

    public String getMinorColor() {
        return minorColor;
    }

    public DasL setMinorColor(String minorColor) {
        this.minorColor = minorColor;
        return this;
    }

    public boolean isLableShow() {
        return lableShow;
    }

    public DasL setLableShow(boolean lableShow) {
        this.lableShow = lableShow;
        return this;
    }

    public boolean isLableRotate() {
        return lableRotate;
    }

    public DasL setLableRotate(boolean lableRotate) {
        this.lableRotate = lableRotate;
        return this;
    }

    public int getLableSize() {
        return lableSize;
    }

    public DasL setLableSize(int lableSize) {
        this.lableSize = lableSize;
        return this;
    }

    public int getLableOffset() {
        return lableOffset;
    }

    public DasL setLableOffset(int lableOffset) {
        this.lableOffset = lableOffset;
        return this;
    }

    public boolean isPointerShow() {
        return pointerShow;
    }

    public DasL setPointerShow(boolean pointerShow) {
        this.pointerShow = pointerShow;
        return this;
    }

    public int getPointerWidth() {
        return pointerWidth;
    }

    public DasL setPointerWidth(int pointerWidth) {
        this.pointerWidth = pointerWidth;
        return this;
    }

    public int getPointerLength() {
        return pointerLength;
    }

    public DasL setPointerLength(int pointerLength) {
        this.pointerLength = pointerLength;
        return this;
    }

    public String getPointerColor() {
        return pointerColor;
    }

    public DasL setPointerColor(String pointerColor) {
        this.pointerColor = pointerColor;
        return this;
    }

    public int getPointerRad() {
        return pointerRad;
    }

    public DasL setPointerRad(int pointerRad) {
        this.pointerRad = pointerRad;
        return this;
    }

    public String getCenterColor() {
        return centerColor;
    }

    public DasL setCenterColor(String centerColor) {
        this.centerColor = centerColor;
        return this;
    }

    public boolean isRangeVisible() {
        return rangeVisible;
    }

    public DasL setRangeVisible(boolean rangeVisible) {
        this.rangeVisible = rangeVisible;
        return this;
    }

    public int getRangeStartAngle() {
        return rangeStartAngle;
    }

    public DasL setRangeStartAngle(int rangeStartAngle) {
        this.rangeStartAngle = rangeStartAngle;
        return this;
    }

    public int getRangeEndAngle() {
        return rangeEndAngle;
    }

    public DasL setRangeEndAngle(int rangeEndAngle) {
        this.rangeEndAngle = rangeEndAngle;
        return this;
    }

    public String getRangeColor() {
        return rangeColor;
    }

    public DasL setRangeColor(String rangeColor) {
        this.rangeColor = rangeColor;
        return this;
    }

    public String getBackColorTwo() {
        return backColorTwo;
    }

    public DasL setBackColorTwo(String backColorTwo) {
        this.backColorTwo = backColorTwo;
        return this;
    }

    public int getBackRadTwo() {
        return backRadTwo;
    }

    public DasL setBackRadTwo(int backRadTwo) {
        this.backRadTwo = backRadTwo;
        return this;
    }

    public String getTitleColorTwo() {
        return titleColorTwo;
    }

    public DasL setTitleColorTwo(String titleColorTwo) {
        this.titleColorTwo = titleColorTwo;
        return this;
    }

    public int getTitleSizeTwo() {
        return titleSizeTwo;
    }

    public DasL setTitleSizeTwo(int titleSizeTwo) {
        this.titleSizeTwo = titleSizeTwo;
        return this;
    }

    public int getTitlePositionTwo() {
        return titlePositionTwo;
    }

    public DasL setTitlePositionTwo(int titlePositionTwo) {
        this.titlePositionTwo = titlePositionTwo;
        return this;
    }

    public boolean isValueShowTwo() {
        return valueShowTwo;
    }

    public DasL setValueShowTwo(boolean valueShowTwo) {
        this.valueShowTwo = valueShowTwo;
        return this;
    }

    public String getValueColorTwo() {
        return valueColorTwo;
    }

    public DasL setValueColorTwo(String valueColorTwo) {
        this.valueColorTwo = valueColorTwo;
        return this;
    }

    public int getValueSizeTwo() {
        return valueSizeTwo;
    }

    public DasL setValueSizeTwo(int valueSizeTwo) {
        this.valueSizeTwo = valueSizeTwo;
        return this;
    }

    public int getValuePositionTwo() {
        return valuePositionTwo;
    }

    public DasL setValuePositionTwo(int valuePositionTwo) {
        this.valuePositionTwo = valuePositionTwo;
        return this;
    }

    public String getUnitsColorTwo() {
        return unitsColorTwo;
    }

    public DasL setUnitsColorTwo(String unitsColorTwo) {
        this.unitsColorTwo = unitsColorTwo;
        return this;
    }

    public int getUnitsSizeTwo() {
        return unitsSizeTwo;
    }

    public DasL setUnitsSizeTwo(int unitsSizeTwo) {
        this.unitsSizeTwo = unitsSizeTwo;
        return this;
    }

    public int getUnitsPositionTwo() {
        return unitsPositionTwo;
    }

    public DasL setUnitsPositionTwo(int unitsPositionTwo) {
        this.unitsPositionTwo = unitsPositionTwo;
        return this;
    }

    public String getPointerColorTwo() {
        return pointerColorTwo;
    }

    public DasL setPointerColorTwo(String pointerColorTwo) {
        this.pointerColorTwo = pointerColorTwo;
        return this;
    }

    public int getPointerWidthTwo() {
        return pointerWidthTwo;
    }

    public DasL setPointerWidthTwo(int pointerWidthTwo) {
        this.pointerWidthTwo = pointerWidthTwo;
        return this;
    }

    public boolean isRangeShowTwo() {
        return rangeShowTwo;
    }

    public DasL setRangeShowTwo(boolean rangeShowTwo) {
        this.rangeShowTwo = rangeShowTwo;
        return this;
    }

    public String getRangeColorTwo() {
        return rangeColorTwo;
    }

    public DasL setRangeColorTwo(String rangeColorTwo) {
        this.rangeColorTwo = rangeColorTwo;
        return this;
    }

    public String getInnerColorThree() {
        return innerColorThree;
    }

    public DasL setInnerColorThree(String innerColorThree) {
        this.innerColorThree = innerColorThree;
        return this;
    }

    public String getOuterColorThree() {
        return outerColorThree;
    }

    public DasL setOuterColorThree(String outerColorThree) {
        this.outerColorThree = outerColorThree;
        return this;
    }

    public int getBackRadThree() {
        return backRadThree;
    }

    public DasL setBackRadThree(int backRadThree) {
        this.backRadThree = backRadThree;
        return this;
    }

    public String getTitleColorThree() {
        return titleColorThree;
    }

    public DasL setTitleColorThree(String titleColorThree) {
        this.titleColorThree = titleColorThree;
        return this;
    }

    public int getTitleSizeThree() {
        return titleSizeThree;
    }

    public DasL setTitleSizeThree(int titleSizeThree) {
        this.titleSizeThree = titleSizeThree;
        return this;
    }

    public int getTitlePositionThree() {
        return titlePositionThree;
    }

    public DasL setTitlePositionThree(int titlePositionThree) {
        this.titlePositionThree = titlePositionThree;
        return this;
    }

    public boolean isValueShowThree() {
        return valueShowThree;
    }

    public DasL setValueShowThree(boolean valueShowThree) {
        this.valueShowThree = valueShowThree;
        return this;
    }

    public String getValueColorThree() {
        return valueColorThree;
    }

    public DasL setValueColorThree(String valueColorThree) {
        this.valueColorThree = valueColorThree;
        return this;
    }

    public int getValueSizeThree() {
        return valueSizeThree;
    }

    public DasL setValueSizeThree(int valueSizeThree) {
        this.valueSizeThree = valueSizeThree;
        return this;
    }

    public int getValuePositionThree() {
        return valuePositionThree;
    }

    public DasL setValuePositionThree(int valuePositionThree) {
        this.valuePositionThree = valuePositionThree;
        return this;
    }

    public String getUnitsColorThree() {
        return unitsColorThree;
    }

    public DasL setUnitsColorThree(String unitsColorThree) {
        this.unitsColorThree = unitsColorThree;
        return this;
    }

    public int getUnitsSizeThree() {
        return unitsSizeThree;
    }

    public DasL setUnitsSizeThree(int unitsSizeThree) {
        this.unitsSizeThree = unitsSizeThree;
        return this;
    }

    public int getUnitsPositionThree() {
        return unitsPositionThree;
    }

    public DasL setUnitsPositionThree(int unitsPositionThree) {
        this.unitsPositionThree = unitsPositionThree;
        return this;
    }

    public String getFrameColorThree() {
        return frameColorThree;
    }

    public DasL setFrameColorThree(String frameColorThree) {
        this.frameColorThree = frameColorThree;
        return this;
    }

    public boolean isRemoveDisplay() {
        return removeDisplay;
    }

    public DasL setRemoveDisplay(boolean removeDisplay) {
        this.removeDisplay = removeDisplay;
        return this;
    }

    public int getValueMin() {
        return valueMin;
    }

    public DasL setValueMin(int valueMin) {
        this.valueMin = valueMin;
        return this;
    }

    public int getValueMax() {
        return valueMax;
    }

    public DasL setValueMax(int valueMax) {
        this.valueMax = valueMax;
        return this;
    }

    /**
     * The get-prefixed twins of the is- getters start here for the style-one and style-two flags.
     * Each returns the same field as its is- counterpart, so the two always agree.
     */
    public boolean getValueShow() {
        return valueShow;
    }

    public boolean getLableShow() {
        return lableShow;
    }

    public boolean getLableRotate() {
        return lableRotate;
    }

    public boolean getPointerShow() {
        return pointerShow;
    }

    public boolean getRangeVisible() {
        return rangeVisible;
    }

    public boolean getValueShowTwo() {
        return valueShowTwo;
    }

    public boolean getRangeShowTwo() {
        return rangeShowTwo;
    }

    public boolean getValueShowThree() {
        return valueShowThree;
    }

    public boolean getRemoveDisplay() {
        return removeDisplay;
    }

    /**
     * Returns the primitive pageId, so a control whose page was never set reports 0, not null.
     */
    public int getPageId() {
        return pageId;
    }

    public DasL setPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    public int getBringFirst() {
        return bringFirst;
    }

    /**
     * Takes any int. No value is treated as special here, and the field is not reset elsewhere in
     * the class.
     */
    public DasL setBringFirst(int bringFirst) {
        this.bringFirst = bringFirst;
        return this;
    }

    public int getPid() {
        return pid;
    }

    public DasL setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public int getFloatNumaber() {
        return floatNumaber;
    }

    /**
     * Stores the digit count as given. This class does no rounding or formatting with it.
     */
    public DasL setFloatNumaber(int floatNumaber) {
        this.floatNumaber = floatNumaber;
        return this;
    }

    /**
     * Reads the same field as isMultiplyOneThousand further down, so the two getters always return
     * the same answer.
     */
    public boolean getMultiplyOneThousand() {
        return multiplyOneThousand;
    }

    /**
     * Returns nothing, unlike the other setters. A chain of calls must stop before this one, or it
     * must be called as a separate statement.
     */
    public void setMultiplyOneThousand(boolean multiplyOneThousand) {
        this.multiplyOneThousand = multiplyOneThousand;
    }

    public String getBottomLeftColor() {
        return bottomLeftColor;
    }

    public DasL setBottomLeftColor(String bottomLeftColor) {
        this.bottomLeftColor = bottomLeftColor;
        return this;
    }

    public String getBottomRightColor() {
        return bottomRightColor;
    }

    public DasL setBottomRightColor(String bottomRightColor) {
        this.bottomRightColor = bottomRightColor;
        return this;
    }

    public int getBottomBorderWidth() {
        return bottomBorderWidth;
    }

    public DasL setBottomBorderWidth(int bottomBorderWidth) {
        this.bottomBorderWidth = bottomBorderWidth;
        return this;
    }

    public int getTopBottomWidth() {
        return topBottomWidth;
    }

    public DasL setTopBottomWidth(int topBottomWidth) {
        this.topBottomWidth = topBottomWidth;
        return this;
    }

    public int getTopBorderWidth() {
        return topBorderWidth;
    }

    public DasL setTopBorderWidth(int topBorderWidth) {
        this.topBorderWidth = topBorderWidth;
        return this;
    }

    public int getLableVer() {
        return lableVer;
    }

    public DasL setLableVer(int lableVer) {
        this.lableVer = lableVer;
        return this;
    }

    public int getPathOut() {
        return pathOut;
    }

    public DasL setPathOut(int pathOut) {
        this.pathOut = pathOut;
        return this;
    }

    public int getPathIn() {
        return pathIn;
    }

    public DasL setPathIn(int pathIn) {
        this.pathIn = pathIn;
        return this;
    }

    public String getRangeBottonColor() {
        return rangeBottonColor;
    }

    public DasL setRangeBottonColor(String rangeBottonColor) {
        this.rangeBottonColor = rangeBottonColor;
        return this;
    }

    public String getRangeBorderColor() {
        return rangeBorderColor;
    }

    public DasL setRangeBorderColor(String rangeBorderColor) {
        this.rangeBorderColor = rangeBorderColor;
        return this;
    }

    public int getRangeBorderWidth() {
        return rangeBorderWidth;
    }

    public DasL setRangeBorderWidth(int rangeBorderWidth) {
        this.rangeBorderWidth = rangeBorderWidth;
        return this;
    }

    /**
     * Underscore names are kept here and in the style-two counterparts getPoint_borderTwo and
     * getPoint_border_colorTwo.
     */
    public int getPoint_border() {
        return point_border;
    }

    public DasL setPoint_border(int point_border) {
        this.point_border = point_border;
        return this;
    }

    public String getPoint_border_color() {
        return point_border_color;
    }

    public DasL setPoint_border_color(String point_border_color) {
        this.point_border_color = point_border_color;
        return this;
    }

    public String getCenterTopColor() {
        return centerTopColor;
    }

    public DasL setCenterTopColor(String centerTopColor) {
        this.centerTopColor = centerTopColor;
        return this;
    }

    public int getCenterBorderWidth() {
        return centerBorderWidth;
    }

    public DasL setCenterBorderWidth(int centerBorderWidth) {
        this.centerBorderWidth = centerBorderWidth;
        return this;
    }

    /**
     * The is-prefixed reader for multiplyOneThousand. It reads the same field as
     * getMultiplyOneThousand.
     */
    public boolean isMultiplyOneThousand() {
        return multiplyOneThousand;
    }

    public int getStartAngleTwo() {
        return startAngleTwo;
    }

    public DasL setStartAngleTwo(int startAngleTwo) {
        this.startAngleTwo = startAngleTwo;
        return this;
    }

    public int getEndAngleTwo() {
        return endAngleTwo;
    }

    public DasL setEndAngleTwo(int endAngleTwo) {
        this.endAngleTwo = endAngleTwo;
        return this;
    }

    public String getBottomLeftColorTwo() {
        return bottomLeftColorTwo;
    }

    public DasL setBottomLeftColorTwo(String bottomLeftColorTwo) {
        this.bottomLeftColorTwo = bottomLeftColorTwo;
        return this;
    }

    public String getBottomRightColorTwo() {
        return bottomRightColorTwo;
    }

    public DasL setBottomRightColorTwo(String bottomRightColorTwo) {
        this.bottomRightColorTwo = bottomRightColorTwo;
        return this;
    }

    public int getBottomBorderWidthTwo() {
        return bottomBorderWidthTwo;
    }

    public DasL setBottomBorderWidthTwo(int bottomBorderWidthTwo) {
        this.bottomBorderWidthTwo = bottomBorderWidthTwo;
        return this;
    }

    public String getTopOutterColorTwo() {
        return topOutterColorTwo;
    }

    public DasL setTopOutterColorTwo(String topOutterColorTwo) {
        this.topOutterColorTwo = topOutterColorTwo;
        return this;
    }

    public int getTopBorderWidthTwo() {
        return topBorderWidthTwo;
    }

    public DasL setTopBorderWidthTwo(int topBorderWidthTwo) {
        this.topBorderWidthTwo = topBorderWidthTwo;
        return this;
    }

    public int getUnitsHorTwo() {
        return unitsHorTwo;
    }

    public DasL setUnitsHorTwo(int unitsHorTwo) {
        this.unitsHorTwo = unitsHorTwo;
        return this;
    }

    public int getMajorWidthTwo() {
        return majorWidthTwo;
    }

    public DasL setMajorWidthTwo(int majorWidthTwo) {
        this.majorWidthTwo = majorWidthTwo;
        return this;
    }

    public int getMajorHeightTwo() {
        return majorHeightTwo;
    }

    public DasL setMajorHeightTwo(int majorHeightTwo) {
        this.majorHeightTwo = majorHeightTwo;
        return this;
    }

    public String getMajorColorTwo() {
        return majorColorTwo;
    }

    public DasL setMajorColorTwo(String majorColorTwo) {
        this.majorColorTwo = majorColorTwo;
        return this;
    }

    public int getMinorWidthTwo() {
        return minorWidthTwo;
    }

    public DasL setMinorWidthTwo(int minorWidthTwo) {
        this.minorWidthTwo = minorWidthTwo;
        return this;
    }

    public int getMinorHeightTwo() {
        return minorHeightTwo;
    }

    public DasL setMinorHeightTwo(int minorHeightTwo) {
        this.minorHeightTwo = minorHeightTwo;
        return this;
    }

    public String getMinorColorTwo() {
        return minorColorTwo;
    }

    public DasL setMinorColorTwo(String minorColorTwo) {
        this.minorColorTwo = minorColorTwo;
        return this;
    }

    public boolean isLableTextShowTwo() {
        return lableTextShowTwo;
    }

    public DasL setLableTextShowTwo(boolean lableTextShowTwo) {
        this.lableTextShowTwo = lableTextShowTwo;
        return this;
    }

    public boolean isLableTextRotateTwo() {
        return lableTextRotateTwo;
    }

    public DasL setLableTextRotateTwo(boolean lableTextRotateTwo) {
        this.lableTextRotateTwo = lableTextRotateTwo;
        return this;
    }

    public int getLableSizeTwo() {
        return lableSizeTwo;
    }

    public DasL setLableSizeTwo(int lableSizeTwo) {
        this.lableSizeTwo = lableSizeTwo;
        return this;
    }

    public int getLableOffsetTwo() {
        return lableOffsetTwo;
    }

    public DasL setLableOffsetTwo(int lableOffsetTwo) {
        this.lableOffsetTwo = lableOffsetTwo;
        return this;
    }

    public int getLableVerTwo() {
        return lableVerTwo;
    }

    public DasL setLableVerTwo(int lableVerTwo) {
        this.lableVerTwo = lableVerTwo;
        return this;
    }

    public int getPathOutTwo() {
        return pathOutTwo;
    }

    public DasL setPathOutTwo(int pathOutTwo) {
        this.pathOutTwo = pathOutTwo;
        return this;
    }

    public int getPathInTwo() {
        return pathInTwo;
    }

    public DasL setPathInTwo(int pathInTwo) {
        this.pathInTwo = pathInTwo;
        return this;
    }

    public int getRangeStartAngleTwo() {
        return rangeStartAngleTwo;
    }

    public DasL setRangeStartAngleTwo(int rangeStartAngleTwo) {
        this.rangeStartAngleTwo = rangeStartAngleTwo;
        return this;
    }

    public int getRangeEndAngleTwo() {
        return rangeEndAngleTwo;
    }

    public DasL setRangeEndAngleTwo(int rangeEndAngleTwo) {
        this.rangeEndAngleTwo = rangeEndAngleTwo;
        return this;
    }

    public String getRangeBottonColorTwo() {
        return rangeBottonColorTwo;
    }

    public DasL setRangeBottonColorTwo(String rangeBottonColorTwo) {
        this.rangeBottonColorTwo = rangeBottonColorTwo;
        return this;
    }

    public String getRangeBorderColorTwo() {
        return rangeBorderColorTwo;
    }

    public DasL setRangeBorderColorTwo(String rangeBorderColorTwo) {
        this.rangeBorderColorTwo = rangeBorderColorTwo;
        return this;
    }

    public int getRangeBorderWidthTwo() {
        return rangeBorderWidthTwo;
    }

    public DasL setRangeBorderWidthTwo(int rangeBorderWidthTwo) {
        this.rangeBorderWidthTwo = rangeBorderWidthTwo;
        return this;
    }

    public boolean isPointShowTwo() {
        return pointShowTwo;
    }

    public DasL setPointShowTwo(boolean pointShowTwo) {
        this.pointShowTwo = pointShowTwo;
        return this;
    }

    public int getPointLengthTwo() {
        return pointLengthTwo;
    }

    public DasL setPointLengthTwo(int pointLengthTwo) {
        this.pointLengthTwo = pointLengthTwo;
        return this;
    }

    public int getPoint_borderTwo() {
        return point_borderTwo;
    }

    public DasL setPoint_borderTwo(int point_borderTwo) {
        this.point_borderTwo = point_borderTwo;
        return this;
    }

    public String getPoint_border_colorTwo() {
        return point_border_colorTwo;
    }

    public DasL setPoint_border_colorTwo(String point_border_colorTwo) {
        this.point_border_colorTwo = point_border_colorTwo;
        return this;
    }

    public int getCenterWidthTwo() {
        return centerWidthTwo;
    }

    public DasL setCenterWidthTwo(int centerWidthTwo) {
        this.centerWidthTwo = centerWidthTwo;
        return this;
    }

    public String getCenterColorTwo() {
        return centerColorTwo;
    }

    public DasL setCenterColorTwo(String centerColorTwo) {
        this.centerColorTwo = centerColorTwo;
        return this;
    }

    public String getCenterTopColorTwo() {
        return centerTopColorTwo;
    }

    public DasL setCenterTopColorTwo(String centerTopColorTwo) {
        this.centerTopColorTwo = centerTopColorTwo;
        return this;
    }

    public int getCenterBorderWidthTwo() {
        return centerBorderWidthTwo;
    }

    public DasL setCenterBorderWidthTwo(int centerBorderWidthTwo) {
        this.centerBorderWidthTwo = centerBorderWidthTwo;
        return this;
    }

    /**
     * These three get-prefixed getters mirror isLableTextShowTwo, isLableTextRotateTwo and
     * isPointShowTwo, each returning the same field as its is- counterpart.
     */
    public boolean getLableTextShowTwo() {
        return lableTextShowTwo;
    }

    public boolean getLableTextRotateTwo() {
        return lableTextRotateTwo;
    }

    public boolean getPointShowTwo() {
        return pointShowTwo;
    }

    /**
     * The remaining style-three settings follow, each as a plain getter and a chaining setter with
     * no cross-field effects.
     */
    public String getTopInnerColorThree() {
        return topInnerColorThree;
    }

    public DasL setTopInnerColorThree(String topInnerColorThree) {
        this.topInnerColorThree = topInnerColorThree;
        return this;
    }

    public String getTopOuterColorThree() {
        return topOuterColorThree;
    }

    public DasL setTopOuterColorThree(String topOuterColorThree) {
        this.topOuterColorThree = topOuterColorThree;
        return this;
    }

    public int getTopWidthThree() {
        return topWidthThree;
    }

    public DasL setTopWidthThree(int topWidthThree) {
        this.topWidthThree = topWidthThree;
        return this;
    }

    public int getTopFlantnessThree() {
        return topFlantnessThree;
    }

    public DasL setTopFlantnessThree(int topFlantnessThree) {
        this.topFlantnessThree = topFlantnessThree;
        return this;
    }

    public String getScaleColorThree() {
        return scaleColorThree;
    }

    public DasL setScaleColorThree(String scaleColorThree) {
        this.scaleColorThree = scaleColorThree;
        return this;
    }

    /**
     * The same field is also returned by getScaleShowThree at the end of the class.
     */
    public boolean isScaleShowThree() {
        return scaleShowThree;
    }

    public DasL setScaleShowThree(boolean scaleShowThree) {
        this.scaleShowThree = scaleShowThree;
        return this;
    }

    public int getStyle_three_units_hor() {
        return style_three_units_hor;
    }

    /**
     * Changes only the style-three units offset. unitsHor and unitsHorTwo are left as they were.
     */
    public DasL setStyle_three_units_hor(int style_three_units_hor) {
        this.style_three_units_hor = style_three_units_hor;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Stores the text reference as passed, including null. No trimming or length check is made.
     */
    public DasL setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public String getUnitsText() {
        return unitsText;
    }

    /**
     * Like setTitleText, it accepts null and any length, and returns this for chaining.
     */
    public DasL setUnitsText(String unitsText) {
        this.unitsText = unitsText;
        return this;
    }

    /**
     * Last of the boolean twin getters. It returns the same field as isScaleShowThree.
     */
    public boolean getScaleShowThree() {
        return scaleShowThree;
    }
}
