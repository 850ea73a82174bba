/*
 * Maps OBDL objects to rows of one SQLite table with 89 columns and back again, as a greenDAO
 * AbstractDao keyed by a Long id. Each constant in the nested Properties class carries an ordinal.
 * That ordinal is the column's position in createTable and the cursor offset used by both
 * readEntity methods. It is also one less than the parameter index used by both bindValues
 * methods, so all five places must stay in step. Reference-typed fields (the id, Strings and the
 * Integer list) may be null and are stored as SQL NULL. Every int, float and boolean field has a
 * NOT NULL column, and booleans are written as 1 or 0. The base class calls bindValues to insert
 * or update, readKey and readEntity to load, and updateKeyAfterInsert to copy a newly assigned row
 * id back into the object.
 */
package telmeno.dal;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OBDL".
 */
public class OBDLDao extends AbstractDao<OBDL, Long> {

    /**
     * Holds the table's name as a constant. createTable and dropTable spell "OBDL" out literally
     * instead of using it, so renaming the table means changing those SQL strings as well.
     */
    public static final String TABLENAME = "OBDL";

    /**
     * Properties of entity OBDL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name, in
         * that order. Only Id sets the key flag, and its column is "_id" rather than an
         * upper-cased field name. Query builders name columns through these constants, so every
         * column name here must match createTable exactly.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Key is a String property. Like every String here, it maps to a TEXT column without NOT
         * NULL and is bound only when the value is non-null.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        /**
         * Declared int.class, so its column is INTEGER NOT NULL and the field can never hold null.
         * bindValues widens it to long, and readEntity reads it back with getInt.
         */
        public final static Property Value = new Property(3, int.class, "value", false, "VALUE");
        /**
         * Booleans have no SQL type of their own here: the column is INTEGER, written as 1 for
         * true and 0 for false. On reading, any nonzero value counts as true.
         */
        public final static Property IsTure = new Property(4, boolean.class, "isTure", false, "IS_TURE");
        /**
         * Float properties use REAL columns. bindDouble receives the float widened to double, and
         * getFloat narrows it back. Because widening a float is exact, a stored 0.1f reads back as
         * the same float 0.1f.
         */
        public final static Property FloValue = new Property(5, float.class, "floValue", false, "FLO_VALUE");
        public final static Property Style = new Property(6, int.class, "style", false, "STYLE");
        public final static Property Width = new Property(7, int.class, "width", false, "WIDTH");
        /**
         * Left and Top follow the same float path as FloValue and are likewise NOT NULL.
         */
        public final static Property Left = new Property(8, float.class, "left", false, "LEFT");
        public final static Property Top = new Property(9, float.class, "top", false, "TOP");
        public final static Property InnerColor = new Property(10, String.class, "innerColor", false, "INNER_COLOR");
        public final static Property OuterColor = new Property(11, String.class, "outerColor", false, "OUTER_COLOR");
        public final static Property Start = new Property(12, int.class, "start", false, "START");
        public final static Property End = new Property(13, int.class, "end", false, "END");
        public final static Property TitleColor = new Property(14, String.class, "titleColor", false, "TITLE_COLOR");
        /**
         * The field name "titeSize" and column "TITE_SIZE" are used with exactly this spelling by
         * the getter, setter, bind and read code. A rename has to change all of them together.
         */
        public final static Property TiteSize = new Property(15, int.class, "titeSize", false, "TITE_SIZE");
        public final static Property TitlePosition = new Property(16, int.class, "titlePosition", false, "TITLE_POSITION");
        public final static Property ValueColor = new Property(17, String.class, "valueColor", false, "VALUE_COLOR");
        /**
         * ValueShow is the second boolean column, bound at index 19 and read from offset + 18.
         */
        public final static Property ValueShow = new Property(18, boolean.class, "valueShow", false, "VALUE_SHOW");
        public final static Property ValueSize = new Property(19, int.class, "valueSize", false, "VALUE_SIZE");
        public final static Property ValuePosition = new Property(20, int.class, "valuePosition", false, "VALUE_POSITION");
        public final static Property UnitsColor = new Property(21, String.class, "unitsColor", false, "UNITS_COLOR");
        public final static Property UnitsSize = new Property(22, int.class, "unitsSize", false, "UNITS_SIZE");
        public final static Property UnitsVer = new Property(23, int.class, "unitsVer", false, "UNITS_VER");
        public final static Property UnitsHor = new Property(24, int.class, "unitsHor", false, "UNITS_HOR");
        public final static Property MajorWidth = new Property(25, int.class, "majorWidth", false, "MAJOR_WIDTH");
        public final static Property MajorHeight = new Property(26, int.class, "majorHeight", false, "MAJOR_HEIGHT");
        public final static Property MajorColor = new Property(27, String.class, "majorColor", false, "MAJOR_COLOR");
        public final static Property MinorWidth = new Property(28, int.class, "minorWidth", false, "MINOR_WIDTH");
        public final static Property MinorHeight = new Property(29, int.class, "minorHeight", false, "MINOR_HEIGHT");
        public final static Property MinorColor = new Property(30, String.class, "minorColor", false, "MINOR_COLOR");
        public final static Property LableShow = new Property(31, boolean.class, "lableShow", false, "LABLE_SHOW");
        public final static Property LableRotate = new Property(32, boolean.class, "lableRotate", false, "LABLE_ROTATE");
        public final static Property LableSize = new Property(33, int.class, "lableSize", false, "LABLE_SIZE");
        public final static Property LableOffset = new Property(34, int.class, "lableOffset", false, "LABLE_OFFSET");
        public final static Property PointerShow = new Property(35, boolean.class, "pointerShow", false, "POINTER_SHOW");
        public final static Property PointerWidth = new Property(36, int.class, "pointerWidth", false, "POINTER_WIDTH");
        public final static Property PointerLength = new Property(37, int.class, "pointerLength", false, "POINTER_LENGTH");
        public final static Property PointerColor = new Property(38, String.class, "pointerColor", false, "POINTER_COLOR");
        public final static Property PointerRad = new Property(39, int.class, "pointerRad", false, "POINTER_RAD");
        public final static Property CenterColor = new Property(40, String.class, "centerColor", false, "CENTER_COLOR");
        public final static Property RangeVisible = new Property(41, boolean.class, "rangeVisible", false, "RANGE_VISIBLE");
        public final static Property RangeStartAngle = new Property(42, int.class, "rangeStartAngle", false, "RANGE_START_ANGLE");
        public final static Property RangeEndAngle = new Property(43, int.class, "rangeEndAngle", false, "RANGE_END_ANGLE");
        public final static Property RangeColor = new Property(44, String.class, "rangeColor", false, "RANGE_COLOR");
        /**
         * From ordinal 45 through 60 the names end in "Two", and from 61 through 74 they end in
         * "Three". Their ordinals continue one single sequence, so all these fields live in the
         * same row as the rest.
         */
        public final static Property BackColorTwo = new Property(45, String.class, "backColorTwo", false, "BACK_COLOR_TWO");
        public final static Property BackRadTwo = new Property(46, int.class, "backRadTwo", false, "BACK_RAD_TWO");
        public final static Property TitleColorTwo = new Property(47, String.class, "titleColorTwo", false, "TITLE_COLOR_TWO");
        public final static Property TitleSizeTwo = new Property(48, int.class, "titleSizeTwo", false, "TITLE_SIZE_TWO");
        public final static Property TitlePositionTwo = new Property(49, int.class, "titlePositionTwo", false, "TITLE_POSITION_TWO");
        public final static Property ValueShowTwo = new Property(50, boolean.class, "valueShowTwo", false, "VALUE_SHOW_TWO");
        public final static Property ValueColorTwo = new Property(51, String.class, "valueColorTwo", false, "VALUE_COLOR_TWO");
        public final static Property ValueSizeTwo = new Property(52, int.class, "valueSizeTwo", false, "VALUE_SIZE_TWO");
        public final static Property ValuePositionTwo = new Property(53, int.class, "valuePositionTwo", false, "VALUE_POSITION_TWO");
        public final static Property UnitsColorTwo = new Property(54, String.class, "unitsColorTwo", false, "UNITS_COLOR_TWO");
        public final static Property UnitsSizeTwo = new Property(55, int.class, "unitsSizeTwo", false, "UNITS_SIZE_TWO");
        public final static Property UnitsPositionTwo = new Property(56, int.class, "unitsPositionTwo", false, "UNITS_POSITION_TWO");
        public final static Property PointerColorTwo = new Property(57, String.class, "pointerColorTwo", false, "POINTER_COLOR_TWO");
        public final static Property PointerWidthTwo = new Property(58, int.class, "pointerWidthTwo", false, "POINTER_WIDTH_TWO");
        public final static Property RangeShowTwo = new Property(59, boolean.class, "rangeShowTwo", false, "RANGE_SHOW_TWO");
        public final static Property RangeColorTwo = new Property(60, String.class, "rangeColorTwo", false, "RANGE_COLOR_TWO");
        public final static Property InnerColorThree = new Property(61, String.class, "innerColorThree", false, "INNER_COLOR_THREE");
        public final static Property OuterColorThree = new Property(62, String.class, "outerColorThree", false, "OUTER_COLOR_THREE");
        public final static Property BackRadThree = new Property(63, int.class, "backRadThree", false, "BACK_RAD_THREE");
        public final static Property TitleColorThree = new Property(64, String.class, "titleColorThree", false, "TITLE_COLOR_THREE");
        public final static Property TitleSizeThree = new Property(65, int.class, "titleSizeThree", false, "TITLE_SIZE_THREE");
        public final static Property TitlePositionThree = new Property(66, int.class, "titlePositionThree", false, "TITLE_POSITION_THREE");
        public final static Property ValueShowThree = new Property(67, boolean.class, "valueShowThree", false, "VALUE_SHOW_THREE");
        public final static Property ValueColorThree = new Property(68, String.class, "valueColorThree", false, "VALUE_COLOR_THREE");
        public final static Property ValueSizeThree = new Property(69, int.class, "valueSizeThree", false, "VALUE_SIZE_THREE");
        public final static Property ValuePositionThree = new Property(70, int.class, "valuePositionThree", false, "VALUE_POSITION_THREE");
        public final static Property UnitsColorThree = new Property(71, String.class, "unitsColorThree", false, "UNITS_COLOR_THREE");
        public final static Property UnitsSizeThree = new Property(72, int.class, "unitsSizeThree", false, "UNITS_SIZE_THREE");
        public final static Property UnitsPositionThree = new Property(73, int.class, "unitsPositionThree", false, "UNITS_POSITION_THREE");
        public final static Property FrameColorThree = new Property(74, String.class, "frameColorThree", false, "FRAME_COLOR_THREE");
        public final static Property RemoveDisplay = new Property(75, boolean.class, "removeDisplay", false, "REMOVE_DISPLAY");
        /**
         * ValueMin and ValueMax are independent int columns. This class stores and reads them as
         * given, with no check between them.
         */
        public final static Property ValueMin = new Property(76, int.class, "valueMin", false, "VALUE_MIN");
        public final static Property ValueMax = new Property(77, int.class, "valueMax", false, "VALUE_MAX");
        /**
         * The ten FragmentShow flags take ordinals 78 to 87 and are bound at parameter indexes 79
         * to 88.
         */
        public final static Property FirstFragmentShow = new Property(78, boolean.class, "firstFragmentShow", false, "FIRST_FRAGMENT_SHOW");
        public final static Property SecondFragmentShow = new Property(79, boolean.class, "secondFragmentShow", false, "SECOND_FRAGMENT_SHOW");
        public final static Property ThirdFragmentShow = new Property(80, boolean.class, "thirdFragmentShow", false, "THIRD_FRAGMENT_SHOW");
        public final static Property FourFragmentShow = new Property(81, boolean.class, "fourFragmentShow", false, "FOUR_FRAGMENT_SHOW");
        public final static Property FifthFragmentShow = new Property(82, boolean.class, "fifthFragmentShow", false, "FIFTH_FRAGMENT_SHOW");
        public final static Property SixthFragmentShow = new Property(83, boolean.class, "sixthFragmentShow", false, "SIXTH_FRAGMENT_SHOW");
        public final static Property SeventhFragmentShow = new Property(84, boolean.class, "seventhFragmentShow", false, "SEVENTH_FRAGMENT_SHOW");
        public final static Property EighthFragmentShow = new Property(85, boolean.class, "eighthFragmentShow", false, "EIGHTH_FRAGMENT_SHOW");
        public final static Property NinethFragmentShow = new Property(86, boolean.class, "ninethFragmentShow", false, "NINETH_FRAGMENT_SHOW");
        public final static Property TenthFragmentShow = new Property(87, boolean.class, "tenthFragmentShow", false, "TENTH_FRAGMENT_SHOW");
        /**
         * Datas is the one property whose entity field is not the type declared here. The entity
         * holds a List<Integer>, while the Property says String because the column stores the
         * converter's text form. Query conditions on this property therefore compare against that
         * text, not against a list.
         */
        public final static Property Datas = new Property(88, String.class, "datas", false, "DATAS");
    }

    /**
     * Shared by both bindValues overloads and both readEntity methods to turn the Integer list
     * into the DATAS text and back. It is called only for a non-null list or a non-NULL cell, so
     * this class never passes it null.
     */
    private final IntegerConverter datasConverter = new IntegerConverter();

    /**
     * Builds the DAO from a config alone, passing it straight to AbstractDao without a session.
     */
    public OBDLDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with both a config and a DaoSession, handing both unchanged to AbstractDao.
     */
    public OBDLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "OBDL" (...), so
        // running it against a database that already has the table changes nothing. With false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must appear in Properties ordinal order, because readEntity reads them by
        // position. Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert
        // with a null id gets a key chosen by SQLite, which updateKeyAfterInsert then copies back.
        // The columns without NOT NULL are exactly those backed by reference-typed fields.
        db.execSQL("CREATE TABLE " + constraint + "\"OBDL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"COLOR\" TEXT," + // 2: color
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"IS_TURE\" INTEGER NOT NULL ," + // 4: isTure
                "\"FLO_VALUE\" REAL NOT NULL ," + // 5: floValue
                "\"STYLE\" INTEGER NOT NULL ," + // 6: style
                "\"WIDTH\" INTEGER NOT NULL ," + // 7: width
                "\"LEFT\" REAL NOT NULL ," + // 8: left
                "\"TOP\" REAL NOT NULL ," + // 9: top
                "\"INNER_COLOR\" TEXT," + // 10: innerColor
                "\"OUTER_COLOR\" TEXT," + // 11: outerColor
                "\"START\" INTEGER NOT NULL ," + // 12: start
                "\"END\" INTEGER NOT NULL ," + // 13: end
                "\"TITLE_COLOR\" TEXT," + // 14: titleColor
                "\"TITE_SIZE\" INTEGER NOT NULL ," + // 15: titeSize
                "\"TITLE_POSITION\" INTEGER NOT NULL ," + // 16: titlePosition
                "\"VALUE_COLOR\" TEXT," + // 17: valueColor
                "\"VALUE_SHOW\" INTEGER NOT NULL ," + // 18: valueShow
                "\"VALUE_SIZE\" INTEGER NOT NULL ," + // 19: valueSize
                "\"VALUE_POSITION\" INTEGER NOT NULL ," + // 20: valuePosition
                "\"UNITS_COLOR\" TEXT," + // 21: unitsColor
                "\"UNITS_SIZE\" INTEGER NOT NULL ," + // 22: unitsSize
                "\"UNITS_VER\" INTEGER NOT NULL ," + // 23: unitsVer
                "\"UNITS_HOR\" INTEGER NOT NULL ," + // 24: unitsHor
                "\"MAJOR_WIDTH\" INTEGER NOT NULL ," + // 25: majorWidth
                "\"MAJOR_HEIGHT\" INTEGER NOT NULL ," + // 26: majorHeight
                "\"MAJOR_COLOR\" TEXT," + // 27: majorColor
                "\"MINOR_WIDTH\" INTEGER NOT NULL ," + // 28: minorWidth
                "\"MINOR_HEIGHT\" INTEGER NOT NULL ," + // 29: minorHeight
                "\"MINOR_COLOR\" TEXT," + // 30: minorColor
                "\"LABLE_SHOW\" INTEGER NOT NULL ," + // 31: lableShow
                "\"LABLE_ROTATE\" INTEGER NOT NULL ," + // 32: lableRotate
                "\"LABLE_SIZE\" INTEGER NOT NULL ," + // 33: lableSize
                "\"LABLE_OFFSET\" INTEGER NOT NULL ," + // 34: lableOffset
                "\"POINTER_SHOW\" INTEGER NOT NULL ," + // 35: pointerShow
                "\"POINTER_WIDTH\" INTEGER NOT NULL ," + // 36: pointerWidth
                "\"POINTER_LENGTH\" INTEGER NOT NULL ," + // 37: pointerLength
                "\"POINTER_COLOR\" TEXT," + // 38: pointerColor
                "\"POINTER_RAD\" INTEGER NOT NULL ," + // 39: pointerRad
                "\"CENTER_COLOR\" TEXT," + // 40: centerColor
                "\"RANGE_VISIBLE\" INTEGER NOT NULL ," + // 41: rangeVisible
                "\"RANGE_START_ANGLE\" INTEGER NOT NULL ," + // 42: rangeStartAngle
                "\"RANGE_END_ANGLE\" INTEGER NOT NULL ," + // 43: rangeEndAngle
                "\"RANGE_COLOR\" TEXT," + // 44: rangeColor
                "\"BACK_COLOR_TWO\" TEXT," + // 45: backColorTwo
                "\"BACK_RAD_TWO\" INTEGER NOT NULL ," + // 46: backRadTwo
                "\"TITLE_COLOR_TWO\" TEXT," + // 47: titleColorTwo
                "\"TITLE_SIZE_TWO\" INTEGER NOT NULL ," + // 48: titleSizeTwo
                "\"TITLE_POSITION_TWO\" INTEGER NOT NULL ," + // 49: titlePositionTwo
                "\"VALUE_SHOW_TWO\" INTEGER NOT NULL ," + // 50: valueShowTwo
                "\"VALUE_COLOR_TWO\" TEXT," + // 51: valueColorTwo
                "\"VALUE_SIZE_TWO\" INTEGER NOT NULL ," + // 52: valueSizeTwo
                "\"VALUE_POSITION_TWO\" INTEGER NOT NULL ," + // 53: valuePositionTwo
                "\"UNITS_COLOR_TWO\" TEXT," + // 54: unitsColorTwo
                "\"UNITS_SIZE_TWO\" INTEGER NOT NULL ," + // 55: unitsSizeTwo
                "\"UNITS_POSITION_TWO\" INTEGER NOT NULL ," + // 56: unitsPositionTwo
                "\"POINTER_COLOR_TWO\" TEXT," + // 57: pointerColorTwo
                "\"POINTER_WIDTH_TWO\" INTEGER NOT NULL ," + // 58: pointerWidthTwo
                "\"RANGE_SHOW_TWO\" INTEGER NOT NULL ," + // 59: rangeShowTwo
                "\"RANGE_COLOR_TWO\" TEXT," + // 60: rangeColorTwo
                "\"INNER_COLOR_THREE\" TEXT," + // 61: innerColorThree
                "\"OUTER_COLOR_THREE\" TEXT," + // 62: outerColorThree
                "\"BACK_RAD_THREE\" INTEGER NOT NULL ," + // 63: backRadThree
                "\"TITLE_COLOR_THREE\" TEXT," + // 64: titleColorThree
                "\"TITLE_SIZE_THREE\" INTEGER NOT NULL ," + // 65: titleSizeThree
                "\"TITLE_POSITION_THREE\" INTEGER NOT NULL ," + // 66: titlePositionThree
                "\"VALUE_SHOW_THREE\" INTEGER NOT NULL ," + // 67: valueShowThree
                "\"VALUE_COLOR_THREE\" TEXT," + // 68: valueColorThree
                "\"VALUE_SIZE_THREE\" INTEGER NOT NULL ," + // 69: valueSizeThree
                "\"VALUE_POSITION_THREE\" INTEGER NOT NULL ," + // 70: valuePositionThree
                "\"UNITS_COLOR_THREE\" TEXT," + // 71: unitsColorThree
                "\"UNITS_SIZE_THREE\" INTEGER NOT NULL ," + // 72: unitsSizeThree
                "\"UNITS_POSITION_THREE\" INTEGER NOT NULL ," + // 73: unitsPositionThree
                "\"FRAME_COLOR_THREE\" TEXT," + // 74: frameColorThree
                "\"REMOVE_DISPLAY\" INTEGER NOT NULL ," + // 75: removeDisplay
                "\"VALUE_MIN\" INTEGER NOT NULL ," + // 76: valueMin
                "\"VALUE_MAX\" INTEGER NOT NULL ," + // 77: valueMax
                "\"FIRST_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 78: firstFragmentShow
                "\"SECOND_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 79: secondFragmentShow
                "\"THIRD_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 80: thirdFragmentShow
                "\"FOUR_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 81: fourFragmentShow
                "\"FIFTH_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 82: fifthFragmentShow
                "\"SIXTH_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 83: sixthFragmentShow
                "\"SEVENTH_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 84: seventhFragmentShow
                "\"EIGHTH_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 85: eighthFragmentShow
                "\"NINETH_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 86: ninethFragmentShow
                "\"TENTH_FRAGMENT_SHOW\" INTEGER NOT NULL ," + // 87: tenthFragmentShow
                "\"DATAS\" TEXT);"); // 88: datas
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the SQL is DROP TABLE IF EXISTS "OBDL", which does nothing when the
        // table is missing. With false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBDL\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field of entity into a prepared insert or update statement, at parameter index
     * = Properties ordinal + 1. For example, color (ordinal 2) goes to index 3 and datas (ordinal
     * 88) to index 89. This overload takes greenDAO's DatabaseStatement. The SQLiteStatement
     * overload below repeats the same layout, and a field added to one must be added to the other
     * at the same index.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OBDL entity) {
        // Clearing comes first because a statement is reused across entities. A null field is
        // skipped, not bound, and only a cleared slot then reaches the database as NULL instead of
        // the value left from the previous entity.
        stmt.clearBindings();
 
        // When the id is null, parameter 1 stays NULL, so on insert SQLite assigns the next rowid
        // itself.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Nullable Strings follow one pattern: bind when present, otherwise leave the cleared slot
        // as NULL.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
        // Primitive fields are bound unconditionally. Each int is widened to long, so for example
        // a value of 42 is stored as the integer 42.
        stmt.bindLong(4, entity.getValue());
        // true is bound as 1L and false as 0L, which matches the getShort(...) != 0 test in
        // readEntity.
        stmt.bindLong(5, entity.getIsTure() ? 1L: 0L);
        // The float is widened to double for bindDouble, and readEntity's getFloat recovers the
        // original float.
        stmt.bindDouble(6, entity.getFloValue());
        stmt.bindLong(7, entity.getStyle());
        stmt.bindLong(8, entity.getWidth());
        stmt.bindDouble(9, entity.getLeft());
        stmt.bindDouble(10, entity.getTop());
 
        String innerColor = entity.getInnerColor();
        if (innerColor != null) {
            stmt.bindString(11, innerColor);
        }
 
        String outerColor = entity.getOuterColor();
        if (outerColor != null) {
            stmt.bindString(12, outerColor);
        }
        // start and end go to indexes 13 and 14 as plain ints, with no relation enforced between
        // them.
        stmt.bindLong(13, entity.getStart());
        stmt.bindLong(14, entity.getEnd());
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(15, titleColor);
        }
        // Bound through the getter that keeps the "Tite" spelling, at index 16 for ordinal 15.
        stmt.bindLong(16, entity.getTiteSize());
        stmt.bindLong(17, entity.getTitlePosition());
 
        String valueColor = entity.getValueColor();
        if (valueColor != null) {
            stmt.bindString(18, valueColor);
        }
        stmt.bindLong(19, entity.getValueShow() ? 1L: 0L);
        stmt.bindLong(20, entity.getValueSize());
        stmt.bindLong(21, entity.getValuePosition());
 
        String unitsColor = entity.getUnitsColor();
        if (unitsColor != null) {
            stmt.bindString(22, unitsColor);
        }
        // unitsSize, unitsVer, unitsHor, majorWidth and majorHeight fill indexes 23 to 27 back to
        // back.
        stmt.bindLong(23, entity.getUnitsSize());
        stmt.bindLong(24, entity.getUnitsVer());
        stmt.bindLong(25, entity.getUnitsHor());
        stmt.bindLong(26, entity.getMajorWidth());
        stmt.bindLong(27, entity.getMajorHeight());
 
        String majorColor = entity.getMajorColor();
        if (majorColor != null) {
            stmt.bindString(28, majorColor);
        }
        stmt.bindLong(29, entity.getMinorWidth());
        stmt.bindLong(30, entity.getMinorHeight());
 
        String minorColor = entity.getMinorColor();
        if (minorColor != null) {
            stmt.bindString(31, minorColor);
        }
        // lableShow and lableRotate are mapped to 1 or 0 independently, at indexes 32 and 33.
        stmt.bindLong(32, entity.getLableShow() ? 1L: 0L);
        stmt.bindLong(33, entity.getLableRotate() ? 1L: 0L);
        stmt.bindLong(34, entity.getLableSize());
        stmt.bindLong(35, entity.getLableOffset());
        stmt.bindLong(36, entity.getPointerShow() ? 1L: 0L);
        stmt.bindLong(37, entity.getPointerWidth());
        stmt.bindLong(38, entity.getPointerLength());
 
        String pointerColor = entity.getPointerColor();
        if (pointerColor != null) {
            stmt.bindString(39, pointerColor);
        }
        stmt.bindLong(40, entity.getPointerRad());
 
        String centerColor = entity.getCenterColor();
        if (centerColor != null) {
            stmt.bindString(41, centerColor);
        }
        // rangeVisible is bound as 1 or 0 at index 42, followed by the two angle ints at 43 and
        // 44.
        stmt.bindLong(42, entity.getRangeVisible() ? 1L: 0L);
        stmt.bindLong(43, entity.getRangeStartAngle());
        stmt.bindLong(44, entity.getRangeEndAngle());
 
        String rangeColor = entity.getRangeColor();
        if (rangeColor != null) {
            stmt.bindString(45, rangeColor);
        }
 
        // The "Two" group starts here at index 46 (ordinal 45) and runs to index 61. Each index
        // stays one above the field's ordinal.
        String backColorTwo = entity.getBackColorTwo();
        if (backColorTwo != null) {
            stmt.bindString(46, backColorTwo);
        }
        stmt.bindLong(47, entity.getBackRadTwo());
 
        String titleColorTwo = entity.getTitleColorTwo();
        if (titleColorTwo != null) {
            stmt.bindString(48, titleColorTwo);
        }
        stmt.bindLong(49, entity.getTitleSizeTwo());
        stmt.bindLong(50, entity.getTitlePositionTwo());
        stmt.bindLong(51, entity.getValueShowTwo() ? 1L: 0L);
 
        String valueColorTwo = entity.getValueColorTwo();
        if (valueColorTwo != null) {
            stmt.bindString(52, valueColorTwo);
        }
        stmt.bindLong(53, entity.getValueSizeTwo());
        stmt.bindLong(54, entity.getValuePositionTwo());
 
        String unitsColorTwo = entity.getUnitsColorTwo();
        if (unitsColorTwo != null) {
            stmt.bindString(55, unitsColorTwo);
        }
        stmt.bindLong(56, entity.getUnitsSizeTwo());
        stmt.bindLong(57, entity.getUnitsPositionTwo());
 
        String pointerColorTwo = entity.getPointerColorTwo();
        if (pointerColorTwo != null) {
            stmt.bindString(58, pointerColorTwo);
        }
        stmt.bindLong(59, entity.getPointerWidthTwo());
        stmt.bindLong(60, entity.getRangeShowTwo() ? 1L: 0L);
 
        String rangeColorTwo = entity.getRangeColorTwo();
        if (rangeColorTwo != null) {
            stmt.bindString(61, rangeColorTwo);
        }
 
        // The "Three" group covers indexes 62 to 75 and ends with frameColorThree.
        String innerColorThree = entity.getInnerColorThree();
        if (innerColorThree != null) {
            stmt.bindString(62, innerColorThree);
        }
 
        String outerColorThree = entity.getOuterColorThree();
        if (outerColorThree != null) {
            stmt.bindString(63, outerColorThree);
        }
        stmt.bindLong(64, entity.getBackRadThree());
 
        String titleColorThree = entity.getTitleColorThree();
        if (titleColorThree != null) {
            stmt.bindString(65, titleColorThree);
        }
        stmt.bindLong(66, entity.getTitleSizeThree());
        stmt.bindLong(67, entity.getTitlePositionThree());
        stmt.bindLong(68, entity.getValueShowThree() ? 1L: 0L);
 
        String valueColorThree = entity.getValueColorThree();
        if (valueColorThree != null) {
            stmt.bindString(69, valueColorThree);
        }
        stmt.bindLong(70, entity.getValueSizeThree());
        stmt.bindLong(71, entity.getValuePositionThree());
 
        String unitsColorThree = entity.getUnitsColorThree();
        if (unitsColorThree != null) {
            stmt.bindString(72, unitsColorThree);
        }
        stmt.bindLong(73, entity.getUnitsSizeThree());
        stmt.bindLong(74, entity.getUnitsPositionThree());
 
        String frameColorThree = entity.getFrameColorThree();
        if (frameColorThree != null) {
            stmt.bindString(75, frameColorThree);
        }
        // removeDisplay is stored as 1 or 0 at index 76, then valueMin and valueMax follow at 77
        // and 78.
        stmt.bindLong(76, entity.getRemoveDisplay() ? 1L: 0L);
        stmt.bindLong(77, entity.getValueMin());
        stmt.bindLong(78, entity.getValueMax());
        // The ten fragment flags go to indexes 79 through 88 in order, each as 1 or 0.
        stmt.bindLong(79, entity.getFirstFragmentShow() ? 1L: 0L);
        stmt.bindLong(80, entity.getSecondFragmentShow() ? 1L: 0L);
        stmt.bindLong(81, entity.getThirdFragmentShow() ? 1L: 0L);
        stmt.bindLong(82, entity.getFourFragmentShow() ? 1L: 0L);
        stmt.bindLong(83, entity.getFifthFragmentShow() ? 1L: 0L);
        stmt.bindLong(84, entity.getSixthFragmentShow() ? 1L: 0L);
        stmt.bindLong(85, entity.getSeventhFragmentShow() ? 1L: 0L);
        stmt.bindLong(86, entity.getEighthFragmentShow() ? 1L: 0L);
        stmt.bindLong(87, entity.getNinethFragmentShow() ? 1L: 0L);
        stmt.bindLong(88, entity.getTenthFragmentShow() ? 1L: 0L);
 
        // The list is never bound directly. The converter turns it into a single string for the
        // TEXT column. A null list leaves index 89 NULL, which readEntity turns back into null
        // without calling the converter.
        List<Integer> datas = entity.getDatas();
        if (datas != null) {
            stmt.bindString(89, datasConverter.convertToDatabaseValue(datas));
        }
    }

    /**
     * Binds the same 89 parameters in the same order as the DatabaseStatement overload, but to an
     * Android SQLiteStatement. The two bodies must stay identical so rows written through either
     * statement type read back the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OBDL entity) {
        // As in the other overload, clearing stops values from an earlier entity from surviving in
        // slots skipped for null fields.
        stmt.clearBindings();
 
        // A null id again leaves parameter 1 NULL, so SQLite chooses the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
        stmt.bindLong(4, entity.getValue());
        // Booleans are stored as 1 or 0 here too, so both overloads produce identical rows.
        stmt.bindLong(5, entity.getIsTure() ? 1L: 0L);
        stmt.bindDouble(6, entity.getFloValue());
        stmt.bindLong(7, entity.getStyle());
        stmt.bindLong(8, entity.getWidth());
        stmt.bindDouble(9, entity.getLeft());
        stmt.bindDouble(10, entity.getTop());
 
        String innerColor = entity.getInnerColor();
        if (innerColor != null) {
            stmt.bindString(11, innerColor);
        }
 
        String outerColor = entity.getOuterColor();
        if (outerColor != null) {
            stmt.bindString(12, outerColor);
        }
        stmt.bindLong(13, entity.getStart());
        stmt.bindLong(14, entity.getEnd());
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(15, titleColor);
        }
        stmt.bindLong(16, entity.getTiteSize());
        stmt.bindLong(17, entity.getTitlePosition());
 
        String valueColor = entity.getValueColor();
        if (valueColor != null) {
            stmt.bindString(18, valueColor);
        }
        stmt.bindLong(19, entity.getValueShow() ? 1L: 0L);
        stmt.bindLong(20, entity.getValueSize());
        stmt.bindLong(21, entity.getValuePosition());
 
        String unitsColor = entity.getUnitsColor();
        if (unitsColor != null) {
            stmt.bindString(22, unitsColor);
        }
        stmt.bindLong(23, entity.getUnitsSize());
        stmt.bindLong(24, entity.getUnitsVer());
        stmt.bindLong(25, entity.getUnitsHor());
        stmt.bindLong(26, entity.getMajorWidth());
        stmt.bindLong(27, entity.getMajorHeight());
 
        String majorColor = entity.getMajorColor();
        if (majorColor != null) {
            stmt.bindString(28, majorColor);
        }
        stmt.bindLong(29, entity.getMinorWidth());
        stmt.bindLong(30, entity.getMinorHeight());
 
        String minorColor = entity.getMinorColor();
        if (minorColor != null) {
            stmt.bindString(31, minorColor);
        }
        stmt.bindLong(32, entity.getLableShow() ? 1L: 0L);
        stmt.bindLong(33, entity.getLableRotate() ? 1L: 0L);
        stmt.bindLong(34, entity.getLableSize());
        stmt.bindLong(35, entity.getLableOffset());
        stmt.bindLong(36, entity.getPointerShow() ? 1L: 0L);
        stmt.bindLong(37, entity.getPointerWidth());
        stmt.bindLong(38, entity.getPointerLength());
 
        String pointerColor = entity.getPointerColor();
        if (pointerColor != null) {
            stmt.bindString(39, pointerColor);
        }
        stmt.bindLong(40, entity.getPointerRad());
 
        String centerColor = entity.getCenterColor();
        if (centerColor != null) {
            stmt.bindString(41, centerColor);
        }
        stmt.bindLong(42, entity.getRangeVisible() ? 1L: 0L);
        stmt.bindLong(43, entity.getRangeStartAngle());
        stmt.bindLong(44, entity.getRangeEndAngle());
 
        String rangeColor = entity.getRangeColor();
        if (rangeColor != null) {
            stmt.bindString(45, rangeColor);
        }
 
        // Same "Two" group layout as above, at indexes 46 to 61.
        String backColorTwo = entity.getBackColorTwo();
        if (backColorTwo != null) {
            stmt.bindString(46, backColorTwo);
        }
        stmt.bindLong(47, entity.getBackRadTwo());
 
        String titleColorTwo = entity.getTitleColorTwo();
        if (titleColorTwo != null) {
            stmt.bindString(48, titleColorTwo);
        }
        stmt.bindLong(49, entity.getTitleSizeTwo());
        stmt.bindLong(50, entity.getTitlePositionTwo());
        stmt.bindLong(51, entity.getValueShowTwo() ? 1L: 0L);
 
        String valueColorTwo = entity.getValueColorTwo();
        if (valueColorTwo != null) {
            stmt.bindString(52, valueColorTwo);
        }
        stmt.bindLong(53, entity.getValueSizeTwo());
        stmt.bindLong(54, entity.getValuePositionTwo());
 
        String unitsColorTwo = entity.getUnitsColorTwo();
        if (unitsColorTwo != null) {
            stmt.bindString(55, unitsColorTwo);
        }
        stmt.bindLong(56, entity.getUnitsSizeTwo());
        stmt.bindLong(57, entity.getUnitsPositionTwo());
 
        String pointerColorTwo = entity.getPointerColorTwo();
        if (pointerColorTwo != null) {
            stmt.bindString(58, pointerColorTwo);
        }
        stmt.bindLong(59, entity.getPointerWidthTwo());
        stmt.bindLong(60, entity.getRangeShowTwo() ? 1L: 0L);
 
        String rangeColorTwo = entity.getRangeColorTwo();
        if (rangeColorTwo != null) {
            stmt.bindString(61, rangeColorTwo);
        }
 
        String innerColorThree = entity.getInnerColorThree();
        if (innerColorThree != null) {
            stmt.bindString(62, innerColorThree);
        }
 
        String outerColorThree = entity.getOuterColorThree();
        if (outerColorThree != null) {
            stmt.bindString(63, outerColorThree);
        }
        stmt.bindLong(64, entity.getBackRadThree());
 
        String titleColorThree = entity.getTitleColorThree();
        if (titleColorThree != null) {
            stmt.bindString(65, titleColorThree);
        }
        stmt.bindLong(66, entity.getTitleSizeThree());
        stmt.bindLong(67, entity.getTitlePositionThree());
        stmt.bindLong(68, entity.getValueShowThree() ? 1L: 0L);
 
        String valueColorThree = entity.getValueColorThree();
        if (valueColorThree != null) {
            stmt.bindString(69, valueColorThree);
        }
        stmt.bindLong(70, entity.getValueSizeThree());
        stmt.bindLong(71, entity.getValuePositionThree());
 
        String unitsColorThree = entity.getUnitsColorThree();
        if (unitsColorThree != null) {
            stmt.bindString(72, unitsColorThree);
        }
        stmt.bindLong(73, entity.getUnitsSizeThree());
        stmt.bindLong(74, entity.getUnitsPositionThree());
 
        String frameColorThree = entity.getFrameColorThree();
        if (frameColorThree != null) {
            stmt.bindString(75, frameColorThree);
        }
        stmt.bindLong(76, entity.getRemoveDisplay() ? 1L: 0L);
        stmt.bindLong(77, entity.getValueMin());
        stmt.bindLong(78, entity.getValueMax());
        // Fragment flags are again at indexes 79 to 88.
        stmt.bindLong(79, entity.getFirstFragmentShow() ? 1L: 0L);
        stmt.bindLong(80, entity.getSecondFragmentShow() ? 1L: 0L);
        stmt.bindLong(81, entity.getThirdFragmentShow() ? 1L: 0L);
        stmt.bindLong(82, entity.getFourFragmentShow() ? 1L: 0L);
        stmt.bindLong(83, entity.getFifthFragmentShow() ? 1L: 0L);
        stmt.bindLong(84, entity.getSixthFragmentShow() ? 1L: 0L);
        stmt.bindLong(85, entity.getSeventhFragmentShow() ? 1L: 0L);
        stmt.bindLong(86, entity.getEighthFragmentShow() ? 1L: 0L);
        stmt.bindLong(87, entity.getNinethFragmentShow() ? 1L: 0L);
        stmt.bindLong(88, entity.getTenthFragmentShow() ? 1L: 0L);
 
        // The same converter step as the other overload applies: a null list leaves index 89 NULL.
        List<Integer> datas = entity.getDatas();
        if (datas != null) {
            stmt.bindString(89, datasConverter.convertToDatabaseValue(datas));
        }
    }

    /**
     * Reads only the id, from column offset + 0. The isNull check returns null for a NULL cell, so
     * a missing key is not reported as a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OBDL readEntity(Cursor cursor, int offset) {
        // Builds a new OBDL by passing all 89 columns, offset + 0 through offset + 88, to its
        // constructor by position, so this argument order must match that constructor's parameter
        // order. offset lets the entity's columns start anywhere in the cursor: with offset 5, the
        // id comes from column 5 and datas from column 93. Reference-typed fields check isNull and
        // become null. Primitives are read directly, and booleans become getShort(...) != 0. The
        // last column passes through datasConverter only when it is not NULL.
        OBDL entity = new OBDL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.getInt(offset + 3), // value
            cursor.getShort(offset + 4) != 0, // isTure
            cursor.getFloat(offset + 5), // floValue
            cursor.getInt(offset + 6), // style
            cursor.getInt(offset + 7), // width
            cursor.getFloat(offset + 8), // left
            cursor.getFloat(offset + 9), // top
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // innerColor
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // outerColor
            cursor.getInt(offset + 12), // start
            cursor.getInt(offset + 13), // end
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // titleColor
            cursor.getInt(offset + 15), // titeSize
            cursor.getInt(offset + 16), // titlePosition
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // valueColor
            cursor.getShort(offset + 18) != 0, // valueShow
            cursor.getInt(offset + 19), // valueSize
            cursor.getInt(offset + 20), // valuePosition
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // unitsColor
            cursor.getInt(offset + 22), // unitsSize
            cursor.getInt(offset + 23), // unitsVer
            cursor.getInt(offset + 24), // unitsHor
            cursor.getInt(offset + 25), // majorWidth
            cursor.getInt(offset + 26), // majorHeight
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // majorColor
            cursor.getInt(offset + 28), // minorWidth
            cursor.getInt(offset + 29), // minorHeight
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // minorColor
            cursor.getShort(offset + 31) != 0, // lableShow
            cursor.getShort(offset + 32) != 0, // lableRotate
            cursor.getInt(offset + 33), // lableSize
            cursor.getInt(offset + 34), // lableOffset
            cursor.getShort(offset + 35) != 0, // pointerShow
            cursor.getInt(offset + 36), // pointerWidth
            cursor.getInt(offset + 37), // pointerLength
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // pointerColor
            cursor.getInt(offset + 39), // pointerRad
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // centerColor
            cursor.getShort(offset + 41) != 0, // rangeVisible
            cursor.getInt(offset + 42), // rangeStartAngle
            cursor.getInt(offset + 43), // rangeEndAngle
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // rangeColor
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // backColorTwo
            cursor.getInt(offset + 46), // backRadTwo
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // titleColorTwo
            cursor.getInt(offset + 48), // titleSizeTwo
            cursor.getInt(offset + 49), // titlePositionTwo
            cursor.getShort(offset + 50) != 0, // valueShowTwo
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // valueColorTwo
            cursor.getInt(offset + 52), // valueSizeTwo
            cursor.getInt(offset + 53), // valuePositionTwo
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // unitsColorTwo
            cursor.getInt(offset + 55), // unitsSizeTwo
            cursor.getInt(offset + 56), // unitsPositionTwo
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // pointerColorTwo
            cursor.getInt(offset + 58), // pointerWidthTwo
            cursor.getShort(offset + 59) != 0, // rangeShowTwo
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // rangeColorTwo
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // innerColorThree
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // outerColorThree
            cursor.getInt(offset + 63), // backRadThree
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // titleColorThree
            cursor.getInt(offset + 65), // titleSizeThree
            cursor.getInt(offset + 66), // titlePositionThree
            cursor.getShort(offset + 67) != 0, // valueShowThree
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // valueColorThree
            cursor.getInt(offset + 69), // valueSizeThree
            cursor.getInt(offset + 70), // valuePositionThree
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // unitsColorThree
            cursor.getInt(offset + 72), // unitsSizeThree
            cursor.getInt(offset + 73), // unitsPositionThree
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // frameColorThree
            cursor.getShort(offset + 75) != 0, // removeDisplay
            cursor.getInt(offset + 76), // valueMin
            cursor.getInt(offset + 77), // valueMax
            cursor.getShort(offset + 78) != 0, // firstFragmentShow
            cursor.getShort(offset + 79) != 0, // secondFragmentShow
            cursor.getShort(offset + 80) != 0, // thirdFragmentShow
            cursor.getShort(offset + 81) != 0, // fourFragmentShow
            cursor.getShort(offset + 82) != 0, // fifthFragmentShow
            cursor.getShort(offset + 83) != 0, // sixthFragmentShow
            cursor.getShort(offset + 84) != 0, // seventhFragmentShow
            cursor.getShort(offset + 85) != 0, // eighthFragmentShow
            cursor.getShort(offset + 86) != 0, // ninethFragmentShow
            cursor.getShort(offset + 87) != 0, // tenthFragmentShow
            cursor.isNull(offset + 88) ? null : datasConverter.convertToEntityProperty(cursor.getString(offset + 88)) // datas
        );
        // No field is changed after construction, so the object carries exactly the values of the
        // row that was read.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OBDL entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // column order and null rules as the constructing readEntity. A caller can therefore
        // refresh an object in place rather than replace it. A NULL _id sets the id back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.getInt(offset + 3));
        // Any nonzero stored value reads as true. Both 1 and 2 give true; only 0 gives false.
        entity.setIsTure(cursor.getShort(offset + 4) != 0);
        // getFloat narrows the REAL value, returning the float that bindDouble widened on the way
        // in.
        entity.setFloValue(cursor.getFloat(offset + 5));
        entity.setStyle(cursor.getInt(offset + 6));
        entity.setWidth(cursor.getInt(offset + 7));
        entity.setLeft(cursor.getFloat(offset + 8));
        entity.setTop(cursor.getFloat(offset + 9));
        entity.setInnerColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOuterColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStart(cursor.getInt(offset + 12));
        entity.setEnd(cursor.getInt(offset + 13));
        entity.setTitleColor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Uses the setter with the same "Tite" spelling as the column.
        entity.setTiteSize(cursor.getInt(offset + 15));
        entity.setTitlePosition(cursor.getInt(offset + 16));
        entity.setValueColor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setValueShow(cursor.getShort(offset + 18) != 0);
        entity.setValueSize(cursor.getInt(offset + 19));
        entity.setValuePosition(cursor.getInt(offset + 20));
        entity.setUnitsColor(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUnitsSize(cursor.getInt(offset + 22));
        entity.setUnitsVer(cursor.getInt(offset + 23));
        entity.setUnitsHor(cursor.getInt(offset + 24));
        entity.setMajorWidth(cursor.getInt(offset + 25));
        entity.setMajorHeight(cursor.getInt(offset + 26));
        entity.setMajorColor(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setMinorWidth(cursor.getInt(offset + 28));
        entity.setMinorHeight(cursor.getInt(offset + 29));
        entity.setMinorColor(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLableShow(cursor.getShort(offset + 31) != 0);
        entity.setLableRotate(cursor.getShort(offset + 32) != 0);
        entity.setLableSize(cursor.getInt(offset + 33));
        entity.setLableOffset(cursor.getInt(offset + 34));
        entity.setPointerShow(cursor.getShort(offset + 35) != 0);
        entity.setPointerWidth(cursor.getInt(offset + 36));
        entity.setPointerLength(cursor.getInt(offset + 37));
        entity.setPointerColor(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setPointerRad(cursor.getInt(offset + 39));
        entity.setCenterColor(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setRangeVisible(cursor.getShort(offset + 41) != 0);
        entity.setRangeStartAngle(cursor.getInt(offset + 42));
        entity.setRangeEndAngle(cursor.getInt(offset + 43));
        entity.setRangeColor(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // Columns offset + 45 to offset + 60 fill the "Two" fields, and offset + 61 to offset + 74
        // fill the "Three" fields, in createTable order.
        entity.setBackColorTwo(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setBackRadTwo(cursor.getInt(offset + 46));
        entity.setTitleColorTwo(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setTitleSizeTwo(cursor.getInt(offset + 48));
        entity.setTitlePositionTwo(cursor.getInt(offset + 49));
        entity.setValueShowTwo(cursor.getShort(offset + 50) != 0);
        entity.setValueColorTwo(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setValueSizeTwo(cursor.getInt(offset + 52));
        entity.setValuePositionTwo(cursor.getInt(offset + 53));
        entity.setUnitsColorTwo(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setUnitsSizeTwo(cursor.getInt(offset + 55));
        entity.setUnitsPositionTwo(cursor.getInt(offset + 56));
        entity.setPointerColorTwo(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setPointerWidthTwo(cursor.getInt(offset + 58));
        entity.setRangeShowTwo(cursor.getShort(offset + 59) != 0);
        entity.setRangeColorTwo(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setInnerColorThree(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setOuterColorThree(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setBackRadThree(cursor.getInt(offset + 63));
        entity.setTitleColorThree(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setTitleSizeThree(cursor.getInt(offset + 65));
        entity.setTitlePositionThree(cursor.getInt(offset + 66));
        entity.setValueShowThree(cursor.getShort(offset + 67) != 0);
        entity.setValueColorThree(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setValueSizeThree(cursor.getInt(offset + 69));
        entity.setValuePositionThree(cursor.getInt(offset + 70));
        entity.setUnitsColorThree(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setUnitsSizeThree(cursor.getInt(offset + 72));
        entity.setUnitsPositionThree(cursor.getInt(offset + 73));
        entity.setFrameColorThree(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        // removeDisplay follows the same nonzero-is-true rule as every other boolean column.
        entity.setRemoveDisplay(cursor.getShort(offset + 75) != 0);
        entity.setValueMin(cursor.getInt(offset + 76));
        entity.setValueMax(cursor.getInt(offset + 77));
        // The ten fragment flags come from offset + 78 through offset + 87.
        entity.setFirstFragmentShow(cursor.getShort(offset + 78) != 0);
        entity.setSecondFragmentShow(cursor.getShort(offset + 79) != 0);
        entity.setThirdFragmentShow(cursor.getShort(offset + 80) != 0);
        entity.setFourFragmentShow(cursor.getShort(offset + 81) != 0);
        entity.setFifthFragmentShow(cursor.getShort(offset + 82) != 0);
        entity.setSixthFragmentShow(cursor.getShort(offset + 83) != 0);
        entity.setSeventhFragmentShow(cursor.getShort(offset + 84) != 0);
        entity.setEighthFragmentShow(cursor.getShort(offset + 85) != 0);
        entity.setNinethFragmentShow(cursor.getShort(offset + 86) != 0);
        entity.setTenthFragmentShow(cursor.getShort(offset + 87) != 0);
        // DATAS is decoded only when the cell holds a value. A NULL cell sets datas to null,
        // mirroring bindValues, which leaves the cell NULL for a null list.
        entity.setDatas(cursor.isNull(offset + 88) ? null : datasConverter.convertToEntityProperty(cursor.getString(offset + 88)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OBDL entity, long rowId) {
        // Receives the row id SQLite reported for the insert and stores it on the entity, so a
        // later update or delete of the same object targets that row. For example, inserting an
        // OBDL with a null id into a table whose largest rowid is 6 usually yields 7, and getId()
        // then returns 7.
        entity.setId(rowId);
        // The same rowId, boxed, is also returned as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OBDL entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OBDL entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. An entity has
        // a key exactly when its id is non-null, and greenDAO's save uses this to choose between
        // update and insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that OBDL fields may be set after construction. The id
        // write-back in updateKeyAfterInsert relies on this.
        return true;
    }
    
}
