/*
 * Maps ScreenShortL objects to and from the SCREEN_SHORT_L SQLite table for greenDAO's
 * AbstractDao, which calls these hooks. The column layout is fixed in three places that must
 * agree: the Properties ordinals, the CREATE TABLE column order, and the cursor offsets and bind
 * indexes. Writing goes through bindValues, where column n takes bind index n+1, and reading goes
 * through readEntity, where column n sits at offset + n. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity so that later update and delete calls can find the row by
 * its key.
 */
package telmeno.dal;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScreenShortLDao extends AbstractDao<ScreenShortL, Long> {

    public static final String TABLENAME = "SCREEN_SHORT_L";

    /**
     * Properties of entity ScreenShortL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, matching the CREATE TABLE order and the
         * readEntity offsets; "_id" is the primary key column that greenDAO uses as the entity
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property TimeShow = new Property(4, String.class, "timeShow", false, "TIME_SHOW");
        public final static Property Max = new Property(5, int.class, "max", false, "MAX");
        public final static Property MaxWater = new Property(6, int.class, "maxWater", false, "MAX_WATER");
        public final static Property MaxFrp = new Property(7, int.class, "maxFrp", false, "MAX_FRP");
        public final static Property MaxVpwr = new Property(8, int.class, "maxVpwr", false, "MAX_VPWR");
    }


    public ScreenShortLDao(DaoConfig config) {
        super(config);
    }
    
    public ScreenShortLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set the statement is a no-op on an existing table, so it can run on
        // every schema setup without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias of SQLite's rowid, so a row inserted
        // with no id gets one assigned; the int fields are NOT NULL because a Java int can never
        // be null.
        db.execSQL("CREATE TABLE " + constraint + "\"SCREEN_SHORT_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"TITLE\" TEXT," + // 2: title
                "\"TIME\" TEXT," + // 3: time
                "\"TIME_SHOW\" TEXT," + // 4: timeShow
                "\"MAX\" INTEGER NOT NULL ," + // 5: max
                "\"MAX_WATER\" INTEGER NOT NULL ," + // 6: maxWater
                "\"MAX_FRP\" INTEGER NOT NULL ," + // 7: maxFrp
                "\"MAX_VPWR\" INTEGER NOT NULL );"); // 8: maxVpwr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCREEN_SHORT_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenShortL entity) {
        // A statement may be reused for many entities, and clearing first makes sure that a value
        // skipped below stays NULL instead of keeping the previous entity's binding.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so column 0 (id) binds at 1. A null id is left unbound, the
        // insert then stores NULL in the rowid alias, and SQLite picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Null strings are skipped the same way, so after clearBindings they are written as SQL
        // NULL.
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String timeShow = entity.getTimeShow();
        if (timeShow != null) {
            stmt.bindString(5, timeShow);
        }
        // The int fields are always bound; for example, a maxVpwr of 0 is stored as 0, never as
        // NULL.
        stmt.bindLong(6, entity.getMax());
        stmt.bindLong(7, entity.getMaxWater());
        stmt.bindLong(8, entity.getMaxFrp());
        stmt.bindLong(9, entity.getMaxVpwr());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScreenShortL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String timeShow = entity.getTimeShow();
        if (timeShow != null) {
            stmt.bindString(5, timeShow);
        }
        stmt.bindLong(6, entity.getMax());
        stmt.bindLong(7, entity.getMaxWater());
        stmt.bindLong(8, entity.getMaxFrp());
        stmt.bindLong(9, entity.getMaxVpwr());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset in the
        // cursor; a NULL id reads back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public ScreenShortL readEntity(Cursor cursor, int offset) {
        // Reads the nine columns starting at offset, in constructor order; nullable columns are
        // checked with isNull first, because getLong and getString cannot return a Java null. The
        // int columns are read directly since they are NOT NULL.
        ScreenShortL entity = new ScreenShortL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timeShow
            cursor.getInt(offset + 5), // max
            cursor.getInt(offset + 6), // maxWater
            cursor.getInt(offset + 7), // maxFrp
            cursor.getInt(offset + 8) // maxVpwr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScreenShortL entity, int offset) {
        // Refills an existing object instead of creating a new one, using the same offsets as the
        // other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeShow(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMax(cursor.getInt(offset + 5));
        entity.setMaxWater(cursor.getInt(offset + 6));
        entity.setMaxFrp(cursor.getInt(offset + 7));
        entity.setMaxVpwr(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ScreenShortL entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it in the entity makes hasKey true
        // from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScreenShortL entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ScreenShortL entity) {
        // False for an entity that has not been inserted or given an id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write an existing row back, as
        // ScreenShortTool.upDateMaxByTime does.
        return true;
    }
    
}
