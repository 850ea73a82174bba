/*
 * Maps PidL objects to the PID_L SQLite table for greenDAO. One column order runs through the
 * Properties ordinals, the CREATE TABLE list, the 1-based bind indices and the cursor offsets read
 * back. bindValues fills insert and update statements, and readKey and both readEntity methods
 * read a row starting at an offset the caller gives. updateKeyAfterInsert stores the new row id
 * back on the entity. The three text columns are nullable, while pid, max and min are NOT NULL.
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
 * DAO for table "PID_L".
*/
public class PidLDao extends AbstractDao<PidL, Long> {

    /**
     * createTable and dropTable spell the table name out rather than reading this constant, so a
     * rename must change all three strings.
     */
    public static final String TABLENAME = "PID_L";

    /**
     * Properties of entity PidL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in "_id"; each ordinal is the column's position after the
         * offset given to readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, int.class, "pid", false, "PID");
        /**
         * LongName, ShortName and Units hold strings and map to the nullable TEXT columns.
         */
        public final static Property LongName = new Property(2, String.class, "longName", false, "LONG_NAME");
        public final static Property ShortName = new Property(3, String.class, "shortName", false, "SHORT_NAME");
        public final static Property Units = new Property(4, String.class, "units", false, "UNITS");
        public final static Property Max = new Property(5, int.class, "max", false, "MAX");
        public final static Property Min = new Property(6, int.class, "min", false, "MIN");
    }


    public PidLDao(DaoConfig config) {
        super(config);
    }
    
    public PidLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY becomes the SQLite row id; the TEXT columns lack NOT NULL
        // because bindValues leaves a null string unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"PID_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"LONG_NAME\" TEXT," + // 2: longName
                "\"SHORT_NAME\" TEXT," + // 3: shortName
                "\"UNITS\" TEXT," + // 4: units
                "\"MAX\" INTEGER NOT NULL ," + // 5: max
                "\"MIN\" INTEGER NOT NULL );"); // 6: min
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PID_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PidL entity) {
        // Clearing first keeps values from an earlier entity out of any parameter skipped below,
        // so a skipped parameter binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // pid goes to parameter 2, one more than its Property ordinal 1.
        stmt.bindLong(2, entity.getPid());
 
        // Null names are left unbound and so are stored as NULL.
        String longName = entity.getLongName();
        if (longName != null) {
            stmt.bindString(3, longName);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(4, shortName);
        }
 
        // PidL.getUnits already turns null and "null" into "", so this check never skips and UNITS
        // is written as "" rather than NULL.
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(5, units);
        }
        // max and min are written unconditionally into their NOT NULL columns.
        stmt.bindLong(6, entity.getMax());
        stmt.bindLong(7, entity.getMin());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PidL entity) {
        // Same binding as the DatabaseStatement variant, for the Android SQLiteStatement; keep the
        // two identical when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
 
        String longName = entity.getLongName();
        if (longName != null) {
            stmt.bindString(3, longName);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(4, shortName);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(5, units);
        }
        stmt.bindLong(6, entity.getMax());
        stmt.bindLong(7, entity.getMin());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull turns a NULL key column into null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PidL readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 6; the text columns go through isNull so a NULL
        // becomes a null field.
        PidL entity = new PidL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // longName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shortName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // units
            cursor.getInt(offset + 5), // max
            cursor.getInt(offset + 6) // min
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PidL entity, int offset) {
        // Refills an existing entity from the same positions the constructor-based readEntity
        // reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setLongName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A stored NULL becomes a null field, which getUnits still reports as "".
        entity.setUnits(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMax(cursor.getInt(offset + 5));
        entity.setMin(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PidL entity, long rowId) {
        // rowId equals the _id value because _id is INTEGER PRIMARY KEY, so the entity now carries
        // its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PidL entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PidL entity) {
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
