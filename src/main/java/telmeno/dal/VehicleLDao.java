/*
 * Maps VehicleL objects to and from rows of the VEHICLE_L SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the 1-based bind indexes
 * in both bindValues methods and the cursor offsets in the readEntity methods all describe one
 * 19-column layout, so a column must be added or moved in all of them together. Three list-valued
 * fields pass through IntegerConverter instances as text, the boolean is stored as 0 or 1, and the
 * key is the SQLite row id, written back into the entity after insert.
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
 * DAO for table "VEHICLE_L".
*/
public class VehicleLDao extends AbstractDao<VehicleL, Long> {

    /**
     * Table name exposed to callers; createTable and dropTable spell the same name literally in
     * their SQL, so a rename must change all three places.
     */
    public static final String TABLENAME = "VEHICLE_L";

    /**
     * Properties of entity VehicleL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true argument) mapped to the "_id" column; each
         * ordinal equals the cursor offset used in readEntity and is one less than the bind index
         * in bindValues, e.g. Vin is ordinal 2, read from offset + 2 and bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Vin = new Property(2, String.class, "vin", false, "VIN");
        public final static Property Year = new Property(3, String.class, "year", false, "YEAR");
        public final static Property Maker = new Property(4, String.class, "maker", false, "MAKER");
        public final static Property Pattem = new Property(5, String.class, "pattem", false, "PATTEM");
        public final static Property CarType = new Property(6, String.class, "carType", false, "CAR_TYPE");
        public final static Property EngineCapacity = new Property(7, String.class, "engineCapacity", false, "ENGINE_CAPACITY");
        public final static Property FuelType = new Property(8, String.class, "fuelType", false, "FUEL_TYPE");
        public final static Property Weight = new Property(9, String.class, "weight", false, "WEIGHT");
        /**
         * Declared as primitive boolean, so its column is NOT NULL and holds the integer 1 or 0
         * rather than text.
         */
        public final static Property Show = new Property(10, boolean.class, "show", false, "SHOW");
        /**
         * Typed String because the column holds the converter's text form, while the entity itself
         * exposes a List.
         */
        public final static Property AllowPids = new Property(11, String.class, "allowPids", false, "ALLOW_PIDS");
        public final static Property AllowFreeze = new Property(12, String.class, "allowFreeze", false, "ALLOW_FREEZE");
        public final static Property FastInit = new Property(13, String.class, "fastInit", false, "FAST_INIT");
        /**
         * This and the next three primitive int properties map to NOT NULL INTEGER columns and are
         * bound unconditionally, never skipped for null.
         */
        public final static Property MakeInt = new Property(14, int.class, "makeInt", false, "MAKE_INT");
        public final static Property CarTypeInt = new Property(15, int.class, "carTypeInt", false, "CAR_TYPE_INT");
        public final static Property FuelInt = new Property(16, int.class, "fuelInt", false, "FUEL_INT");
        public final static Property UseInputMode = new Property(17, int.class, "useInputMode", false, "USE_INPUT_MODE");
        public final static Property RealtimePidValue = new Property(18, String.class, "realtimePidValue", false, "REALTIME_PID_VALUE");
    }

    /**
     * One converter per list-valued column; each turns the entity's List into the string bound to
     * the statement, and turns a non-NULL cell back into a List when reading.
     */
    private final IntegerConverter allowPidsConverter = new IntegerConverter();
    private final IntegerConverter allowFreezeConverter = new IntegerConverter();
    private final IntegerConverter realtimePidValueConverter = new IntegerConverter();

    public VehicleLDao(DaoConfig config) {
        super(config);
    }
    
    public VehicleLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Prefix makes creation a no-op on an existing table, e.g. createTable(db, true) runs
        // CREATE TABLE IF NOT EXISTS "VEHICLE_L" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, which is why
        // updateKeyAfterInsert can copy the insert row id into the entity; only SHOW and the four
        // int columns are NOT NULL, every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VEHICLE_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VIN\" TEXT," + // 2: vin
                "\"YEAR\" TEXT," + // 3: year
                "\"MAKER\" TEXT," + // 4: maker
                "\"PATTEM\" TEXT," + // 5: pattem
                "\"CAR_TYPE\" TEXT," + // 6: carType
                "\"ENGINE_CAPACITY\" TEXT," + // 7: engineCapacity
                "\"FUEL_TYPE\" TEXT," + // 8: fuelType
                "\"WEIGHT\" TEXT," + // 9: weight
                "\"SHOW\" INTEGER NOT NULL ," + // 10: show
                "\"ALLOW_PIDS\" TEXT," + // 11: allowPids
                "\"ALLOW_FREEZE\" TEXT," + // 12: allowFreeze
                "\"FAST_INIT\" TEXT," + // 13: fastInit
                "\"MAKE_INT\" INTEGER NOT NULL ," + // 14: makeInt
                "\"CAR_TYPE_INT\" INTEGER NOT NULL ," + // 15: carTypeInt
                "\"FUEL_INT\" INTEGER NOT NULL ," + // 16: fuelInt
                "\"USE_INPUT_MODE\" INTEGER NOT NULL ," + // 17: useInputMode
                "\"REALTIME_PID_VALUE\" TEXT);"); // 18: realtimePidValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEHICLE_L\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for greenDAO's Database wrapper; the SQLiteStatement
     * overload below repeats the same sequence, and the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VehicleL entity) {
        // A statement may be reused across entities, so old values are cleared first; any
        // parameter skipped below for a null field then stays SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(3, vin);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }
 
        String maker = entity.getMaker();
        if (maker != null) {
            stmt.bindString(5, maker);
        }
 
        String pattem = entity.getPattem();
        if (pattem != null) {
            stmt.bindString(6, pattem);
        }
 
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(7, carType);
        }
 
        String engineCapacity = entity.getEngineCapacity();
        if (engineCapacity != null) {
            stmt.bindString(8, engineCapacity);
        }
 
        String fuelType = entity.getFuelType();
        if (fuelType != null) {
            stmt.bindString(9, fuelType);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(10, weight);
        }
        // The boolean becomes 1 or 0 to fit the NOT NULL INTEGER column; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(11, entity.getShow() ? 1L: 0L);
 
        // Only a non-null list is converted, so a null list is stored as NULL rather than as
        // whatever text the converter would produce.
        List allowPids = entity.getAllowPids();
        if (allowPids != null) {
            stmt.bindString(12, allowPidsConverter.convertToDatabaseValue(allowPids));
        }
 
        List allowFreeze = entity.getAllowFreeze();
        if (allowFreeze != null) {
            stmt.bindString(13, allowFreezeConverter.convertToDatabaseValue(allowFreeze));
        }
 
        String fastInit = entity.getFastInit();
        if (fastInit != null) {
            stmt.bindString(14, fastInit);
        }
        // Primitive ints cannot be null, so parameters 15 to 18 are always set, matching their NOT
        // NULL columns.
        stmt.bindLong(15, entity.getMakeInt());
        stmt.bindLong(16, entity.getCarTypeInt());
        stmt.bindLong(17, entity.getFuelInt());
        stmt.bindLong(18, entity.getUseInputMode());
 
        List realtimePidValue = entity.getRealtimePidValue();
        if (realtimePidValue != null) {
            // Index 19 is the last parameter, for ordinal 18; the statement has one parameter per
            // column.
            stmt.bindString(19, realtimePidValueConverter.convertToDatabaseValue(realtimePidValue));
        }
    }

    /**
     * Same binding order and null rules as the method above, for a raw Android SQLiteStatement; a
     * change to one needs the same change here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VehicleL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(3, vin);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }
 
        String maker = entity.getMaker();
        if (maker != null) {
            stmt.bindString(5, maker);
        }
 
        String pattem = entity.getPattem();
        if (pattem != null) {
            stmt.bindString(6, pattem);
        }
 
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(7, carType);
        }
 
        String engineCapacity = entity.getEngineCapacity();
        if (engineCapacity != null) {
            stmt.bindString(8, engineCapacity);
        }
 
        String fuelType = entity.getFuelType();
        if (fuelType != null) {
            stmt.bindString(9, fuelType);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(10, weight);
        }
        stmt.bindLong(11, entity.getShow() ? 1L: 0L);
 
        List allowPids = entity.getAllowPids();
        if (allowPids != null) {
            stmt.bindString(12, allowPidsConverter.convertToDatabaseValue(allowPids));
        }
 
        List allowFreeze = entity.getAllowFreeze();
        if (allowFreeze != null) {
            stmt.bindString(13, allowFreezeConverter.convertToDatabaseValue(allowFreeze));
        }
 
        String fastInit = entity.getFastInit();
        if (fastInit != null) {
            stmt.bindString(14, fastInit);
        }
        stmt.bindLong(15, entity.getMakeInt());
        stmt.bindLong(16, entity.getCarTypeInt());
        stmt.bindLong(17, entity.getFuelInt());
        stmt.bindLong(18, entity.getUseInputMode());
 
        List realtimePidValue = entity.getRealtimePidValue();
        if (realtimePidValue != null) {
            stmt.bindString(19, realtimePidValueConverter.convertToDatabaseValue(realtimePidValue));
        }
    }

    /**
     * Reads only the primary key from the column at offset, the first of this entity's columns in
     * the cursor; a NULL cell yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 19 columns starting at offset, so the same code reads a plain
     * query (offset 0) or a row where these columns follow others, e.g. with offset 5 the name
     * comes from cursor column 6.
     */
    @Override
    public VehicleL readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which must match the Properties ordinals; NULL
        // cells become null except in the primitive columns, which are read directly with getShort
        // or getInt.
        VehicleL entity = new VehicleL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // year
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // maker
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pattem
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // carType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // engineCapacity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fuelType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // weight
            cursor.getShort(offset + 10) != 0, // show
            cursor.isNull(offset + 11) ? null : allowPidsConverter.convertToEntityProperty(cursor.getString(offset + 11)), // allowPids
            cursor.isNull(offset + 12) ? null : allowFreezeConverter.convertToEntityProperty(cursor.getString(offset + 12)), // allowFreeze
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fastInit
            cursor.getInt(offset + 14), // makeInt
            cursor.getInt(offset + 15), // carTypeInt
            cursor.getInt(offset + 16), // fuelInt
            cursor.getInt(offset + 17), // useInputMode
            cursor.isNull(offset + 18) ? null : realtimePidValueConverter.convertToEntityProperty(cursor.getString(offset + 18)) // realtimePidValue
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity instead of allocating a new one, using the same
     * offsets and null handling as the overload above.
     */
    @Override
    public void readEntity(Cursor cursor, VehicleL entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaker(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPattem(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCarType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEngineCapacity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFuelType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeight(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero value in the 0/1 column reads as true.
        entity.setShow(cursor.getShort(offset + 10) != 0);
        entity.setAllowPids(cursor.isNull(offset + 11) ? null : allowPidsConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setAllowFreeze(cursor.isNull(offset + 12) ? null : allowFreezeConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setFastInit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMakeInt(cursor.getInt(offset + 14));
        entity.setCarTypeInt(cursor.getInt(offset + 15));
        entity.setFuelInt(cursor.getInt(offset + 16));
        entity.setUseInputMode(cursor.getInt(offset + 17));
        entity.setRealtimePidValue(cursor.isNull(offset + 18) ? null : realtimePidValueConverter.convertToEntityProperty(cursor.getString(offset + 18)));
     }
    
    /**
     * Receives the row id SQLite assigned on insert; since _id is the rowid alias, that id is the
     * primary key, e.g. an insert yielding row 42 sets id to 42 and returns 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(VehicleL entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose id has not been set yet.
     */
    @Override
    public Long getKey(VehicleL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, calls getId on the argument directly, so it expects a non-null entity; true
     * means an id is present.
     */
    @Override
    public boolean hasKey(VehicleL entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true permits AbstractDao.update on this entity type, which VehicleTool.updata
     * calls.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
