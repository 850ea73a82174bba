/*
 * Stores DiagnoicReportL entities in one SQLite table through greenDAO's AbstractDao, which calls
 * the overrides here to move one entity to or from one row. On a write, bindValues fills a
 * prepared statement column by column. On a read, readEntity builds a new entity or refreshes an
 * existing one from the same column positions of a Cursor. Thirty of the thirty-eight columns hold
 * List<String> values, and each of those passes through its own StringListConverter in both
 * directions; the other eight are stored directly as TEXT or INTEGER. Each field's position must
 * agree across Properties, createTable, both bindValues overloads and both readEntity methods.
 */
package com.telmeno.obdmate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIAGNOIC_REPORT_L"
 */
public class DiagnoicReportLDao extends AbstractDao<DiagnoicReportL, Long>

 {

    /**
     * createTable and dropTable write this name out again as a literal instead of reading this
     * constant, so the constant and both SQL strings must be changed together.
     */
    public static final String TABLENAME = "DIAGNOIC_REPORT_L";

    /**
     * Properties of entity DiagnoicReportL.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its zero-based ordinal, Java type, entity field name, primary-key
         * flag and column name. The ordinal matches the column's position in createTable and the
         * cursor offset used by readEntity. id is the only column flagged as key and is stored in
         * _id, which createTable declares INTEGER PRIMARY KEY.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain String stored as TEXT with no converter, bound at parameter 2 and read at offset
         * + 1.
         */
        public final static Property time = new Property(1, String.class, "time", false, "TIME");
        /**
         * A Long stored in an INTEGER column, bound with bindLong and read back with getLong.
         * Unlike id, it is not a key.
         */
        public final static Property vehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        /**
         * The type is String.class even though the entity holds a List<String>, because the column
         * stores the TEXT produced by readyDtcMinConverter. The next three properties follow the
         * same pattern.
         */
        public final static Property readydtcmin = new Property(3, String.class, "readydtcmin", false, "READYDTCMIN");
        public final static Property readydtcmax = new Property(4, String.class, "readydtcmax", false, "READYDTCMAX");
        public final static Property readydrivingmin = new Property(5, String.class, "readydrivingmin", false, "READYDRIVINGMIN");
        public final static Property readydrivingmax = new Property(6, String.class, "readydrivingmax", false, "READYDRIVINGMAX");
        /**
         * The four ready* properties at ordinals 7 to 10 are plain Strings with no converter. They
         * sit between two groups of list columns, so the converter-or-plain choice cannot be
         * inferred from position.
         */
        public final static Property readyTop = new Property(7, String.class, "readyTop", false, "READY_TOP");
        public final static Property readyBottom = new Property(8, String.class, "readyBottom", false, "READY_BOTTOM");
        public final static Property readyTopRight = new Property(9, String.class, "readyTopRight", false, "READY_TOP_RIGHT");
        public final static Property readyBottomRight = new Property(10, String.class, "readyBottomRight", false, "READY_BOTTOM_RIGHT");
        /**
         * Ordinals 11 to 16 are six list columns, each with a matching converter field of the same
         * stem.
         */
        public final static Property codeOneOne = new Property(11, String.class, "codeOneOne", false, "CODE_ONE_ONE");
        public final static Property codeOneTwo = new Property(12, String.class, "codeOneTwo", false, "CODE_ONE_TWO");
        public final static Property codeTwoOne = new Property(13, String.class, "codeTwoOne", false, "CODE_TWO_ONE");
        public final static Property codeTwoTwo = new Property(14, String.class, "codeTwoTwo", false, "CODE_TWO_TWO");
        public final static Property codeThreeOne = new Property(15, String.class, "codeThreeOne", false, "CODE_THREE_ONE");
        public final static Property codeThreeTwo = new Property(16, String.class, "codeThreeTwo", false, "CODE_THREE_TWO");
        /**
         * freezeName and freezeData are list columns at ordinals 17 and 18, converted separately.
         */
        public final static Property freezeName = new Property(17, String.class, "freezeName", false, "FREEZE_NAME");
        public final static Property freezeData = new Property(18, String.class, "freezeData", false, "FREEZE_DATA");
        /**
         * Ordinals 19 to 25 form a group of seven list columns, all stored as converter TEXT.
         */
        public final static Property sixContent = new Property(19, String.class, "sixContent", false, "SIX_CONTENT");
        public final static Property sixUnits = new Property(20, String.class, "sixUnits", false, "SIX_UNITS");
        public final static Property sixDetail = new Property(21, String.class, "sixDetail", false, "SIX_DETAIL");
        public final static Property sixMin = new Property(22, String.class, "sixMin", false, "SIX_MIN");
        public final static Property sixMinn = new Property(23, String.class, "sixMinn", false, "SIX_MINN");
        public final static Property sixMax = new Property(24, String.class, "sixMax", false, "SIX_MAX");
        /**
         * The converter field for this property is sixIsturesConverter, not sixIstureConverter.
         * Anyone searching by property name must account for the extra letter.
         */
        public final static Property sixIsture = new Property(25, String.class, "sixIsture", false, "SIX_ISTURE");
        /**
         * Ordinals 26 to 32 repeat the seven-column shape of the six group with an oTwo prefix,
         * again all list columns.
         */
        public final static Property oTwoContent = new Property(26, String.class, "oTwoContent", false, "O_TWO_CONTENT");
        public final static Property oTwoUnits = new Property(27, String.class, "oTwoUnits", false, "O_TWO_UNITS");
        public final static Property oTwoDetail = new Property(28, String.class, "oTwoDetail", false, "O_TWO_DETAIL");
        public final static Property oTwoMin = new Property(29, String.class, "oTwoMin", false, "O_TWO_MIN");
        public final static Property oTwoMinn = new Property(30, String.class, "oTwoMinn", false, "O_TWO_MINN");
        public final static Property oTwoMax = new Property(31, String.class, "oTwoMax", false, "O_TWO_MAX");
        /**
         * As with sixIsture, this property's converter field is named oTwoIsturesConverter.
         */
        public final static Property oTwoIsture = new Property(32, String.class, "oTwoIsture", false, "O_TWO_ISTURE");
        /**
         * nineV is the only plain String after ordinal 10. It is bound with bindString directly,
         * while its neighbours nineCid and nineCvn go through converters.
         */
        public final static Property nineV = new Property(33, String.class, "nineV", false, "NINE_V");
        public final static Property nineCid = new Property(34, String.class, "nineCid", false, "NINE_CID");
        public final static Property nineCvn = new Property(35, String.class, "nineCvn", false, "NINE_CVN");
        public final static Property pidName = new Property(36, String.class, "pidName", false, "PID_NAME");
        /**
         * Ordinal 37 is the last, so the table has 38 columns. A new column would take ordinal 38,
         * statement parameter 39 and cursor offset + 38, and would also need a CREATE TABLE entry.
         */
        public final static Property pidData = new Property(37, String.class, "pidData", false, "PID_DATA");
    };

     // Converters between the entity's List<String> fields and their stored TEXT form.
     private final StringListConverter readyDtcMinConverter = new StringListConverter();
     /**
      * Like readyDtcMinConverter above, each converter field serves exactly one column. Both
      * bindValues overloads and both readEntity methods use that same instance, so replacing one
      * affects reads and writes of that column only.
      */
     private final StringListConverter readyDtcMaxConverter = new StringListConverter();
     private final StringListConverter readyDrivingMinConverter = new StringListConverter();
     private final StringListConverter readyDrivingMaxConverter = new StringListConverter();
     private final StringListConverter codeOneOneConverter = new StringListConverter();
     private final StringListConverter codeOneTwoConverter = new StringListConverter();
     private final StringListConverter codeTwoOneConverter = new StringListConverter();
     private final StringListConverter codeTwoTwoConverter = new StringListConverter();
     private final StringListConverter codeThreeOneConverter = new StringListConverter();
     private final StringListConverter codeThreeTwoConverter = new StringListConverter();
     /**
      * freezeNameConverter and freezeDataConverter back the two freeze columns at ordinals 17 and
      * 18.
      */
     private final StringListConverter freezeNameConverter = new StringListConverter();
     private final StringListConverter freezeDataConverter = new StringListConverter();
     private final StringListConverter sixContentConverter = new StringListConverter();
     private final StringListConverter sixUnitsConverter = new StringListConverter();
     private final StringListConverter sixDetailConverter = new StringListConverter();
     private final StringListConverter sixMinConverter = new StringListConverter();
     private final StringListConverter sixMinnConverter = new StringListConverter();
     private final StringListConverter sixMaxConverter = new StringListConverter();
     /**
      * Serves the sixIsture column: statement parameter 26 and cursor offset + 25.
      */
     private final StringListConverter sixIsturesConverter = new StringListConverter();
     private final StringListConverter oTwoContentConverter = new StringListConverter();
     private final StringListConverter oTwoUnitsConverter = new StringListConverter();
     private final StringListConverter oTwoDetailConverter = new StringListConverter();
     private final StringListConverter oTwoMinConverter = new StringListConverter();
     private final StringListConverter oTwoMinnConverter = new StringListConverter();
     private final StringListConverter oTwoMaxConverter = new StringListConverter();
     /**
      * Serves the oTwoIsture column: statement parameter 33 and cursor offset + 32.
      */
     private final StringListConverter oTwoIsturesConverter = new StringListConverter();
     private final StringListConverter nineCidConverter = new StringListConverter();
     private final StringListConverter nineCvnConverter = new StringListConverter();
     private final StringListConverter pidNameConverter = new StringListConverter();
     /**
      * Last of the thirty converters, used for pidData at parameter 38 and offset + 37.
      */
     private final StringListConverter pidDataConverter = new StringListConverter();

    /**
     * Passes the table configuration and owning session straight to AbstractDao. This class does
     * no setup of its own beyond creating the converter fields above.
     */
    public DiagnoicReportLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " lets the concatenation read CREATE TABLE IF NOT
        // EXISTS "DIAGNOIC_REPORT_L" when true. When false the string is empty and the statement
        // is a plain CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here sets the physical order that the ordinals, bind parameters and cursor
        // offsets assume. No column except _id has a constraint, so every column accepts NULL, and
        // the null-skipping binds rely on that. _id as INTEGER PRIMARY KEY is SQLite's rowid
        // alias, so inserting NULL there makes SQLite assign the id.
        db.execSQL("CREATE TABLE " + constraint + "\"DIAGNOIC_REPORT_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"READYDTCMIN\" TEXT," + // 3: readydtcmin
                "\"READYDTCMAX\" TEXT," + // 4: readydtcmax
                "\"READYDRIVINGMIN\" TEXT," + // 5: readydrivingmin
                "\"READYDRIVINGMAX\" TEXT," + // 6: readydrivingmax
                "\"READY_TOP\" TEXT," + // 7: readyTop
                "\"READY_BOTTOM\" TEXT," + // 8: readyBottom
                "\"READY_TOP_RIGHT\" TEXT," + // 9: readyTopRight
                "\"READY_BOTTOM_RIGHT\" TEXT," + // 10: readyBottomRight
                "\"CODE_ONE_ONE\" TEXT," + // 11: codeOneOne
                "\"CODE_ONE_TWO\" TEXT," + // 12: codeOneTwo
                "\"CODE_TWO_ONE\" TEXT," + // 13: codeTwoOne
                "\"CODE_TWO_TWO\" TEXT," + // 14: codeTwoTwo
                "\"CODE_THREE_ONE\" TEXT," + // 15: codeThreeOne
                "\"CODE_THREE_TWO\" TEXT," + // 16: codeThreeTwo
                "\"FREEZE_NAME\" TEXT," + // 17: freezeName
                "\"FREEZE_DATA\" TEXT," + // 18: freezeData
                "\"SIX_CONTENT\" TEXT," + // 19: sixContent
                "\"SIX_UNITS\" TEXT," + // 20: sixUnits
                "\"SIX_DETAIL\" TEXT," + // 21: sixDetail
                "\"SIX_MIN\" TEXT," + // 22: sixMin
                "\"SIX_MINN\" TEXT," + // 23: sixMinn
                "\"SIX_MAX\" TEXT," + // 24: sixMax
                "\"SIX_ISTURE\" TEXT," + // 25: sixIsture
                "\"O_TWO_CONTENT\" TEXT," + // 26: oTwoContent
                "\"O_TWO_UNITS\" TEXT," + // 27: oTwoUnits
                "\"O_TWO_DETAIL\" TEXT," + // 28: oTwoDetail
                "\"O_TWO_MIN\" TEXT," + // 29: oTwoMin
                "\"O_TWO_MINN\" TEXT," + // 30: oTwoMinn
                "\"O_TWO_MAX\" TEXT," + // 31: oTwoMax
                "\"O_TWO_ISTURE\" TEXT," + // 32: oTwoIsture
                "\"NINE_V\" TEXT," + // 33: nineV
                "\"NINE_CID\" TEXT," + // 34: nineCid
                "\"NINE_CVN\" TEXT," + // 35: nineCvn
                "\"PID_NAME\" TEXT," + // 36: pidName
                "\"PID_DATA\" TEXT);"); // 37: pidData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "DIAGNOIC_REPORT_L". With false,
        // SQLite reports an error when the table is absent, and execSQL surfaces it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAGNOIC_REPORT_L\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into the statement. Statement parameters are one-based
     * while ordinals are zero-based, so the column at ordinal n binds at parameter n + 1; for
     * example, time (ordinal 1) binds at 2 and pidData (ordinal 37) at 38.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiagnoicReportL entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then written as NULL, not left holding a value bound earlier on the same statement
        // object.
        stmt.clearBindings();
 
        // A null id is left unbound and reaches _id as NULL, so SQLite picks a new rowid.
        // updateKeyAfterInsert then copies that rowid back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        // The Long is unboxed only after the null check, so a null vehicleNum becomes SQL NULL
        // rather than throwing.
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(3, vehicleNum);
        }
 
        // A null list is skipped and stored as NULL. A non-null list, including an empty one, is
        // handed to its converter, and whatever TEXT the converter returns is bound. The remaining
        // list columns below follow this pattern.
        List<String> readydtcmin = entity.getReadydtcmin();
        if (readydtcmin != null) {
            stmt.bindString(4, readyDtcMinConverter.convertToDatabaseValue(readydtcmin));
        }
 
        List<String> readydtcmax = entity.getReadydtcmax();
        if (readydtcmax != null) {
            stmt.bindString(5, readyDtcMaxConverter.convertToDatabaseValue(readydtcmax));
        }
 
        List<String> readydrivingmin = entity.getReadydrivingmin();
        if (readydrivingmin != null) {
            stmt.bindString(6, readyDrivingMinConverter.convertToDatabaseValue(readydrivingmin));
        }
 
        List<String> readydrivingmax = entity.getReadydrivingmax();
        if (readydrivingmax != null) {
            stmt.bindString(7, readyDrivingMaxConverter.convertToDatabaseValue(readydrivingmax));
        }
 
        // The four ready* Strings at parameters 8 to 11 are bound as they are, with no converter.
        String readyTop = entity.getReadyTop();
        if (readyTop != null) {
            stmt.bindString(8, readyTop);
        }
 
        String readyBottom = entity.getReadyBottom();
        if (readyBottom != null) {
            stmt.bindString(9, readyBottom);
        }
 
        String readyTopRight = entity.getReadyTopRight();
        if (readyTopRight != null) {
            stmt.bindString(10, readyTopRight);
        }
 
        String readyBottomRight = entity.getReadyBottomRight();
        if (readyBottomRight != null) {
            stmt.bindString(11, readyBottomRight);
        }
 
        List<String> codeOneOne = entity.getCodeOneOne();
        if (codeOneOne != null) {
            stmt.bindString(12, codeOneOneConverter.convertToDatabaseValue(codeOneOne));
        }
 
        List<String> codeOneTwo = entity.getCodeOneTwo();
        if (codeOneTwo != null) {
            stmt.bindString(13, codeOneTwoConverter.convertToDatabaseValue(codeOneTwo));
        }
 
        List<String> codeTwoOne = entity.getCodeTwoOne();
        if (codeTwoOne != null) {
            stmt.bindString(14, codeTwoOneConverter.convertToDatabaseValue(codeTwoOne));
        }
 
        List<String> codeTwoTwo = entity.getCodeTwoTwo();
        if (codeTwoTwo != null) {
            stmt.bindString(15, codeTwoTwoConverter.convertToDatabaseValue(codeTwoTwo));
        }
 
        List<String> codeThreeOne = entity.getCodeThreeOne();
        if (codeThreeOne != null) {
            stmt.bindString(16, codeThreeOneConverter.convertToDatabaseValue(codeThreeOne));
        }
 
        List<String> codeThreeTwo = entity.getCodeThreeTwo();
        if (codeThreeTwo != null) {
            stmt.bindString(17, codeThreeTwoConverter.convertToDatabaseValue(codeThreeTwo));
        }
 
        // Parameters 18 and 19 carry the two freeze lists.
        List<String> freezeName = entity.getFreezeName();
        if (freezeName != null) {
            stmt.bindString(18, freezeNameConverter.convertToDatabaseValue(freezeName));
        }
 
        List<String> freezeData = entity.getFreezeData();
        if (freezeData != null) {
            stmt.bindString(19, freezeDataConverter.convertToDatabaseValue(freezeData));
        }
 
        // Parameters 20 to 26 carry the six group, in the same order as ordinals 19 to 25.
        List<String> sixContent = entity.getSixContent();
        if (sixContent != null) {
            stmt.bindString(20, sixContentConverter.convertToDatabaseValue(sixContent));
        }
 
        List<String> sixUnits = entity.getSixUnits();
        if (sixUnits != null) {
            stmt.bindString(21, sixUnitsConverter.convertToDatabaseValue(sixUnits));
        }
 
        List<String> sixDetail = entity.getSixDetail();
        if (sixDetail != null) {
            stmt.bindString(22, sixDetailConverter.convertToDatabaseValue(sixDetail));
        }
 
        List<String> sixMin = entity.getSixMin();
        if (sixMin != null) {
            stmt.bindString(23, sixMinConverter.convertToDatabaseValue(sixMin));
        }
 
        List<String> sixMinn = entity.getSixMinn();
        if (sixMinn != null) {
            stmt.bindString(24, sixMinnConverter.convertToDatabaseValue(sixMinn));
        }
 
        List<String> sixMax = entity.getSixMax();
        if (sixMax != null) {
            stmt.bindString(25, sixMaxConverter.convertToDatabaseValue(sixMax));
        }
 
        List<String> sixIsture = entity.getSixIsture();
        if (sixIsture != null) {
            stmt.bindString(26, sixIsturesConverter.convertToDatabaseValue(sixIsture));
        }
 
        // Parameters 27 to 33 carry the oTwo group, mirroring the six group.
        List<String> oTwoContent = entity.getOTwoContent();
        if (oTwoContent != null) {
            stmt.bindString(27, oTwoContentConverter.convertToDatabaseValue(oTwoContent));
        }
 
        List<String> oTwoUnits = entity.getOTwoUnits();
        if (oTwoUnits != null) {
            stmt.bindString(28, oTwoUnitsConverter.convertToDatabaseValue(oTwoUnits));
        }
 
        List<String> oTwoDetail = entity.getOTwoDetail();
        if (oTwoDetail != null) {
            stmt.bindString(29, oTwoDetailConverter.convertToDatabaseValue(oTwoDetail));
        }
 
        List<String> oTwoMin = entity.getOTwoMin();
        if (oTwoMin != null) {
            stmt.bindString(30, oTwoMinConverter.convertToDatabaseValue(oTwoMin));
        }
 
        List<String> oTwoMinn = entity.getOTwoMinn();
        if (oTwoMinn != null) {
            stmt.bindString(31, oTwoMinnConverter.convertToDatabaseValue(oTwoMinn));
        }
 
        List<String> oTwoMax = entity.getOTwoMax();
        if (oTwoMax != null) {
            stmt.bindString(32, oTwoMaxConverter.convertToDatabaseValue(oTwoMax));
        }
 
        List<String> oTwoIsture = entity.getOTwoIsture();
        if (oTwoIsture != null) {
            stmt.bindString(33, oTwoIsturesConverter.convertToDatabaseValue(oTwoIsture));
        }
 
        // nineV at parameter 34 is bound as plain text, between converted columns.
        String nineV = entity.getNineV();
        if (nineV != null) {
            stmt.bindString(34, nineV);
        }
 
        List<String> nineCid = entity.getNineCid();
        if (nineCid != null) {
            stmt.bindString(35, nineCidConverter.convertToDatabaseValue(nineCid));
        }
 
        List<String> nineCvn = entity.getNineCvn();
        if (nineCvn != null) {
            stmt.bindString(36, nineCvnConverter.convertToDatabaseValue(nineCvn));
        }
 
        List<String> pidName = entity.getPidName();
        if (pidName != null) {
            stmt.bindString(37, pidNameConverter.convertToDatabaseValue(pidName));
        }
 
        // Parameter 38 is the highest index and matches the 38 columns declared in createTable.
        List<String> pidData = entity.getPidData();
        if (pidData != null) {
            stmt.bindString(38, pidDataConverter.convertToDatabaseValue(pidData));
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, written against Android's SQLiteStatement.
     * Both overloads must stay identical in field order and parameter numbers, or the same entity
     * would be stored differently depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiagnoicReportL entity) {
        // As in the other overload, clearing keeps a null field from inheriting a previous
        // binding.
        stmt.clearBindings();
 
        // A null id is again left as NULL so SQLite assigns the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(3, vehicleNum);
        }
 
        // List fields go through the same converter instances as the other overload, so both
        // overloads store identical TEXT for the same list.
        List<String> readydtcmin = entity.getReadydtcmin();
        if (readydtcmin != null) {
            stmt.bindString(4, readyDtcMinConverter.convertToDatabaseValue(readydtcmin));
        }
 
        List<String> readydtcmax = entity.getReadydtcmax();
        if (readydtcmax != null) {
            stmt.bindString(5, readyDtcMaxConverter.convertToDatabaseValue(readydtcmax));
        }
 
        List<String> readydrivingmin = entity.getReadydrivingmin();
        if (readydrivingmin != null) {
            stmt.bindString(6, readyDrivingMinConverter.convertToDatabaseValue(readydrivingmin));
        }
 
        List<String> readydrivingmax = entity.getReadydrivingmax();
        if (readydrivingmax != null) {
            stmt.bindString(7, readyDrivingMaxConverter.convertToDatabaseValue(readydrivingmax));
        }
 
        String readyTop = entity.getReadyTop();
        if (readyTop != null) {
            stmt.bindString(8, readyTop);
        }
 
        String readyBottom = entity.getReadyBottom();
        if (readyBottom != null) {
            stmt.bindString(9, readyBottom);
        }
 
        String readyTopRight = entity.getReadyTopRight();
        if (readyTopRight != null) {
            stmt.bindString(10, readyTopRight);
        }
 
        String readyBottomRight = entity.getReadyBottomRight();
        if (readyBottomRight != null) {
            stmt.bindString(11, readyBottomRight);
        }
 
        List<String> codeOneOne = entity.getCodeOneOne();
        if (codeOneOne != null) {
            stmt.bindString(12, codeOneOneConverter.convertToDatabaseValue(codeOneOne));
        }
 
        List<String> codeOneTwo = entity.getCodeOneTwo();
        if (codeOneTwo != null) {
            stmt.bindString(13, codeOneTwoConverter.convertToDatabaseValue(codeOneTwo));
        }
 
        List<String> codeTwoOne = entity.getCodeTwoOne();
        if (codeTwoOne != null) {
            stmt.bindString(14, codeTwoOneConverter.convertToDatabaseValue(codeTwoOne));
        }
 
        List<String> codeTwoTwo = entity.getCodeTwoTwo();
        if (codeTwoTwo != null) {
            stmt.bindString(15, codeTwoTwoConverter.convertToDatabaseValue(codeTwoTwo));
        }
 
        List<String> codeThreeOne = entity.getCodeThreeOne();
        if (codeThreeOne != null) {
            stmt.bindString(16, codeThreeOneConverter.convertToDatabaseValue(codeThreeOne));
        }
 
        List<String> codeThreeTwo = entity.getCodeThreeTwo();
        if (codeThreeTwo != null) {
            stmt.bindString(17, codeThreeTwoConverter.convertToDatabaseValue(codeThreeTwo));
        }
 
        List<String> freezeName = entity.getFreezeName();
        if (freezeName != null) {
            stmt.bindString(18, freezeNameConverter.convertToDatabaseValue(freezeName));
        }
 
        List<String> freezeData = entity.getFreezeData();
        if (freezeData != null) {
            stmt.bindString(19, freezeDataConverter.convertToDatabaseValue(freezeData));
        }
 
        List<String> sixContent = entity.getSixContent();
        if (sixContent != null) {
            stmt.bindString(20, sixContentConverter.convertToDatabaseValue(sixContent));
        }
 
        List<String> sixUnits = entity.getSixUnits();
        if (sixUnits != null) {
            stmt.bindString(21, sixUnitsConverter.convertToDatabaseValue(sixUnits));
        }
 
        List<String> sixDetail = entity.getSixDetail();
        if (sixDetail != null) {
            stmt.bindString(22, sixDetailConverter.convertToDatabaseValue(sixDetail));
        }
 
        List<String> sixMin = entity.getSixMin();
        if (sixMin != null) {
            stmt.bindString(23, sixMinConverter.convertToDatabaseValue(sixMin));
        }
 
        List<String> sixMinn = entity.getSixMinn();
        if (sixMinn != null) {
            stmt.bindString(24, sixMinnConverter.convertToDatabaseValue(sixMinn));
        }
 
        List<String> sixMax = entity.getSixMax();
        if (sixMax != null) {
            stmt.bindString(25, sixMaxConverter.convertToDatabaseValue(sixMax));
        }
 
        List<String> sixIsture = entity.getSixIsture();
        if (sixIsture != null) {
            stmt.bindString(26, sixIsturesConverter.convertToDatabaseValue(sixIsture));
        }
 
        List<String> oTwoContent = entity.getOTwoContent();
        if (oTwoContent != null) {
            stmt.bindString(27, oTwoContentConverter.convertToDatabaseValue(oTwoContent));
        }
 
        List<String> oTwoUnits = entity.getOTwoUnits();
        if (oTwoUnits != null) {
            stmt.bindString(28, oTwoUnitsConverter.convertToDatabaseValue(oTwoUnits));
        }
 
        List<String> oTwoDetail = entity.getOTwoDetail();
        if (oTwoDetail != null) {
            stmt.bindString(29, oTwoDetailConverter.convertToDatabaseValue(oTwoDetail));
        }
 
        List<String> oTwoMin = entity.getOTwoMin();
        if (oTwoMin != null) {
            stmt.bindString(30, oTwoMinConverter.convertToDatabaseValue(oTwoMin));
        }
 
        List<String> oTwoMinn = entity.getOTwoMinn();
        if (oTwoMinn != null) {
            stmt.bindString(31, oTwoMinnConverter.convertToDatabaseValue(oTwoMinn));
        }
 
        List<String> oTwoMax = entity.getOTwoMax();
        if (oTwoMax != null) {
            stmt.bindString(32, oTwoMaxConverter.convertToDatabaseValue(oTwoMax));
        }
 
        List<String> oTwoIsture = entity.getOTwoIsture();
        if (oTwoIsture != null) {
            stmt.bindString(33, oTwoIsturesConverter.convertToDatabaseValue(oTwoIsture));
        }
 
        // nineV is bound directly here as well, at parameter 34.
        String nineV = entity.getNineV();
        if (nineV != null) {
            stmt.bindString(34, nineV);
        }
 
        List<String> nineCid = entity.getNineCid();
        if (nineCid != null) {
            stmt.bindString(35, nineCidConverter.convertToDatabaseValue(nineCid));
        }
 
        List<String> nineCvn = entity.getNineCvn();
        if (nineCvn != null) {
            stmt.bindString(36, nineCvnConverter.convertToDatabaseValue(nineCvn));
        }
 
        List<String> pidName = entity.getPidName();
        if (pidName != null) {
            stmt.bindString(37, pidNameConverter.convertToDatabaseValue(pidName));
        }
 
        // pidData at parameter 38 closes the statement, the same as the other overload.
        List<String> pidData = entity.getPidData();
        if (pidData != null) {
            stmt.bindString(38, pidDataConverter.convertToDatabaseValue(pidData));
        }
    }

    /**
     * Reads only the key column at offset + 0. A SQL NULL there yields null rather than 0, which
     * getLong alone would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row's columns starting at offset. With offset 0 the row holds
     * only this table's columns. A larger offset lets the same code read this entity out of a
     * wider row. For example, with offset 10, time is read at 11 and pidData at 47.
     */
    @Override
    public DiagnoicReportL readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 37. Each value is checked with isNull
        // before conversion, so a converter only ever receives non-null text, and a NULL list
        // column comes back as null rather than an empty list.
        DiagnoicReportL entity = new DiagnoicReportL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.isNull(offset + 3) ? null : readyDtcMinConverter.convertToEntityProperty(cursor.getString(offset + 3)), // readydtcmin
            cursor.isNull(offset + 4) ? null : readyDtcMaxConverter.convertToEntityProperty(cursor.getString(offset + 4)), // readydtcmax
            cursor.isNull(offset + 5) ? null : readyDrivingMinConverter.convertToEntityProperty(cursor.getString(offset + 5)), // readydrivingmin
            cursor.isNull(offset + 6) ? null : readyDrivingMaxConverter.convertToEntityProperty(cursor.getString(offset + 6)), // readydrivingmax
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // readyTop
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // readyBottom
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // readyTopRight
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // readyBottomRight
            cursor.isNull(offset + 11) ? null : codeOneOneConverter.convertToEntityProperty(cursor.getString(offset + 11)), // codeOneOne
            cursor.isNull(offset + 12) ? null : codeOneTwoConverter.convertToEntityProperty(cursor.getString(offset + 12)), // codeOneTwo
            cursor.isNull(offset + 13) ? null : codeTwoOneConverter.convertToEntityProperty(cursor.getString(offset + 13)), // codeTwoOne
            cursor.isNull(offset + 14) ? null : codeTwoTwoConverter.convertToEntityProperty(cursor.getString(offset + 14)), // codeTwoTwo
            cursor.isNull(offset + 15) ? null : codeThreeOneConverter.convertToEntityProperty(cursor.getString(offset + 15)), // codeThreeOne
            cursor.isNull(offset + 16) ? null : codeThreeTwoConverter.convertToEntityProperty(cursor.getString(offset + 16)), // codeThreeTwo
            cursor.isNull(offset + 17) ? null : freezeNameConverter.convertToEntityProperty(cursor.getString(offset + 17)), // freezeName
            cursor.isNull(offset + 18) ? null : freezeDataConverter.convertToEntityProperty(cursor.getString(offset + 18)), // freezeData
            cursor.isNull(offset + 19) ? null : sixContentConverter.convertToEntityProperty(cursor.getString(offset + 19)), // sixContent
            cursor.isNull(offset + 20) ? null : sixUnitsConverter.convertToEntityProperty(cursor.getString(offset + 20)), // sixUnits
            cursor.isNull(offset + 21) ? null : sixDetailConverter.convertToEntityProperty(cursor.getString(offset + 21)), // sixDetail
            cursor.isNull(offset + 22) ? null : sixMinConverter.convertToEntityProperty(cursor.getString(offset + 22)), // sixMin
            cursor.isNull(offset + 23) ? null : sixMinnConverter.convertToEntityProperty(cursor.getString(offset + 23)), // sixMinn
            cursor.isNull(offset + 24) ? null : sixMaxConverter.convertToEntityProperty(cursor.getString(offset + 24)), // sixMax
            cursor.isNull(offset + 25) ? null : sixIsturesConverter.convertToEntityProperty(cursor.getString(offset + 25)), // sixIsture
            cursor.isNull(offset + 26) ? null : oTwoContentConverter.convertToEntityProperty(cursor.getString(offset + 26)), // oTwoContent
            cursor.isNull(offset + 27) ? null : oTwoUnitsConverter.convertToEntityProperty(cursor.getString(offset + 27)), // oTwoUnits
            cursor.isNull(offset + 28) ? null : oTwoDetailConverter.convertToEntityProperty(cursor.getString(offset + 28)), // oTwoDetail
            cursor.isNull(offset + 29) ? null : oTwoMinConverter.convertToEntityProperty(cursor.getString(offset + 29)), // oTwoMin
            cursor.isNull(offset + 30) ? null : oTwoMinnConverter.convertToEntityProperty(cursor.getString(offset + 30)), // oTwoMinn
            cursor.isNull(offset + 31) ? null : oTwoMaxConverter.convertToEntityProperty(cursor.getString(offset + 31)), // oTwoMax
            cursor.isNull(offset + 32) ? null : oTwoIsturesConverter.convertToEntityProperty(cursor.getString(offset + 32)), // oTwoIsture
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // nineV
            cursor.isNull(offset + 34) ? null : nineCidConverter.convertToEntityProperty(cursor.getString(offset + 34)), // nineCid
            cursor.isNull(offset + 35) ? null : nineCvnConverter.convertToEntityProperty(cursor.getString(offset + 35)), // nineCvn
            cursor.isNull(offset + 36) ? null : pidNameConverter.convertToEntityProperty(cursor.getString(offset + 36)), // pidName
            cursor.isNull(offset + 37) ? null : pidDataConverter.convertToEntityProperty(cursor.getString(offset + 37)) // pidData
        );
        // Every field is already set from the row, so the entity is returned as built.
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the row at offset. Every setter runs, including
     * with null for NULL columns, so no value from the entity's previous state survives the call.
     */
    @Override
    public void readEntity(Cursor cursor, DiagnoicReportL entity, int offset) {
        // The key is overwritten too, so after this call the entity's id is the id of the row it
        // was read from.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // List columns are decoded by the same converter instances used when binding, so the text
        // written by bindValues is read back by the matching converter.
        entity.setReadydtcmin(cursor.isNull(offset + 3) ? null : readyDtcMinConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setReadydtcmax(cursor.isNull(offset + 4) ? null : readyDtcMaxConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setReadydrivingmin(cursor.isNull(offset + 5) ? null : readyDrivingMinConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setReadydrivingmax(cursor.isNull(offset + 6) ? null : readyDrivingMaxConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        // The ready* Strings at offsets 7 to 10 are copied as they are.
        entity.setReadyTop(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReadyBottom(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReadyTopRight(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReadyBottomRight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCodeOneOne(cursor.isNull(offset + 11) ? null : codeOneOneConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setCodeOneTwo(cursor.isNull(offset + 12) ? null : codeOneTwoConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setCodeTwoOne(cursor.isNull(offset + 13) ? null : codeTwoOneConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setCodeTwoTwo(cursor.isNull(offset + 14) ? null : codeTwoTwoConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setCodeThreeOne(cursor.isNull(offset + 15) ? null : codeThreeOneConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setCodeThreeTwo(cursor.isNull(offset + 16) ? null : codeThreeTwoConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setFreezeName(cursor.isNull(offset + 17) ? null : freezeNameConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setFreezeData(cursor.isNull(offset + 18) ? null : freezeDataConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setSixContent(cursor.isNull(offset + 19) ? null : sixContentConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setSixUnits(cursor.isNull(offset + 20) ? null : sixUnitsConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setSixDetail(cursor.isNull(offset + 21) ? null : sixDetailConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setSixMin(cursor.isNull(offset + 22) ? null : sixMinConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setSixMinn(cursor.isNull(offset + 23) ? null : sixMinnConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setSixMax(cursor.isNull(offset + 24) ? null : sixMaxConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        // Offset 25 is decoded by sixIsturesConverter, the same instance that wrote parameter 26.
        entity.setSixIsture(cursor.isNull(offset + 25) ? null : sixIsturesConverter.convertToEntityProperty(cursor.getString(offset + 25)));
        entity.setOTwoContent(cursor.isNull(offset + 26) ? null : oTwoContentConverter.convertToEntityProperty(cursor.getString(offset + 26)));
        entity.setOTwoUnits(cursor.isNull(offset + 27) ? null : oTwoUnitsConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        entity.setOTwoDetail(cursor.isNull(offset + 28) ? null : oTwoDetailConverter.convertToEntityProperty(cursor.getString(offset + 28)));
        entity.setOTwoMin(cursor.isNull(offset + 29) ? null : oTwoMinConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setOTwoMinn(cursor.isNull(offset + 30) ? null : oTwoMinnConverter.convertToEntityProperty(cursor.getString(offset + 30)));
        entity.setOTwoMax(cursor.isNull(offset + 31) ? null : oTwoMaxConverter.convertToEntityProperty(cursor.getString(offset + 31)));
        entity.setOTwoIsture(cursor.isNull(offset + 32) ? null : oTwoIsturesConverter.convertToEntityProperty(cursor.getString(offset + 32)));
        // nineV at offset 33 is read without conversion, unlike its neighbours at 34 and 35.
        entity.setNineV(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setNineCid(cursor.isNull(offset + 34) ? null : nineCidConverter.convertToEntityProperty(cursor.getString(offset + 34)));
        entity.setNineCvn(cursor.isNull(offset + 35) ? null : nineCvnConverter.convertToEntityProperty(cursor.getString(offset + 35)));
        entity.setPidName(cursor.isNull(offset + 36) ? null : pidNameConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        // pidData at offset + 37 is the last column read, matching the 38-column layout.
        entity.setPidData(cursor.isNull(offset + 37) ? null : pidDataConverter.convertToEntityProperty(cursor.getString(offset + 37)));
     }
    
    /**
     * Called after an insert with the rowid SQLite reports. For example, inserting an entity whose
     * id was null into a table whose highest rowid is 6 typically yields rowId 7, which is stored
     * on the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DiagnoicReportL entity, long rowId) {
        // Storing the rowid keeps the entity and its row linked, so a later update or delete
        // through this DAO finds the row by id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiagnoicReportL entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when an id is present, meaning the entity already refers to a row or will insert
     * with a chosen id. Unlike getKey, this reads entity directly and so requires a non-null
     * entity.
     */
    @Override
    public boolean hasKey(DiagnoicReportL entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows this DAO's entities to be updated after they are stored, using the
     * same bindValues logic as inserts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
