/*
 * Maps FreemCodeL entities to rows of the FREEM_CODE_L table through greenDAO. It creates and
 * drops the schema, binds an entity's seven fields into statement parameters and rebuilds entities
 * from cursor rows. Column position is shared by the Properties ordinals, the CREATE TABLE list,
 * the 1-based bind indexes and the 0-based cursor offsets, so these must change together. PID is
 * the only NOT NULL column; every other field is skipped when null on write and read back as null.
 * The two List<String> fields and the List<Integer> field are each stored as one TEXT value
 * through their own converter.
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
 * DAO for table "FREEM_CODE_L".
*/
public class FreemCodeLDao extends AbstractDao<FreemCodeL, Long> {

    /**
     * Table name greenDAO uses for this DAO; it must equal the name quoted in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "FREEM_CODE_L";

    /**
     * Properties of entity FreemCodeL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are the column positions; the three list properties are typed String
         * because their columns hold converted text.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property VehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        public final static Property Pid = new Property(3, int.class, "pid", false, "PID");
        public final static Property CodeOne = new Property(4, String.class, "codeOne", false, "CODE_ONE");
        public final static Property CodeTwo = new Property(5, String.class, "codeTwo", false, "CODE_TWO");
        public final static Property Pids = new Property(6, String.class, "pids", false, "PIDS");
    }

    /**
     * Each list column has its own converter instance, and each instance is used both to write and
     * to read its column.
     */
    private final StringConverter codeOneConverter = new StringConverter();
    private final StringConverter codeTwoConverter = new StringConverter();
    private final IntegerConverter pidsConverter = new IntegerConverter();


    public FreemCodeLDao(DaoConfig config) {
        super(config);
    }
    
    public FreemCodeLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FREEM_CODE_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"PID\" INTEGER NOT NULL ," + // 3: pid
                "\"CODE_ONE\" TEXT," + // 4: codeOne
                "\"CODE_TWO\" TEXT," + // 5: codeTwo
                "\"PIDS\" TEXT);"); // 6: pids
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FREEM_CODE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FreemCodeL entity) {
        // Clearing first makes every parameter skipped below for a null field bind as SQL NULL,
        // rather than keep a value left on this reused statement by an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound _id lets SQLite choose a new rowid on insert; updateKeyAfterInsert copies it
        // back into the entity.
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
        // PID is bound unconditionally because the field is a primitive int and the column is NOT
        // NULL.
        stmt.bindLong(4, entity.getPid());
 
        List<String> codeOne = entity.getCodeOne();
        if (codeOne != null) {
            // A null codeOne leaves parameter 5 unbound, so CODE_ONE is stored as NULL; a non-null
            // list, even an empty one, goes through the converter.
            stmt.bindString(5, codeOneConverter.convertToDatabaseValue(codeOne));
        }
 
        List<String> codeTwo = entity.getCodeTwo();
        if (codeTwo != null) {
            stmt.bindString(6, codeTwoConverter.convertToDatabaseValue(codeTwo));
        }
 
        List<Integer> pids = entity.getPids();
        if (pids != null) {
            stmt.bindString(7, pidsConverter.convertToDatabaseValue(pids));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FreemCodeL entity) {
        // Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement type;
        // the two must stay identical.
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
        stmt.bindLong(4, entity.getPid());
 
        List<String> codeOne = entity.getCodeOne();
        if (codeOne != null) {
            stmt.bindString(5, codeOneConverter.convertToDatabaseValue(codeOne));
        }
 
        List<String> codeTwo = entity.getCodeTwo();
        if (codeTwo != null) {
            stmt.bindString(6, codeTwoConverter.convertToDatabaseValue(codeTwo));
        }
 
        List<Integer> pids = entity.getPids();
        if (pids != null) {
            stmt.bindString(7, pidsConverter.convertToDatabaseValue(pids));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at offset+0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FreemCodeL readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before it is read, so a NULL becomes null in
        // the entity rather than a cursor default value; pid is read directly because PID is NOT
        // NULL.
        FreemCodeL entity = new FreemCodeL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.getInt(offset + 3), // pid
            cursor.isNull(offset + 4) ? null : codeOneConverter.convertToEntityProperty(cursor.getString(offset + 4)), // codeOne
            cursor.isNull(offset + 5) ? null : codeTwoConverter.convertToEntityProperty(cursor.getString(offset + 5)), // codeTwo
            cursor.isNull(offset + 6) ? null : pidsConverter.convertToEntityProperty(cursor.getString(offset + 6)) // pids
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FreemCodeL entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPid(cursor.getInt(offset + 3));
        entity.setCodeOne(cursor.isNull(offset + 4) ? null : codeOneConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setCodeTwo(cursor.isNull(offset + 5) ? null : codeTwoConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setPids(cursor.isNull(offset + 6) ? null : pidsConverter.convertToEntityProperty(cursor.getString(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FreemCodeL entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid is the _id value, so the entity now carries
        // its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FreemCodeL entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FreemCodeL entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on this entity type.
        return true;
    }
    
}
