/*
 * Holds the saved settings of one gauge as plain mutable state: an optional database id, its page
 * and style, its position and width, and long runs of colour, size, angle, position and visibility
 * values. Values enter either all at once through the full constructor or one by one through the
 * setters, and the getters hand back exactly what was stored. No method checks ranges, nulls,
 * colour text or relations between fields, so any consistency rests with the callers and the
 * stored rows. Field names without a suffix, with Two and with Three form three groups, declared
 * in that order, with a few other names mixed in near the end.
 */
package telmeno.dal;

/**
 * Style and position of one dashboard gauge, one row of table DEFALT_L (see DefaltLDao). The
 * full constructor takes the columns in table order, which readEntity relies on. Setters return
 * this for chaining.
 */
public class DefaltL {
    /**
     * The only boxed number, so it can be null where the primitive fields fall back to 0 or false;
     * the no-arg constructor leaves it null, and the full constructor stores the value given, null
     * included.
     */
    private Long id;
    /**
     * A plain int, so an object made with the no-arg constructor and never given a page reads back
     * as page 0, which callers cannot tell apart from a real page 0.
     */
    private int pageId;
    /**
     * Stored as given; nothing in this class limits it to known values or clears the Two or Three
     * fields when it changes.
     */
    private int style;
    /**
     * An int, while left and top are floats; an object never given a width reports 0.
     */
    private int width;
    /**
     * left and top are the only float fields, so they keep fractional positions such as 12.5f;
     * every size and width field is a whole int.
     */
    private float left;
    private float top;
    /**
     * Colour fields are plain Strings that this class never parses or checks; a malformed or null
     * colour is stored and returned unchanged.
     */
    private String bottomLeftColor;
    private String bottomRightColor;
    /**
     * Width fields such as this one are ints with no lower bound; a negative width is kept as
     * given.
     */
    private int bottomBorderWidth;
    private int topBottomWidth;
    private int topBorderWidth;
    /**
     * Kept under the name as it stands; its getter and setter repeat that name, so renaming it
     * means changing the field, both accessors and every caller at once.
     */
    private int lableVer;
    private int pathOut;
    private int pathIn;
    /**
     * Another colour String; a null here is the normal state of a fresh object, since nothing
     * gives Strings a default.
     */
    private String rangeBottonColor;
    private String rangeBorderColor;
    private int rangeBorderWidth;
    /**
     * Names with underscores, such as this one and point_border_color, carry the underscore into
     * their accessors, as in getPoint_border.
     */
    private int point_border;
    private String point_border_color;
    private String centerTopColor;
    private int centerBorderWidth;
    /**
     * innerColor and outerColor are stored apart; setting one never fills the other, and either
     * may be null while the other holds a colour.
     */
    private String innerColor;
    private String outerColor;
    /**
     * start and end are independent ints; nothing keeps start below end, so
     * setStart(90).setEnd(30) stores exactly 90 and 30.
     */
    private int start;
    private int end;
    private String titleColor;
    private int titeSize;
    /**
     * Position fields such as this are ints with no fixed range in this class; whatever number the
     * caller picks is what the getter returns.
     */
    private int titlePosition;
    private String valueColor;
    /**
     * Every boolean field defaults to false, so a fresh object has this and each other flag off
     * until a setter or the full constructor turns it on.
     */
    private boolean valueShow;
    private int valueSize;
    private int valuePosition;
    /**
     * unitsColor, unitsSize, unitsVer and unitsHor are separate fields with no shared setter;
     * changing one leaves the other three as they were.
     */
    private String unitsColor;
    private int unitsSize;
    private int unitsVer;
    private int unitsHor;
    /**
     * majorWidth and majorHeight, like the minor pair below, are independent ints; setting a width
     * never changes the matching height.
     */
    private int majorWidth;
    private int majorHeight;
    private String majorColor;
    private int minorWidth;
    private int minorHeight;
    private String minorColor;
    /**
     * Read through getLableShow; the unsuffixed flags have only get-prefixed getters, unlike five
     * flags of the Two group.
     */
    private boolean lableShow;
    private boolean lableRotate;
    private int lableSize;
    private int lableOffset;
    /**
     * pointerShow is stored apart from pointerWidth, pointerLength, pointerColor and pointerRad;
     * turning it off keeps their values for when it is turned on again.
     */
    private boolean pointerShow;
    private int pointerWidth;
    private int pointerLength;
    private String pointerColor;
    private int pointerRad;
    private String centerColor;
    /**
     * Like the other unsuffixed flags, reached through a get-prefixed getter, getRangeVisible,
     * rather than an is-prefixed one.
     */
    private boolean rangeVisible;
    /**
     * Angles are whole ints without bounds; values such as -45 or 400 are stored unchanged, and
     * the start angle may exceed the end angle.
     */
    private int rangeStartAngle;
    private int rangeEndAngle;
    private String rangeColor;
    /**
     * First field of the Two group; the fields ending in Two sit after every unsuffixed field here
     * and in the constructor, so the constructor's argument list must keep that grouping.
     */
    private String backColorTwo;
    private int backRadTwo;
    private String titleColorTwo;
    /**
     * Unlike the unsuffixed titeSize, this field and titleSizeThree use the stem titleSize, so the
     * three sizes cannot be found by one exact name search.
     */
    private int titleSizeTwo;
    private int titlePositionTwo;
    /**
     * One of five Two-group flags reachable through both a get- and an is-prefixed getter; no
     * unsuffixed or Three flag has the is form.
     */
    private boolean valueShowTwo;
    private String valueColorTwo;
    private int valueSizeTwo;
    private int valuePositionTwo;
    private String unitsColorTwo;
    private int unitsSizeTwo;
    private int unitsPositionTwo;
    /**
     * pointerColorTwo and pointerWidthTwo are the Two group's own values; changing pointerColor or
     * pointerWidth above leaves them untouched.
     */
    private String pointerColorTwo;
    private int pointerWidthTwo;
    private boolean rangeShowTwo;
    private String rangeColorTwo;
    /**
     * startAngleTwo and endAngleTwo are distinct from rangeStartAngleTwo and rangeEndAngleTwo
     * further down; each pair has its own accessors and neither updates the other.
     */
    private int startAngleTwo;
    private int endAngleTwo;
    private String bottomLeftColorTwo;
    private String bottomRightColorTwo;
    private int bottomBorderWidthTwo;
    /**
     * A colour String of the Two group; like every String field it starts as null on a fresh
     * object.
     */
    private String topOutterColorTwo;
    private int topBorderWidthTwo;
    private int unitsHorTwo;
    private int majorWidthTwo;
    private int majorHeightTwo;
    private String majorColorTwo;
    private int minorWidthTwo;
    private int minorHeightTwo;
    private String minorColorTwo;
    /**
     * lableTextShowTwo and lableTextRotateTwo are two of the five flags with is-prefixed aliases,
     * so both spellings of each getter must keep reading the same field.
     */
    private boolean lableTextShowTwo;
    private boolean lableTextRotateTwo;
    private int lableSizeTwo;
    private int lableOffsetTwo;
    private int lableVerTwo;
    /**
     * pathOutTwo and pathInTwo are separate from pathOut and pathIn above; each group keeps its
     * own pair.
     */
    private int pathOutTwo;
    private int pathInTwo;
    private int rangeStartAngleTwo;
    private int rangeEndAngleTwo;
    private String rangeBottonColorTwo;
    private String rangeBorderColorTwo;
    private int rangeBorderWidthTwo;
    /**
     * The last of the five flags with an is-prefixed alias, isPointShowTwo.
     */
    private boolean pointShowTwo;
    private int pointLengthTwo;
    /**
     * Carries its underscore into getPoint_borderTwo and setPoint_borderTwo, with the Two suffix
     * added after the underscore part of the name.
     */
    private int point_borderTwo;
    private String point_border_colorTwo;
    /**
     * An int of the Two group with no unsuffixed field of the same stem; it is set only through
     * setCenterWidthTwo or the constructor.
     */
    private int centerWidthTwo;
    private String centerColorTwo;
    private String centerTopColorTwo;
    private int centerBorderWidthTwo;
    /**
     * First field of the Three group, which follows the Two group in both the field and the
     * constructor order.
     */
    private String innerColorThree;
    private String outerColorThree;
    private int backRadThree;
    private String titleColorThree;
    private int titleSizeThree;
    private int titlePositionThree;
    /**
     * valueShowThree has only getValueShowThree; unlike valueShowTwo there is no is-prefixed form.
     */
    private boolean valueShowThree;
    private String valueColorThree;
    private int valueSizeThree;
    private int valuePositionThree;
    private String unitsColorThree;
    private int unitsSizeThree;
    private int unitsPositionThree;
    /**
     * Last field ending in Three before a run of unsuffixed fields; the suffix alone does not tell
     * where a field sits in the constructor's order.
     */
    private String frameColorThree;
    /**
     * Unsuffixed although placed among the Three fields; its position in the order, not its name,
     * decides which constructor argument fills it.
     */
    private boolean removeDisplay;
    /**
     * valueMin and valueMax are independent ints; nothing checks valueMin <= valueMax, so
     * setValueMin(100).setValueMax(0) keeps both as given.
     */
    private int valueMin;
    private int valueMax;
    /**
     * A plain int defaulting to 0; this class stores any value without checking it.
     */
    private int pid;
    /**
     * Kept under the name as it stands; as an int with no bounds it stores negatives as readily as
     * positives.
     */
    private int floatNumaber;
    /**
     * Only stored here: nothing in this class multiplies anything, whatever the flag is set to.
     */
    private boolean multiplyOneThousand;
    /**
     * These two and the fields after them return to the Three suffix after the unsuffixed run
     * above.
     */
    private String topInnerColorThree;
    private String topOuterColorThree;
    private int topWidthThree;
    private int topFlantnessThree;
    private String scaleColorThree;
    /**
     * A primitive flag defaulting to false; scaleColorThree beside it is kept whether or not this
     * is set.
     */
    private boolean scaleShowThree;
    /**
     * Declared after the Three-suffixed fields and named with underscores, so its accessors are
     * getStyle_three_units_hor and setStyle_three_units_hor.
     */
    private int style_three_units_hor;
    /**
     * titleText and unitsText are the last fields and the last constructor parameters, so a row
     * must supply them as its final two values.
     */
    private String titleText;
    private String unitsText;

    /**
     * Assigns each parameter to the field of the same name and does nothing else; because
     * neighbouring parameters often share a type, such as runs of ints or Strings, swapping two
     * arguments still compiles and silently moves values between fields.
     */
    public DefaltL(Long id,
            int pageId,
            int style,
            int width,
            float left,
            float top,
            String bottomLeftColor,
            String bottomRightColor,
            int bottomBorderWidth,
            int topBottomWidth,
            int topBorderWidth,
            int lableVer,
            int pathOut,
            int pathIn,
            String rangeBottonColor,
            String rangeBorderColor,
            int rangeBorderWidth,
            int point_border,
            String point_border_color,
            String centerTopColor,
            int centerBorderWidth,
            String innerColor,
            String outerColor,
            int start,
            int end,
            String titleColor,
            int titeSize,
            int titlePosition,
            String valueColor,
            boolean valueShow,
            int valueSize,
            int valuePosition,
            String unitsColor,
            int unitsSize,
            int unitsVer,
            int unitsHor,
            int majorWidth,
            int majorHeight,
            String majorColor,
            int minorWidth,
            int minorHeight,
            String minorColor,
            boolean lableShow,
            boolean lableRotate,
            int lableSize,
            int lableOffset,
            boolean pointerShow,
            int pointerWidth,
            int pointerLength,
            String pointerColor,
            int pointerRad,
            String centerColor,
            boolean rangeVisible,
            int rangeStartAngle,
            int rangeEndAngle,
            String rangeColor,
            String backColorTwo,
            int backRadTwo,
            String titleColorTwo,
            int titleSizeTwo,
            int titlePositionTwo,
            boolean valueShowTwo,
            String valueColorTwo,
            int valueSizeTwo,
            int valuePositionTwo,
            String unitsColorTwo,
            int unitsSizeTwo,
            int unitsPositionTwo,
            String pointerColorTwo,
            int pointerWidthTwo,
            boolean rangeShowTwo,
            String rangeColorTwo,
            int startAngleTwo,
            int endAngleTwo,
            String bottomLeftColorTwo,
            String bottomRightColorTwo,
            int bottomBorderWidthTwo,
            String topOutterColorTwo,
            int topBorderWidthTwo,
            int unitsHorTwo,
            int majorWidthTwo,
            int majorHeightTwo,
            String majorColorTwo,
            int minorWidthTwo,
            int minorHeightTwo,
            String minorColorTwo,
            boolean lableTextShowTwo,
            boolean lableTextRotateTwo,
            int lableSizeTwo,
            int lableOffsetTwo,
            int lableVerTwo,
            int pathOutTwo,
            int pathInTwo,
            int rangeStartAngleTwo,
            int rangeEndAngleTwo,
            String rangeBottonColorTwo,
            String rangeBorderColorTwo,
            int rangeBorderWidthTwo,
            boolean pointShowTwo,
            int pointLengthTwo,
            int point_borderTwo,
            String point_border_colorTwo,
            int centerWidthTwo,
            String centerColorTwo,
            String centerTopColorTwo,
            int centerBorderWidthTwo,
            String innerColorThree,
            String outerColorThree,
            int backRadThree,
            String titleColorThree,
            int titleSizeThree,
            int titlePositionThree,
            boolean valueShowThree,
            String valueColorThree,
            int valueSizeThree,
            int valuePositionThree,
            String unitsColorThree,
            int unitsSizeThree,
            int unitsPositionThree,
            String frameColorThree,
            boolean removeDisplay,
            int valueMin,
            int valueMax,
            int pid,
            int floatNumaber,
            boolean multiplyOneThousand,
            String topInnerColorThree,
            String topOuterColorThree,
            int topWidthThree,
            int topFlantnessThree,
            String scaleColorThree,
            boolean scaleShowThree,
            int style_three_units_hor,
            String titleText,
            String unitsText) {
        // Assignments run in parameter order; adding a column means a new field, a new parameter
        // at the matching position and a new assignment, or later arguments land in the wrong
        // fields.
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
        this.topBorderWidth = topBorderWidth;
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
        // From here the Two-group arguments are assigned, in the same sequence as their
        // declarations.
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
        this.rangeBottonColorTwo = rangeBottonColorTwo;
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
        // From here the Three-group arguments follow, interleaved with the few unsuffixed fields
        // declared among them.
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
        // removeDisplay and the fields after it are assigned last, matching their place as the
        // final parameters.
        this.removeDisplay = removeDisplay;
        this.valueMin = valueMin;
        this.valueMax = valueMax;
        this.pid = pid;
        this.floatNumaber = floatNumaber;
        this.multiplyOneThousand = multiplyOneThousand;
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
     * Leaves id and every String null, numbers 0 and flags false; callers then fill the object
     * through the setters.
     */
    public DefaltL() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * For example new DefaltL().setId(5L).setPageId(2) yields one object with id 5 and pageId 2;
     * passing null clears the id again.
     */
    public DefaltL setId(Long id) {
        this.id = id;
        return this;
    }

    public int getPageId() {
        return this.pageId;
    }

    /**
     * Accepts any int, 0 and negatives included, and returns this same object rather than a copy.
     */
    public DefaltL setPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    public int getStyle() {
        return this.style;
    }

    public DefaltL setStyle(int style) {
        this.style = style;
        return this;
    }

    public int getWidth() {
        return this.width;
    }

    public DefaltL setWidth(int width) {
        this.width = width;
        return this;
    }

    public float getLeft() {
        return this.left;
    }

    /**
     * Takes a float, so an int argument such as 10 widens to 10.0f while a double needs an
     * explicit cast.
     */
    public DefaltL setLeft(float left) {
        this.left = left;
        return this;
    }

    public float getTop() {
        return this.top;
    }

    public DefaltL setTop(float top) {
        this.top = top;
        return this;
    }

    public String getBottomLeftColor() {
        return this.bottomLeftColor;
    }

    /**
     * Stores the String reference given; passing null clears the colour, and the getter then
     * returns null.
     */
    public DefaltL setBottomLeftColor(String bottomLeftColor) {
        this.bottomLeftColor = bottomLeftColor;
        return this;
    }

    public String getBottomRightColor() {
        return this.bottomRightColor;
    }

    public DefaltL setBottomRightColor(String bottomRightColor) {
        this.bottomRightColor = bottomRightColor;
        return this;
    }

    public int getBottomBorderWidth() {
        return this.bottomBorderWidth;
    }

    public DefaltL setBottomBorderWidth(int bottomBorderWidth) {
        this.bottomBorderWidth = bottomBorderWidth;
        return this;
    }

    public int getTopBottomWidth() {
        return this.topBottomWidth;
    }

    public DefaltL setTopBottomWidth(int topBottomWidth) {
        this.topBottomWidth = topBottomWidth;
        return this;
    }

    public int getTopBorderWidth() {
        return this.topBorderWidth;
    }

    public DefaltL setTopBorderWidth(int topBorderWidth) {
        this.topBorderWidth = topBorderWidth;
        return this;
    }

    public int getLableVer() {
        return this.lableVer;
    }

    public DefaltL setLableVer(int lableVer) {
        this.lableVer = lableVer;
        return this;
    }

    public int getPathOut() {
        return this.pathOut;
    }

    public DefaltL setPathOut(int pathOut) {
        this.pathOut = pathOut;
        return this;
    }

    public int getPathIn() {
        return this.pathIn;
    }

    public DefaltL setPathIn(int pathIn) {
        this.pathIn = pathIn;
        return this;
    }

    public String getRangeBottonColor() {
        return this.rangeBottonColor;
    }

    public DefaltL setRangeBottonColor(String rangeBottonColor) {
        this.rangeBottonColor = rangeBottonColor;
        return this;
    }

    public String getRangeBorderColor() {
        return this.rangeBorderColor;
    }

    public DefaltL setRangeBorderColor(String rangeBorderColor) {
        this.rangeBorderColor = rangeBorderColor;
        return this;
    }

    public int getRangeBorderWidth() {
        return this.rangeBorderWidth;
    }

    public DefaltL setRangeBorderWidth(int rangeBorderWidth) {
        this.rangeBorderWidth = rangeBorderWidth;
        return this;
    }

    public int getPoint_border() {
        return this.point_border;
    }

    public DefaltL setPoint_border(int point_border) {
        this.point_border = point_border;
        return this;
    }

    public String getPoint_border_color() {
        return this.point_border_color;
    }

    public DefaltL setPoint_border_color(String point_border_color) {
        this.point_border_color = point_border_color;
        return this;
    }

    public String getCenterTopColor() {
        return this.centerTopColor;
    }

    public DefaltL setCenterTopColor(String centerTopColor) {
        this.centerTopColor = centerTopColor;
        return this;
    }

    public int getCenterBorderWidth() {
        return this.centerBorderWidth;
    }

    public DefaltL setCenterBorderWidth(int centerBorderWidth) {
        this.centerBorderWidth = centerBorderWidth;
        return this;
    }

    public String getInnerColor() {
        return this.innerColor;
    }

    public DefaltL setInnerColor(String innerColor) {
        this.innerColor = innerColor;
        return this;
    }

    public String getOuterColor() {
        return this.outerColor;
    }

    public DefaltL setOuterColor(String outerColor) {
        this.outerColor = outerColor;
        return this;
    }

    /**
     * Returns 0 on an object where neither the setter nor the full constructor set start.
     */
    public int getStart() {
        return this.start;
    }

    public DefaltL setStart(int start) {
        // Stores start without comparing it to end, so the pair can be set in either order.
        this.start = start;
        return this;
    }

    public int getEnd() {
        return this.end;
    }

    public DefaltL setEnd(int end) {
        this.end = end;
        return this;
    }

    /**
     * Returns null on an object whose colour was never set, so code drawing with it receives null
     * in that state.
     */
    public String getTitleColor() {
        return this.titleColor;
    }

    public DefaltL setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /**
     * Follows the field's spelling, so callers must write getTiteSize; the Two and Three sizes use
     * getTitleSizeTwo and getTitleSizeThree.
     */
    public int getTiteSize() {
        return this.titeSize;
    }

    public DefaltL setTiteSize(int titeSize) {
        this.titeSize = titeSize;
        return this;
    }

    public int getTitlePosition() {
        return this.titlePosition;
    }

    public DefaltL setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
        return this;
    }

    public String getValueColor() {
        return this.valueColor;
    }

    public DefaltL setValueColor(String valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    /**
     * Returns false on an object never given a value, since the field is a primitive boolean and
     * cannot be null.
     */
    public boolean getValueShow() {
        return this.valueShow;
    }

    public DefaltL setValueShow(boolean valueShow) {
        this.valueShow = valueShow;
        return this;
    }

    public int getValueSize() {
        return this.valueSize;
    }

    public DefaltL setValueSize(int valueSize) {
        this.valueSize = valueSize;
        return this;
    }

    public int getValuePosition() {
        return this.valuePosition;
    }

    public DefaltL setValuePosition(int valuePosition) {
        this.valuePosition = valuePosition;
        return this;
    }

    public String getUnitsColor() {
        return this.unitsColor;
    }

    public DefaltL setUnitsColor(String unitsColor) {
        this.unitsColor = unitsColor;
        return this;
    }

    public int getUnitsSize() {
        return this.unitsSize;
    }

    public DefaltL setUnitsSize(int unitsSize) {
        this.unitsSize = unitsSize;
        return this;
    }

    public int getUnitsVer() {
        return this.unitsVer;
    }

    public DefaltL setUnitsVer(int unitsVer) {
        this.unitsVer = unitsVer;
        return this;
    }

    /**
     * Returns unitsHor only; unitsHorTwo and style_three_units_hor are separate fields with their
     * own getters.
     */
    public int getUnitsHor() {
        return this.unitsHor;
    }

    public DefaltL setUnitsHor(int unitsHor) {
        this.unitsHor = unitsHor;
        return this;
    }

    public int getMajorWidth() {
        return this.majorWidth;
    }

    public DefaltL setMajorWidth(int majorWidth) {
        this.majorWidth = majorWidth;
        return this;
    }

    public int getMajorHeight() {
        return this.majorHeight;
    }

    public DefaltL setMajorHeight(int majorHeight) {
        this.majorHeight = majorHeight;
        return this;
    }

    public String getMajorColor() {
        return this.majorColor;
    }

    /**
     * Any String is accepted, including one that names no colour; this class applies no check to
     * it.
     */
    public DefaltL setMajorColor(String majorColor) {
        this.majorColor = majorColor;
        return this;
    }

    public int getMinorWidth() {
        return this.minorWidth;
    }

    public DefaltL setMinorWidth(int minorWidth) {
        this.minorWidth = minorWidth;
        return this;
    }

    public int getMinorHeight() {
        return this.minorHeight;
    }

    public DefaltL setMinorHeight(int minorHeight) {
        this.minorHeight = minorHeight;
        return this;
    }

    public String getMinorColor() {
        return this.minorColor;
    }

    public DefaltL setMinorColor(String minorColor) {
        this.minorColor = minorColor;
        return this;
    }

    /**
     * Like every unsuffixed flag getter, uses the get prefix; there is no isLableShow.
     */
    public boolean getLableShow() {
        return this.lableShow;
    }

    public DefaltL setLableShow(boolean lableShow) {
        this.lableShow = lableShow;
        return this;
    }

    public boolean getLableRotate() {
        return this.lableRotate;
    }

    public DefaltL setLableRotate(boolean lableRotate) {
        this.lableRotate = lableRotate;
        return this;
    }

    public int getLableSize() {
        return this.lableSize;
    }

    public DefaltL setLableSize(int lableSize) {
        this.lableSize = lableSize;
        return this;
    }

    public int getLableOffset() {
        return this.lableOffset;
    }

    public DefaltL setLableOffset(int lableOffset) {
        this.lableOffset = lableOffset;
        return this;
    }

    /**
     * Reports only the flag; the pointer's width, length, colour and rad keep their own values
     * whatever this returns.
     */
    public boolean getPointerShow() {
        return this.pointerShow;
    }

    public DefaltL setPointerShow(boolean pointerShow) {
        this.pointerShow = pointerShow;
        return this;
    }

    public int getPointerWidth() {
        return this.pointerWidth;
    }

    public DefaltL setPointerWidth(int pointerWidth) {
        this.pointerWidth = pointerWidth;
        return this;
    }

    /**
     * Returns the stored length only; pointLengthTwo of the Two group is a separate field.
     */
    public int getPointerLength() {
        return this.pointerLength;
    }

    public DefaltL setPointerLength(int pointerLength) {
        this.pointerLength = pointerLength;
        return this;
    }

    public String getPointerColor() {
        return this.pointerColor;
    }

    public DefaltL setPointerColor(String pointerColor) {
        this.pointerColor = pointerColor;
        return this;
    }

    public int getPointerRad() {
        return this.pointerRad;
    }

    public DefaltL setPointerRad(int pointerRad) {
        this.pointerRad = pointerRad;
        return this;
    }

    public String getCenterColor() {
        return this.centerColor;
    }

    public DefaltL setCenterColor(String centerColor) {
        this.centerColor = centerColor;
        return this;
    }

    /**
     * Returns false until setRangeVisible(true) or the full constructor sets it.
     */
    public boolean getRangeVisible() {
        return this.rangeVisible;
    }

    public DefaltL setRangeVisible(boolean rangeVisible) {
        this.rangeVisible = rangeVisible;
        return this;
    }

    /**
     * Returns the stored angle unchanged; no normalising to 0..360 happens here, so 400 reads back
     * as 400.
     */
    public int getRangeStartAngle() {
        return this.rangeStartAngle;
    }

    public DefaltL setRangeStartAngle(int rangeStartAngle) {
        this.rangeStartAngle = rangeStartAngle;
        return this;
    }

    public int getRangeEndAngle() {
        return this.rangeEndAngle;
    }

    public DefaltL setRangeEndAngle(int rangeEndAngle) {
        this.rangeEndAngle = rangeEndAngle;
        return this;
    }

    public String getRangeColor() {
        return this.rangeColor;
    }

    public DefaltL setRangeColor(String rangeColor) {
        this.rangeColor = rangeColor;
        return this;
    }

    /**
     * Returns null until set, while the numeric Two fields read 0 in the same state.
     */
    public String getBackColorTwo() {
        return this.backColorTwo;
    }

    public DefaltL setBackColorTwo(String backColorTwo) {
        this.backColorTwo = backColorTwo;
        return this;
    }

    public int getBackRadTwo() {
        return this.backRadTwo;
    }

    /**
     * Takes an int with no bounds, so 0 or a negative radius is stored like any other value.
     */
    public DefaltL setBackRadTwo(int backRadTwo) {
        this.backRadTwo = backRadTwo;
        return this;
    }

    public String getTitleColorTwo() {
        return this.titleColorTwo;
    }

    public DefaltL setTitleColorTwo(String titleColorTwo) {
        this.titleColorTwo = titleColorTwo;
        return this;
    }

    public int getTitleSizeTwo() {
        return this.titleSizeTwo;
    }

    public DefaltL setTitleSizeTwo(int titleSizeTwo) {
        this.titleSizeTwo = titleSizeTwo;
        return this;
    }

    public int getTitlePositionTwo() {
        return this.titlePositionTwo;
    }

    public DefaltL setTitlePositionTwo(int titlePositionTwo) {
        this.titlePositionTwo = titlePositionTwo;
        return this;
    }

    public boolean getValueShowTwo() {
        return this.valueShowTwo;
    }

    /**
     * Reads the same field as getValueShowTwo; callers use both names.
     */
    public boolean isValueShowTwo() {
        return this.valueShowTwo;
    }

    /**
     * A single write here is what both getValueShowTwo and isValueShowTwo then report.
     */
    public DefaltL setValueShowTwo(boolean valueShowTwo) {
        this.valueShowTwo = valueShowTwo;
        return this;
    }

    public String getValueColorTwo() {
        return this.valueColorTwo;
    }

    public DefaltL setValueColorTwo(String valueColorTwo) {
        this.valueColorTwo = valueColorTwo;
        return this;
    }

    public int getValueSizeTwo() {
        return this.valueSizeTwo;
    }

    public DefaltL setValueSizeTwo(int valueSizeTwo) {
        this.valueSizeTwo = valueSizeTwo;
        return this;
    }

    public int getValuePositionTwo() {
        return this.valuePositionTwo;
    }

    public DefaltL setValuePositionTwo(int valuePositionTwo) {
        this.valuePositionTwo = valuePositionTwo;
        return this;
    }

    public String getUnitsColorTwo() {
        return this.unitsColorTwo;
    }

    public DefaltL setUnitsColorTwo(String unitsColorTwo) {
        this.unitsColorTwo = unitsColorTwo;
        return this;
    }

    public int getUnitsSizeTwo() {
        return this.unitsSizeTwo;
    }

    public DefaltL setUnitsSizeTwo(int unitsSizeTwo) {
        this.unitsSizeTwo = unitsSizeTwo;
        return this;
    }

    public int getUnitsPositionTwo() {
        return this.unitsPositionTwo;
    }

    public DefaltL setUnitsPositionTwo(int unitsPositionTwo) {
        this.unitsPositionTwo = unitsPositionTwo;
        return this;
    }

    public String getPointerColorTwo() {
        return this.pointerColorTwo;
    }

    public DefaltL setPointerColorTwo(String pointerColorTwo) {
        this.pointerColorTwo = pointerColorTwo;
        return this;
    }

    public int getPointerWidthTwo() {
        return this.pointerWidthTwo;
    }

    public DefaltL setPointerWidthTwo(int pointerWidthTwo) {
        this.pointerWidthTwo = pointerWidthTwo;
        return this;
    }

    public boolean getRangeShowTwo() {
        return this.rangeShowTwo;
    }

    /**
     * Reads the same field as getRangeShowTwo; callers use both names.
     */
    public boolean isRangeShowTwo() {
        return this.rangeShowTwo;
    }

    /**
     * Both boolean getters above read the value this setter writes, so one call updates what
     * either returns.
     */
    public DefaltL setRangeShowTwo(boolean rangeShowTwo) {
        this.rangeShowTwo = rangeShowTwo;
        return this;
    }

    public String getRangeColorTwo() {
        return this.rangeColorTwo;
    }

    public DefaltL setRangeColorTwo(String rangeColorTwo) {
        this.rangeColorTwo = rangeColorTwo;
        return this;
    }

    /**
     * Returns startAngleTwo only; rangeStartAngleTwo further down is read through
     * getRangeStartAngleTwo.
     */
    public int getStartAngleTwo() {
        return this.startAngleTwo;
    }

    public DefaltL setStartAngleTwo(int startAngleTwo) {
        this.startAngleTwo = startAngleTwo;
        return this;
    }

    public int getEndAngleTwo() {
        return this.endAngleTwo;
    }

    public DefaltL setEndAngleTwo(int endAngleTwo) {
        this.endAngleTwo = endAngleTwo;
        return this;
    }

    public String getBottomLeftColorTwo() {
        return this.bottomLeftColorTwo;
    }

    public DefaltL setBottomLeftColorTwo(String bottomLeftColorTwo) {
        this.bottomLeftColorTwo = bottomLeftColorTwo;
        return this;
    }

    public String getBottomRightColorTwo() {
        return this.bottomRightColorTwo;
    }

    public DefaltL setBottomRightColorTwo(String bottomRightColorTwo) {
        this.bottomRightColorTwo = bottomRightColorTwo;
        return this;
    }

    public int getBottomBorderWidthTwo() {
        return this.bottomBorderWidthTwo;
    }

    public DefaltL setBottomBorderWidthTwo(int bottomBorderWidthTwo) {
        this.bottomBorderWidthTwo = bottomBorderWidthTwo;
        return this;
    }

    /**
     * Follows the field's spelling, so calls must name it getTopOutterColorTwo.
     */
    public String getTopOutterColorTwo() {
        return this.topOutterColorTwo;
    }

    public DefaltL setTopOutterColorTwo(String topOutterColorTwo) {
        this.topOutterColorTwo = topOutterColorTwo;
        return this;
    }

    public int getTopBorderWidthTwo() {
        return this.topBorderWidthTwo;
    }

    public DefaltL setTopBorderWidthTwo(int topBorderWidthTwo) {
        this.topBorderWidthTwo = topBorderWidthTwo;
        return this;
    }

    public int getUnitsHorTwo() {
        return this.unitsHorTwo;
    }

    public DefaltL setUnitsHorTwo(int unitsHorTwo) {
        this.unitsHorTwo = unitsHorTwo;
        return this;
    }

    public int getMajorWidthTwo() {
        return this.majorWidthTwo;
    }

    public DefaltL setMajorWidthTwo(int majorWidthTwo) {
        this.majorWidthTwo = majorWidthTwo;
        return this;
    }

    public int getMajorHeightTwo() {
        return this.majorHeightTwo;
    }

    public DefaltL setMajorHeightTwo(int majorHeightTwo) {
        this.majorHeightTwo = majorHeightTwo;
        return this;
    }

    /**
     * Separate from getMajorColor; a colour set for the unsuffixed group is not returned here.
     */
    public String getMajorColorTwo() {
        return this.majorColorTwo;
    }

    public DefaltL setMajorColorTwo(String majorColorTwo) {
        this.majorColorTwo = majorColorTwo;
        return this;
    }

    public int getMinorWidthTwo() {
        return this.minorWidthTwo;
    }

    public DefaltL setMinorWidthTwo(int minorWidthTwo) {
        this.minorWidthTwo = minorWidthTwo;
        return this;
    }

    public int getMinorHeightTwo() {
        return this.minorHeightTwo;
    }

    public DefaltL setMinorHeightTwo(int minorHeightTwo) {
        this.minorHeightTwo = minorHeightTwo;
        return this;
    }

    public String getMinorColorTwo() {
        return this.minorColorTwo;
    }

    public DefaltL setMinorColorTwo(String minorColorTwo) {
        this.minorColorTwo = minorColorTwo;
        return this;
    }

    public boolean getLableTextShowTwo() {
        return this.lableTextShowTwo;
    }

    /**
     * Reads the same field as getLableTextShowTwo; callers use both names.
     */
    public boolean isLableTextShowTwo() {
        return this.lableTextShowTwo;
    }

    /**
     * Writes the field read by both getLableTextShowTwo and isLableTextShowTwo.
     */
    public DefaltL setLableTextShowTwo(boolean lableTextShowTwo) {
        this.lableTextShowTwo = lableTextShowTwo;
        return this;
    }

    public boolean getLableTextRotateTwo() {
        return this.lableTextRotateTwo;
    }

    /**
     * Reads the same field as getLableTextRotateTwo; callers use both names.
     */
    public boolean isLableTextRotateTwo() {
        return this.lableTextRotateTwo;
    }

    /**
     * Writes the field read by both getLableTextRotateTwo and isLableTextRotateTwo.
     */
    public DefaltL setLableTextRotateTwo(boolean lableTextRotateTwo) {
        this.lableTextRotateTwo = lableTextRotateTwo;
        return this;
    }

    public int getLableSizeTwo() {
        return this.lableSizeTwo;
    }

    public DefaltL setLableSizeTwo(int lableSizeTwo) {
        this.lableSizeTwo = lableSizeTwo;
        return this;
    }

    public int getLableOffsetTwo() {
        return this.lableOffsetTwo;
    }

    public DefaltL setLableOffsetTwo(int lableOffsetTwo) {
        this.lableOffsetTwo = lableOffsetTwo;
        return this;
    }

    public int getLableVerTwo() {
        return this.lableVerTwo;
    }

    public DefaltL setLableVerTwo(int lableVerTwo) {
        this.lableVerTwo = lableVerTwo;
        return this;
    }

    public int getPathOutTwo() {
        return this.pathOutTwo;
    }

    public DefaltL setPathOutTwo(int pathOutTwo) {
        this.pathOutTwo = pathOutTwo;
        return this;
    }

    public int getPathInTwo() {
        return this.pathInTwo;
    }

    public DefaltL setPathInTwo(int pathInTwo) {
        this.pathInTwo = pathInTwo;
        return this;
    }

    /**
     * Distinct from getStartAngleTwo; for example setStartAngleTwo(30) leaves this returning
     * whatever rangeStartAngleTwo held before.
     */
    public int getRangeStartAngleTwo() {
        return this.rangeStartAngleTwo;
    }

    public DefaltL setRangeStartAngleTwo(int rangeStartAngleTwo) {
        this.rangeStartAngleTwo = rangeStartAngleTwo;
        return this;
    }

    public int getRangeEndAngleTwo() {
        return this.rangeEndAngleTwo;
    }

    public DefaltL setRangeEndAngleTwo(int rangeEndAngleTwo) {
        this.rangeEndAngleTwo = rangeEndAngleTwo;
        return this;
    }

    public String getRangeBottonColorTwo() {
        return this.rangeBottonColorTwo;
    }

    public DefaltL setRangeBottonColorTwo(String rangeBottonColorTwo) {
        this.rangeBottonColorTwo = rangeBottonColorTwo;
        return this;
    }

    public String getRangeBorderColorTwo() {
        return this.rangeBorderColorTwo;
    }

    public DefaltL setRangeBorderColorTwo(String rangeBorderColorTwo) {
        this.rangeBorderColorTwo = rangeBorderColorTwo;
        return this;
    }

    public int getRangeBorderWidthTwo() {
        return this.rangeBorderWidthTwo;
    }

    public DefaltL setRangeBorderWidthTwo(int rangeBorderWidthTwo) {
        this.rangeBorderWidthTwo = rangeBorderWidthTwo;
        return this;
    }

    public boolean getPointShowTwo() {
        return this.pointShowTwo;
    }

    /**
     * Reads the same field as getPointShowTwo; callers use both names.
     */
    public boolean isPointShowTwo() {
        return this.pointShowTwo;
    }

    /**
     * Writes the field read by both getPointShowTwo and isPointShowTwo.
     */
    public DefaltL setPointShowTwo(boolean pointShowTwo) {
        this.pointShowTwo = pointShowTwo;
        return this;
    }

    public int getPointLengthTwo() {
        return this.pointLengthTwo;
    }

    public DefaltL setPointLengthTwo(int pointLengthTwo) {
        this.pointLengthTwo = pointLengthTwo;
        return this;
    }

    /**
     * Reads point_borderTwo, an int, while getPoint_border_colorTwo reads a separate String field.
     */
    public int getPoint_borderTwo() {
        return this.point_borderTwo;
    }

    public DefaltL setPoint_borderTwo(int point_borderTwo) {
        this.point_borderTwo = point_borderTwo;
        return this;
    }

    public String getPoint_border_colorTwo() {
        return this.point_border_colorTwo;
    }

    public DefaltL setPoint_border_colorTwo(String point_border_colorTwo) {
        this.point_border_colorTwo = point_border_colorTwo;
        return this;
    }

    public int getCenterWidthTwo() {
        return this.centerWidthTwo;
    }

    public DefaltL setCenterWidthTwo(int centerWidthTwo) {
        this.centerWidthTwo = centerWidthTwo;
        return this;
    }

    public String getCenterColorTwo() {
        return this.centerColorTwo;
    }

    public DefaltL setCenterColorTwo(String centerColorTwo) {
        this.centerColorTwo = centerColorTwo;
        return this;
    }

    public String getCenterTopColorTwo() {
        return this.centerTopColorTwo;
    }

    public DefaltL setCenterTopColorTwo(String centerTopColorTwo) {
        this.centerTopColorTwo = centerTopColorTwo;
        return this;
    }

    public int getCenterBorderWidthTwo() {
        return this.centerBorderWidthTwo;
    }

    public DefaltL setCenterBorderWidthTwo(int centerBorderWidthTwo) {
        this.centerBorderWidthTwo = centerBorderWidthTwo;
        return this;
    }

    /**
     * Reads the Three group's inner colour, which setInnerColor does not touch.
     */
    public String getInnerColorThree() {
        return this.innerColorThree;
    }

    public DefaltL setInnerColorThree(String innerColorThree) {
        this.innerColorThree = innerColorThree;
        return this;
    }

    public String getOuterColorThree() {
        return this.outerColorThree;
    }

    public DefaltL setOuterColorThree(String outerColorThree) {
        this.outerColorThree = outerColorThree;
        return this;
    }

    public int getBackRadThree() {
        return this.backRadThree;
    }

    /**
     * Independent of backRadTwo: setting this leaves the Two group's radius as it was.
     */
    public DefaltL setBackRadThree(int backRadThree) {
        this.backRadThree = backRadThree;
        return this;
    }

    public String getTitleColorThree() {
        return this.titleColorThree;
    }

    public DefaltL setTitleColorThree(String titleColorThree) {
        this.titleColorThree = titleColorThree;
        return this;
    }

    public int getTitleSizeThree() {
        return this.titleSizeThree;
    }

    public DefaltL setTitleSizeThree(int titleSizeThree) {
        this.titleSizeThree = titleSizeThree;
        return this;
    }

    public int getTitlePositionThree() {
        return this.titlePositionThree;
    }

    public DefaltL setTitlePositionThree(int titlePositionThree) {
        this.titlePositionThree = titlePositionThree;
        return this;
    }

    /**
     * Only a get-prefixed getter exists for this flag; isValueShowThree does not.
     */
    public boolean getValueShowThree() {
        return this.valueShowThree;
    }

    public DefaltL setValueShowThree(boolean valueShowThree) {
        this.valueShowThree = valueShowThree;
        return this;
    }

    public String getValueColorThree() {
        return this.valueColorThree;
    }

    public DefaltL setValueColorThree(String valueColorThree) {
        this.valueColorThree = valueColorThree;
        return this;
    }

    public int getValueSizeThree() {
        return this.valueSizeThree;
    }

    public DefaltL setValueSizeThree(int valueSizeThree) {
        this.valueSizeThree = valueSizeThree;
        return this;
    }

    public int getValuePositionThree() {
        return this.valuePositionThree;
    }

    public DefaltL setValuePositionThree(int valuePositionThree) {
        this.valuePositionThree = valuePositionThree;
        return this;
    }

    public String getUnitsColorThree() {
        return this.unitsColorThree;
    }

    public DefaltL setUnitsColorThree(String unitsColorThree) {
        this.unitsColorThree = unitsColorThree;
        return this;
    }

    public int getUnitsSizeThree() {
        return this.unitsSizeThree;
    }

    public DefaltL setUnitsSizeThree(int unitsSizeThree) {
        this.unitsSizeThree = unitsSizeThree;
        return this;
    }

    public int getUnitsPositionThree() {
        return this.unitsPositionThree;
    }

    public DefaltL setUnitsPositionThree(int unitsPositionThree) {
        this.unitsPositionThree = unitsPositionThree;
        return this;
    }

    public String getFrameColorThree() {
        return this.frameColorThree;
    }

    public DefaltL setFrameColorThree(String frameColorThree) {
        this.frameColorThree = frameColorThree;
        return this;
    }

    /**
     * Returns false on a fresh object; only setRemoveDisplay or the full constructor can make it
     * true.
     */
    public boolean getRemoveDisplay() {
        return this.removeDisplay;
    }

    public DefaltL setRemoveDisplay(boolean removeDisplay) {
        this.removeDisplay = removeDisplay;
        return this;
    }

    /**
     * Returns the stored minimum as is; with setValueMin(100) and setValueMax(0) this returns 100
     * and getValueMax returns 0.
     */
    public int getValueMin() {
        return this.valueMin;
    }

    public DefaltL setValueMin(int valueMin) {
        this.valueMin = valueMin;
        return this;
    }

    public int getValueMax() {
        return this.valueMax;
    }

    /**
     * Stores the maximum without reading valueMin; a caller that needs min <= max must set the two
     * as a consistent pair.
     */
    public DefaltL setValueMax(int valueMax) {
        this.valueMax = valueMax;
        return this;
    }

    public int getPid() {
        return this.pid;
    }

    public DefaltL setPid(int pid) {
        this.pid = pid;
        return this;
    }

    /**
     * Any int comes back unchanged, negative ones included.
     */
    public int getFloatNumaber() {
        return this.floatNumaber;
    }

    public DefaltL setFloatNumaber(int floatNumaber) {
        this.floatNumaber = floatNumaber;
        return this;
    }

    /**
     * Only reports the flag; no value in this object is scaled by it.
     */
    public boolean getMultiplyOneThousand() {
        return this.multiplyOneThousand;
    }

    /**
     * Changing this flag alters no other field; valueMin and valueMax stay as set.
     */
    public DefaltL setMultiplyOneThousand(boolean multiplyOneThousand) {
        this.multiplyOneThousand = multiplyOneThousand;
        return this;
    }

    public String getTopInnerColorThree() {
        return this.topInnerColorThree;
    }

    public DefaltL setTopInnerColorThree(String topInnerColorThree) {
        this.topInnerColorThree = topInnerColorThree;
        return this;
    }

    public String getTopOuterColorThree() {
        return this.topOuterColorThree;
    }

    public DefaltL setTopOuterColorThree(String topOuterColorThree) {
        this.topOuterColorThree = topOuterColorThree;
        return this;
    }

    public int getTopWidthThree() {
        return this.topWidthThree;
    }

    public DefaltL setTopWidthThree(int topWidthThree) {
        this.topWidthThree = topWidthThree;
        return this;
    }

    /**
     * Named with the field's spelling as it stands, so callers must use getTopFlantnessThree
     * exactly.
     */
    public int getTopFlantnessThree() {
        return this.topFlantnessThree;
    }

    public DefaltL setTopFlantnessThree(int topFlantnessThree) {
        this.topFlantnessThree = topFlantnessThree;
        return this;
    }

    public String getScaleColorThree() {
        return this.scaleColorThree;
    }

    public DefaltL setScaleColorThree(String scaleColorThree) {
        this.scaleColorThree = scaleColorThree;
        return this;
    }

    /**
     * Get-prefixed only, like every Three-group flag.
     */
    public boolean getScaleShowThree() {
        return this.scaleShowThree;
    }

    public DefaltL setScaleShowThree(boolean scaleShowThree) {
        this.scaleShowThree = scaleShowThree;
        return this;
    }

    /**
     * Accessors keep the field's underscores, so callers must use this exact name.
     */
    public int getStyle_three_units_hor() {
        return this.style_three_units_hor;
    }

    public DefaltL setStyle_three_units_hor(int style_three_units_hor) {
        this.style_three_units_hor = style_three_units_hor;
        return this;
    }

    public String getTitleText() {
        return this.titleText;
    }

    /**
     * Stores the reference given; null is kept as is, and getTitleText then returns null.
     */
    public DefaltL setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public String getUnitsText() {
        return this.unitsText;
    }

    /**
     * The last setter in declaration order; like the rest it returns this, so new
     * DefaltL().setTitleText(a).setUnitsText(b) fills both in one expression.
     */
    public DefaltL setUnitsText(String unitsText) {
        this.unitsText = unitsText;
        return this;
    }

}
