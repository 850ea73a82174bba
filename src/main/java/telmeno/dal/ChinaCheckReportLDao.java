/*
 * Maps ChinaCheckReportL objects to the CHINA_CHECK_REPORT_L table for greenDAO. Properties lists
 * each column with its position, createTable and dropTable issue the DDL, the two bindValues
 * overloads copy an entity into a prepared statement's parameters, and the readEntity methods copy
 * a cursor row back into an entity. Column position is the shared contract: property ordinal n is
 * column n in the table, cursor offset+n when reading and bind index n+1 when writing, so an added
 * or moved column must be changed in all of these places together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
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
 * DAO for table "CHINA_CHECK_REPORT_L".
 */
public class ChinaCheckReportLDao extends AbstractDao<ChinaCheckReportL, Long> {

    /**
     * The SQL strings below spell the same table name out literally, so renaming it means changing
     * them too.
     */
    public static final String TABLENAME = "CHINA_CHECK_REPORT_L";

    /**
     * Properties of entity ChinaCheckReportL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * only Id is marked as primary key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property VehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        /**
         * Properties typed int.class correspond to the NOT NULL columns in createTable, while Long
         * and String properties correspond to columns that accept NULL.
         */
        public final static Property RealResult = new Property(3, int.class, "realResult", false, "REAL_RESULT");
        public final static Property TimeLong = new Property(4, Long.class, "timeLong", false, "TIME_LONG");
        public final static Property VinSupport = new Property(5, int.class, "vinSupport", false, "VIN_SUPPORT");
        public final static Property VinNum = new Property(6, String.class, "vinNum", false, "VIN_NUM");
        public final static Property CidcvnSupport = new Property(7, int.class, "cidcvnSupport", false, "CIDCVN_SUPPORT");
        public final static Property OnlycvnSupport = new Property(8, int.class, "onlycvnSupport", false, "ONLYCVN_SUPPORT");
        public final static Property ObdFaultIndicator = new Property(9, int.class, "obdFaultIndicator", false, "OBD_FAULT_INDICATOR");
        public final static Property ObdCommonState = new Property(10, int.class, "obdCommonState", false, "OBD_COMMON_STATE");
        public final static Property NotStartCar = new Property(11, int.class, "notStartCar", false, "NOT_START_CAR");
        public final static Property StartCar = new Property(12, int.class, "startCar", false, "START_CAR");
        public final static Property CodeNum = new Property(13, int.class, "codeNum", false, "CODE_NUM");
        public final static Property ImstateNum = new Property(14, int.class, "imstateNum", false, "IMSTATE_NUM");
        public final static Property MilDistance = new Property(15, String.class, "milDistance", false, "MIL_DISTANCE");
        public final static Property DispositionState = new Property(16, int.class, "dispositionState", false, "DISPOSITION_STATE");
    }


    /**
     * The two constructors differ only in whether a DaoSession is handed to AbstractDao along with
     * the configuration.
     */
    public ChinaCheckReportLDao(DaoConfig config) {
        super(config);
    }
    
    public ChinaCheckReportLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id, so an insert
        // that leaves it unbound gets a new id assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CHINA_CHECK_REPORT_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"REAL_RESULT\" INTEGER NOT NULL ," + // 3: realResult
                "\"TIME_LONG\" INTEGER," + // 4: timeLong
                "\"VIN_SUPPORT\" INTEGER NOT NULL ," + // 5: vinSupport
                "\"VIN_NUM\" TEXT," + // 6: vinNum
                "\"CIDCVN_SUPPORT\" INTEGER NOT NULL ," + // 7: cidcvnSupport
                "\"ONLYCVN_SUPPORT\" INTEGER NOT NULL ," + // 8: onlycvnSupport
                "\"OBD_FAULT_INDICATOR\" INTEGER NOT NULL ," + // 9: obdFaultIndicator
                "\"OBD_COMMON_STATE\" INTEGER NOT NULL ," + // 10: obdCommonState
                "\"NOT_START_CAR\" INTEGER NOT NULL ," + // 11: notStartCar
                "\"START_CAR\" INTEGER NOT NULL ," + // 12: startCar
                "\"CODE_NUM\" INTEGER NOT NULL ," + // 13: codeNum
                "\"IMSTATE_NUM\" INTEGER NOT NULL ," + // 14: imstateNum
                "\"MIL_DISTANCE\" TEXT," + // 15: milDistance
                "\"DISPOSITION_STATE\" INTEGER NOT NULL );"); // 16: dispositionState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHINA_CHECK_REPORT_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChinaCheckReportL entity) {
        // The statement is reused across entities, so earlier bindings are cleared first;
        // otherwise a null field skipped below would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so property ordinal 0 goes to index 1 and so on, up to
            // ordinal 16 at index 17.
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
        // Int fields are bound directly with no null check, because their columns are NOT NULL and
        // a primitive can't be null.
        stmt.bindLong(4, entity.getRealResult());
 
        Long timeLong = entity.getTimeLong();
        if (timeLong != null) {
            stmt.bindLong(5, timeLong);
        }
        stmt.bindLong(6, entity.getVinSupport());
 
        String vinNum = entity.getVinNum();
        if (vinNum != null) {
            stmt.bindString(7, vinNum);
        }
        stmt.bindLong(8, entity.getCidcvnSupport());
        stmt.bindLong(9, entity.getOnlycvnSupport());
        stmt.bindLong(10, entity.getObdFaultIndicator());
        stmt.bindLong(11, entity.getObdCommonState());
        stmt.bindLong(12, entity.getNotStartCar());
        stmt.bindLong(13, entity.getStartCar());
        stmt.bindLong(14, entity.getCodeNum());
        stmt.bindLong(15, entity.getImstateNum());
 
        String milDistance = entity.getMilDistance();
        if (milDistance != null) {
            stmt.bindString(16, milDistance);
        }
        // Example: an entity with only time set to "x" binds index 2 to "x", binds 0 at indexes 4,
        // 6, 8 to 15 and 17, and leaves 1, 3, 5, 7 and 16 NULL.
        stmt.bindLong(17, entity.getDispositionState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChinaCheckReportL entity) {
        // Same binding as the DatabaseStatement overload, for a plain SQLiteStatement; the two
        // bodies must stay identical, or rows written through one path would differ from rows
        // written through the other.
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
        stmt.bindLong(4, entity.getRealResult());
 
        Long timeLong = entity.getTimeLong();
        if (timeLong != null) {
            stmt.bindLong(5, timeLong);
        }
        stmt.bindLong(6, entity.getVinSupport());
 
        String vinNum = entity.getVinNum();
        if (vinNum != null) {
            stmt.bindString(7, vinNum);
        }
        stmt.bindLong(8, entity.getCidcvnSupport());
        stmt.bindLong(9, entity.getOnlycvnSupport());
        stmt.bindLong(10, entity.getObdFaultIndicator());
        stmt.bindLong(11, entity.getObdCommonState());
        stmt.bindLong(12, entity.getNotStartCar());
        stmt.bindLong(13, entity.getStartCar());
        stmt.bindLong(14, entity.getCodeNum());
        stmt.bindLong(15, entity.getImstateNum());
 
        String milDistance = entity.getMilDistance();
        if (milDistance != null) {
            stmt.bindString(16, milDistance);
        }
        stmt.bindLong(17, entity.getDispositionState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChinaCheckReportL readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column n is read at
        // offset + n; nullable Long and String columns are tested with isNull first so that a NULL
        // becomes Java null (getLong alone would give 0), while NOT NULL int columns are read with
        // getInt directly.
        ChinaCheckReportL entity = new ChinaCheckReportL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.getInt(offset + 3), // realResult
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timeLong
            cursor.getInt(offset + 5), // vinSupport
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vinNum
            cursor.getInt(offset + 7), // cidcvnSupport
            cursor.getInt(offset + 8), // onlycvnSupport
            cursor.getInt(offset + 9), // obdFaultIndicator
            cursor.getInt(offset + 10), // obdCommonState
            cursor.getInt(offset + 11), // notStartCar
            cursor.getInt(offset + 12), // startCar
            cursor.getInt(offset + 13), // codeNum
            cursor.getInt(offset + 14), // imstateNum
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // milDistance
            cursor.getInt(offset + 16) // dispositionState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChinaCheckReportL entity, int offset) {
        // Fills an existing entity in place instead of building a new one, using the same offsets
        // as the constructor-based readEntity; the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRealResult(cursor.getInt(offset + 3));
        entity.setTimeLong(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setVinSupport(cursor.getInt(offset + 5));
        entity.setVinNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCidcvnSupport(cursor.getInt(offset + 7));
        entity.setOnlycvnSupport(cursor.getInt(offset + 8));
        entity.setObdFaultIndicator(cursor.getInt(offset + 9));
        entity.setObdCommonState(cursor.getInt(offset + 10));
        entity.setNotStartCar(cursor.getInt(offset + 11));
        entity.setStartCar(cursor.getInt(offset + 12));
        entity.setCodeNum(cursor.getInt(offset + 13));
        entity.setImstateNum(cursor.getInt(offset + 14));
        entity.setMilDistance(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDispositionState(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChinaCheckReportL entity, long rowId) {
        // rowId is the id of the inserted row; since _id is the row id, writing it back keeps the
        // entity's key equal to its stored key. Example: inserting with id null into a table whose
        // largest id is 4 typically gives rowId 5, so getId() then returns 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChinaCheckReportL entity) {
        // Returns null both for a null entity and for an entity not yet inserted, since neither
        // has an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChinaCheckReportL entity) {
        // True once the entity carries an id, whether set by a caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type are updateable; the value is a
        // constant, so it holds for every instance.
        return true;
    }
    
}
