/*
 * Maps DiagnoicpidL objects to rows of the DIAGNOICPID_L table for greenDAO's AbstractDao.
 * createTable and dropTable issue the DDL, bindValues writes an entity into a prepared statement,
 * readKey and readEntity build values from a cursor, and updateKeyAfterInsert copies the new row
 * id back into the entity. Column positions are shared by all of these and by Properties: id is 0,
 * pid 1 and vehicle 2 at cursor offsets, and each statement bind index is one higher.
 */
package telmeno.dal;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DiagnoicpidLDao extends AbstractDao<DiagnoicpidL, Long> {

    public static final String TABLENAME = "DIAGNOICPID_L";

    public DiagnoicpidLDao(DaoConfig config) {
        super(config);
    }

    public DiagnoicpidLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid; PID and VEHICLE are NOT
        // NULL, matching their primitive int fields, which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DIAGNOICPID_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"VEHICLE\" INTEGER NOT NULL );"); // 2: vehicle
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAGNOICPID_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiagnoicpidL entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, slot 1 stays unbound after clearBindings, so it binds as NULL and
        // SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getVehicle());
    }

    /**
     * Same binding as the DatabaseStatement overload, used on the Android SQLiteStatement path;
     * keep the two in step whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiagnoicpidL entity) {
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
        // offset is where this entity's columns start in the cursor row, and a NULL _id gives a
        // null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiagnoicpidL readEntity(Cursor cursor, int offset) {
        DiagnoicpidL entity = new DiagnoicpidL( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // pid
                cursor.getInt(offset + 2) // vehicle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiagnoicpidL entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setVehicle(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DiagnoicpidL entity, long rowId) {
        // The rowid from the insert becomes the entity's id, so an entity inserted with a null id
        // holds its assigned key afterwards and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiagnoicpidL entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiagnoicpidL entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity DiagnoicpidL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinals must match the cursor offsets used in readEntity and readKey.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, int.class, "pid", false, "PID");
        public final static Property Vehicle = new Property(2, int.class, "vehicle", false, "VEHICLE");
    }

}
