/*
 * Maps LogsL entities onto the SQLite table LOGS_L for greenDAO's AbstractDao, which calls the
 * methods here when it inserts, updates, loads and keys rows. Each entity has an id and two string
 * lists, and each list is stored as one TEXT column through its own StringConverter. The
 * bindValues methods write an entity into a prepared statement, while readEntity builds or
 * refreshes one from a cursor. The column order declared in Properties, createTable, the bind
 * positions and the cursor offsets must all stay in step.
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
 * DAO for table "LOGS_L".
*/
public class LogsLDao extends AbstractDao<LogsL, Long> {

    public static final String TABLENAME = "LOGS_L";

    /**
     * Properties of entity LogsL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions that readEntity adds to its cursor offset;
         * "_id" is the primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String because StringConverter stores each command list as one text value.
         */
        public final static Property SendCommand = new Property(1, String.class, "sendCommand", false, "SEND_COMMAND");
        public final static Property ReceiveCommand = new Property(2, String.class, "receiveCommand", false, "RECEIVE_COMMAND");
    }

    /**
     * One converter per list column; each turns a List<String> into a single TEXT value and back.
     */
    private final StringConverter sendCommandConverter = new StringConverter();
    private final StringConverter receiveCommandConverter = new StringConverter();

    public LogsLDao(DaoConfig config) {
        super(config);
    }
    
    public LogsLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "LOGS_L" (...), so
        // running it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGS_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEND_COMMAND\" TEXT," + // 1: sendCommand
                "\"RECEIVE_COMMAND\" TEXT);"); // 2: receiveCommand
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGS_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogsL entity) {
        // The statement is reused, so bindings are cleared first; any field skipped below because
        // it is null then goes in as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks a new rowid for the INTEGER PRIMARY
        // KEY column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<String> sendCommand = entity.getSendCommand();
        if (sendCommand != null) {
            // Statement parameters count from 1: 2 is SEND_COMMAND and 3 is RECEIVE_COMMAND.
            stmt.bindString(2, sendCommandConverter.convertToDatabaseValue(sendCommand));
        }
 
        List<String> receiveCommand = entity.getReceiveCommand();
        if (receiveCommand != null) {
            stmt.bindString(3, receiveCommandConverter.convertToDatabaseValue(receiveCommand));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogsL entity) {
        // Same bindings as the DatabaseStatement overload, for Android's own statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<String> sendCommand = entity.getSendCommand();
        if (sendCommand != null) {
            stmt.bindString(2, sendCommandConverter.convertToDatabaseValue(sendCommand));
        }
 
        List<String> receiveCommand = entity.getReceiveCommand();
        if (receiveCommand != null) {
            stmt.bindString(3, receiveCommandConverter.convertToDatabaseValue(receiveCommand));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LogsL readEntity(Cursor cursor, int offset) {
        // A NULL column gives a null list, so the converter only ever receives a stored string.
        LogsL entity = new LogsL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : sendCommandConverter.convertToEntityProperty(cursor.getString(offset + 1)), // sendCommand
            cursor.isNull(offset + 2) ? null : receiveCommandConverter.convertToEntityProperty(cursor.getString(offset + 2)) // receiveCommand
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LogsL entity, int offset) {
        // Refreshes an existing instance in place, with the same column mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSendCommand(cursor.isNull(offset + 1) ? null : sendCommandConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setReceiveCommand(cursor.isNull(offset + 2) ? null : receiveCommandConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LogsL entity, long rowId) {
        // Writes the SQLite row id back into the entity so later updates and deletes by key find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LogsL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogsL entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
