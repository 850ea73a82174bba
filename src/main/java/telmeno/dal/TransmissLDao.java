/*
 * Maps TransmissL objects to and from the TRANSMISS_L SQLite table for greenDAO's AbstractDao. The
 * three columns keep the same position in Properties, the CREATE TABLE text, the 1-based bind
 * indexes (column n binds at n+1) and the cursor offsets (offset + n). Inserting without an id
 * lets SQLite assign one, and updateKeyAfterInsert stores it back so the entity can later be
 * updated or deleted by key.
 */
package telmeno.dal;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TransmissLDao extends AbstractDao<TransmissL, Long> {

    public static final String TABLENAME = "TRANSMISS_L";

    /**
     * Properties of entity TransmissL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order used in createTable and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, int.class, "pid", false, "PID");
        public final static Property Vehicle = new Property(2, int.class, "vehicle", false, "VEHICLE");
    }


    public TransmissLDao(DaoConfig config) {
        super(config);
    }
    
    public TransmissLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" is SQLite's rowid alias, so a NULL id on insert gets a
        // generated value; pid and vehicle are NOT NULL to match Java ints.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSMISS_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"VEHICLE\" INTEGER NOT NULL );"); // 2: vehicle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSMISS_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransmissL entity) {
        // Clearing keeps an unset id from reusing the previous entity's binding when the statement
        // is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // pid and vehicle are always bound, and 0 is stored as 0.
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getVehicle());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TransmissL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getVehicle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id comes back null when the column is NULL, instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public TransmissL readEntity(Cursor cursor, int offset) {
        // Reads id, pid and vehicle from offset, offset + 1 and offset + 2, in constructor order.
        TransmissL entity = new TransmissL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pid
            cursor.getInt(offset + 2) // vehicle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransmissL entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setVehicle(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TransmissL entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, making hasKey true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransmissL entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TransmissL entity) {
        // False until the entity has an id, either given or assigned on insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
