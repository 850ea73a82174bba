/*
 * Maps AccelerPerformanceL objects to and from the SQLite table ACCELER_PERFORMANCE_L, as a
 * greenDAO DAO keyed by a Long id. Four places must agree on one column order: the ordinals in
 * Properties, the column list in createTable, the parameter indexes in both bindValues overloads
 * (ordinal plus one), and the cursor positions in both readEntity overloads (offset plus ordinal).
 * On insert, bindValues fills the statement, SQLite assigns the row id, and updateKeyAfterInsert
 * writes that id back into the entity. Reads go through readKey and readEntity, which turn each
 * SQL NULL into a Java null.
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
 * The Long type argument is the key type; it matches the nullable Long id in the "_id" column.
 */
public class AccelerPerformanceLDao extends AbstractDao<AccelerPerformanceL, Long> {

    /**
     * This value must stay equal to the quoted table name that createTable and dropTable build
     * into their SQL.
     */
    public static final String TABLENAME = "ACCELER_PERFORMANCE_L";

    /**
     * Properties of entity AccelerPerformanceL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key. Its ordinal 0 is the cursor position that
         * readKey and readEntity read it from.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property VehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        public final static Property Distance = new Property(3, String.class, "distance", false, "DISTANCE");
        public final static Property Achieve20time = new Property(4, String.class, "achieve20time", false, "ACHIEVE20TIME");
        public final static Property Achieve20Totaltime = new Property(5, String.class, "achieve20Totaltime", false, "ACHIEVE20_TOTALTIME");
        public final static Property Achieve40time = new Property(6, String.class, "achieve40time", false, "ACHIEVE40TIME");
        public final static Property Achieve40Totaltime = new Property(7, String.class, "achieve40Totaltime", false, "ACHIEVE40_TOTALTIME");
        public final static Property Achieve60time = new Property(8, String.class, "achieve60time", false, "ACHIEVE60TIME");
        public final static Property Achieve60Totaltime = new Property(9, String.class, "achieve60Totaltime", false, "ACHIEVE60_TOTALTIME");
        public final static Property Achieve80time = new Property(10, String.class, "achieve80time", false, "ACHIEVE80TIME");
        public final static Property Achieve80Totaltime = new Property(11, String.class, "achieve80Totaltime", false, "ACHIEVE80_TOTALTIME");
        public final static Property Achieve100time = new Property(12, String.class, "achieve100time", false, "ACHIEVE100TIME");
        public final static Property Achieve100Totaltime = new Property(13, String.class, "achieve100Totaltime", false, "ACHIEVE100_TOTALTIME");
        /**
         * Declared as primitive float, so the entity can never hold null here. The column is
         * therefore NOT NULL, bindValues always binds it and readEntity reads it without a null
         * check.
         */
        public final static Property DistancValueFloat = new Property(14, float.class, "distancValueFloat", false, "DISTANC_VALUE_FLOAT");
    }


    /**
     * This constructor takes no session, so the DAO has only its table config to work with.
     */
    public AccelerPerformanceLDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao so that this DAO is tied to the session it came from.
     */
    public AccelerPerformanceLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // \"ACCELER_PERFORMANCE_L\" (". Running it against an existing table then does nothing,
        // where it would otherwise fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias of SQLite's rowid. An insert that
        // leaves it unbound therefore gets the next rowid, and updateKeyAfterInsert later copies
        // that number back.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCELER_PERFORMANCE_L\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"DISTANCE\" TEXT," + // 3: distance
                "\"ACHIEVE20TIME\" TEXT," + // 4: achieve20time
                "\"ACHIEVE20_TOTALTIME\" TEXT," + // 5: achieve20Totaltime
                "\"ACHIEVE40TIME\" TEXT," + // 6: achieve40time
                "\"ACHIEVE40_TOTALTIME\" TEXT," + // 7: achieve40Totaltime
                "\"ACHIEVE60TIME\" TEXT," + // 8: achieve60time
                "\"ACHIEVE60_TOTALTIME\" TEXT," + // 9: achieve60Totaltime
                "\"ACHIEVE80TIME\" TEXT," + // 10: achieve80time
                "\"ACHIEVE80_TOTALTIME\" TEXT," + // 11: achieve80Totaltime
                "\"ACHIEVE100TIME\" TEXT," + // 12: achieve100time
                "\"ACHIEVE100_TOTALTIME\" TEXT," + // 13: achieve100Totaltime
                "\"DISTANC_VALUE_FLOAT\" REAL NOT NULL );"); // 14: distancValueFloat
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCELER_PERFORMANCE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccelerPerformanceL entity) {
        // Clearing the bindings is required because a compiled statement can be reused for several
        // entities and null fields are skipped below. Without the clear, a null time on the second
        // entity would still insert the time bound for the first one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each index is the property ordinal plus one: Id
            // (0) goes to 1 and Time (1) goes to 2. A null id is left unbound, so it stays NULL
            // and SQLite chooses the row id.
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
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(4, distance);
        }
 
        String achieve20time = entity.getAchieve20time();
        if (achieve20time != null) {
            stmt.bindString(5, achieve20time);
        }
 
        String achieve20Totaltime = entity.getAchieve20Totaltime();
        if (achieve20Totaltime != null) {
            stmt.bindString(6, achieve20Totaltime);
        }
 
        String achieve40time = entity.getAchieve40time();
        if (achieve40time != null) {
            stmt.bindString(7, achieve40time);
        }
 
        String achieve40Totaltime = entity.getAchieve40Totaltime();
        if (achieve40Totaltime != null) {
            stmt.bindString(8, achieve40Totaltime);
        }
 
        String achieve60time = entity.getAchieve60time();
        if (achieve60time != null) {
            stmt.bindString(9, achieve60time);
        }
 
        String achieve60Totaltime = entity.getAchieve60Totaltime();
        if (achieve60Totaltime != null) {
            stmt.bindString(10, achieve60Totaltime);
        }
 
        String achieve80time = entity.getAchieve80time();
        if (achieve80time != null) {
            stmt.bindString(11, achieve80time);
        }
 
        String achieve80Totaltime = entity.getAchieve80Totaltime();
        if (achieve80Totaltime != null) {
            stmt.bindString(12, achieve80Totaltime);
        }
 
        String achieve100time = entity.getAchieve100time();
        if (achieve100time != null) {
            stmt.bindString(13, achieve100time);
        }
 
        String achieve100Totaltime = entity.getAchieve100Totaltime();
        if (achieve100Totaltime != null) {
            stmt.bindString(14, achieve100Totaltime);
        }
        // The float is widened to double for binding and is always bound, which satisfies the NOT
        // NULL column. For example, 12.5f is stored as REAL 12.5.
        stmt.bindDouble(15, entity.getDistancValueFloat());
    }

    /**
     * This overload does the same binding for the Android SQLiteStatement type, with identical
     * indexes. Any change to columns has to be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AccelerPerformanceL entity) {
        // Cleared for the same reason as the DatabaseStatement overload: skipped null fields must
        // not inherit an earlier binding.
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
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(4, distance);
        }
 
        String achieve20time = entity.getAchieve20time();
        if (achieve20time != null) {
            stmt.bindString(5, achieve20time);
        }
 
        String achieve20Totaltime = entity.getAchieve20Totaltime();
        if (achieve20Totaltime != null) {
            stmt.bindString(6, achieve20Totaltime);
        }
 
        String achieve40time = entity.getAchieve40time();
        if (achieve40time != null) {
            stmt.bindString(7, achieve40time);
        }
 
        String achieve40Totaltime = entity.getAchieve40Totaltime();
        if (achieve40Totaltime != null) {
            stmt.bindString(8, achieve40Totaltime);
        }
 
        String achieve60time = entity.getAchieve60time();
        if (achieve60time != null) {
            stmt.bindString(9, achieve60time);
        }
 
        String achieve60Totaltime = entity.getAchieve60Totaltime();
        if (achieve60Totaltime != null) {
            stmt.bindString(10, achieve60Totaltime);
        }
 
        String achieve80time = entity.getAchieve80time();
        if (achieve80time != null) {
            stmt.bindString(11, achieve80time);
        }
 
        String achieve80Totaltime = entity.getAchieve80Totaltime();
        if (achieve80Totaltime != null) {
            stmt.bindString(12, achieve80Totaltime);
        }
 
        String achieve100time = entity.getAchieve100time();
        if (achieve100time != null) {
            stmt.bindString(13, achieve100time);
        }
 
        String achieve100Totaltime = entity.getAchieve100Totaltime();
        if (achieve100Totaltime != null) {
            stmt.bindString(14, achieve100Totaltime);
        }
        stmt.bindDouble(15, entity.getDistancValueFloat());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; it is non-zero when the
        // columns follow other selected columns. For offset 0 the key comes from column 0, and a
        // NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public AccelerPerformanceL readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the property ordinals, so with offset 5 the time value
        // comes from cursor column 6. Every nullable column is checked with isNull first, because
        // getLong and getString on NULL would not give back a Java null.
        AccelerPerformanceL entity = new AccelerPerformanceL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // achieve20time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // achieve20Totaltime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // achieve40time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // achieve40Totaltime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // achieve60time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // achieve60Totaltime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // achieve80time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // achieve80Totaltime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // achieve100time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // achieve100Totaltime
            cursor.getFloat(offset + 14) // distancValueFloat
        );
        // The entity returned here is a new instance, while the overload below overwrites the
        // fields of an existing one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccelerPerformanceL entity, int offset) {
        // Refills an existing instance in place, reading columns in the same order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAchieve20time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAchieve20Totaltime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAchieve40time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAchieve40Totaltime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAchieve60time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAchieve60Totaltime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAchieve80time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAchieve80Totaltime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAchieve100time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAchieve100Totaltime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // This is read with no isNull check, because the column is NOT NULL and the field is a
        // primitive float.
        entity.setDistancValueFloat(cursor.getFloat(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AccelerPerformanceL entity, long rowId) {
        // Copies the rowid that SQLite produced into the entity, and returns it so it can be used
        // as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AccelerPerformanceL entity) {
        // A null entity yields a null key here, whereas hasKey expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccelerPerformanceL entity) {
        // Reports whether the entity already carries an id. A null entity makes getId throw a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the inherited update and refresh operations work on these entities.
        return true;
    }
    
}
