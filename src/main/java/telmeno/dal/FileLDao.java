/*
 * Maps FileL entities to rows of the FILE_L table for greenDAO. createTable and dropTable manage
 * the schema, and the two bindValues overloads write an entity's fields into statement parameters.
 * readEntity and readKey turn cursor rows back into entities. Column order is shared by all of
 * these: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes and the
 * 0-based cursor offsets must stay aligned, so adding or moving a column means editing each of
 * them. The datas list is turned into one TEXT value by datasConverter on write and parsed back by
 * the same converter on read.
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
 * DAO for table "FILE_L".
*/
public class FileLDao extends AbstractDao<FileL, Long> {

    /**
     * Table name greenDAO uses for this DAO; it must equal the name quoted in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "FILE_L";

    /**
     * Properties of entity FileL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the column positions and Id is the primary key stored in _id; Datas
         * is typed String because its column holds the converted text of the list.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, int.class, "value", false, "VALUE");
        public final static Property IsTure = new Property(3, boolean.class, "isTure", false, "IS_TURE");
        public final static Property Datas = new Property(4, String.class, "datas", false, "DATAS");
    };

    /**
     * One converter instance serves both bindValues overloads and both readEntity methods, so the
     * stored text format is the same on write and read.
     */
    private final IntegerConverter datasConverter = new IntegerConverter();


    public FileLDao(DaoConfig config) {
        super(config);
    }
    
    public FileLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when FILE_L already exists, instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT NOT NULL ," + // 1: key
                "\"VALUE\" INTEGER NOT NULL ," + // 2: value
                "\"IS_TURE\" INTEGER NOT NULL ," + // 3: isTure
                "\"DATAS\" TEXT);"); // 4: datas
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileL entity) {
        // The statement is reused, so clearing it first makes a parameter skipped below (null id
        // or null datas) bind as SQL NULL rather than keep a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving _id unbound for a null id lets SQLite assign a new rowid on insert, which
            // updateKeyAfterInsert then copies into the entity.
            stmt.bindLong(1, id);
        }
        // Bind index n matches cursor offset n-1, so KEY is parameter 2 here and offset 1 in
        // readEntity.
        stmt.bindString(2, entity.getKey());
        stmt.bindLong(3, entity.getValue());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; readEntity treats any
        // nonzero value as true.
        stmt.bindLong(4, entity.getIsTure() ? 1L: 0L);
 
        List<Integer> datas = entity.getDatas();
        if (datas != null) {
            stmt.bindString(5, datasConverter.convertToDatabaseValue(datas));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileL entity) {
        // Mirrors the DatabaseStatement overload for the Android SQLiteStatement type; both must
        // bind the same columns at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getKey());
        stmt.bindLong(3, entity.getValue());
        stmt.bindLong(4, entity.getIsTure() ? 1L: 0L);
 
        List<Integer> datas = entity.getDatas();
        if (datas != null) {
            stmt.bindString(5, datasConverter.convertToDatabaseValue(datas));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset+0; a NULL _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileL readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a wider cursor row; for example,
        // with offset 3 the id is read from column 3 and datas from column 7.
        FileL entity = new FileL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // key
            cursor.getInt(offset + 2), // value
            cursor.getShort(offset + 3) != 0, // isTure
            cursor.isNull(offset + 4) ? null : datasConverter.convertToEntityProperty(cursor.getString(offset + 4)) // datas
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileL entity, int offset) {
        // Fills an existing entity in place with the same column order and null handling as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.getString(offset + 1));
        entity.setValue(cursor.getInt(offset + 2));
        entity.setIsTure(cursor.getShort(offset + 3) != 0);
        entity.setDatas(cursor.isNull(offset + 4) ? null : datasConverter.convertToEntityProperty(cursor.getString(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FileL entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the rowid is the _id value itself, so the entity now
        // carries its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileL entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FileL entity) {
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
