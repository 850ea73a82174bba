/*
 * Maps PerformanceL objects to rows of the PERFORMANCE_L table through greenDAO's AbstractDao,
 * which calls these hooks during inserts, updates and loads. The static createTable and dropTable
 * methods manage the schema, bindValues copies an entity's fields into statement parameters, and
 * readKey and the two readEntity methods copy cursor columns back into an entity. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity. Four orderings must stay
 * aligned: the Property ordinals, the CREATE TABLE column order, the bind indices (ordinal plus
 * one) and the cursor positions (offset plus ordinal).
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
 * Key type is Long, so the id column is read and written as a nullable boxed value.
 */
public class PerformanceLDao extends AbstractDao<PerformanceL, Long> {

    /**
     * The same name is repeated as a literal in the createTable and dropTable SQL, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "PERFORMANCE_L";

    /**
     * Properties of entity PerformanceL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set, and it maps to the "_id" column, which
         * the table declares as INTEGER PRIMARY KEY.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property testType = new Property(1, int.class, "testType", false, "TEST_TYPE");
        public final static Property date = new Property(2, long.class, "date", false, "DATE");
        public final static Property elapsedTime = new Property(3, long.class, "elapsedTime", false, "ELAPSED_TIME");
        public final static Property maxSpeed = new Property(4, int.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property maxAcceleration = new Property(5, double.class, "maxAcceleration", false, "MAX_ACCELERATION");
        /**
         * The property name uses "RPM" while the column is MAX_ENGINE_RPM; query builders refer to
         * it through this constant, not the string.
         */
        public final static Property maxEngineRpm = new Property(6, double.class, "maxEngineRPM", false, "MAX_ENGINE_RPM");
        public final static Property distance = new Property(7, double.class, "distance", false, "DISTANCE");
        public final static Property beginSpeed = new Property(8, int.class, "beginSpeed", false, "BEGIN_SPEED");
        public final static Property endSpeed = new Property(9, int.class, "endSpeed", false, "END_SPEED");
        public final static Property breakSpeed = new Property(10, double.class, "breakSpeed", false, "BREAK_SPEED");
        /**
         * Besides id, this is the only boxed, nullable property, and its column is the only data
         * column without NOT NULL.
         */
        public final static Property vehicleNum = new Property(11, Long.class, "vehicleNum", false, "VEHICLE_NUM");
    };


    /**
     * All persistence behaviour comes from AbstractDao, configured by the DaoConfig and session
     * passed in.
     */
    public PerformanceLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run on every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while _id and VEHICLE_NUM may hold NULL; as an
        // alias of SQLite's rowid, a NULL _id on insert receives a new key.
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
        // With ifExists false, SQLite reports an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERFORMANCE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PerformanceL entity) {
        // Clearing first means any parameter left unbound below is NULL rather than a value left
        // over from an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the rowid, which updateKeyAfterInsert
        // then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is the Property ordinal plus one, for example testType ordinal 1 goes to
        // parameter 2 and breakSpeed ordinal 10 to parameter 11.
        stmt.bindLong(2, entity.getTestType());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getElapsedTime());
        stmt.bindLong(5, entity.getMaxSpeed());
        // Double fields use bindDouble to match the REAL columns; int and long fields all go
        // through bindLong.
        stmt.bindDouble(6, entity.getMaxAcceleration());
        stmt.bindDouble(7, entity.getMaxEngineRpm());
        stmt.bindDouble(8, entity.getDistance());
        stmt.bindLong(9, entity.getBeginSpeed());
        stmt.bindLong(10, entity.getEndSpeed());
        stmt.bindDouble(11, entity.getBreakSpeed());
 
        Long vehicleNum = entity.getVehicleNum();
        // A null vehicleNum leaves parameter 12 unbound, which stores NULL in VEHICLE_NUM.
        if (vehicleNum != null) {
            stmt.bindLong(12, vehicleNum);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for android's SQLiteStatement; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PerformanceL entity) {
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
        stmt.bindDouble(7, entity.getMaxEngineRpm());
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
        // Offset is where this entity's columns start in the cursor row, so the key is read at
        // offset plus ordinal 0; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PerformanceL readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order; with offset 3, testType is read from column 4
        // and vehicleNum from column 14, and only the two nullable columns are checked for NULL.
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
     
    @Override
    public void readEntity(Cursor cursor, PerformanceL entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructing
        // overload, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTestType(cursor.getInt(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setElapsedTime(cursor.getLong(offset + 3));
        entity.setMaxSpeed(cursor.getInt(offset + 4));
        entity.setMaxAcceleration(cursor.getDouble(offset + 5));
        entity.setMaxEngineRpm(cursor.getDouble(offset + 6));
        entity.setDistance(cursor.getDouble(offset + 7));
        entity.setBeginSpeed(cursor.getInt(offset + 8));
        entity.setEndSpeed(cursor.getInt(offset + 9));
        entity.setBreakSpeed(cursor.getDouble(offset + 10));
        entity.setVehicleNum(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /**
     * The rowId from the insert becomes the entity's id and is also returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PerformanceL entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PerformanceL entity) {
        // A null entity yields a null key instead of a dereference.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PerformanceL entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run updates against existing rows of this entity.
        return true;
    }
    
}
