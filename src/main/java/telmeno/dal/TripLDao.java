/*
 * Maps TripL objects to rows of the TRIP_L SQLite table for greenDAO, which calls these methods
 * while inserting, updating and loading. Writes go through the two bindValues overloads, which
 * copy entity fields into numbered statement parameters. Reads go through readKey and the
 * readEntity methods, which pull columns back by position from a cursor. The column order must
 * agree in four places: the Properties ordinals, the CREATE TABLE statement, the bind indexes
 * (ordinal plus one) and the cursor offsets. After an insert, updateKeyAfterInsert writes the
 * SQLite row id back into the entity.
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
 * DAO for table "TRIP_L".
 */
public class TripLDao extends AbstractDao<TripL, Long> {

    /**
     * createTable and dropTable spell the table name out separately, so a rename must change those
     * SQL strings as well as this constant.
     */
    public static final String TABLENAME = "TRIP_L";

    /**
     * Properties of entity TripL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, the same index readEntity adds to its offset
         * and one less than the bind index. The true flag and the "_id" column name mark the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long properties map to NOT NULL INTEGER columns and are read without a null
         * check. Boxed Long and String properties map to nullable columns.
         */
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        public final static Property Distance = new Property(3, String.class, "distance", false, "DISTANCE");
        public final static Property MaxSpeed = new Property(4, String.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property AverageSpeed = new Property(5, String.class, "averageSpeed", false, "AVERAGE_SPEED");
        public final static Property OverSpeedCount = new Property(6, String.class, "overSpeedCount", false, "OVER_SPEED_COUNT");
        public final static Property BreakCount = new Property(7, String.class, "breakCount", false, "BREAK_COUNT");
        public final static Property MaxWater = new Property(8, String.class, "maxWater", false, "MAX_WATER");
        public final static Property MaxRpm = new Property(9, String.class, "maxRpm", false, "MAX_RPM");
        public final static Property MinWater = new Property(10, String.class, "minWater", false, "MIN_WATER");
        public final static Property LdelTime = new Property(11, long.class, "ldelTime", false, "LDEL_TIME");
        public final static Property VehicleNum = new Property(12, Long.class, "vehicleNum", false, "VEHICLE_NUM");
    }


    public TripLDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the DAO the session it belongs to.
     */
    public TripLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "TRIP_L" (...), so
        // running it against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRIP_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 2: endTime
                "\"DISTANCE\" TEXT," + // 3: distance
                "\"MAX_SPEED\" TEXT," + // 4: maxSpeed
                "\"AVERAGE_SPEED\" TEXT," + // 5: averageSpeed
                "\"OVER_SPEED_COUNT\" TEXT," + // 6: overSpeedCount
                "\"BREAK_COUNT\" TEXT," + // 7: breakCount
                "\"MAX_WATER\" TEXT," + // 8: maxWater
                "\"MAX_RPM\" TEXT," + // 9: maxRpm
                "\"MIN_WATER\" TEXT," + // 10: minWater
                "\"LDEL_TIME\" INTEGER NOT NULL ," + // 11: ldelTime
                "\"VEHICLE_NUM\" INTEGER);"); // 12: vehicleNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIP_L\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity to a prepared INSERT or UPDATE through greenDAO's Database abstraction; it
     * must stay identical to the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TripL entity) {
        // Statements are reused across entities, so old values are cleared first. A parameter left
        // unbound after clearing is written as NULL, which is how each skipped null field below
        // ends up as a NULL column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the INTEGER PRIMARY KEY column gets NULL and
        // SQLite assigns the next row id; updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parameter index is the Property ordinal plus one: startTime has ordinal 1 and binds
        // at 2, and vehicleNum has ordinal 12 and binds at 13.
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(4, distance);
        }
 
        String maxSpeed = entity.getMaxSpeed();
        if (maxSpeed != null) {
            stmt.bindString(5, maxSpeed);
        }
 
        String averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindString(6, averageSpeed);
        }
 
        String overSpeedCount = entity.getOverSpeedCount();
        if (overSpeedCount != null) {
            stmt.bindString(7, overSpeedCount);
        }
 
        String breakCount = entity.getBreakCount();
        if (breakCount != null) {
            stmt.bindString(8, breakCount);
        }
 
        String maxWater = entity.getMaxWater();
        if (maxWater != null) {
            stmt.bindString(9, maxWater);
        }
 
        String maxRpm = entity.getMaxRpm();
        if (maxRpm != null) {
            stmt.bindString(10, maxRpm);
        }
 
        String minWater = entity.getMinWater();
        if (minWater != null) {
            stmt.bindString(11, minWater);
        }
        // ldelTime is a primitive and is bound without a check, matching its NOT NULL column.
        stmt.bindLong(12, entity.getLdelTime());
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(13, vehicleNum);
        }
    }

    /**
     * Performs the same binding for a raw Android SQLiteStatement; any column change has to be
     * made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TripL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(4, distance);
        }
 
        String maxSpeed = entity.getMaxSpeed();
        if (maxSpeed != null) {
            stmt.bindString(5, maxSpeed);
        }
 
        String averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindString(6, averageSpeed);
        }
 
        String overSpeedCount = entity.getOverSpeedCount();
        if (overSpeedCount != null) {
            stmt.bindString(7, overSpeedCount);
        }
 
        String breakCount = entity.getBreakCount();
        if (breakCount != null) {
            stmt.bindString(8, breakCount);
        }
 
        String maxWater = entity.getMaxWater();
        if (maxWater != null) {
            stmt.bindString(9, maxWater);
        }
 
        String maxRpm = entity.getMaxRpm();
        if (maxRpm != null) {
            stmt.bindString(10, maxRpm);
        }
 
        String minWater = entity.getMinWater();
        if (minWater != null) {
            stmt.bindString(11, minWater);
        }
        stmt.bindLong(12, entity.getLdelTime());
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(13, vehicleNum);
        }
    }

    /**
     * Reads the primary key from the first of this entity's columns. offset is where those columns
     * begin in the cursor row, so a query that puts other columns ahead of them passes a non-zero
     * offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TripL readEntity(Cursor cursor, int offset) {
        // Column i of the entity sits at offset + i; with offset 4, startTime comes from cursor
        // column 5 and vehicleNum from column 16. Nullable columns are tested with isNull first
        // because getLong returns a primitive and cannot yield null.
        TripL entity = new TripL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // maxSpeed
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // averageSpeed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // overSpeedCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // breakCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxWater
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maxRpm
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // minWater
            cursor.getLong(offset + 11), // ldelTime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // vehicleNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripL entity, int offset) {
        // Refills an existing object in place, using the same column-to-field mapping as the
        // constructor call above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxSpeed(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAverageSpeed(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOverSpeedCount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBreakCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxWater(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxRpm(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMinWater(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLdelTime(cursor.getLong(offset + 11));
        entity.setVehicleNum(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TripL entity, long rowId) {
        // Receives the row id SQLite assigned during the insert. Storing it lets later update or
        // delete calls on this entity find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TripL entity) {
        // Returns null for a null entity instead of failing, and null for an entity that has not
        // been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TripL entity) {
        // Unlike getKey, this dereferences the entity, so the caller must not pass null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against existing rows of this table.
        return true;
    }
    
}
