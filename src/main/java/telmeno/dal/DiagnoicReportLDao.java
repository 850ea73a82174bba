/*
 * Maps DiagnoicReportL entities to rows of the DIAGNOIC_REPORT_L SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id in the _id column. Properties numbers the 47 persisted fields,
 * and createTable lays out the columns in that same order. The two bindValues overloads write
 * fields into 1-based statement parameters, and the two readEntity methods read them back from
 * 0-based cursor columns shifted by an offset. Most list fields cross as TEXT through per-property
 * converter fields shared by both directions, while plain strings and the two Long fields pass
 * directly.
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
 * DAO for table "DIAGNOIC_REPORT_L".
*/
public class DiagnoicReportLDao extends AbstractDao<DiagnoicReportL, Long> {

    /**
     * Table name exposed for callers. createTable, dropTable and the SQL text in them spell the
     * same name as literals rather than using this constant, so a rename has to touch all three
     * places to keep statements and queries on one table.
     */
    public static final String TABLENAME = "DIAGNOIC_REPORT_L";

    /**
     * Properties of entity DiagnoicReportL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, and that ordinal fixes three positions at
         * once: the column slot in createTable, the cursor column offset + ordinal in readEntity,
         * and the bind parameter ordinal + 1 in bindValues. Id is the primary key and maps to the
         * "_id" column name, not "ID", which is also the name readKey and getKey rely on through
         * ordinal 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        /**
         * VehicleNum is one of only two Long properties; it is stored in an INTEGER column, bound
         * with bindLong and read with getLong, with no converter in between.
         */
        public final static Property VehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        /**
         * From here on many properties are declared with String.class even though the entity holds
         * a List; the Property type describes the stored column value, the text the converter
         * produces. QueryBuilder conditions on such a property therefore compare against that
         * stored text, not against individual list elements.
         */
        public final static Property Readydtcmin = new Property(3, String.class, "readydtcmin", false, "READYDTCMIN");
        public final static Property Readydtcmax = new Property(4, String.class, "readydtcmax", false, "READYDTCMAX");
        public final static Property Readydrivingmin = new Property(5, String.class, "readydrivingmin", false, "READYDRIVINGMIN");
        public final static Property Readydrivingmax = new Property(6, String.class, "readydrivingmax", false, "READYDRIVINGMAX");
        /**
         * ReadyTop through ReadyBottomRight are plain strings on the entity, so they have no
         * converter field and are bound and read as-is, unlike the list-valued neighbours before
         * and after them.
         */
        public final static Property ReadyTop = new Property(7, String.class, "readyTop", false, "READY_TOP");
        public final static Property ReadyBottom = new Property(8, String.class, "readyBottom", false, "READY_BOTTOM");
        public final static Property ReadyTopRight = new Property(9, String.class, "readyTopRight", false, "READY_TOP_RIGHT");
        public final static Property ReadyBottomRight = new Property(10, String.class, "readyBottomRight", false, "READY_BOTTOM_RIGHT");
        public final static Property CodeOneOne = new Property(11, String.class, "codeOneOne", false, "CODE_ONE_ONE");
        public final static Property CodeOneTwo = new Property(12, String.class, "codeOneTwo", false, "CODE_ONE_TWO");
        public final static Property CodeTwoOne = new Property(13, String.class, "codeTwoOne", false, "CODE_TWO_ONE");
        public final static Property CodeTwoTwo = new Property(14, String.class, "codeTwoTwo", false, "CODE_TWO_TWO");
        public final static Property CodeThreeOne = new Property(15, String.class, "codeThreeOne", false, "CODE_THREE_ONE");
        public final static Property CodeThreeTwo = new Property(16, String.class, "codeThreeTwo", false, "CODE_THREE_TWO");
        public final static Property FreezeName = new Property(17, String.class, "freezeName", false, "FREEZE_NAME");
        public final static Property FreezeData = new Property(18, String.class, "freezeData", false, "FREEZE_DATA");
        public final static Property SixContent = new Property(19, String.class, "sixContent", false, "SIX_CONTENT");
        public final static Property SixUnits = new Property(20, String.class, "sixUnits", false, "SIX_UNITS");
        public final static Property SixDetail = new Property(21, String.class, "sixDetail", false, "SIX_DETAIL");
        public final static Property SixMin = new Property(22, String.class, "sixMin", false, "SIX_MIN");
        public final static Property SixMinn = new Property(23, String.class, "sixMinn", false, "SIX_MINN");
        public final static Property SixMax = new Property(24, String.class, "sixMax", false, "SIX_MAX");
        public final static Property SixIsture = new Property(25, String.class, "sixIsture", false, "SIX_ISTURE");
        public final static Property OTwoContent = new Property(26, String.class, "oTwoContent", false, "O_TWO_CONTENT");
        public final static Property OTwoUnits = new Property(27, String.class, "oTwoUnits", false, "O_TWO_UNITS");
        public final static Property OTwoDetail = new Property(28, String.class, "oTwoDetail", false, "O_TWO_DETAIL");
        public final static Property OTwoMin = new Property(29, String.class, "oTwoMin", false, "O_TWO_MIN");
        public final static Property OTwoMinn = new Property(30, String.class, "oTwoMinn", false, "O_TWO_MINN");
        public final static Property OTwoMax = new Property(31, String.class, "oTwoMax", false, "O_TWO_MAX");
        public final static Property OTwoIsture = new Property(32, String.class, "oTwoIsture", false, "O_TWO_ISTURE");
        /**
         * NineV is a plain String sitting between converted list properties; its bind and read
         * steps skip the converter, so copying a neighbouring line when editing would wrongly add
         * one.
         */
        public final static Property NineV = new Property(33, String.class, "nineV", false, "NINE_V");
        public final static Property NineCid = new Property(34, String.class, "nineCid", false, "NINE_CID");
        public final static Property NineCvn = new Property(35, String.class, "nineCvn", false, "NINE_CVN");
        public final static Property PidName = new Property(36, String.class, "pidName", false, "PID_NAME");
        public final static Property PidData = new Property(37, String.class, "pidData", false, "PID_DATA");
        /**
         * The Support... properties, ordinals 38 to 44, are all plain strings stored directly in
         * TEXT columns with no converter.
         */
        public final static Property SupportTroubleCode = new Property(38, String.class, "supportTroubleCode", false, "SUPPORT_TROUBLE_CODE");
        public final static Property SupportMoreReady = new Property(39, String.class, "supportMoreReady", false, "SUPPORT_MORE_READY");
        public final static Property SupportFreeze = new Property(40, String.class, "supportFreeze", false, "SUPPORT_FREEZE");
        public final static Property SupportModeSix = new Property(41, String.class, "supportModeSix", false, "SUPPORT_MODE_SIX");
        public final static Property SupportModeNine = new Property(42, String.class, "supportModeNine", false, "SUPPORT_MODE_NINE");
        public final static Property SupportPid = new Property(43, String.class, "supportPid", false, "SUPPORT_PID");
        public final static Property SupportOTwo = new Property(44, String.class, "supportOTwo", false, "SUPPORT_OTWO");
        /**
         * FreezePids and PidPids hold List<Integer> on the entity but are declared String.class
         * here and stored as TEXT, because IntegerConverter turns the list into a string for the
         * column and back again on read.
         */
        public final static Property FreezePids = new Property(45, String.class, "freezePids", false, "FREEZE_PIDS");
        public final static Property PidPids = new Property(46, String.class, "pidPids", false, "PID_PIDS");
    }

    /**
     * One converter instance per list-valued property, each used in both directions:
     * convertToDatabaseValue in both bindValues overloads and convertToEntityProperty in both
     * readEntity methods. Adding a new list property therefore needs a field here plus four
     * matching call sites, all using the same converter.
     */
    private final StringConverter readydtcminConverter = new StringConverter();
    private final StringConverter readydtcmaxConverter = new StringConverter();
    private final StringConverter readydrivingminConverter = new StringConverter();
    private final StringConverter readydrivingmaxConverter = new StringConverter();
    private final StringConverter codeOneOneConverter = new StringConverter();
    private final StringConverter codeOneTwoConverter = new StringConverter();
    private final StringConverter codeTwoOneConverter = new StringConverter();
    private final StringConverter codeTwoTwoConverter = new StringConverter();
    private final StringConverter codeThreeOneConverter = new StringConverter();
    private final StringConverter codeThreeTwoConverter = new StringConverter();
    private final StringConverter freezeNameConverter = new StringConverter();
    private final StringConverter freezeDataConverter = new StringConverter();
    private final StringConverter sixContentConverter = new StringConverter();
    private final StringConverter sixUnitsConverter = new StringConverter();
    private final StringConverter sixDetailConverter = new StringConverter();
    private final StringConverter sixMinConverter = new StringConverter();
    private final StringConverter sixMinnConverter = new StringConverter();
    private final StringConverter sixMaxConverter = new StringConverter();
    private final StringConverter sixIstureConverter = new StringConverter();
    private final StringConverter oTwoContentConverter = new StringConverter();
    private final StringConverter oTwoUnitsConverter = new StringConverter();
    private final StringConverter oTwoDetailConverter = new StringConverter();
    private final StringConverter oTwoMinConverter = new StringConverter();
    private final StringConverter oTwoMinnConverter = new StringConverter();
    private final StringConverter oTwoMaxConverter = new StringConverter();
    private final StringConverter oTwoIstureConverter = new StringConverter();
    private final StringConverter nineCidConverter = new StringConverter();
    private final StringConverter nineCvnConverter = new StringConverter();
    private final StringConverter pidNameConverter = new StringConverter();
    private final StringConverter pidDataConverter = new StringConverter();
    /**
     * The two IntegerConverter fields pair with the List<Integer> properties freezePids and
     * pidPids; every other converter here is a StringConverter for List<String> properties.
     */
    private final IntegerConverter freezePidsConverter = new IntegerConverter();
    private final IntegerConverter pidPidsConverter = new IntegerConverter();

    /**
     * Builds the DAO from its table configuration alone, with no session passed to AbstractDao.
     */
    public DiagnoicReportLDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to AbstractDao, which the generated session
     * uses when it creates its DAOs.
     */
    public DiagnoicReportLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses the optional clause. For example, ifNotExists true yields CREATE TABLE IF NOT
        // EXISTS "DIAGNOIC_REPORT_L" (...), which does nothing when the table is already there;
        // false makes a second call fail because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order, which readEntity depends on because it reads by
        // position, not by name. "_id" is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid;
        // no other column has NOT NULL or a default, so any field may come back as null.
        // FREEZE_PIDS and PID_PIDS are TEXT because their lists are stored as converter strings.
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
                "\"PID_DATA\" TEXT," + // 37: pidData
                "\"SUPPORT_TROUBLE_CODE\" TEXT," + // 38: supportTroubleCode
                "\"SUPPORT_MORE_READY\" TEXT," + // 39: supportMoreReady
                "\"SUPPORT_FREEZE\" TEXT," + // 40: supportFreeze
                "\"SUPPORT_MODE_SIX\" TEXT," + // 41: supportModeSix
                "\"SUPPORT_MODE_NINE\" TEXT," + // 42: supportModeNine
                "\"SUPPORT_PID\" TEXT," + // 43: supportPid
                "\"SUPPORT_OTWO\" TEXT," + // 44: supportOTwo
                "\"FREEZE_PIDS\" TEXT," + // 45: freezePids
                "\"PID_PIDS\" TEXT);"); // 46: pidPids
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Builds the DROP statement; for example, ifExists true gives DROP TABLE IF EXISTS
        // "DIAGNOIC_REPORT_L", which is a no-op when the table is absent, while false makes the
        // call fail in that case. Every stored report row is lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAGNOIC_REPORT_L\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Parameter indexes are 1-based, so each
     * field binds at its ordinal plus one: id at 1, time at 2, through pidPids at 47. A null field
     * is simply not bound, which leaves that parameter NULL in the written row. This overload and
     * the SQLiteStatement overload below must bind identical indexes and conversions, because
     * AbstractDao chooses between them.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiagnoicReportL entity) {
        // Statements are reused across entities, and null fields are skipped below, so without
        // clearing, a value bound for an earlier entity would stay in place and be written into
        // this entity's row.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL; since _id is INTEGER PRIMARY KEY, SQLite then assigns
        // a new rowid on insert, which updateKeyAfterInsert copies back into the entity.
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
 
        // List fields are turned into a single string by their own converter before binding. Only
        // a null list is skipped; a non-null list, even an empty one, goes through the converter,
        // so what is stored for an empty list depends on StringConverter rather than on this
        // method.
        List<String> readydtcmin = entity.getReadydtcmin();
        if (readydtcmin != null) {
            stmt.bindString(4, readydtcminConverter.convertToDatabaseValue(readydtcmin));
        }
 
        List<String> readydtcmax = entity.getReadydtcmax();
        if (readydtcmax != null) {
            stmt.bindString(5, readydtcmaxConverter.convertToDatabaseValue(readydtcmax));
        }
 
        List<String> readydrivingmin = entity.getReadydrivingmin();
        if (readydrivingmin != null) {
            stmt.bindString(6, readydrivingminConverter.convertToDatabaseValue(readydrivingmin));
        }
 
        List<String> readydrivingmax = entity.getReadydrivingmax();
        if (readydrivingmax != null) {
            stmt.bindString(7, readydrivingmaxConverter.convertToDatabaseValue(readydrivingmax));
        }
 
        // Plain string fields bind directly at ordinal + 1; readyTop has ordinal 7, so it binds at
        // 8.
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
            stmt.bindString(26, sixIstureConverter.convertToDatabaseValue(sixIsture));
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
            stmt.bindString(33, oTwoIstureConverter.convertToDatabaseValue(oTwoIsture));
        }
 
        // nineV is bound as a plain string at 34, with no converter, unlike nineCid and nineCvn
        // just after it.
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
 
        List<String> pidData = entity.getPidData();
        if (pidData != null) {
            stmt.bindString(38, pidDataConverter.convertToDatabaseValue(pidData));
        }
 
        // The Support... strings bind directly at indexes 39 to 45, matching their ordinals 38 to
        // 44.
        String supportTroubleCode = entity.getSupportTroubleCode();
        if (supportTroubleCode != null) {
            stmt.bindString(39, supportTroubleCode);
        }
 
        String supportMoreReady = entity.getSupportMoreReady();
        if (supportMoreReady != null) {
            stmt.bindString(40, supportMoreReady);
        }
 
        String supportFreeze = entity.getSupportFreeze();
        if (supportFreeze != null) {
            stmt.bindString(41, supportFreeze);
        }
 
        String supportModeSix = entity.getSupportModeSix();
        if (supportModeSix != null) {
            stmt.bindString(42, supportModeSix);
        }
 
        String supportModeNine = entity.getSupportModeNine();
        if (supportModeNine != null) {
            stmt.bindString(43, supportModeNine);
        }
 
        String supportPid = entity.getSupportPid();
        if (supportPid != null) {
            stmt.bindString(44, supportPid);
        }
 
        String supportOTwo = entity.getSupportOTwo();
        if (supportOTwo != null) {
            stmt.bindString(45, supportOTwo);
        }
 
        // The two List<Integer> fields go through IntegerConverter and are bound as strings,
        // matching their TEXT columns. Worked example: freezePids has ordinal 45, so it binds at
        // index 46, and pidPids with ordinal 46 binds at 47, the last parameter.
        List<Integer> freezePids = entity.getFreezePids();
        if (freezePids != null) {
            stmt.bindString(46, freezePidsConverter.convertToDatabaseValue(freezePids));
        }
 
        List<Integer> pidPids = entity.getPidPids();
        if (pidPids != null) {
            stmt.bindString(47, pidPidsConverter.convertToDatabaseValue(pidPids));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; the two
     * bodies must stay line-for-line equal in index, null check and converter, or rows written
     * through one path would differ from those written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiagnoicReportL entity) {
        // Clearing is needed here for the same reason as above: statements are reused and null
        // fields are not rebound, so leftover values would otherwise be written.
        stmt.clearBindings();
 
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
 
        List<String> readydtcmin = entity.getReadydtcmin();
        if (readydtcmin != null) {
            stmt.bindString(4, readydtcminConverter.convertToDatabaseValue(readydtcmin));
        }
 
        List<String> readydtcmax = entity.getReadydtcmax();
        if (readydtcmax != null) {
            stmt.bindString(5, readydtcmaxConverter.convertToDatabaseValue(readydtcmax));
        }
 
        List<String> readydrivingmin = entity.getReadydrivingmin();
        if (readydrivingmin != null) {
            stmt.bindString(6, readydrivingminConverter.convertToDatabaseValue(readydrivingmin));
        }
 
        List<String> readydrivingmax = entity.getReadydrivingmax();
        if (readydrivingmax != null) {
            stmt.bindString(7, readydrivingmaxConverter.convertToDatabaseValue(readydrivingmax));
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
            stmt.bindString(26, sixIstureConverter.convertToDatabaseValue(sixIsture));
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
            stmt.bindString(33, oTwoIstureConverter.convertToDatabaseValue(oTwoIsture));
        }
 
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
 
        List<String> pidData = entity.getPidData();
        if (pidData != null) {
            stmt.bindString(38, pidDataConverter.convertToDatabaseValue(pidData));
        }
 
        String supportTroubleCode = entity.getSupportTroubleCode();
        if (supportTroubleCode != null) {
            stmt.bindString(39, supportTroubleCode);
        }
 
        String supportMoreReady = entity.getSupportMoreReady();
        if (supportMoreReady != null) {
            stmt.bindString(40, supportMoreReady);
        }
 
        String supportFreeze = entity.getSupportFreeze();
        if (supportFreeze != null) {
            stmt.bindString(41, supportFreeze);
        }
 
        String supportModeSix = entity.getSupportModeSix();
        if (supportModeSix != null) {
            stmt.bindString(42, supportModeSix);
        }
 
        String supportModeNine = entity.getSupportModeNine();
        if (supportModeNine != null) {
            stmt.bindString(43, supportModeNine);
        }
 
        String supportPid = entity.getSupportPid();
        if (supportPid != null) {
            stmt.bindString(44, supportPid);
        }
 
        String supportOTwo = entity.getSupportOTwo();
        if (supportOTwo != null) {
            stmt.bindString(45, supportOTwo);
        }
 
        List<Integer> freezePids = entity.getFreezePids();
        if (freezePids != null) {
            stmt.bindString(46, freezePidsConverter.convertToDatabaseValue(freezePids));
        }
 
        List<Integer> pidPids = entity.getPidPids();
        if (pidPids != null) {
            stmt.bindString(47, pidPidsConverter.convertToDatabaseValue(pidPids));
        }
    }

    /**
     * Reads only the key column, at offset + 0, where offset is the cursor position of this
     * entity's first column, which need not be 0 when the row carries other columns first. A NULL
     * column yields a null key instead of the 0 that getLong would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiagnoicReportL readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 47 values positionally, so this argument list must
        // follow ordinal order exactly. Each column is tested with isNull first, giving null
        // instead of a default such as 0 or an empty list. Worked example: with offset 0, pidPids
        // comes from column 46; with offset 10 it comes from column 56.
        DiagnoicReportL entity = new DiagnoicReportL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.isNull(offset + 3) ? null : readydtcminConverter.convertToEntityProperty(cursor.getString(offset + 3)), // readydtcmin
            cursor.isNull(offset + 4) ? null : readydtcmaxConverter.convertToEntityProperty(cursor.getString(offset + 4)), // readydtcmax
            cursor.isNull(offset + 5) ? null : readydrivingminConverter.convertToEntityProperty(cursor.getString(offset + 5)), // readydrivingmin
            cursor.isNull(offset + 6) ? null : readydrivingmaxConverter.convertToEntityProperty(cursor.getString(offset + 6)), // readydrivingmax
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
            cursor.isNull(offset + 25) ? null : sixIstureConverter.convertToEntityProperty(cursor.getString(offset + 25)), // sixIsture
            cursor.isNull(offset + 26) ? null : oTwoContentConverter.convertToEntityProperty(cursor.getString(offset + 26)), // oTwoContent
            cursor.isNull(offset + 27) ? null : oTwoUnitsConverter.convertToEntityProperty(cursor.getString(offset + 27)), // oTwoUnits
            cursor.isNull(offset + 28) ? null : oTwoDetailConverter.convertToEntityProperty(cursor.getString(offset + 28)), // oTwoDetail
            cursor.isNull(offset + 29) ? null : oTwoMinConverter.convertToEntityProperty(cursor.getString(offset + 29)), // oTwoMin
            cursor.isNull(offset + 30) ? null : oTwoMinnConverter.convertToEntityProperty(cursor.getString(offset + 30)), // oTwoMinn
            cursor.isNull(offset + 31) ? null : oTwoMaxConverter.convertToEntityProperty(cursor.getString(offset + 31)), // oTwoMax
            cursor.isNull(offset + 32) ? null : oTwoIstureConverter.convertToEntityProperty(cursor.getString(offset + 32)), // oTwoIsture
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // nineV
            cursor.isNull(offset + 34) ? null : nineCidConverter.convertToEntityProperty(cursor.getString(offset + 34)), // nineCid
            cursor.isNull(offset + 35) ? null : nineCvnConverter.convertToEntityProperty(cursor.getString(offset + 35)), // nineCvn
            cursor.isNull(offset + 36) ? null : pidNameConverter.convertToEntityProperty(cursor.getString(offset + 36)), // pidName
            cursor.isNull(offset + 37) ? null : pidDataConverter.convertToEntityProperty(cursor.getString(offset + 37)), // pidData
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // supportTroubleCode
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // supportMoreReady
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // supportFreeze
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // supportModeSix
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // supportModeNine
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // supportPid
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // supportOTwo
            cursor.isNull(offset + 45) ? null : freezePidsConverter.convertToEntityProperty(cursor.getString(offset + 45)), // freezePids
            cursor.isNull(offset + 46) ? null : pidPidsConverter.convertToEntityProperty(cursor.getString(offset + 46)) // pidPids
        );
        // The entity returned here has an id only if the _id column was non-NULL; this method
        // never writes to the database.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiagnoicReportL entity, int offset) {
        // Refreshes an existing entity in place from the cursor, setting every one of its 47
        // fields, including setting null where a column is NULL, so no value from the entity's
        // earlier state survives. Column positions and converters must match the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Converters are called only for non-NULL columns, so a NULL column yields a null list
        // rather than whatever StringConverter would make of a missing string.
        entity.setReadydtcmin(cursor.isNull(offset + 3) ? null : readydtcminConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setReadydtcmax(cursor.isNull(offset + 4) ? null : readydtcmaxConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setReadydrivingmin(cursor.isNull(offset + 5) ? null : readydrivingminConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setReadydrivingmax(cursor.isNull(offset + 6) ? null : readydrivingmaxConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        // Plain strings are read straight from the cursor; readyTop sits at offset + 7, matching
        // its ordinal and one less than its bind index 8.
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
        entity.setSixIsture(cursor.isNull(offset + 25) ? null : sixIstureConverter.convertToEntityProperty(cursor.getString(offset + 25)));
        entity.setOTwoContent(cursor.isNull(offset + 26) ? null : oTwoContentConverter.convertToEntityProperty(cursor.getString(offset + 26)));
        entity.setOTwoUnits(cursor.isNull(offset + 27) ? null : oTwoUnitsConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        entity.setOTwoDetail(cursor.isNull(offset + 28) ? null : oTwoDetailConverter.convertToEntityProperty(cursor.getString(offset + 28)));
        entity.setOTwoMin(cursor.isNull(offset + 29) ? null : oTwoMinConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setOTwoMinn(cursor.isNull(offset + 30) ? null : oTwoMinnConverter.convertToEntityProperty(cursor.getString(offset + 30)));
        entity.setOTwoMax(cursor.isNull(offset + 31) ? null : oTwoMaxConverter.convertToEntityProperty(cursor.getString(offset + 31)));
        entity.setOTwoIsture(cursor.isNull(offset + 32) ? null : oTwoIstureConverter.convertToEntityProperty(cursor.getString(offset + 32)));
        // nineV is read as a plain string at offset + 33, with no converter, matching how it is
        // bound.
        entity.setNineV(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setNineCid(cursor.isNull(offset + 34) ? null : nineCidConverter.convertToEntityProperty(cursor.getString(offset + 34)));
        entity.setNineCvn(cursor.isNull(offset + 35) ? null : nineCvnConverter.convertToEntityProperty(cursor.getString(offset + 35)));
        entity.setPidName(cursor.isNull(offset + 36) ? null : pidNameConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        entity.setPidData(cursor.isNull(offset + 37) ? null : pidDataConverter.convertToEntityProperty(cursor.getString(offset + 37)));
        // The Support... fields are read directly as strings from columns offset + 38 to offset +
        // 44.
        entity.setSupportTroubleCode(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setSupportMoreReady(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSupportFreeze(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setSupportModeSix(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSupportModeNine(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSupportPid(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSupportOTwo(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // The two List<Integer> fields come back through IntegerConverter from their TEXT columns
        // at offset + 45 and offset + 46, the last two columns of the row.
        entity.setFreezePids(cursor.isNull(offset + 45) ? null : freezePidsConverter.convertToEntityProperty(cursor.getString(offset + 45)));
        entity.setPidPids(cursor.isNull(offset + 46) ? null : pidPidsConverter.convertToEntityProperty(cursor.getString(offset + 46)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DiagnoicReportL entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowid SQLite returns after an insert is the
        // row's key, so storing it on the entity lets later updates and deletes find the same row.
        // For example, an insert with a null id that lands as rowid 12 leaves the entity with id
        // 12.
        entity.setId(rowId);
        // The returned key is the same rowid value that was just stored on the entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiagnoicReportL entity) {
        // getKey accepts null and then returns null, so callers can pass an absent entity without
        // a separate check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DiagnoicReportL entity) {
        // Unlike getKey, this dereferences the entity directly, so it needs a non-null argument. A
        // null id here means the entity has not yet been given a row key, which
        // updateKeyAfterInsert fills in after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type can be updated and refreshed
        // in place, the path that uses readEntity(cursor, entity, offset) to reload an existing
        // instance.
        return true;
    }
    
}
