/*
 * Maps PageL objects to the PAGE_L table through greenDAO's AbstractDao, with the id as both the
 * key and the only data. createTable and dropTable manage the schema, bindValues binds the id as
 * parameter 1 when present, and readKey and both readEntity methods read it back from the cursor
 * at the given offset. After an insert, updateKeyAfterInsert copies the generated row id into the
 * entity.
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
 * DAO for table "PAGE_L".
*/
public class PageLDao extends AbstractDao<PageL, Long> {

    /**
     * Table holding only the key column; a PageL row is just its id.
     */
    public static final String TABLENAME = "PAGE_L";

    /**
     * Properties of entity PageL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 sets both bind parameter 1 and cursor position offset plus 0.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    };


    /**
     * All behaviour is inherited from AbstractDao with the passed config and session.
     */
    public PageLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so inserting with a NULL id creates a
        // new key.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PageL entity) {
        // Clearing ensures a null id binds NULL rather than a previous statement value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, letting SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PageL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PageL readEntity(Cursor cursor, int offset) {
        // The new object holds only the id read at offset plus 0.
        PageL entity = new PageL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PageL entity, int offset) {
        // Overwrites the existing object's id in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PageL entity, long rowId) {
        // Stores the generated rowId on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PageL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PageL entity) {
        // True once an id has been assigned, by the caller or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
