/*
 * Maps DiaRecordL objects to rows of the DIA_RECORD_L table through greenDAO's AbstractDao.
 * bindValues writes an entity's fields into a prepared statement, readKey and readEntity read them
 * back from a cursor, and updateKeyAfterInsert copies the new row id into the entity. Six
 * List<String> fields each pass through their own StringListConverter, so every list is stored as
 * a single TEXT column and rebuilt on read. Four places must stay aligned: the Properties ordinals
 * (0 to 8), the CREATE TABLE column order, the bind indices (1 to 9) and the cursor offsets
 * (offset + 0 to offset + 8). Adding or moving a column means changing all four.
 */
package com.telmeno.obdmate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIA_RECORD_L".
*/
public class DiaRecordLDao extends AbstractDao<DiaRecordL, Long> {

    /**
     * createTable and dropTable repeat this name as a literal rather than using the constant, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "DIA_RECORD_L";

    /**
     * Properties of entity DiaRecordL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and matches the cursor offset used in
         * readEntity. id is the only property marked as primary key, and it maps to the _id
         * column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property time = new Property(1, String.class, "time", false, "TIME");
        public final static Property vehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        public final static Property codeOne = new Property(3, String.class, "codeOne", false, "CODE_ONE");
        public final static Property detailOne = new Property(4, String.class, "detailOne", false, "DETAIL_ONE");
        public final static Property codeTwo = new Property(5, String.class, "codeTwo", false, "CODE_TWO");
        public final static Property detailTwo = new Property(6, String.class, "detailTwo", false, "DETAIL_TWO");
        public final static Property codeThree = new Property(7, String.class, "codeThree", false, "CODE_THREE");
        public final static Property detailThree = new Property(8, String.class, "detailThree", false, "DETAIL_THREE");
    }

    /**
     * There is one converter per list field. Each converter turns the whole list into one string
     * for its TEXT column and turns that string back into a list on read.
     */
    private final StringListConverter codeOneConverter = new StringListConverter();
    private final StringListConverter detailOneConverter = new StringListConverter();
    private final StringListConverter codeTwoConverter = new StringListConverter();
    private final StringListConverter detailTwoConverter = new StringListConverter();
    private final StringListConverter codeThreeConverter = new StringListConverter();
    private final StringListConverter detailThreeConverter = new StringListConverter();

    public DiaRecordLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds on a database that already has the table.
        // With false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias. An insert with
        // a NULL id therefore gets a fresh rowid, and updateKeyAfterInsert writes that rowid back
        // to the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DIA_RECORD_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"CODE_ONE\" TEXT," + // 3: codeOne
                "\"DETAIL_ONE\" TEXT," + // 4: detailOne
                "\"CODE_TWO\" TEXT," + // 5: codeTwo
                "\"DETAIL_TWO\" TEXT," + // 6: detailTwo
                "\"CODE_THREE\" TEXT," + // 7: codeThree
                "\"DETAIL_THREE\" TEXT);"); // 8: detailThree
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIA_RECORD_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaRecordL entity) {
        // Null fields below are skipped rather than bound. The statement is reused across
        // entities, so without this clear a field that is null now would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id stays unbound (NULL), so on insert SQLite assigns the next rowid.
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
 
        // Only a null list is stored as NULL. An empty list is non-null, so it still goes through
        // the converter and is stored as whatever string the converter makes for it.
        List<String> codeOne = entity.getCodeOne();
        if (codeOne != null) {
            // Bind indices are 1-based, so each one is the property ordinal plus one: codeOne is
            // ordinal 3 and binds at 4.
            stmt.bindString(4, codeOneConverter.convertToDatabaseValue(codeOne));
        }
 
        List<String> detailOne = entity.getDetailOne();
        if (detailOne != null) {
            stmt.bindString(5, detailOneConverter.convertToDatabaseValue(detailOne));
        }
 
        List<String> codeTwo = entity.getCodeTwo();
        if (codeTwo != null) {
            stmt.bindString(6, codeTwoConverter.convertToDatabaseValue(codeTwo));
        }
 
        List<String> detailTwo = entity.getDetailTwo();
        if (detailTwo != null) {
            stmt.bindString(7, detailTwoConverter.convertToDatabaseValue(detailTwo));
        }
 
        List<String> codeThree = entity.getCodeThree();
        if (codeThree != null) {
            stmt.bindString(8, codeThreeConverter.convertToDatabaseValue(codeThree));
        }
 
        List<String> detailThree = entity.getDetailThree();
        if (detailThree != null) {
            stmt.bindString(9, detailThreeConverter.convertToDatabaseValue(detailThree));
        }
    }

    /**
     * This overload targets Android's SQLiteStatement directly and must mirror the
     * DatabaseStatement version above index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiaRecordL entity) {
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
 
        List<String> codeOne = entity.getCodeOne();
        if (codeOne != null) {
            stmt.bindString(4, codeOneConverter.convertToDatabaseValue(codeOne));
        }
 
        List<String> detailOne = entity.getDetailOne();
        if (detailOne != null) {
            stmt.bindString(5, detailOneConverter.convertToDatabaseValue(detailOne));
        }
 
        List<String> codeTwo = entity.getCodeTwo();
        if (codeTwo != null) {
            stmt.bindString(6, codeTwoConverter.convertToDatabaseValue(codeTwo));
        }
 
        List<String> detailTwo = entity.getDetailTwo();
        if (detailTwo != null) {
            stmt.bindString(7, detailTwoConverter.convertToDatabaseValue(detailTwo));
        }
 
        List<String> codeThree = entity.getCodeThree();
        if (codeThree != null) {
            stmt.bindString(8, codeThreeConverter.convertToDatabaseValue(codeThree));
        }
 
        List<String> detailThree = entity.getDetailThree();
        if (detailThree != null) {
            stmt.bindString(9, detailThreeConverter.convertToDatabaseValue(detailThree));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of the entity's columns. offset lets those columns start later
        // in the row, for example when other columns come before them in a query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiaRecordL readEntity(Cursor cursor, int offset) {
        // Arguments follow DiaRecordL's constructor order. Each column is checked with isNull
        // first, so SQL NULL becomes Java null. For example, a NULL VEHICLE_NUM yields vehicleNum
        // null rather than the 0 that getLong would return, and a converter is never handed a null
        // string.
        DiaRecordL entity = new DiaRecordL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.isNull(offset + 3) ? null : codeOneConverter.convertToEntityProperty(cursor.getString(offset + 3)), // codeOne
            cursor.isNull(offset + 4) ? null : detailOneConverter.convertToEntityProperty(cursor.getString(offset + 4)), // detailOne
            cursor.isNull(offset + 5) ? null : codeTwoConverter.convertToEntityProperty(cursor.getString(offset + 5)), // codeTwo
            cursor.isNull(offset + 6) ? null : detailTwoConverter.convertToEntityProperty(cursor.getString(offset + 6)), // detailTwo
            cursor.isNull(offset + 7) ? null : codeThreeConverter.convertToEntityProperty(cursor.getString(offset + 7)), // codeThree
            cursor.isNull(offset + 8) ? null : detailThreeConverter.convertToEntityProperty(cursor.getString(offset + 8)) // detailThree
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiaRecordL entity, int offset) {
        // This variant refreshes an existing object in place. It overwrites every field, setting
        // to null any field whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCodeOne(cursor.isNull(offset + 3) ? null : codeOneConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setDetailOne(cursor.isNull(offset + 4) ? null : detailOneConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setCodeTwo(cursor.isNull(offset + 5) ? null : codeTwoConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setDetailTwo(cursor.isNull(offset + 6) ? null : detailTwoConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setCodeThree(cursor.isNull(offset + 7) ? null : codeThreeConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setDetailThree(cursor.isNull(offset + 8) ? null : detailThreeConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DiaRecordL entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id, so later updates and deletes
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiaRecordL entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DiaRecordL entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh operations on these entities.
        return true;
    }
    
}
