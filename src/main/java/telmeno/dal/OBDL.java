/*
 * Holds one record of display settings as plain mutable fields, with no logic beyond storing and
 * returning them. Values arrive either through the all-arguments constructor, which copies each
 * argument into the field of the same name, or through the no-argument constructor followed by
 * setters. Most setters return the same instance so calls can be chained, while setIsTure,
 * setFloValue and setDatas return nothing and end a chain. No method checks, converts or relates
 * one field to another, so any range or pairing rule must be kept by callers.
 */
package telmeno.dal;

import java.util.List;

/**
 * Getters read fields directly and setters overwrite them without synchronization, so an instance
 * written on one thread and read on another needs outside coordination. Fields fall into groups:
 * an unsuffixed set, a parallel set whose names end in Two, another ending in Three, ten fragment
 * flags, and a list of integers.
 */
public class OBDL {
    /**
     * A boxed Long, so unlike the primitive fields it is null after the no-argument constructor;
     * assigning getId() to a long in that state throws NullPointerException on unboxing.
     */
    private Long id;
    /**
     * Reference fields such as key and the color strings default to null and are stored exactly as
     * passed, with no format or emptiness check.
     */
    private String key;
    private String color;
    /**
     * Primitive int fields default to 0 under the no-argument constructor, so a reader cannot tell
     * an unset value from an explicit 0.
     */
    private int value;

    /**
     * Read by both getIsTure() and isTure(); written by setTure, which returns this, and by
     * setIsTure, which returns nothing.
     */
    private boolean isTure;
    /**
     * A separate float beside the int value field; neither setter updates the other, so
     * setValue(3) leaves floValue unchanged.
     */
    private float floValue;

    /**
     * Stored as given; nothing in this class reads style to pick among the unsuffixed, Two and
     * Three field groups.
     */
    private int style;
    private int width;
    /**
     * left and top are floats while width is an int, so fractional positions are kept but a
     * fractional width must be rounded by the caller before setWidth.
     */
    private float left;
    private float top;

    private String innerColor;
    private String outerColor;
    /**
     * start and end are independent ints with no ordering check; setStart(50).setEnd(10) keeps 50
     * and 10 as given.
     */
    private int start;
    private int end;

    private String titleColor;
    /**
     * Accessors follow this field name exactly, getTiteSize and setTiteSize, while the suffixed
     * groups use getTitleSizeTwo and getTitleSizeThree, so code that maps all three by one name
     * pattern will miss this one.
     */
    private int titeSize;
    private int titlePosition;

    private String valueColor;
    private boolean valueShow;
    private int valueSize;
    private int valuePosition;

    private String unitsColor;
    private int unitsSize;
    /**
     * unitsVer and unitsHor are two separate ints here, whereas the Two and Three groups each keep
     * a single unitsPosition int instead.
     */
    private int unitsVer;
    private int unitsHor;

    /**
     * The major and minor groups each pair an int width and height with a color string; nothing
     * links the sizes of one group to the other.
     */
    private int majorWidth ;
    private int majorHeight ;
    private String majorColor ;

    private int minorWidth ;
    private int minorHeight ;
    private String minorColor ;

    /**
     * Exposed through both isLableShow and getLableShow, as are lableRotate, pointerShow and
     * rangeVisible below; either reader returns the same field.
     */
    private boolean lableShow ;
    private boolean lableRotate;
    private int lableSize ;
    private int lableOffset ;

    private boolean pointerShow ;
    private int pointerWidth ;
    private int pointerLength ;
    private String pointerColor ;

    /**
     * pointerRad and centerColor have no counterparts in the Two or Three groups.
     */
    private int pointerRad ;
    private String centerColor ;

    private boolean rangeVisible ;
    /**
     * Start and end angles are plain ints with no normalization, so values beyond one turn,
     * negative values, or a start past the end are all stored unchanged.
     */
    private int rangeStartAngle ;
    private int rangeEndAngle ;
    private String rangeColor ;

    /**
     * Fields ending in Two form a second group mirroring parts of the unsuffixed set (title,
     * value, units, pointer and range) plus its own background color and backRadTwo.
     */
    private String backColorTwo;
    private int backRadTwo;

    private String titleColorTwo;
    private int titleSizeTwo ;
    private int titlePositionTwo;


    /**
     * The Two group uses valueShowTwo and rangeShowTwo where the base group uses valueShow and
     * rangeVisible; each flag has both an is-prefixed and a get-prefixed reader.
     */
    private boolean valueShowTwo;
    private String valueColorTwo;
    private int valueSizeTwo ;
    private int valuePositionTwo;


    private String unitsColorTwo;
    private int unitsSizeTwo;
    private int unitsPositionTwo;

    private String pointerColorTwo;
    private int pointerWidthTwo;

    private boolean rangeShowTwo;
    private String rangeColorTwo;
    //第三种显示方式独有属性
    private String innerColorThree;
    /**
     * innerColorThree and outerColorThree parallel the base innerColor and outerColor but are
     * separate fields, so setting one pair leaves the other pair as it was.
     */
    private String outerColorThree;
    private int backRadThree;

    private String titleColorThree;
    private int titleSizeThree ;
    private int titlePositionThree;

    private boolean valueShowThree;
    private String valueColorThree;
    private int valueSizeThree ;
    private int valuePositionThree;

    private String unitsColorThree;
    private int unitsSizeThree;
    private int unitsPositionThree;

    /**
     * frameColorThree has no counterpart in the base or Two groups.
     */
    private String frameColorThree;


    /**
     * Read through isRemoveDisplay and getRemoveDisplay, which return the same field; no method
     * here acts on its value.
     */
    private boolean removeDisplay;


    /**
     * valueMin and valueMax are not checked against each other or against value, so
     * setValueMin(100).setValueMax(0).setValue(250) stores all three exactly as given.
     */
    private int valueMin;
    private int valueMax;

    /**
     * Ten independent flags, one per ordinal; each has only a get-prefixed reader and a chainable
     * setter, with no indexed access, so code that walks them by number must call each accessor by
     * name.
     */
    private boolean firstFragmentShow;
    private boolean secondFragmentShow;
    private boolean thirdFragmentShow;
    private boolean fourFragmentShow;
    private boolean fifthFragmentShow;
    private boolean sixthFragmentShow;
    private boolean seventhFragmentShow;
    private boolean eighthFragmentShow;
    private boolean ninethFragmentShow;
    private boolean tenthFragmentShow;

    /**
     * Kept by reference: the constructor and setDatas store the caller's list object and getDatas
     * hands back that same object, so changes made through any holder of it are seen by all. It is
     * null after the no-argument constructor.
     */
    private List<Integer> datas;

    /**
     * Takes one argument per field in declaration order and assigns each to its field with no
     * validation or copying. Because long runs of adjacent parameters share a type, such as int or
     * String, swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public OBDL(Long id, String key, String color, int value, boolean isTure,
            float floValue, int style, int width, float left, float top,
            String innerColor, String outerColor, int start, int end,
            String titleColor, int titeSize, int titlePosition, String valueColor,
            boolean valueShow, int valueSize, int valuePosition, String unitsColor,
            int unitsSize, int unitsVer, int unitsHor, int majorWidth,
            int majorHeight, String majorColor, int minorWidth, int minorHeight,
            String minorColor, boolean lableShow, boolean lableRotate,
            int lableSize, int lableOffset, boolean pointerShow, int pointerWidth,
            int pointerLength, String pointerColor, int pointerRad,
            String centerColor, boolean rangeVisible, int rangeStartAngle,
            int rangeEndAngle, String rangeColor, String backColorTwo,
            int backRadTwo, String titleColorTwo, int titleSizeTwo,
            int titlePositionTwo, boolean valueShowTwo, String valueColorTwo,
            int valueSizeTwo, int valuePositionTwo, String unitsColorTwo,
            int unitsSizeTwo, int unitsPositionTwo, String pointerColorTwo,
            int pointerWidthTwo, boolean rangeShowTwo, String rangeColorTwo,
            String innerColorThree, String outerColorThree, int backRadThree,
            String titleColorThree, int titleSizeThree, int titlePositionThree,
            boolean valueShowThree, String valueColorThree, int valueSizeThree,
            int valuePositionThree, String unitsColorThree, int unitsSizeThree,
            int unitsPositionThree, String frameColorThree, boolean removeDisplay,
            int valueMin, int valueMax, boolean firstFragmentShow,
            boolean secondFragmentShow, boolean thirdFragmentShow,
            boolean fourFragmentShow, boolean fifthFragmentShow,
            boolean sixthFragmentShow, boolean seventhFragmentShow,
            boolean eighthFragmentShow, boolean ninethFragmentShow,
            boolean tenthFragmentShow, List<Integer> datas) {
        // Each parameter shadows the field of the same name, so the this prefix is what makes
        // these lines write the field rather than reassign the argument.
        this.id = id;
        this.key = key;
        this.color = color;
        this.value = value;
        this.isTure = isTure;
        this.floValue = floValue;
        this.style = style;
        this.width = width;
        this.left = left;
        this.top = top;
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
        this.firstFragmentShow = firstFragmentShow;
        this.secondFragmentShow = secondFragmentShow;
        this.thirdFragmentShow = thirdFragmentShow;
        this.fourFragmentShow = fourFragmentShow;
        this.fifthFragmentShow = fifthFragmentShow;
        this.sixthFragmentShow = sixthFragmentShow;
        this.seventhFragmentShow = seventhFragmentShow;
        this.eighthFragmentShow = eighthFragmentShow;
        this.ninethFragmentShow = ninethFragmentShow;
        this.tenthFragmentShow = tenthFragmentShow;
        // The list argument is assigned directly, so a null argument leaves datas null.
        this.datas = datas;
    }

    /**
     * Leaves every field at its Java default: null for id, key, the color strings and datas, 0 or
     * 0.0f for numbers, false for flags. For example, new OBDL().setId(7L).setKey("k") yields one
     * instance with id 7, key "k" and all else default.
     */
    public OBDL() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Returns this, so setId(1L).setKey("a") acts on the same instance; null is accepted and
     * stored.
     */
    public OBDL setId(Long id) {
        this.id = id;

        return this;
    }

    public String getKey() {
        return this.key;
    }

    public OBDL setKey(String key) {
        this.key = key;
        return this;
    }

    public String getColor() {
        return this.color;
    }

    public OBDL setColor(String color) {
        this.color = color;
        return this;
    }

    public int getValue() {
        return this.value;
    }

    public OBDL setValue(int value) {
        this.value = value;
        return this;
    }

    public boolean getIsTure() {
        return this.isTure;
    }

    /**
     * Chainable writer for isTure; setIsTure below writes the same field but returns void.
     */
    public OBDL setTure(boolean isTure) {
        this.isTure = isTure;
        return this;
    }

    /**
     * Same effect as setTure, but the void return means it cannot be chained: new
     * OBDL().setIsTure(true) ends the expression.
     */
    public void setIsTure(boolean isTure) {
        this.isTure = isTure;
    }

    public float getFloValue() {
        return this.floValue;
    }

    /**
     * Returns void, so setValue(3).setFloValue(1.5f) compiles but nothing can be chained after
     * setFloValue.
     */
    public void setFloValue(float floValue) {
        this.floValue = floValue;
    }

    /**
     * Second reader for isTure, returning the same value as getIsTure().
     */
    public boolean isTure() {
        return isTure;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Any int is stored; no set of accepted style values is enforced here.
     */
    public OBDL setStyle(int style) {
        this.style = style;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public OBDL setWidth(int width) {
        this.width = width;
        return this;
    }

    public float getLeft() {
        return left;
    }

    /**
     * Any float is stored unchanged, including negative values and NaN.
     */
    public OBDL setLeft(float left) {
        this.left = left;
        return this;
    }

    public float getTop() {
        return top;
    }

    public OBDL setTop(float top) {
        this.top = top;
        return this;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public OBDL setInnerColor(String innerColor) {
        this.innerColor = innerColor;
        return this;
    }

    public String getOuterColor() {
        return outerColor;
    }

    public OBDL setOuterColor(String outerColor) {
        this.outerColor = outerColor;
        return this;
    }

    public int getStart() {
        return start;
    }

    public OBDL setStart(int start) {
        this.start = start;
        return this;
    }

    public int getEnd() {
        return end;
    }

    public OBDL setEnd(int end) {
        this.end = end;
        return this;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public OBDL setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public int getTiteSize() {
        return titeSize;
    }

    public OBDL setTiteSize(int titeSize) {
        this.titeSize = titeSize;
        return this;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public OBDL setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
        return this;
    }

    public String getValueColor() {
        return valueColor;
    }

    public OBDL setValueColor(String valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    /**
     * Returns valueShow, as does getValueShow further down, so the two readers cannot disagree.
     */
    public boolean isValueShow() {
        return valueShow;
    }

    public OBDL setValueShow(boolean valueShow) {
        this.valueShow = valueShow;
        return this;
    }

    public int getValueSize() {
        return valueSize;
    }

    public OBDL setValueSize(int valueSize) {
        this.valueSize = valueSize;
        return this;
    }

    public int getValuePosition() {
        return valuePosition;
    }

    public OBDL setValuePosition(int valuePosition) {
        this.valuePosition = valuePosition;
        return this;
    }

    public String getUnitsColor() {
        return unitsColor;
    }

    public OBDL setUnitsColor(String unitsColor) {
        this.unitsColor = unitsColor;
        return this;
    }

    public int getUnitsSize() {
        return unitsSize;
    }

    public OBDL setUnitsSize(int unitsSize) {
        this.unitsSize = unitsSize;
        return this;
    }

    public int getUnitsVer() {
        return unitsVer;
    }

    /**
     * Writes unitsVer only; unitsHor keeps its previous value.
     */
    public OBDL setUnitsVer(int unitsVer) {
        this.unitsVer = unitsVer;
        return this;
    }

    public int getUnitsHor() {
        return unitsHor;
    }

    public OBDL setUnitsHor(int unitsHor) {
        this.unitsHor = unitsHor;
        return this;
    }

    public int getMajorWidth() {
        return majorWidth;
    }

    public OBDL setMajorWidth(int majorWidth) {
        this.majorWidth = majorWidth;
        return this;
    }

    public int getMajorHeight() {
        return majorHeight;
    }

    public OBDL setMajorHeight(int majorHeight) {
        this.majorHeight = majorHeight;
        return this;
    }

    public String getMajorColor() {
        return majorColor;
    }

    public OBDL setMajorColor(String majorColor) {
        this.majorColor = majorColor;
        return this;
    }

    public int getMinorWidth() {
        return minorWidth;
    }

    public OBDL setMinorWidth(int minorWidth) {
        this.minorWidth = minorWidth;
        return this;
    }

    public int getMinorHeight() {
        return minorHeight;
    }

    public OBDL setMinorHeight(int minorHeight) {
        this.minorHeight = minorHeight;
        return this;
    }

    public String getMinorColor() {
        return minorColor;
    }

    public OBDL setMinorColor(String minorColor) {
        this.minorColor = minorColor;
        return this;
    }

    public boolean isLableShow() {
        return lableShow;
    }

    public OBDL setLableShow(boolean lableShow) {
        this.lableShow = lableShow;
        return this;
    }

    public boolean isLableRotate() {
        return lableRotate;
    }

    public OBDL setLableRotate(boolean lableRotate) {
        this.lableRotate = lableRotate;
        return this;
    }

    public int getLableSize() {
        return lableSize;
    }

    public OBDL setLableSize(int lableSize) {
        this.lableSize = lableSize;
        return this;
    }

    public int getLableOffset() {
        return lableOffset;
    }

    public OBDL setLableOffset(int lableOffset) {
        this.lableOffset = lableOffset;
        return this;
    }

    public boolean isPointerShow() {
        return pointerShow;
    }

    public OBDL setPointerShow(boolean pointerShow) {
        this.pointerShow = pointerShow;
        return this;
    }

    public int getPointerWidth() {
        return pointerWidth;
    }

    public OBDL setPointerWidth(int pointerWidth) {
        this.pointerWidth = pointerWidth;
        return this;
    }

    public int getPointerLength() {
        return pointerLength;
    }

    public OBDL setPointerLength(int pointerLength) {
        this.pointerLength = pointerLength;
        return this;
    }

    public String getPointerColor() {
        return pointerColor;
    }

    public OBDL setPointerColor(String pointerColor) {
        this.pointerColor = pointerColor;
        return this;
    }

    public int getPointerRad() {
        return pointerRad;
    }

    public OBDL setPointerRad(int pointerRad) {
        this.pointerRad = pointerRad;
        return this;
    }

    public String getCenterColor() {
        return centerColor;
    }

    public OBDL setCenterColor(String centerColor) {
        this.centerColor = centerColor;
        return this;
    }

    public boolean isRangeVisible() {
        return rangeVisible;
    }

    public OBDL setRangeVisible(boolean rangeVisible) {
        this.rangeVisible = rangeVisible;
        return this;
    }

    public int getRangeStartAngle() {
        return rangeStartAngle;
    }

    /**
     * Stored without comparison to rangeEndAngle; setRangeStartAngle(270).setRangeEndAngle(90)
     * keeps 270 and 90.
     */
    public OBDL setRangeStartAngle(int rangeStartAngle) {
        this.rangeStartAngle = rangeStartAngle;
        return this;
    }

    public int getRangeEndAngle() {
        return rangeEndAngle;
    }

    public OBDL setRangeEndAngle(int rangeEndAngle) {
        this.rangeEndAngle = rangeEndAngle;
        return this;
    }

    public String getRangeColor() {
        return rangeColor;
    }

    public OBDL setRangeColor(String rangeColor) {
        this.rangeColor = rangeColor;
        return this;
    }

    public String getBackColorTwo() {
        return backColorTwo;
    }

    /**
     * Writes the Two group's background color only; neither the base nor the Three group has a
     * background color field.
     */
    public OBDL setBackColorTwo(String backColorTwo) {
        this.backColorTwo = backColorTwo;
        return this;
    }

    public int getBackRadTwo() {
        return backRadTwo;
    }

    public OBDL setBackRadTwo(int backRadTwo) {
        this.backRadTwo = backRadTwo;
        return this;
    }

    public String getTitleColorTwo() {
        return titleColorTwo;
    }

    public OBDL setTitleColorTwo(String titleColorTwo) {
        this.titleColorTwo = titleColorTwo;
        return this;
    }

    public int getTitleSizeTwo() {
        return titleSizeTwo;
    }

    public OBDL setTitleSizeTwo(int titleSizeTwo) {
        this.titleSizeTwo = titleSizeTwo;
        return this;
    }

    public int getTitlePositionTwo() {
        return titlePositionTwo;
    }

    public OBDL setTitlePositionTwo(int titlePositionTwo) {
        this.titlePositionTwo = titlePositionTwo;
        return this;
    }

    /**
     * Reads valueShowTwo, which is distinct from valueShow; toggling one leaves the other as it
     * was.
     */
    public boolean isValueShowTwo() {
        return valueShowTwo;
    }

    public OBDL setValueShowTwo(boolean valueShowTwo) {
        this.valueShowTwo = valueShowTwo;
        return this;
    }

    public String getValueColorTwo() {
        return valueColorTwo;
    }

    public OBDL setValueColorTwo(String valueColorTwo) {
        this.valueColorTwo = valueColorTwo;
        return this;
    }

    public int getValueSizeTwo() {
        return valueSizeTwo;
    }

    public OBDL setValueSizeTwo(int valueSizeTwo) {
        this.valueSizeTwo = valueSizeTwo;
        return this;
    }

    public int getValuePositionTwo() {
        return valuePositionTwo;
    }

    public OBDL setValuePositionTwo(int valuePositionTwo) {
        this.valuePositionTwo = valuePositionTwo;
        return this;
    }

    public String getUnitsColorTwo() {
        return unitsColorTwo;
    }

    public OBDL setUnitsColorTwo(String unitsColorTwo) {
        this.unitsColorTwo = unitsColorTwo;
        return this;
    }

    public int getUnitsSizeTwo() {
        return unitsSizeTwo;
    }

    public OBDL setUnitsSizeTwo(int unitsSizeTwo) {
        this.unitsSizeTwo = unitsSizeTwo;
        return this;
    }

    public int getUnitsPositionTwo() {
        return unitsPositionTwo;
    }

    /**
     * unitsPositionTwo is a single int where the base group keeps unitsVer and unitsHor
     * separately.
     */
    public OBDL setUnitsPositionTwo(int unitsPositionTwo) {
        this.unitsPositionTwo = unitsPositionTwo;
        return this;
    }

    public String getPointerColorTwo() {
        return pointerColorTwo;
    }

    public OBDL setPointerColorTwo(String pointerColorTwo) {
        this.pointerColorTwo = pointerColorTwo;
        return this;
    }

    public int getPointerWidthTwo() {
        return pointerWidthTwo;
    }

    public OBDL setPointerWidthTwo(int pointerWidthTwo) {
        this.pointerWidthTwo = pointerWidthTwo;
        return this;
    }

    public boolean isRangeShowTwo() {
        return rangeShowTwo;
    }

    /**
     * Writes rangeShowTwo, the Two group's counterpart of rangeVisible; the two flags do not
     * affect each other.
     */
    public OBDL setRangeShowTwo(boolean rangeShowTwo) {
        this.rangeShowTwo = rangeShowTwo;
        return this;
    }

    public String getRangeColorTwo() {
        return rangeColorTwo;
    }

    public OBDL setRangeColorTwo(String rangeColorTwo) {
        this.rangeColorTwo = rangeColorTwo;
        return this;
    }

    public String getInnerColorThree() {
        return innerColorThree;
    }

    public OBDL setInnerColorThree(String innerColorThree) {
        this.innerColorThree = innerColorThree;
        return this;
    }

    public String getOuterColorThree() {
        return outerColorThree;
    }

    public OBDL setOuterColorThree(String outerColorThree) {
        this.outerColorThree = outerColorThree;
        return this;
    }

    public int getBackRadThree() {
        return backRadThree;
    }

    /**
     * Writes backRadThree, independent of backRadTwo.
     */
    public OBDL setBackRadThree(int backRadThree) {
        this.backRadThree = backRadThree;
        return this;
    }

    public String getTitleColorThree() {
        return titleColorThree;
    }

    public OBDL setTitleColorThree(String titleColorThree) {
        this.titleColorThree = titleColorThree;
        return this;
    }

    public int getTitleSizeThree() {
        return titleSizeThree;
    }

    public OBDL setTitleSizeThree(int titleSizeThree) {
        this.titleSizeThree = titleSizeThree;
        return this;
    }

    public int getTitlePositionThree() {
        return titlePositionThree;
    }

    public OBDL setTitlePositionThree(int titlePositionThree) {
        this.titlePositionThree = titlePositionThree;
        return this;
    }

    public boolean isValueShowThree() {
        return valueShowThree;
    }

    public OBDL setValueShowThree(boolean valueShowThree) {
        this.valueShowThree = valueShowThree;
        return this;
    }

    public String getValueColorThree() {
        return valueColorThree;
    }

    public OBDL setValueColorThree(String valueColorThree) {
        this.valueColorThree = valueColorThree;
        return this;
    }

    public int getValueSizeThree() {
        return valueSizeThree;
    }

    public OBDL setValueSizeThree(int valueSizeThree) {
        this.valueSizeThree = valueSizeThree;
        return this;
    }

    public int getValuePositionThree() {
        return valuePositionThree;
    }

    public OBDL setValuePositionThree(int valuePositionThree) {
        this.valuePositionThree = valuePositionThree;
        return this;
    }

    public String getUnitsColorThree() {
        return unitsColorThree;
    }

    public OBDL setUnitsColorThree(String unitsColorThree) {
        this.unitsColorThree = unitsColorThree;
        return this;
    }

    public int getUnitsSizeThree() {
        return unitsSizeThree;
    }

    public OBDL setUnitsSizeThree(int unitsSizeThree) {
        this.unitsSizeThree = unitsSizeThree;
        return this;
    }

    public int getUnitsPositionThree() {
        return unitsPositionThree;
    }

    public OBDL setUnitsPositionThree(int unitsPositionThree) {
        this.unitsPositionThree = unitsPositionThree;
        return this;
    }

    public String getFrameColorThree() {
        return frameColorThree;
    }

    /**
     * Chainable like the other setters; frameColorThree accepts any String, null included.
     */
    public OBDL setFrameColorThree(String frameColorThree) {
        this.frameColorThree = frameColorThree;
        return this;
    }

    public boolean isRemoveDisplay() {
        return removeDisplay;
    }

    /**
     * Stores the flag only; setting it true leaves every other field and the datas list as they
     * were.
     */
    public OBDL setRemoveDisplay(boolean removeDisplay) {
        this.removeDisplay = removeDisplay;
        return this;
    }

    public int getValueMin() {
        return valueMin;
    }

    /**
     * Each of setValueMin and setValueMax touches only its own field, so setting them in either
     * order gives the same final state.
     */
    public OBDL setValueMin(int valueMin) {
        this.valueMin = valueMin;
        return this;
    }

    public int getValueMax() {
        return valueMax;
    }

    public OBDL setValueMax(int valueMax) {
        this.valueMax = valueMax;
        return this;
    }

    /**
     * The get-prefixed boolean readers from here down repeat the is-prefixed ones above;
     * getValueShow() and isValueShow() return the same value because both read valueShow.
     */
    public boolean getValueShow() {
        return this.valueShow;
    }

    public boolean getLableShow() {
        return this.lableShow;
    }

    public boolean getLableRotate() {
        return this.lableRotate;
    }

    public boolean getPointerShow() {
        return this.pointerShow;
    }

    public boolean getRangeVisible() {
        return this.rangeVisible;
    }

    public boolean getValueShowTwo() {
        return this.valueShowTwo;
    }

    public boolean getRangeShowTwo() {
        return this.rangeShowTwo;
    }

    public boolean getValueShowThree() {
        return this.valueShowThree;
    }

    public boolean getRemoveDisplay() {
        return this.removeDisplay;
    }

    /**
     * Fragment readers exist only in get-prefixed form; getNinethFragmentShow sits after the
     * setters rather than with these.
     */
    public boolean getFirstFragmentShow() {
        return this.firstFragmentShow;
    }

    public boolean getSecondFragmentShow() {
        return this.secondFragmentShow;
    }

    public boolean getThirdFragmentShow() {
        return this.thirdFragmentShow;
    }

    public boolean getFourFragmentShow() {
        return this.fourFragmentShow;
    }

    public boolean getFifthFragmentShow() {
        return this.fifthFragmentShow;
    }

    public boolean getSixthFragmentShow() {
        return this.sixthFragmentShow;
    }

    public boolean getSeventhFragmentShow() {
        return this.seventhFragmentShow;
    }

    public boolean getEighthFragmentShow() {
        return this.eighthFragmentShow;
    }

    public boolean getTenthFragmentShow() {
        return this.tenthFragmentShow;
    }

    /**
     * Each fragment setter changes one flag and returns this, so new
     * OBDL().setFirstFragmentShow(true).setThirdFragmentShow(true) leaves the first and third set
     * and the other eight false.
     */
    public OBDL setFirstFragmentShow(boolean firstFragmentShow) {
        this.firstFragmentShow = firstFragmentShow;
        return this;
    }

    public OBDL setSecondFragmentShow(boolean secondFragmentShow) {
        this.secondFragmentShow = secondFragmentShow;
        return this;
    }

    public OBDL setThirdFragmentShow(boolean thirdFragmentShow) {
        this.thirdFragmentShow = thirdFragmentShow;
        return this;
    }

    public OBDL setFourFragmentShow(boolean fourFragmentShow) {
        this.fourFragmentShow = fourFragmentShow;
        return this;
    }

    public OBDL setFifthFragmentShow(boolean fifthFragmentShow) {
        this.fifthFragmentShow = fifthFragmentShow;
        return this;
    }

    public OBDL setSixthFragmentShow(boolean sixthFragmentShow) {
        this.sixthFragmentShow = sixthFragmentShow;
        return this;
    }

    public OBDL setSeventhFragmentShow(boolean seventhFragmentShow) {
        this.seventhFragmentShow = seventhFragmentShow;
        return this;
    }

    public OBDL setEighthFragmentShow(boolean eighthFragmentShow) {
        this.eighthFragmentShow = eighthFragmentShow;
        return this;
    }

    /**
     * Writes ninethFragmentShow; its reader, getNinethFragmentShow, follows the tenth setter.
     */
    public OBDL setNinethFragmentShow(boolean ninethFragmentShow) {
        this.ninethFragmentShow = ninethFragmentShow;
        return this;
    }

    public OBDL setTenthFragmentShow(boolean tenthFragmentShow) {
        this.tenthFragmentShow = tenthFragmentShow;
        return this;
    }

    public boolean getNinethFragmentShow() {
        return this.ninethFragmentShow;
    }

    /**
     * Returns null after the no-argument constructor until setDatas is called, so callers must
     * check before iterating.
     */
    public List<Integer> getDatas() {
        return datas;
    }

    /**
     * Void return, unlike most setters here, so it must be the last call in a chain; the list
     * passed in is kept rather than copied, and null is accepted.
     */
    public void setDatas(List<Integer> datas) {
        this.datas = datas;
    }

}
