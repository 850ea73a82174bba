/*
 * greenDAO mapping between HorsePerformanceL and the HORSE_PERFORMANCE_L table. Properties gives
 * each column an ordinal, and that ordinal serves as the cursor column offset in readKey and
 * readEntity. The same ordinal plus one is the statement bind index in bindValues. createTable and
 * dropTable manage the schema. On insert, greenDAO binds values, runs the statement and passes the
 * new row id to updateKeyAfterInsert, which stores it on the entity.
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
 * DAO for table "HORSE_PERFORMANCE_L".
*/
public class HorsePerformanceLDao extends AbstractDao<HorsePerformanceL, Long> {

    /**
     * Table name that the generated SQL in createTable and dropTable also spells out literally.
     */
    public static final String TABLENAME = "HORSE_PERFORMANCE_L";

    /**
     * Properties of entity HorsePerformanceL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key; column _id is the SQLite row id alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals must stay in step with createTable, the bind indexes and the cursor offsets,
         * because all three are hard-coded separately.
         */
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property VehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        public final static Property TotalTime = new Property(3, float.class, "totalTime", false, "TOTAL_TIME");
        public final static Property CaiWeight = new Property(4, float.class, "caiWeight", false, "CAI_WEIGHT");
        public final static Property Distance = new Property(5, float.class, "distance", false, "DISTANCE");
        public final static Property MaxVss = new Property(6, float.class, "maxVss", false, "MAX_VSS");
        public final static Property MaxRPM = new Property(7, float.class, "maxRPM", false, "MAX_RPM");
        public final static Property MaxPower = new Property(8, float.class, "maxPower", false, "MAX_POWER");
        public final static Property MaxHorse = new Property(9, float.class, "maxHorse", false, "MAX_HORSE");
        public final static Property MaxTorque = new Property(10, float.class, "maxTorque", false, "MAX_TORQUE");
        public final static Property MaxHorseVss = new Property(11, float.class, "maxHorseVss", false, "MAX_HORSE_VSS");
        public final static Property MaxHorseRpm = new Property(12, float.class, "maxHorseRpm", false, "MAX_HORSE_RPM");
        public final static Property MaxTorqueVss = new Property(13, float.class, "maxTorqueVss", false, "MAX_TORQUE_VSS");
        public final static Property MaxTorqueRpm = new Property(14, float.class, "maxTorqueRpm", false, "MAX_TORQUE_RPM");
        public final static Property MaxPowerVss = new Property(15, float.class, "maxPowerVss", false, "MAX_POWER_VSS");
        public final static Property MaxPowerRpm = new Property(16, float.class, "maxPowerRpm", false, "MAX_POWER_RPM");
    }

    /**
     * Constructor without a session, for use outside a DaoSession.
     */
    public HorsePerformanceLDao(DaoConfig config) {
        super(config);
    }

    public HorsePerformanceLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left untouched instead of failing
        // the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ":"";
        // id, TIME and VEHICLE_NUM are nullable; the fifteen REAL columns are NOT NULL, matching
        // the primitive floats in the entity. INTEGER PRIMARY KEY makes _id the row id, so
        // inserting with a null id lets SQLite pick one.
        db.execSQL("CREATE TABLE " + constraint + "\"HORSE_PERFORMANCE_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"TOTAL_TIME\" REAL NOT NULL ," + // 3: totalTime
                "\"CAI_WEIGHT\" REAL NOT NULL ," + // 4: caiWeight
                "\"DISTANCE\" REAL NOT NULL ," + // 5: distance
                "\"MAX_VSS\" REAL NOT NULL ," + // 6: maxVss
                "\"MAX_RPM\" REAL NOT NULL ," + // 7: maxRPM
                "\"MAX_POWER\" REAL NOT NULL ," + // 8: maxPower
                "\"MAX_HORSE\" REAL NOT NULL ," + // 9: maxHorse
                "\"MAX_TORQUE\" REAL NOT NULL ," + // 10: maxTorque
                "\"MAX_HORSE_VSS\" REAL NOT NULL ," + // 11: maxHorseVss
                "\"MAX_HORSE_RPM\" REAL NOT NULL ," + // 12: maxHorseRpm
                "\"MAX_TORQUE_VSS\" REAL NOT NULL ," + // 13: maxTorqueVss
                "\"MAX_TORQUE_RPM\" REAL NOT NULL ," + // 14: maxTorqueRpm
                "\"MAX_POWER_VSS\" REAL NOT NULL ," + // 15: maxPowerVss
                "\"MAX_POWER_RPM\" REAL NOT NULL );"); // 16: maxPowerRpm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HORSE_PERFORMANCE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HorsePerformanceL entity) {
        // Statements are reused across rows, so clearing first makes any skipped nullable column
        // bind as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are ordinal plus one, because SQL parameters start at 1; for example
            // time, ordinal 1, binds at index 2.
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
        // Each float is widened to double for the REAL column; all fifteen are always bound.
        stmt.bindDouble(4, entity.getTotalTime());
        stmt.bindDouble(5, entity.getCaiWeight());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getMaxVss());
        stmt.bindDouble(8, entity.getMaxRPM());
        stmt.bindDouble(9, entity.getMaxPower());
        stmt.bindDouble(10, entity.getMaxHorse());
        stmt.bindDouble(11, entity.getMaxTorque());
        stmt.bindDouble(12, entity.getMaxHorseVss());
        stmt.bindDouble(13, entity.getMaxHorseRpm());
        stmt.bindDouble(14, entity.getMaxTorqueVss());
        stmt.bindDouble(15, entity.getMaxTorqueRpm());
        stmt.bindDouble(16, entity.getMaxPowerVss());
        stmt.bindDouble(17, entity.getMaxPowerRpm());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HorsePerformanceL entity) {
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
        stmt.bindDouble(4, entity.getTotalTime());
        stmt.bindDouble(5, entity.getCaiWeight());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getMaxVss());
        stmt.bindDouble(8, entity.getMaxRPM());
        stmt.bindDouble(9, entity.getMaxPower());
        stmt.bindDouble(10, entity.getMaxHorse());
        stmt.bindDouble(11, entity.getMaxTorque());
        stmt.bindDouble(12, entity.getMaxHorseVss());
        stmt.bindDouble(13, entity.getMaxHorseRpm());
        stmt.bindDouble(14, entity.getMaxTorqueVss());
        stmt.bindDouble(15, entity.getMaxTorqueRpm());
        stmt.bindDouble(16, entity.getMaxPowerVss());
        stmt.bindDouble(17, entity.getMaxPowerRpm());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset; a NULL id reads back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HorsePerformanceL readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code works
        // when other columns come first. For example, with offset 5, time is read from column 6.
        HorsePerformanceL entity = new HorsePerformanceL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.getFloat(offset + 3), // totalTime
            cursor.getFloat(offset + 4), // caiWeight
            cursor.getFloat(offset + 5), // distance
            cursor.getFloat(offset + 6), // maxVss
            cursor.getFloat(offset + 7), // maxRPM
            cursor.getFloat(offset + 8), // maxPower
            cursor.getFloat(offset + 9), // maxHorse
            cursor.getFloat(offset + 10), // maxTorque
            cursor.getFloat(offset + 11), // maxHorseVss
            cursor.getFloat(offset + 12), // maxHorseRpm
            cursor.getFloat(offset + 13), // maxTorqueVss
            cursor.getFloat(offset + 14), // maxTorqueRpm
            cursor.getFloat(offset + 15), // maxPowerVss
            cursor.getFloat(offset + 16) // maxPowerRpm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HorsePerformanceL entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // building overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTotalTime(cursor.getFloat(offset + 3));
        entity.setCaiWeight(cursor.getFloat(offset + 4));
        entity.setDistance(cursor.getFloat(offset + 5));
        entity.setMaxVss(cursor.getFloat(offset + 6));
        entity.setMaxRPM(cursor.getFloat(offset + 7));
        entity.setMaxPower(cursor.getFloat(offset + 8));
        entity.setMaxHorse(cursor.getFloat(offset + 9));
        entity.setMaxTorque(cursor.getFloat(offset + 10));
        entity.setMaxHorseVss(cursor.getFloat(offset + 11));
        entity.setMaxHorseRpm(cursor.getFloat(offset + 12));
        entity.setMaxTorqueVss(cursor.getFloat(offset + 13));
        entity.setMaxTorqueRpm(cursor.getFloat(offset + 14));
        entity.setMaxPowerVss(cursor.getFloat(offset + 15));
        entity.setMaxPowerRpm(cursor.getFloat(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HorsePerformanceL entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's id. For example,
        // inserting with a null id that gets row 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HorsePerformanceL entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HorsePerformanceL entity) {
        // An entity with no id yet counts as unsaved.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh calls on these entities.
        return true;
    }
    
}
