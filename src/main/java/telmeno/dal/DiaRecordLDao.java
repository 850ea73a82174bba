/*
 * Maps DiaRecordL objects to rows of the DIA_RECORD_L SQLite table for greenDAO. Properties lists
 * each column with its ordinal, Java type, field name and column name. createTable builds the same
 * nine columns in the same order, bindValues writes an entity's fields into statement parameters,
 * and both readEntity forms read them back from a cursor. The six list fields pass through their
 * own StringConverter on the way in and out, so each list occupies one TEXT column. The id column
 * is the key, and after an insert the new row id is copied back into the entity.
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
 * DAO for table "DIA_RECORD_L".
*/
public class DiaRecordLDao extends AbstractDao<DiaRecordL, Long> {

    /**
     * Table name used by greenDAO; the quoted name in createTable and dropTable must stay equal to
     * it.
     */
    public static final String TABLENAME = "DIA_RECORD_L";

    /**
     * Properties of entity DiaRecordL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Id is marked as the key, bound to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property VehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        /**
         * Declared as String because the list is stored as converted text, so query conditions on
         * this column compare against that text.
         */
        public final static Property CodeOne = new Property(3, String.class, "codeOne", false, "CODE_ONE");
        public final static Property DetailOne = new Property(4, String.class, "detailOne", false, "DETAIL_ONE");
        public final static Property CodeTwo = new Property(5, String.class, "codeTwo", false, "CODE_TWO");
        public final static Property DetailTwo = new Property(6, String.class, "detailTwo", false, "DETAIL_TWO");
        public final static Property CodeThree = new Property(7, String.class, "codeThree", false, "CODE_THREE");
        public final static Property DetailThree = new Property(8, String.class, "detailThree", false, "DETAIL_THREE");
    }

    /**
     * One converter per list column, used by both bindValues methods and both readEntity methods.
     */
    private final StringConverter codeOneConverter = new StringConverter();
    private final StringConverter detailOneConverter = new StringConverter();
    private final StringConverter codeTwoConverter = new StringConverter();
    private final StringConverter detailTwoConverter = new StringConverter();
    private final StringConverter codeThreeConverter = new StringConverter();
    private final StringConverter detailThreeConverter = new StringConverter();

    public DiaRecordLDao(DaoConfig config) {
        super(config);
    }
    
    public DiaRecordLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because bindValues and readEntity
        // address columns by position. INTEGER PRIMARY KEY makes _id the SQLite row id, so a row
        // inserted with a null id gets a fresh one.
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
        // ifExists adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIA_RECORD_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaRecordL entity) {
        // Clearing first matters because the statement may be reused: a field skipped below as
        // null then binds as NULL instead of a value left from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at 1, one above the column ordinal, so ordinal 0 (id) binds at 1
            // and ordinal 8 (detailThree) at 9.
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
            // The list is converted to one string before binding; an empty list still goes through
            // the converter, while a null list leaves the column NULL.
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
     * Same binding as the method above, for Android's own SQLiteStatement instead of greenDAO's
     * DatabaseStatement.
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
        // offset is where this entity's columns begin in the cursor row, so column ordinal n is
        // read at offset + n.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiaRecordL readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so a NULL list column becomes a null list rather
        // than being passed to the converter.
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
     
    @Override
    public void readEntity(Cursor cursor, DiaRecordL entity, int offset) {
        // Refreshes an existing object in place, with the same per-column rules as the constructor
        // form above.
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
    
    @Override
    protected final Long updateKeyAfterInsert(DiaRecordL entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert row id equals _id, so writing it back lets
        // the entity be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiaRecordL entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiaRecordL entity) {
        // Reads the id directly, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this table.
        return true;
    }
    
}
