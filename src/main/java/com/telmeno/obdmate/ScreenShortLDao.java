/*
 * Maps ScreenShortL objects to rows of the SCREEN_SHORT_L table for greenDAO's AbstractDao,
 * following the same pattern as SaveLDao: schema helpers, statement binding for writes and cursor
 * reading for loads and refreshes. The PATH, TITLE and TIME text columns are nullable and bound
 * only when non-null, while the four int columns are NOT NULL. Property ordinals, the CREATE TABLE
 * order, bind indexes (ordinal plus one) and cursor offsets must stay aligned.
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
 * Entities are keyed by the nullable Long id stored in "_id".
 */
public class ScreenShortLDao extends AbstractDao<ScreenShortL, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so all three must change together.
     */
    public static final String TABLENAME = "SCREEN_SHORT_L";

    /**
     * Properties of entity ScreenShortL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property; ordinal 0 means cursor offset + 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Path, Title and Time are String properties backed by nullable TEXT columns.
         */
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        /**
         * The four int properties map to NOT NULL INTEGER columns and are always bound.
         */
        public final static Property Max = new Property(4, int.class, "max", false, "MAX");
        public final static Property MaxWater = new Property(5, int.class, "maxWater", false, "MAX_WATER");
        public final static Property MaxFrp = new Property(6, int.class, "maxFrp", false, "MAX_FRP");
        public final static Property MaxVpwr = new Property(7, int.class, "maxVpwr", false, "MAX_VPWR");
    }


    /**
     * The DaoConfig carries the table metadata and statements the base class uses with the methods
     * below.
     */
    public ScreenShortLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed; with ifNotExists false, creating an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so rows inserted with a NULL id get a
        // generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"SCREEN_SHORT_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"TITLE\" TEXT," + // 2: title
                "\"TIME\" TEXT," + // 3: time
                "\"MAX\" INTEGER NOT NULL ," + // 4: max
                "\"MAX_WATER\" INTEGER NOT NULL ," + // 5: maxWater
                "\"MAX_FRP\" INTEGER NOT NULL ," + // 6: maxFrp
                "\"MAX_VPWR\" INTEGER NOT NULL );"); // 7: maxVpwr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCREEN_SHORT_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenShortL entity) {
        // Clearing first makes a skipped null slot NULL instead of a value left from the previous
        // entity.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Path has ordinal 1, so it binds at 2 and is read from cursor offset + 1.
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
        // The int fields widen to long for bindLong, keeping their values unchanged.
        stmt.bindLong(5, entity.getMax());
        stmt.bindLong(6, entity.getMaxWater());
        stmt.bindLong(7, entity.getMaxFrp());
        stmt.bindLong(8, entity.getMaxVpwr());
    }

    /**
     * Same sequence for Android's SQLiteStatement; keep both overloads identical.
     */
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
        stmt.bindLong(5, entity.getMax());
        stmt.bindLong(6, entity.getMaxWater());
        stmt.bindLong(7, entity.getMaxFrp());
        stmt.bindLong(8, entity.getMaxVpwr());
    }

    /**
     * offset is where this entity's columns start in the cursor; a NULL _id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScreenShortL readEntity(Cursor cursor, int offset) {
        // Arguments follow ScreenShortL's constructor order; text columns are checked with isNull
        // so a NULL comes back as null.
        ScreenShortL entity = new ScreenShortL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.getInt(offset + 4), // max
            cursor.getInt(offset + 5), // maxWater
            cursor.getInt(offset + 6), // maxFrp
            cursor.getInt(offset + 7) // maxVpwr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScreenShortL entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMax(cursor.getInt(offset + 4));
        entity.setMaxWater(cursor.getInt(offset + 5));
        entity.setMaxFrp(cursor.getInt(offset + 6));
        entity.setMaxVpwr(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ScreenShortL entity, long rowId) {
        // Writes the id SQLite assigned on insert back into the entity so later updates and
        // deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScreenShortL entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ScreenShortL entity) {
        // Calls getId directly, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class these entities may be updated in place.
        return true;
    }
    
}
