/*
 * Maps HelpMessageL objects to one SQLite table of 44 columns through greenDAO's AbstractDao: an
 * id key, a message id, an optional time, a sub number, then ten text, ten integer, ten real and
 * ten boolean columns. The Properties ordinals, the column order in createTable, the 1-based bind
 * indexes and the 0-based cursor offsets all follow one sequence, so column k is bound at index
 * k+1 and read at offset+k. The base class drives the flow: it calls bindValues to write an entity
 * into a statement, readEntity or readKey to turn cursor rows into entities or keys, and
 * updateKeyAfterInsert to copy the generated row id back. A schema change must touch every mapping
 * method here in the same order.
 */
package telmeno.dal;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HELP_MESSAGE_L".
*/
public class HelpMessageLDao extends AbstractDao<HelpMessageL, Long> {

    /**
     * The quoted table name in createTable and dropTable is written out literally rather than
     * built from this constant, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "HELP_MESSAGE_L";

    /**
     * Properties of entity HelpMessageL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position, so CountOne with ordinal 14 lives in COUNT_ONE, is
         * read at offset+14 and bound at index 15. Only Id is flagged as the primary key and maps
         * to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * MessageId and SubNumber are primitive int, so they can never be null and their columns
         * are declared NOT NULL.
         */
        public final static Property MessageId = new Property(1, int.class, "messageId", false, "MESSAGE_ID");
        /**
         * Time is a boxed Long, so unlike the int fields it may be null, and TIME is the only
         * numeric column besides _id without NOT NULL.
         */
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property SubNumber = new Property(3, int.class, "subNumber", false, "SUB_NUMBER");
        /**
         * All ten title properties are String, which makes them the only nullable columns apart
         * from _id and TIME.
         */
        public final static Property TitleOne = new Property(4, String.class, "titleOne", false, "TITLE_ONE");
        public final static Property TitleTwo = new Property(5, String.class, "titleTwo", false, "TITLE_TWO");
        public final static Property TitleThree = new Property(6, String.class, "titleThree", false, "TITLE_THREE");
        public final static Property TitleFour = new Property(7, String.class, "titleFour", false, "TITLE_FOUR");
        public final static Property TitleFive = new Property(8, String.class, "titleFive", false, "TITLE_FIVE");
        public final static Property TitleSix = new Property(9, String.class, "titleSix", false, "TITLE_SIX");
        public final static Property TitleSeven = new Property(10, String.class, "titleSeven", false, "TITLE_SEVEN");
        public final static Property TitleEight = new Property(11, String.class, "titleEight", false, "TITLE_EIGHT");
        public final static Property TitleNine = new Property(12, String.class, "titleNine", false, "TITLE_NINE");
        public final static Property TitleTen = new Property(13, String.class, "titleTen", false, "TITLE_TEN");
        /**
         * The ten count properties are primitive int and map to NOT NULL INTEGER columns.
         */
        public final static Property CountOne = new Property(14, int.class, "countOne", false, "COUNT_ONE");
        public final static Property CountTwo = new Property(15, int.class, "countTwo", false, "COUNT_TWO");
        public final static Property CountThree = new Property(16, int.class, "countThree", false, "COUNT_THREE");
        public final static Property CountFour = new Property(17, int.class, "countFour", false, "COUNT_FOUR");
        public final static Property CountFive = new Property(18, int.class, "countFive", false, "COUNT_FIVE");
        public final static Property CountSix = new Property(19, int.class, "countSix", false, "COUNT_SIX");
        public final static Property CountSeven = new Property(20, int.class, "countSeven", false, "COUNT_SEVEN");
        public final static Property CountEight = new Property(21, int.class, "countEight", false, "COUNT_EIGHT");
        public final static Property CountNine = new Property(22, int.class, "countNine", false, "COUNT_NINE");
        public final static Property CountTen = new Property(23, int.class, "countTen", false, "COUNT_TEN");
        /**
         * The ten float properties map to NOT NULL REAL columns; values travel through the
         * statement as double and come back as float.
         */
        public final static Property FloOne = new Property(24, float.class, "floOne", false, "FLO_ONE");
        public final static Property FloTwo = new Property(25, float.class, "floTwo", false, "FLO_TWO");
        public final static Property FloThree = new Property(26, float.class, "floThree", false, "FLO_THREE");
        public final static Property FloFour = new Property(27, float.class, "floFour", false, "FLO_FOUR");
        public final static Property FloFive = new Property(28, float.class, "floFive", false, "FLO_FIVE");
        public final static Property FloSix = new Property(29, float.class, "floSix", false, "FLO_SIX");
        public final static Property FloSeven = new Property(30, float.class, "floSeven", false, "FLO_SEVEN");
        public final static Property FloEight = new Property(31, float.class, "floEight", false, "FLO_EIGHT");
        public final static Property FloNine = new Property(32, float.class, "floNine", false, "FLO_NINE");
        public final static Property FloTen = new Property(33, float.class, "floTen", false, "FLO_TEN");
        /**
         * The ten boolean properties have no native SQLite type and are kept as NOT NULL INTEGER
         * columns holding 1 or 0.
         */
        public final static Property BolOne = new Property(34, boolean.class, "bolOne", false, "BOL_ONE");
        public final static Property BolTwo = new Property(35, boolean.class, "bolTwo", false, "BOL_TWO");
        public final static Property BolThree = new Property(36, boolean.class, "bolThree", false, "BOL_THREE");
        public final static Property BolFour = new Property(37, boolean.class, "bolFour", false, "BOL_FOUR");
        public final static Property BolFive = new Property(38, boolean.class, "bolFive", false, "BOL_FIVE");
        public final static Property BolSix = new Property(39, boolean.class, "bolSix", false, "BOL_SIX");
        public final static Property BolSeven = new Property(40, boolean.class, "bolSeven", false, "BOL_SEVEN");
        public final static Property BolEight = new Property(41, boolean.class, "bolEight", false, "BOL_EIGHT");
        public final static Property BolNine = new Property(42, boolean.class, "bolNine", false, "BOL_NINE");
        public final static Property BolTen = new Property(43, boolean.class, "bolTen", false, "BOL_TEN");
    }


    /**
     * Builds the DAO from configuration alone, without a session.
     */
    public HelpMessageLDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the base class.
     */
    public HelpMessageLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // \"HELP_MESSAGE_L\" (", so running it on a database that already has the table does
        // nothing; with false a second call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY it aliases SQLite's rowid, so inserting NULL
        // there makes SQLite pick the key. NOT NULL appears exactly on the columns backed by
        // primitive fields, matching the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"HELP_MESSAGE_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 1: messageId
                "\"TIME\" INTEGER," + // 2: time
                "\"SUB_NUMBER\" INTEGER NOT NULL ," + // 3: subNumber
                "\"TITLE_ONE\" TEXT," + // 4: titleOne
                "\"TITLE_TWO\" TEXT," + // 5: titleTwo
                "\"TITLE_THREE\" TEXT," + // 6: titleThree
                "\"TITLE_FOUR\" TEXT," + // 7: titleFour
                "\"TITLE_FIVE\" TEXT," + // 8: titleFive
                "\"TITLE_SIX\" TEXT," + // 9: titleSix
                "\"TITLE_SEVEN\" TEXT," + // 10: titleSeven
                "\"TITLE_EIGHT\" TEXT," + // 11: titleEight
                "\"TITLE_NINE\" TEXT," + // 12: titleNine
                "\"TITLE_TEN\" TEXT," + // 13: titleTen
                "\"COUNT_ONE\" INTEGER NOT NULL ," + // 14: countOne
                "\"COUNT_TWO\" INTEGER NOT NULL ," + // 15: countTwo
                "\"COUNT_THREE\" INTEGER NOT NULL ," + // 16: countThree
                "\"COUNT_FOUR\" INTEGER NOT NULL ," + // 17: countFour
                "\"COUNT_FIVE\" INTEGER NOT NULL ," + // 18: countFive
                "\"COUNT_SIX\" INTEGER NOT NULL ," + // 19: countSix
                "\"COUNT_SEVEN\" INTEGER NOT NULL ," + // 20: countSeven
                "\"COUNT_EIGHT\" INTEGER NOT NULL ," + // 21: countEight
                "\"COUNT_NINE\" INTEGER NOT NULL ," + // 22: countNine
                "\"COUNT_TEN\" INTEGER NOT NULL ," + // 23: countTen
                "\"FLO_ONE\" REAL NOT NULL ," + // 24: floOne
                "\"FLO_TWO\" REAL NOT NULL ," + // 25: floTwo
                "\"FLO_THREE\" REAL NOT NULL ," + // 26: floThree
                "\"FLO_FOUR\" REAL NOT NULL ," + // 27: floFour
                "\"FLO_FIVE\" REAL NOT NULL ," + // 28: floFive
                "\"FLO_SIX\" REAL NOT NULL ," + // 29: floSix
                "\"FLO_SEVEN\" REAL NOT NULL ," + // 30: floSeven
                "\"FLO_EIGHT\" REAL NOT NULL ," + // 31: floEight
                "\"FLO_NINE\" REAL NOT NULL ," + // 32: floNine
                "\"FLO_TEN\" REAL NOT NULL ," + // 33: floTen
                "\"BOL_ONE\" INTEGER NOT NULL ," + // 34: bolOne
                "\"BOL_TWO\" INTEGER NOT NULL ," + // 35: bolTwo
                "\"BOL_THREE\" INTEGER NOT NULL ," + // 36: bolThree
                "\"BOL_FOUR\" INTEGER NOT NULL ," + // 37: bolFour
                "\"BOL_FIVE\" INTEGER NOT NULL ," + // 38: bolFive
                "\"BOL_SIX\" INTEGER NOT NULL ," + // 39: bolSix
                "\"BOL_SEVEN\" INTEGER NOT NULL ," + // 40: bolSeven
                "\"BOL_EIGHT\" INTEGER NOT NULL ," + // 41: bolEight
                "\"BOL_NINE\" INTEGER NOT NULL ," + // 42: bolNine
                "\"BOL_TEN\" INTEGER NOT NULL );"); // 43: bolTen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the text becomes DROP TABLE IF EXISTS "HELP_MESSAGE_L", which
        // tolerates a missing table; either way every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HELP_MESSAGE_L\"";
        db.execSQL(sql);
    }

    /**
     * Writes one entity into a prepared insert or update statement, binding every one of the 44
     * columns by its 1-based index in the same order as createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HelpMessageL entity) {
        // Resets every parameter to NULL first, so a nullable field skipped below stays NULL
        // instead of keeping a value from an earlier use of the same statement.
        stmt.clearBindings();
 
        // A null id is left unbound, which sends NULL to the INTEGER PRIMARY KEY column and lets
        // SQLite assign a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes start at 1 while ordinals start at 0, so messageId with ordinal 1 binds at
        // index 2.
        stmt.bindLong(2, entity.getMessageId());
 
        // A null time leaves parameter 3 as NULL, which TIME accepts since it has no NOT NULL.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        stmt.bindLong(4, entity.getSubNumber());
 
        // Each title is bound only when present; a null title leaves its parameter NULL from
        // clearBindings.
        String titleOne = entity.getTitleOne();
        if (titleOne != null) {
            stmt.bindString(5, titleOne);
        }
 
        String titleTwo = entity.getTitleTwo();
        if (titleTwo != null) {
            stmt.bindString(6, titleTwo);
        }
 
        String titleThree = entity.getTitleThree();
        if (titleThree != null) {
            stmt.bindString(7, titleThree);
        }
 
        String titleFour = entity.getTitleFour();
        if (titleFour != null) {
            stmt.bindString(8, titleFour);
        }
 
        String titleFive = entity.getTitleFive();
        if (titleFive != null) {
            stmt.bindString(9, titleFive);
        }
 
        String titleSix = entity.getTitleSix();
        if (titleSix != null) {
            stmt.bindString(10, titleSix);
        }
 
        String titleSeven = entity.getTitleSeven();
        if (titleSeven != null) {
            stmt.bindString(11, titleSeven);
        }
 
        String titleEight = entity.getTitleEight();
        if (titleEight != null) {
            stmt.bindString(12, titleEight);
        }
 
        String titleNine = entity.getTitleNine();
        if (titleNine != null) {
            stmt.bindString(13, titleNine);
        }
 
        String titleTen = entity.getTitleTen();
        if (titleTen != null) {
            stmt.bindString(14, titleTen);
        }
        // The int counts widen to long for bindLong without loss and need no null check.
        stmt.bindLong(15, entity.getCountOne());
        stmt.bindLong(16, entity.getCountTwo());
        stmt.bindLong(17, entity.getCountThree());
        stmt.bindLong(18, entity.getCountFour());
        stmt.bindLong(19, entity.getCountFive());
        stmt.bindLong(20, entity.getCountSix());
        stmt.bindLong(21, entity.getCountSeven());
        stmt.bindLong(22, entity.getCountEight());
        stmt.bindLong(23, entity.getCountNine());
        stmt.bindLong(24, entity.getCountTen());
        // Each float widens exactly to double, so 0.1f is bound as 0.10000000149011612 and narrows
        // back to the same 0.1f when read.
        stmt.bindDouble(25, entity.getFloOne());
        stmt.bindDouble(26, entity.getFloTwo());
        stmt.bindDouble(27, entity.getFloThree());
        stmt.bindDouble(28, entity.getFloFour());
        stmt.bindDouble(29, entity.getFloFive());
        stmt.bindDouble(30, entity.getFloSix());
        stmt.bindDouble(31, entity.getFloSeven());
        stmt.bindDouble(32, entity.getFloEight());
        stmt.bindDouble(33, entity.getFloNine());
        stmt.bindDouble(34, entity.getFloTen());
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(35, entity.getBolOne() ? 1L: 0L);
        stmt.bindLong(36, entity.getBolTwo() ? 1L: 0L);
        stmt.bindLong(37, entity.getBolThree() ? 1L: 0L);
        stmt.bindLong(38, entity.getBolFour() ? 1L: 0L);
        stmt.bindLong(39, entity.getBolFive() ? 1L: 0L);
        stmt.bindLong(40, entity.getBolSix() ? 1L: 0L);
        stmt.bindLong(41, entity.getBolSeven() ? 1L: 0L);
        stmt.bindLong(42, entity.getBolEight() ? 1L: 0L);
        stmt.bindLong(43, entity.getBolNine() ? 1L: 0L);
        stmt.bindLong(44, entity.getBolTen() ? 1L: 0L);
    }

    /**
     * Same mapping for the platform SQLiteStatement; its bind order and null handling must stay
     * identical to the DatabaseStatement overload or rows written through one path would read back
     * wrong.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HelpMessageL entity) {
        // Clears earlier bindings for the same reason as the other overload, so skipped nullable
        // fields become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index 2 again holds messageId, mirroring the other overload one for one.
        stmt.bindLong(2, entity.getMessageId());
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        stmt.bindLong(4, entity.getSubNumber());
 
        String titleOne = entity.getTitleOne();
        if (titleOne != null) {
            stmt.bindString(5, titleOne);
        }
 
        String titleTwo = entity.getTitleTwo();
        if (titleTwo != null) {
            stmt.bindString(6, titleTwo);
        }
 
        String titleThree = entity.getTitleThree();
        if (titleThree != null) {
            stmt.bindString(7, titleThree);
        }
 
        String titleFour = entity.getTitleFour();
        if (titleFour != null) {
            stmt.bindString(8, titleFour);
        }
 
        String titleFive = entity.getTitleFive();
        if (titleFive != null) {
            stmt.bindString(9, titleFive);
        }
 
        String titleSix = entity.getTitleSix();
        if (titleSix != null) {
            stmt.bindString(10, titleSix);
        }
 
        String titleSeven = entity.getTitleSeven();
        if (titleSeven != null) {
            stmt.bindString(11, titleSeven);
        }
 
        String titleEight = entity.getTitleEight();
        if (titleEight != null) {
            stmt.bindString(12, titleEight);
        }
 
        String titleNine = entity.getTitleNine();
        if (titleNine != null) {
            stmt.bindString(13, titleNine);
        }
 
        String titleTen = entity.getTitleTen();
        if (titleTen != null) {
            stmt.bindString(14, titleTen);
        }
        // Counts, floats and booleans use indexes 15 to 44, exactly as in the other overload.
        stmt.bindLong(15, entity.getCountOne());
        stmt.bindLong(16, entity.getCountTwo());
        stmt.bindLong(17, entity.getCountThree());
        stmt.bindLong(18, entity.getCountFour());
        stmt.bindLong(19, entity.getCountFive());
        stmt.bindLong(20, entity.getCountSix());
        stmt.bindLong(21, entity.getCountSeven());
        stmt.bindLong(22, entity.getCountEight());
        stmt.bindLong(23, entity.getCountNine());
        stmt.bindLong(24, entity.getCountTen());
        stmt.bindDouble(25, entity.getFloOne());
        stmt.bindDouble(26, entity.getFloTwo());
        stmt.bindDouble(27, entity.getFloThree());
        stmt.bindDouble(28, entity.getFloFour());
        stmt.bindDouble(29, entity.getFloFive());
        stmt.bindDouble(30, entity.getFloSix());
        stmt.bindDouble(31, entity.getFloSeven());
        stmt.bindDouble(32, entity.getFloEight());
        stmt.bindDouble(33, entity.getFloNine());
        stmt.bindDouble(34, entity.getFloTen());
        stmt.bindLong(35, entity.getBolOne() ? 1L: 0L);
        stmt.bindLong(36, entity.getBolTwo() ? 1L: 0L);
        stmt.bindLong(37, entity.getBolThree() ? 1L: 0L);
        stmt.bindLong(38, entity.getBolFour() ? 1L: 0L);
        stmt.bindLong(39, entity.getBolFive() ? 1L: 0L);
        stmt.bindLong(40, entity.getBolSix() ? 1L: 0L);
        stmt.bindLong(41, entity.getBolSeven() ? 1L: 0L);
        stmt.bindLong(42, entity.getBolEight() ? 1L: 0L);
        stmt.bindLong(43, entity.getBolNine() ? 1L: 0L);
        stmt.bindLong(44, entity.getBolTen() ? 1L: 0L);
    }

    /**
     * Reads only the key column at offset+0; a NULL _id yields null rather than 0, because getLong
     * alone cannot tell the two apart.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity by passing all 44 column values to its constructor in ordinal order. The
     * offset lets the same reader work when this table's columns do not start at column 0: with
     * offset 5, messageId is read from column 6 and bolTen from column 48.
     */
    @Override
    public HelpMessageL readEntity(Cursor cursor, int offset) {
        HelpMessageL entity = new HelpMessageL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
            cursor.getInt(offset + 3), // subNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // titleOne
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // titleTwo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // titleThree
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // titleFour
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // titleFive
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // titleSix
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // titleSeven
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // titleEight
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // titleNine
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // titleTen
            cursor.getInt(offset + 14), // countOne
            cursor.getInt(offset + 15), // countTwo
            cursor.getInt(offset + 16), // countThree
            cursor.getInt(offset + 17), // countFour
            cursor.getInt(offset + 18), // countFive
            cursor.getInt(offset + 19), // countSix
            cursor.getInt(offset + 20), // countSeven
            cursor.getInt(offset + 21), // countEight
            cursor.getInt(offset + 22), // countNine
            cursor.getInt(offset + 23), // countTen
            cursor.getFloat(offset + 24), // floOne
            cursor.getFloat(offset + 25), // floTwo
            cursor.getFloat(offset + 26), // floThree
            cursor.getFloat(offset + 27), // floFour
            cursor.getFloat(offset + 28), // floFive
            cursor.getFloat(offset + 29), // floSix
            cursor.getFloat(offset + 30), // floSeven
            cursor.getFloat(offset + 31), // floEight
            cursor.getFloat(offset + 32), // floNine
            cursor.getFloat(offset + 33), // floTen
            cursor.getShort(offset + 34) != 0, // bolOne
            cursor.getShort(offset + 35) != 0, // bolTwo
            cursor.getShort(offset + 36) != 0, // bolThree
            cursor.getShort(offset + 37) != 0, // bolFour
            cursor.getShort(offset + 38) != 0, // bolFive
            cursor.getShort(offset + 39) != 0, // bolSix
            cursor.getShort(offset + 40) != 0, // bolSeven
            cursor.getShort(offset + 41) != 0, // bolEight
            cursor.getShort(offset + 42) != 0, // bolNine
            cursor.getShort(offset + 43) != 0 // bolTen
        );
        return entity;
    }
     
    /**
     * Overwrites an existing instance in place from the row at offset, setting every one of its 44
     * fields, so no earlier value survives; the column positions match the constructor-based
     * overload.
     */
    @Override
    public void readEntity(Cursor cursor, HelpMessageL entity, int offset) {
        // A NULL _id clears the entity's id rather than keeping the old one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getInt(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSubNumber(cursor.getInt(offset + 3));
        // Titles follow the same null check as in the constructor-based reader, so a NULL column
        // resets the field to null.
        entity.setTitleOne(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitleTwo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitleThree(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitleFour(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitleFive(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitleSix(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitleSeven(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTitleEight(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitleNine(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitleTen(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCountOne(cursor.getInt(offset + 14));
        entity.setCountTwo(cursor.getInt(offset + 15));
        entity.setCountThree(cursor.getInt(offset + 16));
        entity.setCountFour(cursor.getInt(offset + 17));
        entity.setCountFive(cursor.getInt(offset + 18));
        entity.setCountSix(cursor.getInt(offset + 19));
        entity.setCountSeven(cursor.getInt(offset + 20));
        entity.setCountEight(cursor.getInt(offset + 21));
        entity.setCountNine(cursor.getInt(offset + 22));
        entity.setCountTen(cursor.getInt(offset + 23));
        // Float columns come back through getFloat, as in the other reader.
        entity.setFloOne(cursor.getFloat(offset + 24));
        entity.setFloTwo(cursor.getFloat(offset + 25));
        entity.setFloThree(cursor.getFloat(offset + 26));
        entity.setFloFour(cursor.getFloat(offset + 27));
        entity.setFloFive(cursor.getFloat(offset + 28));
        entity.setFloSix(cursor.getFloat(offset + 29));
        entity.setFloSeven(cursor.getFloat(offset + 30));
        entity.setFloEight(cursor.getFloat(offset + 31));
        entity.setFloNine(cursor.getFloat(offset + 32));
        entity.setFloTen(cursor.getFloat(offset + 33));
        // Same non-zero test for booleans as the constructor-based reader.
        entity.setBolOne(cursor.getShort(offset + 34) != 0);
        entity.setBolTwo(cursor.getShort(offset + 35) != 0);
        entity.setBolThree(cursor.getShort(offset + 36) != 0);
        entity.setBolFour(cursor.getShort(offset + 37) != 0);
        entity.setBolFive(cursor.getShort(offset + 38) != 0);
        entity.setBolSix(cursor.getShort(offset + 39) != 0);
        entity.setBolSeven(cursor.getShort(offset + 40) != 0);
        entity.setBolEight(cursor.getShort(offset + 41) != 0);
        entity.setBolNine(cursor.getShort(offset + 42) != 0);
        entity.setBolTen(cursor.getShort(offset + 43) != 0);
     }
    
    /**
     * Receives the rowid SQLite reported for the insert, which equals _id since that column
     * aliases rowid, and stores it in the entity so later key-based calls find the row; for
     * example a new row given rowid 8 leaves the entity with id 8.
     */
    @Override
    protected final Long updateKeyAfterInsert(HelpMessageL entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity by returning null instead of calling getId on it.
     */
    @Override
    public Long getKey(HelpMessageL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity carries an id; a freshly built object with a null id returns
     * false, while one that has been inserted or loaded returns true.
     */
    @Override
    public boolean hasKey(HelpMessageL entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that existing instances may be changed in place, which
     * the setter-based readEntity overload provides.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
