/*
 * Maps DefaltL objects to rows of the SQLite table DEFALT_L and back, for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The Properties ordinals, the column list in the
 * CREATE TABLE statement, the 1-based parameter indices in both bindValues methods and the cursor
 * offsets in both readEntity methods all describe the same 135 columns in the same order. On
 * write, the base DAO has bindValues fill a prepared insert or update statement, and after an
 * insert updateKeyAfterInsert copies the new rowid into the entity. On read, readKey and the two
 * readEntity variants turn a cursor row, starting at a given offset, into a key, a new entity or a
 * refreshed existing one. Nullable TEXT columns round-trip as null, flags are stored as 0 or 1,
 * and the id is a nullable Long that SQLite fills in when it is left unbound.
 */
package com.telmeno.obdmate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEFALT_L".
*/
public class DefaltLDao extends AbstractDao<DefaltL, Long> {

    /**
     * Table name for the greenDAO config and for any code that builds raw SQL against this table.
     * The same literal is repeated inside createTable and dropTable. Renaming the table means
     * changing all three places together; otherwise queries through this DAO and the DDL would
     * refer to different tables.
     */
    public static final String TABLENAME = "DEFALT_L";

    /**
     * Properties of entity DefaltL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records its ordinal, its Java type, the entity field name, whether it is
         * the primary key, and the column name. The ordinal is also the column's cursor offset
         * and, plus one, its bind index. Id is the only entry marked as key. It is a boxed Long so
         * it can be null before insert, and it maps to the column _id. Other entries serve in
         * QueryBuilder conditions, for example Properties.PageId.eq(3).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means pageId is read at cursor offset+1 and written at bind index 2. The index
         * is one higher because statement parameters count from 1 while cursor columns count from
         * 0. The type is int and the column is INTEGER NOT NULL, so there is no null case.
         */
        public final static Property PageId = new Property(1, int.class, "pageId", false, "PAGE_ID");
        public final static Property Style = new Property(2, int.class, "style", false, "STYLE");
        public final static Property Width = new Property(3, int.class, "width", false, "WIDTH");
        /**
         * Left and Top are the only float properties. They map to REAL columns, are written with
         * bindDouble and are read back with getFloat. Widening a float to a double is exact, so
         * 12.5f comes back as 12.5f. A REAL written by other code with more precision than a float
         * holds is rounded on read.
         */
        public final static Property Left = new Property(4, float.class, "left", false, "LEFT");
        public final static Property Top = new Property(5, float.class, "top", false, "TOP");
        /**
         * String properties such as this one map to TEXT columns without NOT NULL. These, together
         * with _id, are the only columns that accept NULL. A null field is left unbound on write
         * and read back as null, so null round-trips instead of becoming an empty string.
         */
        public final static Property BottomLeftColor = new Property(6, String.class, "bottomLeftColor", false, "BOTTOM_LEFT_COLOR");
        public final static Property BottomRightColor = new Property(7, String.class, "bottomRightColor", false, "BOTTOM_RIGHT_COLOR");
        public final static Property BottomBorderWidth = new Property(8, int.class, "bottomBorderWidth", false, "BOTTOM_BORDER_WIDTH");
        public final static Property TopBottomWidth = new Property(9, int.class, "topBottomWidth", false, "TOP_BOTTOM_WIDTH");
        public final static Property TopBorderWidth = new Property(10, int.class, "topBorderWidth", false, "TOP_BORDER_WIDTH");
        public final static Property LableVer = new Property(11, int.class, "lableVer", false, "LABLE_VER");
        public final static Property PathOut = new Property(12, int.class, "pathOut", false, "PATH_OUT");
        public final static Property PathIn = new Property(13, int.class, "pathIn", false, "PATH_IN");
        public final static Property RangeBottonColor = new Property(14, String.class, "rangeBottonColor", false, "RANGE_BOTTON_COLOR");
        public final static Property RangeBorderColor = new Property(15, String.class, "rangeBorderColor", false, "RANGE_BORDER_COLOR");
        public final static Property RangeBorderWidth = new Property(16, int.class, "rangeBorderWidth", false, "RANGE_BORDER_WIDTH");
        /**
         * The field name recorded here is point_border, while the accessors used below are
         * getPointBorder and setPointBorder. Queries built from this Property go to the column
         * POINT_BORDER at ordinal 17. Renaming the Java field means changing this string as well.
         */
        public final static Property PointBorder = new Property(17, int.class, "point_border", false, "POINT_BORDER");
        public final static Property PointBorderColor = new Property(18, String.class, "point_border_color", false, "POINT_BORDER_COLOR");
        public final static Property CenterTopColor = new Property(19, String.class, "centerTopColor", false, "CENTER_TOP_COLOR");
        public final static Property CenterBorderWidth = new Property(20, int.class, "centerBorderWidth", false, "CENTER_BORDER_WIDTH");
        public final static Property InnerColor = new Property(21, String.class, "innerColor", false, "INNER_COLOR");
        public final static Property OuterColor = new Property(22, String.class, "outerColor", false, "OUTER_COLOR");
        /**
         * Start and End map to the columns START and END. END is an SQL keyword, which is one
         * reason createTable double-quotes every column name.
         */
        public final static Property Start = new Property(23, int.class, "start", false, "START");
        public final static Property End = new Property(24, int.class, "end", false, "END");
        public final static Property TitleColor = new Property(25, String.class, "titleColor", false, "TITLE_COLOR");
        public final static Property TiteSize = new Property(26, int.class, "titeSize", false, "TITE_SIZE");
        public final static Property TitlePosition = new Property(27, int.class, "titlePosition", false, "TITLE_POSITION");
        public final static Property ValueColor = new Property(28, String.class, "valueColor", false, "VALUE_COLOR");
        /**
         * Boolean properties are stored in INTEGER NOT NULL columns as 1 for true and 0 for false.
         * SQLite has no boolean type, so the conversion happens in bindValues and readEntity
         * rather than in the database.
         */
        public final static Property ValueShow = new Property(29, boolean.class, "valueShow", false, "VALUE_SHOW");
        public final static Property ValueSize = new Property(30, int.class, "valueSize", false, "VALUE_SIZE");
        public final static Property ValuePosition = new Property(31, int.class, "valuePosition", false, "VALUE_POSITION");
        public final static Property UnitsColor = new Property(32, String.class, "unitsColor", false, "UNITS_COLOR");
        public final static Property UnitsSize = new Property(33, int.class, "unitsSize", false, "UNITS_SIZE");
        public final static Property UnitsVer = new Property(34, int.class, "unitsVer", false, "UNITS_VER");
        public final static Property UnitsHor = new Property(35, int.class, "unitsHor", false, "UNITS_HOR");
        public final static Property MajorWidth = new Property(36, int.class, "majorWidth", false, "MAJOR_WIDTH");
        public final static Property MajorHeight = new Property(37, int.class, "majorHeight", false, "MAJOR_HEIGHT");
        public final static Property MajorColor = new Property(38, String.class, "majorColor", false, "MAJOR_COLOR");
        public final static Property MinorWidth = new Property(39, int.class, "minorWidth", false, "MINOR_WIDTH");
        public final static Property MinorHeight = new Property(40, int.class, "minorHeight", false, "MINOR_HEIGHT");
        public final static Property MinorColor = new Property(41, String.class, "minorColor", false, "MINOR_COLOR");
        public final static Property LableShow = new Property(42, boolean.class, "lableShow", false, "LABLE_SHOW");
        public final static Property LableRotate = new Property(43, boolean.class, "lableRotate", false, "LABLE_ROTATE");
        public final static Property LableSize = new Property(44, int.class, "lableSize", false, "LABLE_SIZE");
        public final static Property LableOffset = new Property(45, int.class, "lableOffset", false, "LABLE_OFFSET");
        public final static Property PointerShow = new Property(46, boolean.class, "pointerShow", false, "POINTER_SHOW");
        public final static Property PointerWidth = new Property(47, int.class, "pointerWidth", false, "POINTER_WIDTH");
        public final static Property PointerLength = new Property(48, int.class, "pointerLength", false, "POINTER_LENGTH");
        public final static Property PointerColor = new Property(49, String.class, "pointerColor", false, "POINTER_COLOR");
        public final static Property PointerRad = new Property(50, int.class, "pointerRad", false, "POINTER_RAD");
        public final static Property CenterColor = new Property(51, String.class, "centerColor", false, "CENTER_COLOR");
        public final static Property RangeVisible = new Property(52, boolean.class, "rangeVisible", false, "RANGE_VISIBLE");
        public final static Property RangeStartAngle = new Property(53, int.class, "rangeStartAngle", false, "RANGE_START_ANGLE");
        public final static Property RangeEndAngle = new Property(54, int.class, "rangeEndAngle", false, "RANGE_END_ANGLE");
        public final static Property RangeColor = new Property(55, String.class, "rangeColor", false, "RANGE_COLOR");
        /**
         * Ordinals keep counting without gaps through the names ending in Two and Three.
         * BackColorTwo is ordinal 56, so it is read at offset+56 and bound at index 57. A gap or a
         * repeated ordinal would make a Property point at a neighbouring column in queries.
         */
        public final static Property BackColorTwo = new Property(56, String.class, "backColorTwo", false, "BACK_COLOR_TWO");
        public final static Property BackRadTwo = new Property(57, int.class, "backRadTwo", false, "BACK_RAD_TWO");
        public final static Property TitleColorTwo = new Property(58, String.class, "titleColorTwo", false, "TITLE_COLOR_TWO");
        public final static Property TitleSizeTwo = new Property(59, int.class, "titleSizeTwo", false, "TITLE_SIZE_TWO");
        public final static Property TitlePositionTwo = new Property(60, int.class, "titlePositionTwo", false, "TITLE_POSITION_TWO");
        public final static Property ValueShowTwo = new Property(61, boolean.class, "valueShowTwo", false, "VALUE_SHOW_TWO");
        public final static Property ValueColorTwo = new Property(62, String.class, "valueColorTwo", false, "VALUE_COLOR_TWO");
        public final static Property ValueSizeTwo = new Property(63, int.class, "valueSizeTwo", false, "VALUE_SIZE_TWO");
        public final static Property ValuePositionTwo = new Property(64, int.class, "valuePositionTwo", false, "VALUE_POSITION_TWO");
        public final static Property UnitsColorTwo = new Property(65, String.class, "unitsColorTwo", false, "UNITS_COLOR_TWO");
        public final static Property UnitsSizeTwo = new Property(66, int.class, "unitsSizeTwo", false, "UNITS_SIZE_TWO");
        public final static Property UnitsPositionTwo = new Property(67, int.class, "unitsPositionTwo", false, "UNITS_POSITION_TWO");
        public final static Property PointerColorTwo = new Property(68, String.class, "pointerColorTwo", false, "POINTER_COLOR_TWO");
        public final static Property PointerWidthTwo = new Property(69, int.class, "pointerWidthTwo", false, "POINTER_WIDTH_TWO");
        public final static Property RangeShowTwo = new Property(70, boolean.class, "rangeShowTwo", false, "RANGE_SHOW_TWO");
        public final static Property RangeColorTwo = new Property(71, String.class, "rangeColorTwo", false, "RANGE_COLOR_TWO");
        public final static Property StartAngleTwo = new Property(72, int.class, "startAngleTwo", false, "START_ANGLE_TWO");
        public final static Property EndAngleTwo = new Property(73, int.class, "endAngleTwo", false, "END_ANGLE_TWO");
        public final static Property BottomLeftColorTwo = new Property(74, String.class, "bottomLeftColorTwo", false, "BOTTOM_LEFT_COLOR_TWO");
        public final static Property BottomRightColorTwo = new Property(75, String.class, "bottomRightColorTwo", false, "BOTTOM_RIGHT_COLOR_TWO");
        public final static Property BottomBorderWidthTwo = new Property(76, int.class, "bottomBorderWidthTwo", false, "BOTTOM_BORDER_WIDTH_TWO");
        public final static Property TopOutterColorTwo = new Property(77, String.class, "topOutterColorTwo", false, "TOP_OUTTER_COLOR_TWO");
        public final static Property TopBorderWidthTwo = new Property(78, int.class, "topBorderWidthTwo", false, "TOP_BORDER_WIDTH_TWO");
        public final static Property UnitsHorTwo = new Property(79, int.class, "unitsHorTwo", false, "UNITS_HOR_TWO");
        public final static Property MajorWidthTwo = new Property(80, int.class, "majorWidthTwo", false, "MAJOR_WIDTH_TWO");
        public final static Property MajorHeightTwo = new Property(81, int.class, "majorHeightTwo", false, "MAJOR_HEIGHT_TWO");
        public final static Property MajorColorTwo = new Property(82, String.class, "majorColorTwo", false, "MAJOR_COLOR_TWO");
        public final static Property MinorWidthTwo = new Property(83, int.class, "minorWidthTwo", false, "MINOR_WIDTH_TWO");
        public final static Property MinorHeightTwo = new Property(84, int.class, "minorHeightTwo", false, "MINOR_HEIGHT_TWO");
        public final static Property MinorColorTwo = new Property(85, String.class, "minorColorTwo", false, "MINOR_COLOR_TWO");
        public final static Property LableTextShowTwo = new Property(86, boolean.class, "lableTextShowTwo", false, "LABLE_TEXT_SHOW_TWO");
        public final static Property LableTextRotateTwo = new Property(87, boolean.class, "lableTextRotateTwo", false, "LABLE_TEXT_ROTATE_TWO");
        public final static Property LableSizeTwo = new Property(88, int.class, "lableSizeTwo", false, "LABLE_SIZE_TWO");
        public final static Property LableOffsetTwo = new Property(89, int.class, "lableOffsetTwo", false, "LABLE_OFFSET_TWO");
        public final static Property LableVerTwo = new Property(90, int.class, "lableVerTwo", false, "LABLE_VER_TWO");
        public final static Property PathOutTwo = new Property(91, int.class, "pathOutTwo", false, "PATH_OUT_TWO");
        public final static Property PathInTwo = new Property(92, int.class, "pathInTwo", false, "PATH_IN_TWO");
        public final static Property RangeStartAngleTwo = new Property(93, int.class, "rangeStartAngleTwo", false, "RANGE_START_ANGLE_TWO");
        public final static Property RangeEndAngleTwo = new Property(94, int.class, "rangeEndAngleTwo", false, "RANGE_END_ANGLE_TWO");
        public final static Property RangeBottonColorTwo = new Property(95, String.class, "rangeBottonColorTwo", false, "RANGE_BOTTON_COLOR_TWO");
        public final static Property RangeBorderColorTwo = new Property(96, String.class, "rangeBorderColorTwo", false, "RANGE_BORDER_COLOR_TWO");
        public final static Property RangeBorderWidthTwo = new Property(97, int.class, "rangeBorderWidthTwo", false, "RANGE_BORDER_WIDTH_TWO");
        public final static Property PointShowTwo = new Property(98, boolean.class, "pointShowTwo", false, "POINT_SHOW_TWO");
        public final static Property PointLengthTwo = new Property(99, int.class, "pointLengthTwo", false, "POINT_LENGTH_TWO");
        /**
         * The field name point_borderTwo mixes underscore and camel case as given. Its column is
         * POINT_BORDER_TWO at ordinal 100, bind index 101.
         */
        public final static Property PointBorderTwo = new Property(100, int.class, "point_borderTwo", false, "POINT_BORDER_TWO");
        public final static Property PointBorderColorTwo = new Property(101, String.class, "point_border_colorTwo", false, "POINT_BORDER_COLOR_TWO");
        public final static Property CenterWidthTwo = new Property(102, int.class, "centerWidthTwo", false, "CENTER_WIDTH_TWO");
        public final static Property CenterColorTwo = new Property(103, String.class, "centerColorTwo", false, "CENTER_COLOR_TWO");
        public final static Property CenterTopColorTwo = new Property(104, String.class, "centerTopColorTwo", false, "CENTER_TOP_COLOR_TWO");
        public final static Property CenterBorderWidthTwo = new Property(105, int.class, "centerBorderWidthTwo", false, "CENTER_BORDER_WIDTH_TWO");
        public final static Property InnerColorThree = new Property(106, String.class, "innerColorThree", false, "INNER_COLOR_THREE");
        public final static Property OuterColorThree = new Property(107, String.class, "outerColorThree", false, "OUTER_COLOR_THREE");
        public final static Property BackRadThree = new Property(108, int.class, "backRadThree", false, "BACK_RAD_THREE");
        public final static Property TitleColorThree = new Property(109, String.class, "titleColorThree", false, "TITLE_COLOR_THREE");
        public final static Property TitleSizeThree = new Property(110, int.class, "titleSizeThree", false, "TITLE_SIZE_THREE");
        public final static Property TitlePositionThree = new Property(111, int.class, "titlePositionThree", false, "TITLE_POSITION_THREE");
        public final static Property ValueShowThree = new Property(112, boolean.class, "valueShowThree", false, "VALUE_SHOW_THREE");
        public final static Property ValueColorThree = new Property(113, String.class, "valueColorThree", false, "VALUE_COLOR_THREE");
        public final static Property ValueSizeThree = new Property(114, int.class, "valueSizeThree", false, "VALUE_SIZE_THREE");
        public final static Property ValuePositionThree = new Property(115, int.class, "valuePositionThree", false, "VALUE_POSITION_THREE");
        public final static Property UnitsColorThree = new Property(116, String.class, "unitsColorThree", false, "UNITS_COLOR_THREE");
        public final static Property UnitsSizeThree = new Property(117, int.class, "unitsSizeThree", false, "UNITS_SIZE_THREE");
        public final static Property UnitsPositionThree = new Property(118, int.class, "unitsPositionThree", false, "UNITS_POSITION_THREE");
        public final static Property FrameColorThree = new Property(119, String.class, "frameColorThree", false, "FRAME_COLOR_THREE");
        public final static Property RemoveDisplay = new Property(120, boolean.class, "removeDisplay", false, "REMOVE_DISPLAY");
        /**
         * ValueMin and ValueMax are independent int columns. Nothing in this DAO checks that
         * valueMin is not above valueMax, so any pair is stored as the entity holds it.
         */
        public final static Property ValueMin = new Property(121, int.class, "valueMin", false, "VALUE_MIN");
        public final static Property ValueMax = new Property(122, int.class, "valueMax", false, "VALUE_MAX");
        public final static Property Pid = new Property(123, int.class, "pid", false, "PID");
        public final static Property FloatNumaber = new Property(124, int.class, "floatNumaber", false, "FLOAT_NUMABER");
        /**
         * MultiplyOneThousand is a flag stored as 0 or 1 like the other booleans. This DAO only
         * stores the flag and scales no value because of it.
         */
        public final static Property MultiplyOneThousand = new Property(125, boolean.class, "multiplyOneThousand", false, "MULTIPLY_ONE_THOUSAND");
        public final static Property TopInnerColorThree = new Property(126, String.class, "topInnerColorThree", false, "TOP_INNER_COLOR_THREE");
        public final static Property TopOuterColorThree = new Property(127, String.class, "topOuterColorThree", false, "TOP_OUTER_COLOR_THREE");
        public final static Property TopWidthThree = new Property(128, int.class, "topWidthThree", false, "TOP_WIDTH_THREE");
        public final static Property TopFlantnessThree = new Property(129, int.class, "topFlantnessThree", false, "TOP_FLANTNESS_THREE");
        public final static Property ScaleColorThree = new Property(130, String.class, "scaleColorThree", false, "SCALE_COLOR_THREE");
        public final static Property ScaleShowThree = new Property(131, boolean.class, "scaleShowThree", false, "SCALE_SHOW_THREE");
        /**
         * The field name here is style_three_units_hor, while the accessors this DAO calls are
         * getStyleThreeUnitsHor and setStyleThreeUnitsHor. Queries go to STYLE_THREE_UNITS_HOR at
         * ordinal 132.
         */
        public final static Property StyleThreeUnitsHor = new Property(132, int.class, "style_three_units_hor", false, "STYLE_THREE_UNITS_HOR");
        public final static Property TitleText = new Property(133, String.class, "titleText", false, "TITLE_TEXT");
        /**
         * UnitsText has the highest ordinal, 134, so the table has 135 columns. Appending a column
         * means giving it ordinal 135, adding it at the end of createTable, binding it at index
         * 136 in both bindValues methods, and reading it at offset+135 in both readEntity methods.
         * Databases that already hold the table also need that column, because createTable with IF
         * NOT EXISTS leaves an existing table as it is.
         */
        public final static Property UnitsText = new Property(134, String.class, "unitsText", false, "UNITS_TEXT");
    }


    /**
     * Both arguments go straight to AbstractDao. The DaoConfig carries this table's column
     * metadata and statement cache, and the DaoSession is the session the DAO belongs to. The base
     * class runs the statements and cursors and calls back into the methods below.
     */
    public DefaltLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DEFALT_L" (...)
        // and does nothing when the table already exists. With false, creating over an existing
        // table makes SQLite raise an error. The trailing space keeps the clause apart from the
        // quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted so that column names that are SQL keywords, such as
        // LEFT and END, are accepted. _id is INTEGER PRIMARY KEY, which SQLite treats as the
        // rowid, so an insert with no id bound gets the next rowid. TEXT columns accept NULL.
        // Every other column is NOT NULL, so an insert that leaves one of them unbound is
        // rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"DEFALT_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAGE_ID\" INTEGER NOT NULL ," + // 1: pageId
                "\"STYLE\" INTEGER NOT NULL ," + // 2: style
                "\"WIDTH\" INTEGER NOT NULL ," + // 3: width
                "\"LEFT\" REAL NOT NULL ," + // 4: left
                "\"TOP\" REAL NOT NULL ," + // 5: top
                "\"BOTTOM_LEFT_COLOR\" TEXT," + // 6: bottomLeftColor
                "\"BOTTOM_RIGHT_COLOR\" TEXT," + // 7: bottomRightColor
                "\"BOTTOM_BORDER_WIDTH\" INTEGER NOT NULL ," + // 8: bottomBorderWidth
                "\"TOP_BOTTOM_WIDTH\" INTEGER NOT NULL ," + // 9: topBottomWidth
                "\"TOP_BORDER_WIDTH\" INTEGER NOT NULL ," + // 10: topBorderWidth
                "\"LABLE_VER\" INTEGER NOT NULL ," + // 11: lableVer
                "\"PATH_OUT\" INTEGER NOT NULL ," + // 12: pathOut
                "\"PATH_IN\" INTEGER NOT NULL ," + // 13: pathIn
                "\"RANGE_BOTTON_COLOR\" TEXT," + // 14: rangeBottonColor
                "\"RANGE_BORDER_COLOR\" TEXT," + // 15: rangeBorderColor
                "\"RANGE_BORDER_WIDTH\" INTEGER NOT NULL ," + // 16: rangeBorderWidth
                "\"POINT_BORDER\" INTEGER NOT NULL ," + // 17: point_border
                "\"POINT_BORDER_COLOR\" TEXT," + // 18: point_border_color
                "\"CENTER_TOP_COLOR\" TEXT," + // 19: centerTopColor
                "\"CENTER_BORDER_WIDTH\" INTEGER NOT NULL ," + // 20: centerBorderWidth
                "\"INNER_COLOR\" TEXT," + // 21: innerColor
                "\"OUTER_COLOR\" TEXT," + // 22: outerColor
                "\"START\" INTEGER NOT NULL ," + // 23: start
                "\"END\" INTEGER NOT NULL ," + // 24: end
                "\"TITLE_COLOR\" TEXT," + // 25: titleColor
                "\"TITE_SIZE\" INTEGER NOT NULL ," + // 26: titeSize
                "\"TITLE_POSITION\" INTEGER NOT NULL ," + // 27: titlePosition
                "\"VALUE_COLOR\" TEXT," + // 28: valueColor
                "\"VALUE_SHOW\" INTEGER NOT NULL ," + // 29: valueShow
                "\"VALUE_SIZE\" INTEGER NOT NULL ," + // 30: valueSize
                "\"VALUE_POSITION\" INTEGER NOT NULL ," + // 31: valuePosition
                "\"UNITS_COLOR\" TEXT," + // 32: unitsColor
                "\"UNITS_SIZE\" INTEGER NOT NULL ," + // 33: unitsSize
                "\"UNITS_VER\" INTEGER NOT NULL ," + // 34: unitsVer
                "\"UNITS_HOR\" INTEGER NOT NULL ," + // 35: unitsHor
                "\"MAJOR_WIDTH\" INTEGER NOT NULL ," + // 36: majorWidth
                "\"MAJOR_HEIGHT\" INTEGER NOT NULL ," + // 37: majorHeight
                "\"MAJOR_COLOR\" TEXT," + // 38: majorColor
                "\"MINOR_WIDTH\" INTEGER NOT NULL ," + // 39: minorWidth
                "\"MINOR_HEIGHT\" INTEGER NOT NULL ," + // 40: minorHeight
                "\"MINOR_COLOR\" TEXT," + // 41: minorColor
                "\"LABLE_SHOW\" INTEGER NOT NULL ," + // 42: lableShow
                "\"LABLE_ROTATE\" INTEGER NOT NULL ," + // 43: lableRotate
                "\"LABLE_SIZE\" INTEGER NOT NULL ," + // 44: lableSize
                "\"LABLE_OFFSET\" INTEGER NOT NULL ," + // 45: lableOffset
                "\"POINTER_SHOW\" INTEGER NOT NULL ," + // 46: pointerShow
                "\"POINTER_WIDTH\" INTEGER NOT NULL ," + // 47: pointerWidth
                "\"POINTER_LENGTH\" INTEGER NOT NULL ," + // 48: pointerLength
                "\"POINTER_COLOR\" TEXT," + // 49: pointerColor
                "\"POINTER_RAD\" INTEGER NOT NULL ," + // 50: pointerRad
                "\"CENTER_COLOR\" TEXT," + // 51: centerColor
                "\"RANGE_VISIBLE\" INTEGER NOT NULL ," + // 52: rangeVisible
                "\"RANGE_START_ANGLE\" INTEGER NOT NULL ," + // 53: rangeStartAngle
                "\"RANGE_END_ANGLE\" INTEGER NOT NULL ," + // 54: rangeEndAngle
                "\"RANGE_COLOR\" TEXT," + // 55: rangeColor
                "\"BACK_COLOR_TWO\" TEXT," + // 56: backColorTwo
                "\"BACK_RAD_TWO\" INTEGER NOT NULL ," + // 57: backRadTwo
                "\"TITLE_COLOR_TWO\" TEXT," + // 58: titleColorTwo
                "\"TITLE_SIZE_TWO\" INTEGER NOT NULL ," + // 59: titleSizeTwo
                "\"TITLE_POSITION_TWO\" INTEGER NOT NULL ," + // 60: titlePositionTwo
                "\"VALUE_SHOW_TWO\" INTEGER NOT NULL ," + // 61: valueShowTwo
                "\"VALUE_COLOR_TWO\" TEXT," + // 62: valueColorTwo
                "\"VALUE_SIZE_TWO\" INTEGER NOT NULL ," + // 63: valueSizeTwo
                "\"VALUE_POSITION_TWO\" INTEGER NOT NULL ," + // 64: valuePositionTwo
                "\"UNITS_COLOR_TWO\" TEXT," + // 65: unitsColorTwo
                "\"UNITS_SIZE_TWO\" INTEGER NOT NULL ," + // 66: unitsSizeTwo
                "\"UNITS_POSITION_TWO\" INTEGER NOT NULL ," + // 67: unitsPositionTwo
                "\"POINTER_COLOR_TWO\" TEXT," + // 68: pointerColorTwo
                "\"POINTER_WIDTH_TWO\" INTEGER NOT NULL ," + // 69: pointerWidthTwo
                "\"RANGE_SHOW_TWO\" INTEGER NOT NULL ," + // 70: rangeShowTwo
                "\"RANGE_COLOR_TWO\" TEXT," + // 71: rangeColorTwo
                "\"START_ANGLE_TWO\" INTEGER NOT NULL ," + // 72: startAngleTwo
                "\"END_ANGLE_TWO\" INTEGER NOT NULL ," + // 73: endAngleTwo
                "\"BOTTOM_LEFT_COLOR_TWO\" TEXT," + // 74: bottomLeftColorTwo
                "\"BOTTOM_RIGHT_COLOR_TWO\" TEXT," + // 75: bottomRightColorTwo
                "\"BOTTOM_BORDER_WIDTH_TWO\" INTEGER NOT NULL ," + // 76: bottomBorderWidthTwo
                "\"TOP_OUTTER_COLOR_TWO\" TEXT," + // 77: topOutterColorTwo
                "\"TOP_BORDER_WIDTH_TWO\" INTEGER NOT NULL ," + // 78: topBorderWidthTwo
                "\"UNITS_HOR_TWO\" INTEGER NOT NULL ," + // 79: unitsHorTwo
                "\"MAJOR_WIDTH_TWO\" INTEGER NOT NULL ," + // 80: majorWidthTwo
                "\"MAJOR_HEIGHT_TWO\" INTEGER NOT NULL ," + // 81: majorHeightTwo
                "\"MAJOR_COLOR_TWO\" TEXT," + // 82: majorColorTwo
                "\"MINOR_WIDTH_TWO\" INTEGER NOT NULL ," + // 83: minorWidthTwo
                "\"MINOR_HEIGHT_TWO\" INTEGER NOT NULL ," + // 84: minorHeightTwo
                "\"MINOR_COLOR_TWO\" TEXT," + // 85: minorColorTwo
                "\"LABLE_TEXT_SHOW_TWO\" INTEGER NOT NULL ," + // 86: lableTextShowTwo
                "\"LABLE_TEXT_ROTATE_TWO\" INTEGER NOT NULL ," + // 87: lableTextRotateTwo
                "\"LABLE_SIZE_TWO\" INTEGER NOT NULL ," + // 88: lableSizeTwo
                "\"LABLE_OFFSET_TWO\" INTEGER NOT NULL ," + // 89: lableOffsetTwo
                "\"LABLE_VER_TWO\" INTEGER NOT NULL ," + // 90: lableVerTwo
                "\"PATH_OUT_TWO\" INTEGER NOT NULL ," + // 91: pathOutTwo
                "\"PATH_IN_TWO\" INTEGER NOT NULL ," + // 92: pathInTwo
                "\"RANGE_START_ANGLE_TWO\" INTEGER NOT NULL ," + // 93: rangeStartAngleTwo
                "\"RANGE_END_ANGLE_TWO\" INTEGER NOT NULL ," + // 94: rangeEndAngleTwo
                "\"RANGE_BOTTON_COLOR_TWO\" TEXT," + // 95: rangeBottonColorTwo
                "\"RANGE_BORDER_COLOR_TWO\" TEXT," + // 96: rangeBorderColorTwo
                "\"RANGE_BORDER_WIDTH_TWO\" INTEGER NOT NULL ," + // 97: rangeBorderWidthTwo
                "\"POINT_SHOW_TWO\" INTEGER NOT NULL ," + // 98: pointShowTwo
                "\"POINT_LENGTH_TWO\" INTEGER NOT NULL ," + // 99: pointLengthTwo
                "\"POINT_BORDER_TWO\" INTEGER NOT NULL ," + // 100: point_borderTwo
                "\"POINT_BORDER_COLOR_TWO\" TEXT," + // 101: point_border_colorTwo
                "\"CENTER_WIDTH_TWO\" INTEGER NOT NULL ," + // 102: centerWidthTwo
                "\"CENTER_COLOR_TWO\" TEXT," + // 103: centerColorTwo
                "\"CENTER_TOP_COLOR_TWO\" TEXT," + // 104: centerTopColorTwo
                "\"CENTER_BORDER_WIDTH_TWO\" INTEGER NOT NULL ," + // 105: centerBorderWidthTwo
                "\"INNER_COLOR_THREE\" TEXT," + // 106: innerColorThree
                "\"OUTER_COLOR_THREE\" TEXT," + // 107: outerColorThree
                "\"BACK_RAD_THREE\" INTEGER NOT NULL ," + // 108: backRadThree
                "\"TITLE_COLOR_THREE\" TEXT," + // 109: titleColorThree
                "\"TITLE_SIZE_THREE\" INTEGER NOT NULL ," + // 110: titleSizeThree
                "\"TITLE_POSITION_THREE\" INTEGER NOT NULL ," + // 111: titlePositionThree
                "\"VALUE_SHOW_THREE\" INTEGER NOT NULL ," + // 112: valueShowThree
                "\"VALUE_COLOR_THREE\" TEXT," + // 113: valueColorThree
                "\"VALUE_SIZE_THREE\" INTEGER NOT NULL ," + // 114: valueSizeThree
                "\"VALUE_POSITION_THREE\" INTEGER NOT NULL ," + // 115: valuePositionThree
                "\"UNITS_COLOR_THREE\" TEXT," + // 116: unitsColorThree
                "\"UNITS_SIZE_THREE\" INTEGER NOT NULL ," + // 117: unitsSizeThree
                "\"UNITS_POSITION_THREE\" INTEGER NOT NULL ," + // 118: unitsPositionThree
                "\"FRAME_COLOR_THREE\" TEXT," + // 119: frameColorThree
                "\"REMOVE_DISPLAY\" INTEGER NOT NULL ," + // 120: removeDisplay
                "\"VALUE_MIN\" INTEGER NOT NULL ," + // 121: valueMin
                "\"VALUE_MAX\" INTEGER NOT NULL ," + // 122: valueMax
                "\"PID\" INTEGER NOT NULL ," + // 123: pid
                "\"FLOAT_NUMABER\" INTEGER NOT NULL ," + // 124: floatNumaber
                "\"MULTIPLY_ONE_THOUSAND\" INTEGER NOT NULL ," + // 125: multiplyOneThousand
                "\"TOP_INNER_COLOR_THREE\" TEXT," + // 126: topInnerColorThree
                "\"TOP_OUTER_COLOR_THREE\" TEXT," + // 127: topOuterColorThree
                "\"TOP_WIDTH_THREE\" INTEGER NOT NULL ," + // 128: topWidthThree
                "\"TOP_FLANTNESS_THREE\" INTEGER NOT NULL ," + // 129: topFlantnessThree
                "\"SCALE_COLOR_THREE\" TEXT," + // 130: scaleColorThree
                "\"SCALE_SHOW_THREE\" INTEGER NOT NULL ," + // 131: scaleShowThree
                "\"STYLE_THREE_UNITS_HOR\" INTEGER NOT NULL ," + // 132: style_three_units_hor
                "\"TITLE_TEXT\" TEXT," + // 133: titleText
                "\"UNITS_TEXT\" TEXT);"); // 134: unitsText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "DEFALT_L" and does nothing
        // when the table is missing. With false, a missing table makes SQLite raise an error. All
        // stored rows go with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEFALT_L\"";
        // execSQL returns nothing, so the caller learns of a failure only through the exception it
        // throws.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from one entity, with parameter i holding the
     * column of ordinal i-1. This overload takes greenDAO's DatabaseStatement wrapper, and the
     * next one takes a raw Android SQLiteStatement. The two bodies match line for line. A change
     * to one has to be copied to the other, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DefaltL entity) {
        // Statements are reused across entities, so a parameter bound for the previous entity
        // would otherwise stay in place. Clearing first means every nullable value skipped below
        // is written as NULL. Without this step, saving an entity with a null bottomLeftColor
        // right after one with that color set would store the earlier entity's color.
        stmt.clearBindings();
 
        // With a null id, parameter 1 stays NULL, and because _id is the INTEGER PRIMARY KEY,
        // SQLite picks the next rowid on insert. A set id, say 42, is written as is. Inserting it
        // while row 42 exists fails on the primary key constraint unless the statement replaces
        // rows.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields are widened to long by bindLong and have no null case, matching the
        // NOT NULL INTEGER columns. A pageId of 7 is bound as 7L at index 2.
        stmt.bindLong(2, entity.getPageId());
        stmt.bindLong(3, entity.getStyle());
        stmt.bindLong(4, entity.getWidth());
        // left is a float passed to bindDouble for the REAL column at index 5. For example, 0.25f
        // is bound as 0.25.
        stmt.bindDouble(5, entity.getLeft());
        stmt.bindDouble(6, entity.getTop());
 
        // Each nullable string follows one pattern: read the getter once into a local, then bind
        // only when it is not null. Android's bindString rejects a null value with an exception,
        // so the null case relies on the parameter cleared above. A null bottomLeftColor leaves
        // index 7 as NULL.
        String bottomLeftColor = entity.getBottomLeftColor();
        if (bottomLeftColor != null) {
            stmt.bindString(7, bottomLeftColor);
        }
 
        String bottomRightColor = entity.getBottomRightColor();
        if (bottomRightColor != null) {
            stmt.bindString(8, bottomRightColor);
        }
        // Indices 9 to 14 are six consecutive int columns, ordinals 8 to 13, bound without checks.
        // A shifted index here compiles and runs but writes a width into the wrong column.
        stmt.bindLong(9, entity.getBottomBorderWidth());
        stmt.bindLong(10, entity.getTopBottomWidth());
        stmt.bindLong(11, entity.getTopBorderWidth());
        stmt.bindLong(12, entity.getLableVer());
        stmt.bindLong(13, entity.getPathOut());
        stmt.bindLong(14, entity.getPathIn());
 
        String rangeBottonColor = entity.getRangeBottonColor();
        if (rangeBottonColor != null) {
            stmt.bindString(15, rangeBottonColor);
        }
 
        String rangeBorderColor = entity.getRangeBorderColor();
        if (rangeBorderColor != null) {
            stmt.bindString(16, rangeBorderColor);
        }
        stmt.bindLong(17, entity.getRangeBorderWidth());
        // getPointBorder supplies the column whose Property field name is point_border: ordinal
        // 17, so index 18.
        stmt.bindLong(18, entity.getPointBorder());
 
        String pointBorderColor = entity.getPointBorderColor();
        if (pointBorderColor != null) {
            stmt.bindString(19, pointBorderColor);
        }
 
        String centerTopColor = entity.getCenterTopColor();
        if (centerTopColor != null) {
            stmt.bindString(20, centerTopColor);
        }
        stmt.bindLong(21, entity.getCenterBorderWidth());
 
        String innerColor = entity.getInnerColor();
        if (innerColor != null) {
            stmt.bindString(22, innerColor);
        }
 
        String outerColor = entity.getOuterColor();
        if (outerColor != null) {
            stmt.bindString(23, outerColor);
        }
        // start and end are bound as given, with no check on their order, so a start greater than
        // end is stored unchanged.
        stmt.bindLong(24, entity.getStart());
        stmt.bindLong(25, entity.getEnd());
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(26, titleColor);
        }
        stmt.bindLong(27, entity.getTiteSize());
        stmt.bindLong(28, entity.getTitlePosition());
 
        String valueColor = entity.getValueColor();
        if (valueColor != null) {
            stmt.bindString(29, valueColor);
        }
        // Booleans are bound as 1L for true and 0L for false, so a valueShow of true stores 1 at
        // index 30. readEntity turns any nonzero stored value back into true.
        stmt.bindLong(30, entity.getValueShow() ? 1L: 0L);
        stmt.bindLong(31, entity.getValueSize());
        stmt.bindLong(32, entity.getValuePosition());
 
        String unitsColor = entity.getUnitsColor();
        if (unitsColor != null) {
            stmt.bindString(33, unitsColor);
        }
        stmt.bindLong(34, entity.getUnitsSize());
        stmt.bindLong(35, entity.getUnitsVer());
        stmt.bindLong(36, entity.getUnitsHor());
        stmt.bindLong(37, entity.getMajorWidth());
        stmt.bindLong(38, entity.getMajorHeight());
 
        String majorColor = entity.getMajorColor();
        if (majorColor != null) {
            stmt.bindString(39, majorColor);
        }
        stmt.bindLong(40, entity.getMinorWidth());
        stmt.bindLong(41, entity.getMinorHeight());
 
        String minorColor = entity.getMinorColor();
        if (minorColor != null) {
            stmt.bindString(42, minorColor);
        }
        stmt.bindLong(43, entity.getLableShow() ? 1L: 0L);
        stmt.bindLong(44, entity.getLableRotate() ? 1L: 0L);
        stmt.bindLong(45, entity.getLableSize());
        stmt.bindLong(46, entity.getLableOffset());
        stmt.bindLong(47, entity.getPointerShow() ? 1L: 0L);
        stmt.bindLong(48, entity.getPointerWidth());
        stmt.bindLong(49, entity.getPointerLength());
 
        String pointerColor = entity.getPointerColor();
        if (pointerColor != null) {
            stmt.bindString(50, pointerColor);
        }
        stmt.bindLong(51, entity.getPointerRad());
 
        String centerColor = entity.getCenterColor();
        if (centerColor != null) {
            stmt.bindString(52, centerColor);
        }
        stmt.bindLong(53, entity.getRangeVisible() ? 1L: 0L);
        stmt.bindLong(54, entity.getRangeStartAngle());
        stmt.bindLong(55, entity.getRangeEndAngle());
 
        String rangeColor = entity.getRangeColor();
        if (rangeColor != null) {
            stmt.bindString(56, rangeColor);
        }
 
        // backColorTwo has ordinal 56 and binds at 57. The ordinal-plus-one rule holds unchanged
        // through the names ending in Two and Three.
        String backColorTwo = entity.getBackColorTwo();
        if (backColorTwo != null) {
            stmt.bindString(57, backColorTwo);
        }
        stmt.bindLong(58, entity.getBackRadTwo());
 
        String titleColorTwo = entity.getTitleColorTwo();
        if (titleColorTwo != null) {
            stmt.bindString(59, titleColorTwo);
        }
        stmt.bindLong(60, entity.getTitleSizeTwo());
        stmt.bindLong(61, entity.getTitlePositionTwo());
        stmt.bindLong(62, entity.getValueShowTwo() ? 1L: 0L);
 
        String valueColorTwo = entity.getValueColorTwo();
        if (valueColorTwo != null) {
            stmt.bindString(63, valueColorTwo);
        }
        stmt.bindLong(64, entity.getValueSizeTwo());
        stmt.bindLong(65, entity.getValuePositionTwo());
 
        String unitsColorTwo = entity.getUnitsColorTwo();
        if (unitsColorTwo != null) {
            stmt.bindString(66, unitsColorTwo);
        }
        stmt.bindLong(67, entity.getUnitsSizeTwo());
        stmt.bindLong(68, entity.getUnitsPositionTwo());
 
        String pointerColorTwo = entity.getPointerColorTwo();
        if (pointerColorTwo != null) {
            stmt.bindString(69, pointerColorTwo);
        }
        stmt.bindLong(70, entity.getPointerWidthTwo());
        stmt.bindLong(71, entity.getRangeShowTwo() ? 1L: 0L);
 
        String rangeColorTwo = entity.getRangeColorTwo();
        if (rangeColorTwo != null) {
            stmt.bindString(72, rangeColorTwo);
        }
        stmt.bindLong(73, entity.getStartAngleTwo());
        stmt.bindLong(74, entity.getEndAngleTwo());
 
        String bottomLeftColorTwo = entity.getBottomLeftColorTwo();
        if (bottomLeftColorTwo != null) {
            stmt.bindString(75, bottomLeftColorTwo);
        }
 
        String bottomRightColorTwo = entity.getBottomRightColorTwo();
        if (bottomRightColorTwo != null) {
            stmt.bindString(76, bottomRightColorTwo);
        }
        stmt.bindLong(77, entity.getBottomBorderWidthTwo());
 
        String topOutterColorTwo = entity.getTopOutterColorTwo();
        if (topOutterColorTwo != null) {
            stmt.bindString(78, topOutterColorTwo);
        }
        stmt.bindLong(79, entity.getTopBorderWidthTwo());
        stmt.bindLong(80, entity.getUnitsHorTwo());
        stmt.bindLong(81, entity.getMajorWidthTwo());
        stmt.bindLong(82, entity.getMajorHeightTwo());
 
        String majorColorTwo = entity.getMajorColorTwo();
        if (majorColorTwo != null) {
            stmt.bindString(83, majorColorTwo);
        }
        stmt.bindLong(84, entity.getMinorWidthTwo());
        stmt.bindLong(85, entity.getMinorHeightTwo());
 
        String minorColorTwo = entity.getMinorColorTwo();
        if (minorColorTwo != null) {
            stmt.bindString(86, minorColorTwo);
        }
        stmt.bindLong(87, entity.getLableTextShowTwo() ? 1L: 0L);
        stmt.bindLong(88, entity.getLableTextRotateTwo() ? 1L: 0L);
        stmt.bindLong(89, entity.getLableSizeTwo());
        stmt.bindLong(90, entity.getLableOffsetTwo());
        stmt.bindLong(91, entity.getLableVerTwo());
        stmt.bindLong(92, entity.getPathOutTwo());
        stmt.bindLong(93, entity.getPathInTwo());
        stmt.bindLong(94, entity.getRangeStartAngleTwo());
        stmt.bindLong(95, entity.getRangeEndAngleTwo());
 
        String rangeBottonColorTwo = entity.getRangeBottonColorTwo();
        if (rangeBottonColorTwo != null) {
            stmt.bindString(96, rangeBottonColorTwo);
        }
 
        String rangeBorderColorTwo = entity.getRangeBorderColorTwo();
        if (rangeBorderColorTwo != null) {
            stmt.bindString(97, rangeBorderColorTwo);
        }
        stmt.bindLong(98, entity.getRangeBorderWidthTwo());
        // pointShowTwo is bound as 1 or 0 at index 99, followed by pointLengthTwo at 100 and
        // pointBorderTwo at 101. All three are INTEGER columns, so an off-by-one index would store
        // a flag in a length column without any error.
        stmt.bindLong(99, entity.getPointShowTwo() ? 1L: 0L);
        stmt.bindLong(100, entity.getPointLengthTwo());
        stmt.bindLong(101, entity.getPointBorderTwo());
 
        String pointBorderColorTwo = entity.getPointBorderColorTwo();
        if (pointBorderColorTwo != null) {
            stmt.bindString(102, pointBorderColorTwo);
        }
        stmt.bindLong(103, entity.getCenterWidthTwo());
 
        String centerColorTwo = entity.getCenterColorTwo();
        if (centerColorTwo != null) {
            stmt.bindString(104, centerColorTwo);
        }
 
        String centerTopColorTwo = entity.getCenterTopColorTwo();
        if (centerTopColorTwo != null) {
            stmt.bindString(105, centerTopColorTwo);
        }
        stmt.bindLong(106, entity.getCenterBorderWidthTwo());
 
        String innerColorThree = entity.getInnerColorThree();
        if (innerColorThree != null) {
            stmt.bindString(107, innerColorThree);
        }
 
        String outerColorThree = entity.getOuterColorThree();
        if (outerColorThree != null) {
            stmt.bindString(108, outerColorThree);
        }
        stmt.bindLong(109, entity.getBackRadThree());
 
        String titleColorThree = entity.getTitleColorThree();
        if (titleColorThree != null) {
            stmt.bindString(110, titleColorThree);
        }
        stmt.bindLong(111, entity.getTitleSizeThree());
        stmt.bindLong(112, entity.getTitlePositionThree());
        stmt.bindLong(113, entity.getValueShowThree() ? 1L: 0L);
 
        String valueColorThree = entity.getValueColorThree();
        if (valueColorThree != null) {
            stmt.bindString(114, valueColorThree);
        }
        stmt.bindLong(115, entity.getValueSizeThree());
        stmt.bindLong(116, entity.getValuePositionThree());
 
        String unitsColorThree = entity.getUnitsColorThree();
        if (unitsColorThree != null) {
            stmt.bindString(117, unitsColorThree);
        }
        stmt.bindLong(118, entity.getUnitsSizeThree());
        stmt.bindLong(119, entity.getUnitsPositionThree());
 
        String frameColorThree = entity.getFrameColorThree();
        if (frameColorThree != null) {
            stmt.bindString(120, frameColorThree);
        }
        stmt.bindLong(121, entity.getRemoveDisplay() ? 1L: 0L);
        stmt.bindLong(122, entity.getValueMin());
        stmt.bindLong(123, entity.getValueMax());
        stmt.bindLong(124, entity.getPid());
        stmt.bindLong(125, entity.getFloatNumaber());
        // multiplyOneThousand is stored as a flag only. valueMin, valueMax, pid and floatNumaber
        // just before it are written exactly as the entity holds them, with no scaling or
        // rounding.
        stmt.bindLong(126, entity.getMultiplyOneThousand() ? 1L: 0L);
 
        String topInnerColorThree = entity.getTopInnerColorThree();
        if (topInnerColorThree != null) {
            stmt.bindString(127, topInnerColorThree);
        }
 
        String topOuterColorThree = entity.getTopOuterColorThree();
        if (topOuterColorThree != null) {
            stmt.bindString(128, topOuterColorThree);
        }
        stmt.bindLong(129, entity.getTopWidthThree());
        stmt.bindLong(130, entity.getTopFlantnessThree());
 
        String scaleColorThree = entity.getScaleColorThree();
        if (scaleColorThree != null) {
            stmt.bindString(131, scaleColorThree);
        }
        stmt.bindLong(132, entity.getScaleShowThree() ? 1L: 0L);
        // getStyleThreeUnitsHor supplies the column whose Property field name is
        // style_three_units_hor, at index 133.
        stmt.bindLong(133, entity.getStyleThreeUnitsHor());
 
        String titleText = entity.getTitleText();
        if (titleText != null) {
            stmt.bindString(134, titleText);
        }
 
        // unitsText is the last column, ordinal 134, so it binds at 135, the highest index the
        // statements take. A column appended to the table would bind at 136 in both overloads.
        String unitsText = entity.getUnitsText();
        if (unitsText != null) {
            stmt.bindString(135, unitsText);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for a raw Android SQLiteStatement.
     * Index i again carries the column of ordinal i-1, and nulls again come from cleared
     * parameters rather than explicit null binds.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DefaltL entity) {
        // Clears values left from the previous use of this statement, so skipped nullable strings
        // become NULL rather than another entity's data.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL so SQLite assigns the rowid. After the insert,
        // updateKeyAfterInsert copies that rowid back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPageId());
        stmt.bindLong(3, entity.getStyle());
        stmt.bindLong(4, entity.getWidth());
        // bindDouble has no float variant, so the float is widened. The widening is exact, so 3.7f
        // is stored as the double nearest to 3.7f, not as the double nearest to 3.7.
        stmt.bindDouble(5, entity.getLeft());
        stmt.bindDouble(6, entity.getTop());
 
        String bottomLeftColor = entity.getBottomLeftColor();
        if (bottomLeftColor != null) {
            stmt.bindString(7, bottomLeftColor);
        }
 
        String bottomRightColor = entity.getBottomRightColor();
        if (bottomRightColor != null) {
            stmt.bindString(8, bottomRightColor);
        }
        stmt.bindLong(9, entity.getBottomBorderWidth());
        stmt.bindLong(10, entity.getTopBottomWidth());
        stmt.bindLong(11, entity.getTopBorderWidth());
        stmt.bindLong(12, entity.getLableVer());
        stmt.bindLong(13, entity.getPathOut());
        stmt.bindLong(14, entity.getPathIn());
 
        String rangeBottonColor = entity.getRangeBottonColor();
        if (rangeBottonColor != null) {
            stmt.bindString(15, rangeBottonColor);
        }
 
        String rangeBorderColor = entity.getRangeBorderColor();
        if (rangeBorderColor != null) {
            stmt.bindString(16, rangeBorderColor);
        }
        stmt.bindLong(17, entity.getRangeBorderWidth());
        stmt.bindLong(18, entity.getPointBorder());
 
        String pointBorderColor = entity.getPointBorderColor();
        if (pointBorderColor != null) {
            stmt.bindString(19, pointBorderColor);
        }
 
        String centerTopColor = entity.getCenterTopColor();
        if (centerTopColor != null) {
            stmt.bindString(20, centerTopColor);
        }
        stmt.bindLong(21, entity.getCenterBorderWidth());
 
        String innerColor = entity.getInnerColor();
        if (innerColor != null) {
            stmt.bindString(22, innerColor);
        }
 
        String outerColor = entity.getOuterColor();
        if (outerColor != null) {
            stmt.bindString(23, outerColor);
        }
        stmt.bindLong(24, entity.getStart());
        stmt.bindLong(25, entity.getEnd());
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(26, titleColor);
        }
        stmt.bindLong(27, entity.getTiteSize());
        stmt.bindLong(28, entity.getTitlePosition());
 
        String valueColor = entity.getValueColor();
        if (valueColor != null) {
            stmt.bindString(29, valueColor);
        }
        // A valueShow of false is bound as 0L. The read side compares the stored value with zero,
        // so 0 reads back as false.
        stmt.bindLong(30, entity.getValueShow() ? 1L: 0L);
        stmt.bindLong(31, entity.getValueSize());
        stmt.bindLong(32, entity.getValuePosition());
 
        String unitsColor = entity.getUnitsColor();
        if (unitsColor != null) {
            stmt.bindString(33, unitsColor);
        }
        stmt.bindLong(34, entity.getUnitsSize());
        stmt.bindLong(35, entity.getUnitsVer());
        stmt.bindLong(36, entity.getUnitsHor());
        stmt.bindLong(37, entity.getMajorWidth());
        stmt.bindLong(38, entity.getMajorHeight());
 
        String majorColor = entity.getMajorColor();
        if (majorColor != null) {
            stmt.bindString(39, majorColor);
        }
        stmt.bindLong(40, entity.getMinorWidth());
        stmt.bindLong(41, entity.getMinorHeight());
 
        String minorColor = entity.getMinorColor();
        if (minorColor != null) {
            stmt.bindString(42, minorColor);
        }
        stmt.bindLong(43, entity.getLableShow() ? 1L: 0L);
        stmt.bindLong(44, entity.getLableRotate() ? 1L: 0L);
        stmt.bindLong(45, entity.getLableSize());
        stmt.bindLong(46, entity.getLableOffset());
        stmt.bindLong(47, entity.getPointerShow() ? 1L: 0L);
        stmt.bindLong(48, entity.getPointerWidth());
        stmt.bindLong(49, entity.getPointerLength());
 
        String pointerColor = entity.getPointerColor();
        if (pointerColor != null) {
            stmt.bindString(50, pointerColor);
        }
        stmt.bindLong(51, entity.getPointerRad());
 
        String centerColor = entity.getCenterColor();
        if (centerColor != null) {
            stmt.bindString(52, centerColor);
        }
        stmt.bindLong(53, entity.getRangeVisible() ? 1L: 0L);
        stmt.bindLong(54, entity.getRangeStartAngle());
        stmt.bindLong(55, entity.getRangeEndAngle());
 
        String rangeColor = entity.getRangeColor();
        if (rangeColor != null) {
            stmt.bindString(56, rangeColor);
        }
 
        String backColorTwo = entity.getBackColorTwo();
        if (backColorTwo != null) {
            stmt.bindString(57, backColorTwo);
        }
        stmt.bindLong(58, entity.getBackRadTwo());
 
        String titleColorTwo = entity.getTitleColorTwo();
        if (titleColorTwo != null) {
            stmt.bindString(59, titleColorTwo);
        }
        stmt.bindLong(60, entity.getTitleSizeTwo());
        stmt.bindLong(61, entity.getTitlePositionTwo());
        stmt.bindLong(62, entity.getValueShowTwo() ? 1L: 0L);
 
        String valueColorTwo = entity.getValueColorTwo();
        if (valueColorTwo != null) {
            stmt.bindString(63, valueColorTwo);
        }
        stmt.bindLong(64, entity.getValueSizeTwo());
        stmt.bindLong(65, entity.getValuePositionTwo());
 
        String unitsColorTwo = entity.getUnitsColorTwo();
        if (unitsColorTwo != null) {
            stmt.bindString(66, unitsColorTwo);
        }
        stmt.bindLong(67, entity.getUnitsSizeTwo());
        stmt.bindLong(68, entity.getUnitsPositionTwo());
 
        String pointerColorTwo = entity.getPointerColorTwo();
        if (pointerColorTwo != null) {
            stmt.bindString(69, pointerColorTwo);
        }
        stmt.bindLong(70, entity.getPointerWidthTwo());
        stmt.bindLong(71, entity.getRangeShowTwo() ? 1L: 0L);
 
        String rangeColorTwo = entity.getRangeColorTwo();
        if (rangeColorTwo != null) {
            stmt.bindString(72, rangeColorTwo);
        }
        stmt.bindLong(73, entity.getStartAngleTwo());
        stmt.bindLong(74, entity.getEndAngleTwo());
 
        String bottomLeftColorTwo = entity.getBottomLeftColorTwo();
        if (bottomLeftColorTwo != null) {
            stmt.bindString(75, bottomLeftColorTwo);
        }
 
        String bottomRightColorTwo = entity.getBottomRightColorTwo();
        if (bottomRightColorTwo != null) {
            stmt.bindString(76, bottomRightColorTwo);
        }
        stmt.bindLong(77, entity.getBottomBorderWidthTwo());
 
        String topOutterColorTwo = entity.getTopOutterColorTwo();
        if (topOutterColorTwo != null) {
            stmt.bindString(78, topOutterColorTwo);
        }
        stmt.bindLong(79, entity.getTopBorderWidthTwo());
        stmt.bindLong(80, entity.getUnitsHorTwo());
        stmt.bindLong(81, entity.getMajorWidthTwo());
        stmt.bindLong(82, entity.getMajorHeightTwo());
 
        String majorColorTwo = entity.getMajorColorTwo();
        if (majorColorTwo != null) {
            stmt.bindString(83, majorColorTwo);
        }
        stmt.bindLong(84, entity.getMinorWidthTwo());
        stmt.bindLong(85, entity.getMinorHeightTwo());
 
        String minorColorTwo = entity.getMinorColorTwo();
        if (minorColorTwo != null) {
            stmt.bindString(86, minorColorTwo);
        }
        stmt.bindLong(87, entity.getLableTextShowTwo() ? 1L: 0L);
        stmt.bindLong(88, entity.getLableTextRotateTwo() ? 1L: 0L);
        stmt.bindLong(89, entity.getLableSizeTwo());
        stmt.bindLong(90, entity.getLableOffsetTwo());
        stmt.bindLong(91, entity.getLableVerTwo());
        stmt.bindLong(92, entity.getPathOutTwo());
        stmt.bindLong(93, entity.getPathInTwo());
        stmt.bindLong(94, entity.getRangeStartAngleTwo());
        stmt.bindLong(95, entity.getRangeEndAngleTwo());
 
        String rangeBottonColorTwo = entity.getRangeBottonColorTwo();
        if (rangeBottonColorTwo != null) {
            stmt.bindString(96, rangeBottonColorTwo);
        }
 
        String rangeBorderColorTwo = entity.getRangeBorderColorTwo();
        if (rangeBorderColorTwo != null) {
            stmt.bindString(97, rangeBorderColorTwo);
        }
        stmt.bindLong(98, entity.getRangeBorderWidthTwo());
        stmt.bindLong(99, entity.getPointShowTwo() ? 1L: 0L);
        stmt.bindLong(100, entity.getPointLengthTwo());
        stmt.bindLong(101, entity.getPointBorderTwo());
 
        String pointBorderColorTwo = entity.getPointBorderColorTwo();
        if (pointBorderColorTwo != null) {
            stmt.bindString(102, pointBorderColorTwo);
        }
        stmt.bindLong(103, entity.getCenterWidthTwo());
 
        String centerColorTwo = entity.getCenterColorTwo();
        if (centerColorTwo != null) {
            stmt.bindString(104, centerColorTwo);
        }
 
        String centerTopColorTwo = entity.getCenterTopColorTwo();
        if (centerTopColorTwo != null) {
            stmt.bindString(105, centerTopColorTwo);
        }
        stmt.bindLong(106, entity.getCenterBorderWidthTwo());
 
        String innerColorThree = entity.getInnerColorThree();
        if (innerColorThree != null) {
            stmt.bindString(107, innerColorThree);
        }
 
        String outerColorThree = entity.getOuterColorThree();
        if (outerColorThree != null) {
            stmt.bindString(108, outerColorThree);
        }
        stmt.bindLong(109, entity.getBackRadThree());
 
        String titleColorThree = entity.getTitleColorThree();
        if (titleColorThree != null) {
            stmt.bindString(110, titleColorThree);
        }
        stmt.bindLong(111, entity.getTitleSizeThree());
        stmt.bindLong(112, entity.getTitlePositionThree());
        stmt.bindLong(113, entity.getValueShowThree() ? 1L: 0L);
 
        String valueColorThree = entity.getValueColorThree();
        if (valueColorThree != null) {
            stmt.bindString(114, valueColorThree);
        }
        stmt.bindLong(115, entity.getValueSizeThree());
        stmt.bindLong(116, entity.getValuePositionThree());
 
        String unitsColorThree = entity.getUnitsColorThree();
        if (unitsColorThree != null) {
            stmt.bindString(117, unitsColorThree);
        }
        stmt.bindLong(118, entity.getUnitsSizeThree());
        stmt.bindLong(119, entity.getUnitsPositionThree());
 
        String frameColorThree = entity.getFrameColorThree();
        if (frameColorThree != null) {
            stmt.bindString(120, frameColorThree);
        }
        // Flags at indices 121 and 126 enclose four int columns. The order of the bind calls does
        // not matter to SQLite; what matters is that each index equals its ordinal plus one.
        stmt.bindLong(121, entity.getRemoveDisplay() ? 1L: 0L);
        stmt.bindLong(122, entity.getValueMin());
        stmt.bindLong(123, entity.getValueMax());
        stmt.bindLong(124, entity.getPid());
        stmt.bindLong(125, entity.getFloatNumaber());
        stmt.bindLong(126, entity.getMultiplyOneThousand() ? 1L: 0L);
 
        String topInnerColorThree = entity.getTopInnerColorThree();
        if (topInnerColorThree != null) {
            stmt.bindString(127, topInnerColorThree);
        }
 
        String topOuterColorThree = entity.getTopOuterColorThree();
        if (topOuterColorThree != null) {
            stmt.bindString(128, topOuterColorThree);
        }
        stmt.bindLong(129, entity.getTopWidthThree());
        stmt.bindLong(130, entity.getTopFlantnessThree());
 
        String scaleColorThree = entity.getScaleColorThree();
        if (scaleColorThree != null) {
            stmt.bindString(131, scaleColorThree);
        }
        stmt.bindLong(132, entity.getScaleShowThree() ? 1L: 0L);
        stmt.bindLong(133, entity.getStyleThreeUnitsHor());
 
        String titleText = entity.getTitleText();
        if (titleText != null) {
            stmt.bindString(134, titleText);
        }
 
        String unitsText = entity.getUnitsText();
        if (unitsText != null) {
            // Last bind, index 135. A null unitsText leaves the parameter as NULL from
            // clearBindings.
            stmt.bindString(135, unitsText);
        }
    }

    /**
     * Reads only the primary key of the row at this offset, without building an entity. The offset
     * is where this table's columns begin in the cursor: 0 for a plain query on this table, higher
     * when other columns come first. A stored 42 gives 42L.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first is what lets a NULL _id come back as null rather than as whatever
        // number getLong would give for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DefaltL readEntity(Cursor cursor, int offset) {
        // Builds a new DefaltL from the row by passing all 135 columns positionally to the entity
        // constructor. The argument order must match the constructor's parameter order exactly,
        // because two adjacent int arguments swapped would still compile and would silently mix
        // values. Each column sits at offset plus its ordinal, so with offset 10 the id comes from
        // column 10 and unitsText from column 144.
        DefaltL entity = new DefaltL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pageId
            cursor.getInt(offset + 2), // style
            cursor.getInt(offset + 3), // width
            cursor.getFloat(offset + 4), // left
            cursor.getFloat(offset + 5), // top
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bottomLeftColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bottomRightColor
            cursor.getInt(offset + 8), // bottomBorderWidth
            cursor.getInt(offset + 9), // topBottomWidth
            cursor.getInt(offset + 10), // topBorderWidth
            cursor.getInt(offset + 11), // lableVer
            cursor.getInt(offset + 12), // pathOut
            cursor.getInt(offset + 13), // pathIn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rangeBottonColor
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // rangeBorderColor
            cursor.getInt(offset + 16), // rangeBorderWidth
            cursor.getInt(offset + 17), // point_border
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // point_border_color
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // centerTopColor
            cursor.getInt(offset + 20), // centerBorderWidth
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // innerColor
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // outerColor
            cursor.getInt(offset + 23), // start
            cursor.getInt(offset + 24), // end
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // titleColor
            cursor.getInt(offset + 26), // titeSize
            cursor.getInt(offset + 27), // titlePosition
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // valueColor
            cursor.getShort(offset + 29) != 0, // valueShow
            cursor.getInt(offset + 30), // valueSize
            cursor.getInt(offset + 31), // valuePosition
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // unitsColor
            cursor.getInt(offset + 33), // unitsSize
            cursor.getInt(offset + 34), // unitsVer
            cursor.getInt(offset + 35), // unitsHor
            cursor.getInt(offset + 36), // majorWidth
            cursor.getInt(offset + 37), // majorHeight
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // majorColor
            cursor.getInt(offset + 39), // minorWidth
            cursor.getInt(offset + 40), // minorHeight
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // minorColor
            cursor.getShort(offset + 42) != 0, // lableShow
            cursor.getShort(offset + 43) != 0, // lableRotate
            cursor.getInt(offset + 44), // lableSize
            cursor.getInt(offset + 45), // lableOffset
            cursor.getShort(offset + 46) != 0, // pointerShow
            cursor.getInt(offset + 47), // pointerWidth
            cursor.getInt(offset + 48), // pointerLength
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // pointerColor
            cursor.getInt(offset + 50), // pointerRad
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // centerColor
            cursor.getShort(offset + 52) != 0, // rangeVisible
            cursor.getInt(offset + 53), // rangeStartAngle
            cursor.getInt(offset + 54), // rangeEndAngle
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // rangeColor
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // backColorTwo
            cursor.getInt(offset + 57), // backRadTwo
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // titleColorTwo
            cursor.getInt(offset + 59), // titleSizeTwo
            cursor.getInt(offset + 60), // titlePositionTwo
            cursor.getShort(offset + 61) != 0, // valueShowTwo
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // valueColorTwo
            cursor.getInt(offset + 63), // valueSizeTwo
            cursor.getInt(offset + 64), // valuePositionTwo
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // unitsColorTwo
            cursor.getInt(offset + 66), // unitsSizeTwo
            cursor.getInt(offset + 67), // unitsPositionTwo
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // pointerColorTwo
            cursor.getInt(offset + 69), // pointerWidthTwo
            cursor.getShort(offset + 70) != 0, // rangeShowTwo
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // rangeColorTwo
            cursor.getInt(offset + 72), // startAngleTwo
            cursor.getInt(offset + 73), // endAngleTwo
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // bottomLeftColorTwo
            cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // bottomRightColorTwo
            cursor.getInt(offset + 76), // bottomBorderWidthTwo
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // topOutterColorTwo
            cursor.getInt(offset + 78), // topBorderWidthTwo
            cursor.getInt(offset + 79), // unitsHorTwo
            cursor.getInt(offset + 80), // majorWidthTwo
            cursor.getInt(offset + 81), // majorHeightTwo
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82), // majorColorTwo
            cursor.getInt(offset + 83), // minorWidthTwo
            cursor.getInt(offset + 84), // minorHeightTwo
            cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85), // minorColorTwo
            cursor.getShort(offset + 86) != 0, // lableTextShowTwo
            cursor.getShort(offset + 87) != 0, // lableTextRotateTwo
            cursor.getInt(offset + 88), // lableSizeTwo
            cursor.getInt(offset + 89), // lableOffsetTwo
            cursor.getInt(offset + 90), // lableVerTwo
            cursor.getInt(offset + 91), // pathOutTwo
            cursor.getInt(offset + 92), // pathInTwo
            cursor.getInt(offset + 93), // rangeStartAngleTwo
            cursor.getInt(offset + 94), // rangeEndAngleTwo
            cursor.isNull(offset + 95) ? null : cursor.getString(offset + 95), // rangeBottonColorTwo
            cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96), // rangeBorderColorTwo
            cursor.getInt(offset + 97), // rangeBorderWidthTwo
            cursor.getShort(offset + 98) != 0, // pointShowTwo
            cursor.getInt(offset + 99), // pointLengthTwo
            cursor.getInt(offset + 100), // point_borderTwo
            cursor.isNull(offset + 101) ? null : cursor.getString(offset + 101), // point_border_colorTwo
            cursor.getInt(offset + 102), // centerWidthTwo
            cursor.isNull(offset + 103) ? null : cursor.getString(offset + 103), // centerColorTwo
            cursor.isNull(offset + 104) ? null : cursor.getString(offset + 104), // centerTopColorTwo
            cursor.getInt(offset + 105), // centerBorderWidthTwo
            cursor.isNull(offset + 106) ? null : cursor.getString(offset + 106), // innerColorThree
            cursor.isNull(offset + 107) ? null : cursor.getString(offset + 107), // outerColorThree
            cursor.getInt(offset + 108), // backRadThree
            cursor.isNull(offset + 109) ? null : cursor.getString(offset + 109), // titleColorThree
            cursor.getInt(offset + 110), // titleSizeThree
            cursor.getInt(offset + 111), // titlePositionThree
            cursor.getShort(offset + 112) != 0, // valueShowThree
            cursor.isNull(offset + 113) ? null : cursor.getString(offset + 113), // valueColorThree
            cursor.getInt(offset + 114), // valueSizeThree
            cursor.getInt(offset + 115), // valuePositionThree
            cursor.isNull(offset + 116) ? null : cursor.getString(offset + 116), // unitsColorThree
            cursor.getInt(offset + 117), // unitsSizeThree
            cursor.getInt(offset + 118), // unitsPositionThree
            cursor.isNull(offset + 119) ? null : cursor.getString(offset + 119), // frameColorThree
            cursor.getShort(offset + 120) != 0, // removeDisplay
            cursor.getInt(offset + 121), // valueMin
            cursor.getInt(offset + 122), // valueMax
            cursor.getInt(offset + 123), // pid
            cursor.getInt(offset + 124), // floatNumaber
            cursor.getShort(offset + 125) != 0, // multiplyOneThousand
            cursor.isNull(offset + 126) ? null : cursor.getString(offset + 126), // topInnerColorThree
            cursor.isNull(offset + 127) ? null : cursor.getString(offset + 127), // topOuterColorThree
            cursor.getInt(offset + 128), // topWidthThree
            cursor.getInt(offset + 129), // topFlantnessThree
            cursor.isNull(offset + 130) ? null : cursor.getString(offset + 130), // scaleColorThree
            cursor.getShort(offset + 131) != 0, // scaleShowThree
            cursor.getInt(offset + 132), // styleThreeUnitsHor
            cursor.isNull(offset + 133) ? null : cursor.getString(offset + 133), // titleText
            cursor.isNull(offset + 134) ? null : cursor.getString(offset + 134) // unitsText
        );
        // The returned entity holds only the values just read. Nothing from an earlier instance
        // with the same id is merged into it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DefaltL entity, int offset) {
        // Overwrites every field of an existing entity with the row at this offset, reusing the
        // instance instead of allocating a new one. The setters run in ordinal order from 0 to
        // 134. A field left out here would keep its old value while the rest are refreshed, so
        // this list must cover the same columns as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt reads the NOT NULL INTEGER column for pageId. A value bound from an int fits, so
        // a stored 7 comes back as 7.
        entity.setPageId(cursor.getInt(offset + 1));
        entity.setStyle(cursor.getInt(offset + 2));
        entity.setWidth(cursor.getInt(offset + 3));
        // getFloat reads the REAL column into a float. A value written through this DAO comes back
        // unchanged, since it started as a float.
        entity.setLeft(cursor.getFloat(offset + 4));
        entity.setTop(cursor.getFloat(offset + 5));
        // isNull is checked before getString so that a NULL TEXT column becomes a null field. The
        // same test guards each string column, at offsets 6, 7, 14 and onward.
        entity.setBottomLeftColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBottomRightColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBottomBorderWidth(cursor.getInt(offset + 8));
        entity.setTopBottomWidth(cursor.getInt(offset + 9));
        entity.setTopBorderWidth(cursor.getInt(offset + 10));
        entity.setLableVer(cursor.getInt(offset + 11));
        entity.setPathOut(cursor.getInt(offset + 12));
        entity.setPathIn(cursor.getInt(offset + 13));
        entity.setRangeBottonColor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRangeBorderColor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRangeBorderWidth(cursor.getInt(offset + 16));
        entity.setPointBorder(cursor.getInt(offset + 17));
        entity.setPointBorderColor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCenterTopColor(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCenterBorderWidth(cursor.getInt(offset + 20));
        entity.setInnerColor(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOuterColor(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setStart(cursor.getInt(offset + 23));
        entity.setEnd(cursor.getInt(offset + 24));
        entity.setTitleColor(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTiteSize(cursor.getInt(offset + 26));
        entity.setTitlePosition(cursor.getInt(offset + 27));
        entity.setValueColor(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // getShort(...) != 0 turns the stored flag into a boolean. 1 gives true and 0 gives false;
        // any other nonzero value, such as 2 written by other SQL, also gives true.
        entity.setValueShow(cursor.getShort(offset + 29) != 0);
        entity.setValueSize(cursor.getInt(offset + 30));
        entity.setValuePosition(cursor.getInt(offset + 31));
        entity.setUnitsColor(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUnitsSize(cursor.getInt(offset + 33));
        entity.setUnitsVer(cursor.getInt(offset + 34));
        entity.setUnitsHor(cursor.getInt(offset + 35));
        entity.setMajorWidth(cursor.getInt(offset + 36));
        entity.setMajorHeight(cursor.getInt(offset + 37));
        entity.setMajorColor(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setMinorWidth(cursor.getInt(offset + 39));
        entity.setMinorHeight(cursor.getInt(offset + 40));
        entity.setMinorColor(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setLableShow(cursor.getShort(offset + 42) != 0);
        entity.setLableRotate(cursor.getShort(offset + 43) != 0);
        entity.setLableSize(cursor.getInt(offset + 44));
        entity.setLableOffset(cursor.getInt(offset + 45));
        entity.setPointerShow(cursor.getShort(offset + 46) != 0);
        entity.setPointerWidth(cursor.getInt(offset + 47));
        entity.setPointerLength(cursor.getInt(offset + 48));
        entity.setPointerColor(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setPointerRad(cursor.getInt(offset + 50));
        entity.setCenterColor(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setRangeVisible(cursor.getShort(offset + 52) != 0);
        entity.setRangeStartAngle(cursor.getInt(offset + 53));
        entity.setRangeEndAngle(cursor.getInt(offset + 54));
        entity.setRangeColor(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setBackColorTwo(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setBackRadTwo(cursor.getInt(offset + 57));
        entity.setTitleColorTwo(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setTitleSizeTwo(cursor.getInt(offset + 59));
        entity.setTitlePositionTwo(cursor.getInt(offset + 60));
        entity.setValueShowTwo(cursor.getShort(offset + 61) != 0);
        entity.setValueColorTwo(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setValueSizeTwo(cursor.getInt(offset + 63));
        entity.setValuePositionTwo(cursor.getInt(offset + 64));
        entity.setUnitsColorTwo(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setUnitsSizeTwo(cursor.getInt(offset + 66));
        entity.setUnitsPositionTwo(cursor.getInt(offset + 67));
        entity.setPointerColorTwo(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setPointerWidthTwo(cursor.getInt(offset + 69));
        entity.setRangeShowTwo(cursor.getShort(offset + 70) != 0);
        entity.setRangeColorTwo(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setStartAngleTwo(cursor.getInt(offset + 72));
        entity.setEndAngleTwo(cursor.getInt(offset + 73));
        entity.setBottomLeftColorTwo(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setBottomRightColorTwo(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setBottomBorderWidthTwo(cursor.getInt(offset + 76));
        entity.setTopOutterColorTwo(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setTopBorderWidthTwo(cursor.getInt(offset + 78));
        entity.setUnitsHorTwo(cursor.getInt(offset + 79));
        entity.setMajorWidthTwo(cursor.getInt(offset + 80));
        entity.setMajorHeightTwo(cursor.getInt(offset + 81));
        entity.setMajorColorTwo(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setMinorWidthTwo(cursor.getInt(offset + 83));
        entity.setMinorHeightTwo(cursor.getInt(offset + 84));
        entity.setMinorColorTwo(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        // Two flags in a row, at offsets 86 and 87, each compared with zero. Swapping their
        // offsets would exchange the two settings without any error.
        entity.setLableTextShowTwo(cursor.getShort(offset + 86) != 0);
        entity.setLableTextRotateTwo(cursor.getShort(offset + 87) != 0);
        entity.setLableSizeTwo(cursor.getInt(offset + 88));
        entity.setLableOffsetTwo(cursor.getInt(offset + 89));
        entity.setLableVerTwo(cursor.getInt(offset + 90));
        entity.setPathOutTwo(cursor.getInt(offset + 91));
        entity.setPathInTwo(cursor.getInt(offset + 92));
        entity.setRangeStartAngleTwo(cursor.getInt(offset + 93));
        entity.setRangeEndAngleTwo(cursor.getInt(offset + 94));
        entity.setRangeBottonColorTwo(cursor.isNull(offset + 95) ? null : cursor.getString(offset + 95));
        entity.setRangeBorderColorTwo(cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96));
        entity.setRangeBorderWidthTwo(cursor.getInt(offset + 97));
        entity.setPointShowTwo(cursor.getShort(offset + 98) != 0);
        entity.setPointLengthTwo(cursor.getInt(offset + 99));
        // setPointBorderTwo receives the column at offset 100, for the field the Property names
        // point_borderTwo.
        entity.setPointBorderTwo(cursor.getInt(offset + 100));
        entity.setPointBorderColorTwo(cursor.isNull(offset + 101) ? null : cursor.getString(offset + 101));
        entity.setCenterWidthTwo(cursor.getInt(offset + 102));
        entity.setCenterColorTwo(cursor.isNull(offset + 103) ? null : cursor.getString(offset + 103));
        entity.setCenterTopColorTwo(cursor.isNull(offset + 104) ? null : cursor.getString(offset + 104));
        entity.setCenterBorderWidthTwo(cursor.getInt(offset + 105));
        entity.setInnerColorThree(cursor.isNull(offset + 106) ? null : cursor.getString(offset + 106));
        entity.setOuterColorThree(cursor.isNull(offset + 107) ? null : cursor.getString(offset + 107));
        entity.setBackRadThree(cursor.getInt(offset + 108));
        entity.setTitleColorThree(cursor.isNull(offset + 109) ? null : cursor.getString(offset + 109));
        entity.setTitleSizeThree(cursor.getInt(offset + 110));
        entity.setTitlePositionThree(cursor.getInt(offset + 111));
        entity.setValueShowThree(cursor.getShort(offset + 112) != 0);
        entity.setValueColorThree(cursor.isNull(offset + 113) ? null : cursor.getString(offset + 113));
        entity.setValueSizeThree(cursor.getInt(offset + 114));
        entity.setValuePositionThree(cursor.getInt(offset + 115));
        entity.setUnitsColorThree(cursor.isNull(offset + 116) ? null : cursor.getString(offset + 116));
        entity.setUnitsSizeThree(cursor.getInt(offset + 117));
        entity.setUnitsPositionThree(cursor.getInt(offset + 118));
        entity.setFrameColorThree(cursor.isNull(offset + 119) ? null : cursor.getString(offset + 119));
        entity.setRemoveDisplay(cursor.getShort(offset + 120) != 0);
        entity.setValueMin(cursor.getInt(offset + 121));
        entity.setValueMax(cursor.getInt(offset + 122));
        entity.setPid(cursor.getInt(offset + 123));
        // floatNumaber and the neighbouring valueMin, valueMax and pid are read as stored, with no
        // conversion.
        entity.setFloatNumaber(cursor.getInt(offset + 124));
        entity.setMultiplyOneThousand(cursor.getShort(offset + 125) != 0);
        entity.setTopInnerColorThree(cursor.isNull(offset + 126) ? null : cursor.getString(offset + 126));
        entity.setTopOuterColorThree(cursor.isNull(offset + 127) ? null : cursor.getString(offset + 127));
        entity.setTopWidthThree(cursor.getInt(offset + 128));
        entity.setTopFlantnessThree(cursor.getInt(offset + 129));
        entity.setScaleColorThree(cursor.isNull(offset + 130) ? null : cursor.getString(offset + 130));
        entity.setScaleShowThree(cursor.getShort(offset + 131) != 0);
        // setStyleThreeUnitsHor receives the column at offset 132, for the field the Property
        // names style_three_units_hor.
        entity.setStyleThreeUnitsHor(cursor.getInt(offset + 132));
        entity.setTitleText(cursor.isNull(offset + 133) ? null : cursor.getString(offset + 133));
        // Last column, offset 134. A NULL unitsText gives a null field, matching what bindValues
        // writes when the field is null.
        entity.setUnitsText(cursor.isNull(offset + 134) ? null : cursor.getString(offset + 134));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DefaltL entity, long rowId) {
        // Called after an insert with the rowid SQLite returned. Since _id is the INTEGER PRIMARY
        // KEY, that rowid is the key. An insert that created row 17 leaves the entity with id 17,
        // even if its id was null before.
        entity.setId(rowId);
        // The long rowid is boxed to a Long and handed back to the base DAO as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DefaltL entity) {
        // Returns the entity's id, or null for a null entity. An entity that has never been
        // inserted and has no id set also gives null, so a null result does not tell those two
        // cases apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DefaltL entity) {
        // Reports whether an id is set. greenDAO's save uses this to choose between an update and
        // an insert. The entity is dereferenced directly, so passing null throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks DefaltL entities as updatable, so the base DAO allows update
        // operations on them.
        return true;
    }
    
}
