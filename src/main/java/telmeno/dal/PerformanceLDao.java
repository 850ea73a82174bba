/*
 * Maps PerformanceL objects to the PERFORMANCE_L SQLite table for greenDAO. Four things follow one
 * column sequence: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indices
 * in bindValues and the cursor offsets in readEntity, so adding or moving a column means changing
 * all four together. Writes go through bindValues, which fills an insert or update statement from
 * an entity. Reads go through readKey and the two readEntity methods, which pull columns starting
 * at an offset the caller gives. After an insert, updateKeyAfterInsert copies the row id SQLite
 * assigned back into the entity.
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
 * DAO for table "PERFORMANCE_L".
*/
public class PerformanceLDao extends AbstractDao<PerformanceL, Long> {

    /**
     * createTable and dropTable spell the table name out rather than reading this constant, so a
     * rename must change all three strings.
     */
    public static final String TABLENAME = "PERFORMANCE_L";

    /**
     * Properties of entity PerformanceL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true) stored in column "_id"; each ordinal
         * is the column's position after the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TestType = new Property(1, int.class, "testType", false, "TEST_TYPE");
        public final static Property Date = new Property(2, long.class, "date", false, "DATE");
        public final static Property ElapsedTime = new Property(3, long.class, "elapsedTime", false, "ELAPSED_TIME");
        public final static Property MaxSpeed = new Property(4, int.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property MaxAcceleration = new Property(5, double.class, "maxAcceleration", false, "MAX_ACCELERATION");
        public final static Property MaxEngineRPM = new Property(6, double.class, "maxEngineRPM", false, "MAX_ENGINE_RPM");
        public final static Property Distance = new Property(7, double.class, "distance", false, "DISTANCE");
        public final static Property BeginSpeed = new Property(8, int.class, "beginSpeed", false, "BEGIN_SPEED");
        public final static Property EndSpeed = new Property(9, int.class, "endSpeed", false, "END_SPEED");
        public final static Property BreakSpeed = new Property(10, double.class, "breakSpeed", false, "BREAK_SPEED");
        /**
         * Besides id, vehicleNum is the only boxed field, so it is the only other column that may
         * hold NULL; the table declares it without NOT NULL.
         */
        public final static Property VehicleNum = new Property(11, Long.class, "vehicleNum", false, "VEHICLE_NUM");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao.
     */
    public PerformanceLDao(DaoConfig config) {
        super(config);
    }
    
    public PerformanceLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite makes it the row id and assigns one when none
        // is bound; every primitive field's column is NOT NULL, which matches the unconditional
        // binds in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"PERFORMANCE_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEST_TYPE\" INTEGER NOT NULL ," + // 1: testType
                "\"DATE\" INTEGER NOT NULL ," + // 2: date
                "\"ELAPSED_TIME\" INTEGER NOT NULL ," + // 3: elapsedTime
                "\"MAX_SPEED\" INTEGER NOT NULL ," + // 4: maxSpeed
                "\"MAX_ACCELERATION\" REAL NOT NULL ," + // 5: maxAcceleration
                "\"MAX_ENGINE_RPM\" REAL NOT NULL ," + // 6: maxEngineRPM
                "\"DISTANCE\" REAL NOT NULL ," + // 7: distance
                "\"BEGIN_SPEED\" INTEGER NOT NULL ," + // 8: beginSpeed
                "\"END_SPEED\" INTEGER NOT NULL ," + // 9: endSpeed
                "\"BREAK_SPEED\" REAL NOT NULL ," + // 10: breakSpeed
                "\"VEHICLE_NUM\" INTEGER);"); // 11: vehicleNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERFORMANCE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PerformanceL entity) {
        // Clearing first matters when a statement is reused: parameters skipped below (a null id
        // or vehicleNum) then bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are 1-based, so parameter n holds Property ordinal n-1; for example
        // testType (ordinal 1) goes to parameter 2.
        stmt.bindLong(2, entity.getTestType());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getElapsedTime());
        stmt.bindLong(5, entity.getMaxSpeed());
        stmt.bindDouble(6, entity.getMaxAcceleration());
        stmt.bindDouble(7, entity.getMaxEngineRPM());
        stmt.bindDouble(8, entity.getDistance());
        stmt.bindLong(9, entity.getBeginSpeed());
        stmt.bindLong(10, entity.getEndSpeed());
        stmt.bindDouble(11, entity.getBreakSpeed());
 
        // A null vehicleNum stays unbound and is stored as NULL.
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(12, vehicleNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PerformanceL entity) {
        // The binding matches the DatabaseStatement variant above but targets the Android
        // SQLiteStatement, so keep the two in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTestType());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getElapsedTime());
        stmt.bindLong(5, entity.getMaxSpeed());
        stmt.bindDouble(6, entity.getMaxAcceleration());
        stmt.bindDouble(7, entity.getMaxEngineRPM());
        stmt.bindDouble(8, entity.getDistance());
        stmt.bindLong(9, entity.getBeginSpeed());
        stmt.bindLong(10, entity.getEndSpeed());
        stmt.bindDouble(11, entity.getBreakSpeed());
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(12, vehicleNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; isNull turns a stored NULL into null
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PerformanceL readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 11, which lets the block sit inside a wider row;
        // with offset 5, testType comes from column 6 and vehicleNum from column 16.
        PerformanceL entity = new PerformanceL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // testType
            cursor.getLong(offset + 2), // date
            cursor.getLong(offset + 3), // elapsedTime
            cursor.getInt(offset + 4), // maxSpeed
            cursor.getDouble(offset + 5), // maxAcceleration
            cursor.getDouble(offset + 6), // maxEngineRPM
            cursor.getDouble(offset + 7), // distance
            cursor.getInt(offset + 8), // beginSpeed
            cursor.getInt(offset + 9), // endSpeed
            cursor.getDouble(offset + 10), // breakSpeed
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // vehicleNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PerformanceL entity, int offset) {
        // Refills an existing entity in place from the same positions the constructor-based
        // readEntity uses, so the two methods must read identical columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTestType(cursor.getInt(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setElapsedTime(cursor.getLong(offset + 3));
        entity.setMaxSpeed(cursor.getInt(offset + 4));
        entity.setMaxAcceleration(cursor.getDouble(offset + 5));
        entity.setMaxEngineRPM(cursor.getDouble(offset + 6));
        entity.setDistance(cursor.getDouble(offset + 7));
        entity.setBeginSpeed(cursor.getInt(offset + 8));
        entity.setEndSpeed(cursor.getInt(offset + 9));
        entity.setBreakSpeed(cursor.getDouble(offset + 10));
        entity.setVehicleNum(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PerformanceL entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowId returned by the insert is the _id value,
        // so the entity now holds its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PerformanceL entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PerformanceL entity) {
        // Unlike getKey, this dereferences entity directly and only checks whether an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as updatable, so AbstractDao accepts update calls for
        // it.
        return true;
    }
    
}
