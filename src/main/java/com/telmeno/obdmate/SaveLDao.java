/*
 * Maps SaveL objects to rows of the SAVE_L SQLite table through greenDAO's AbstractDao, which
 * calls these methods when it inserts, updates, loads or refreshes entities. createTable and
 * dropTable manage the schema, bindValues writes an entity's fields into a prepared statement, and
 * readKey and the two readEntity methods read them back from a cursor. Column order is a shared
 * contract: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes and
 * the 0-based cursor offsets must all line up. Booleans are stored as INTEGER 1 or 0, and SQLite
 * assigns the key when an entity is inserted without an id.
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
 * Entities are keyed by the nullable Long id, which is why the second type argument is Long and
 * why getKey, hasKey and readKey all work on that one column.
 */
public class SaveLDao extends AbstractDao<SaveL, Long> {

    /**
     * The CREATE and DROP statements below spell the table name out as a literal instead of using
     * this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "SAVE_L";

    /**
     * Properties of entity SaveL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true) and is stored in
         * the "_id" column; its ordinal 0 is the cursor offset and, plus one, the bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SaveThis = new Property(1, boolean.class, "saveThis", false, "SAVE_THIS");
        public final static Property SaveDasTool = new Property(2, boolean.class, "saveDasTool", false, "SAVE_DAS_TOOL");
        public final static Property ClassOrCus = new Property(3, boolean.class, "classOrCus", false, "CLASS_OR_CUS");
        public final static Property SavePage = new Property(4, boolean.class, "savePage", false, "SAVE_PAGE");
        public final static Property SaveDefault = new Property(5, boolean.class, "saveDefault", false, "SAVE_DEFAULT");
        public final static Property SavePid = new Property(6, boolean.class, "savePid", false, "SAVE_PID");
        /**
         * BringFirst is an int, so it is stored as a plain integer rather than as a 1/0 flag like
         * the boolean properties around it.
         */
        public final static Property BringFirst = new Property(7, int.class, "bringFirst", false, "BRING_FIRST");
        public final static Property SaveDiagnoicPid = new Property(8, boolean.class, "saveDiagnoicPid", false, "SAVE_DIAGNOIC_PID");
        public final static Property HudOneTitle = new Property(9, int.class, "hudOneTitle", false, "HUD_ONE_TITLE");
        public final static Property HudOneValue = new Property(10, int.class, "hudOneValue", false, "HUD_ONE_VALUE");
        public final static Property HudOneUnits = new Property(11, int.class, "hudOneUnits", false, "HUD_ONE_UNITS");
        public final static Property HudTwoTitle = new Property(12, int.class, "hudTwoTitle", false, "HUD_TWO_TITLE");
        public final static Property HudTwoValue = new Property(13, int.class, "hudTwoValue", false, "HUD_TWO_VALUE");
        public final static Property HudTwoUnits = new Property(14, int.class, "hudTwoUnits", false, "HUD_TWO_UNITS");
        public final static Property HudThreeTitle = new Property(15, int.class, "hudThreeTitle", false, "HUD_THREE_TITLE");
        public final static Property HudThreeValue = new Property(16, int.class, "hudThreeValue", false, "HUD_THREE_VALUE");
        public final static Property HudThreeUnits = new Property(17, int.class, "hudThreeUnits", false, "HUD_THREE_UNITS");
        public final static Property HudFourTitle = new Property(18, int.class, "hudFourTitle", false, "HUD_FOUR_TITLE");
        public final static Property HudFourValue = new Property(19, int.class, "hudFourValue", false, "HUD_FOUR_VALUE");
        public final static Property HudFourUnits = new Property(20, int.class, "hudFourUnits", false, "HUD_FOUR_UNITS");
        public final static Property HudFiveTitle = new Property(21, int.class, "hudFiveTitle", false, "HUD_FIVE_TITLE");
        public final static Property HudFiveValue = new Property(22, int.class, "hudFiveValue", false, "HUD_FIVE_VALUE");
        public final static Property HudFiveUnits = new Property(23, int.class, "hudFiveUnits", false, "HUD_FIVE_UNITS");
        public final static Property HudSixTitle = new Property(24, int.class, "hudSixTitle", false, "HUD_SIX_TITLE");
        public final static Property HudSixValue = new Property(25, int.class, "hudSixValue", false, "HUD_SIX_VALUE");
        public final static Property HudSixUnits = new Property(26, int.class, "hudSixUnits", false, "HUD_SIX_UNITS");
        /**
         * VehicleNum uses the Long wrapper, so its column is the only INTEGER column without NOT
         * NULL and may hold NULL.
         */
        public final static Property VehicleNum = new Property(27, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        public final static Property IsWelcome = new Property(28, boolean.class, "isWelcome", false, "IS_WELCOME");
        public final static Property MemberBuy = new Property(29, int.class, "memberBuy", false, "MEMBER_BUY");
        /**
         * These two String properties map to the only TEXT columns; both are nullable.
         */
        public final static Property ComConnectMethodName = new Property(30, String.class, "comConnectMethodName", false, "COM_CONNECT_METHOD_NAME");
        public final static Property ComConnectMethodAddress = new Property(31, String.class, "comConnectMethodAddress", false, "COM_CONNECT_METHOD_ADDRESS");
    }


    /**
     * The DaoConfig supplies the table metadata and prepared statements that AbstractDao uses with
     * the binding and reading methods below.
     */
    public SaveLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed, giving CREATE TABLE IF NOT EXISTS
        // "SAVE_L"; with ifNotExists false the plain CREATE TABLE fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is set on every column backed by a Java primitive, while _id, VEHICLE_NUM and
        // the two TEXT columns allow NULL to match their wrapper or String types. An INTEGER
        // PRIMARY KEY column aliases SQLite's rowid, so a row inserted with a NULL _id gets a
        // newly generated number.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVE_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SAVE_THIS\" INTEGER NOT NULL ," + // 1: saveThis
                "\"SAVE_DAS_TOOL\" INTEGER NOT NULL ," + // 2: saveDasTool
                "\"CLASS_OR_CUS\" INTEGER NOT NULL ," + // 3: classOrCus
                "\"SAVE_PAGE\" INTEGER NOT NULL ," + // 4: savePage
                "\"SAVE_DEFAULT\" INTEGER NOT NULL ," + // 5: saveDefault
                "\"SAVE_PID\" INTEGER NOT NULL ," + // 6: savePid
                "\"BRING_FIRST\" INTEGER NOT NULL ," + // 7: bringFirst
                "\"SAVE_DIAGNOIC_PID\" INTEGER NOT NULL ," + // 8: saveDiagnoicPid
                "\"HUD_ONE_TITLE\" INTEGER NOT NULL ," + // 9: hudOneTitle
                "\"HUD_ONE_VALUE\" INTEGER NOT NULL ," + // 10: hudOneValue
                "\"HUD_ONE_UNITS\" INTEGER NOT NULL ," + // 11: hudOneUnits
                "\"HUD_TWO_TITLE\" INTEGER NOT NULL ," + // 12: hudTwoTitle
                "\"HUD_TWO_VALUE\" INTEGER NOT NULL ," + // 13: hudTwoValue
                "\"HUD_TWO_UNITS\" INTEGER NOT NULL ," + // 14: hudTwoUnits
                "\"HUD_THREE_TITLE\" INTEGER NOT NULL ," + // 15: hudThreeTitle
                "\"HUD_THREE_VALUE\" INTEGER NOT NULL ," + // 16: hudThreeValue
                "\"HUD_THREE_UNITS\" INTEGER NOT NULL ," + // 17: hudThreeUnits
                "\"HUD_FOUR_TITLE\" INTEGER NOT NULL ," + // 18: hudFourTitle
                "\"HUD_FOUR_VALUE\" INTEGER NOT NULL ," + // 19: hudFourValue
                "\"HUD_FOUR_UNITS\" INTEGER NOT NULL ," + // 20: hudFourUnits
                "\"HUD_FIVE_TITLE\" INTEGER NOT NULL ," + // 21: hudFiveTitle
                "\"HUD_FIVE_VALUE\" INTEGER NOT NULL ," + // 22: hudFiveValue
                "\"HUD_FIVE_UNITS\" INTEGER NOT NULL ," + // 23: hudFiveUnits
                "\"HUD_SIX_TITLE\" INTEGER NOT NULL ," + // 24: hudSixTitle
                "\"HUD_SIX_VALUE\" INTEGER NOT NULL ," + // 25: hudSixValue
                "\"HUD_SIX_UNITS\" INTEGER NOT NULL ," + // 26: hudSixUnits
                "\"VEHICLE_NUM\" INTEGER," + // 27: vehicleNum
                "\"IS_WELCOME\" INTEGER NOT NULL ," + // 28: isWelcome
                "\"MEMBER_BUY\" INTEGER NOT NULL ," + // 29: memberBuy
                "\"COM_CONNECT_METHOD_NAME\" TEXT," + // 30: comConnectMethodName
                "\"COM_CONNECT_METHOD_ADDRESS\" TEXT);"); // 31: comConnectMethodAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is plain DROP TABLE, which fails when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaveL entity) {
        // Clearing first matters because the statement is reused: any slot skipped below for a
        // null value must end up NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite generates the key; updateKeyAfterInsert
        // then writes it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each boolean becomes 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(2, entity.isSaveThis() ? 1L: 0L);
        stmt.bindLong(3, entity.isSaveDasTool() ? 1L: 0L);
        stmt.bindLong(4, entity.isClassOrCus() ? 1L: 0L);
        stmt.bindLong(5, entity.isSavePage() ? 1L: 0L);
        stmt.bindLong(6, entity.isSaveDefault() ? 1L: 0L);
        stmt.bindLong(7, entity.isSavePid() ? 1L: 0L);
        // The int getters widen to long for bindLong, so the full int range is stored unchanged.
        stmt.bindLong(8, entity.getBringFirst());
        stmt.bindLong(9, entity.isSaveDiagnoicPid() ? 1L: 0L);
        stmt.bindLong(10, entity.getHudOneTitle());
        stmt.bindLong(11, entity.getHudOneValue());
        stmt.bindLong(12, entity.getHudOneUnits());
        stmt.bindLong(13, entity.getHudTwoTitle());
        stmt.bindLong(14, entity.getHudTwoValue());
        stmt.bindLong(15, entity.getHudTwoUnits());
        stmt.bindLong(16, entity.getHudThreeTitle());
        stmt.bindLong(17, entity.getHudThreeValue());
        stmt.bindLong(18, entity.getHudThreeUnits());
        stmt.bindLong(19, entity.getHudFourTitle());
        stmt.bindLong(20, entity.getHudFourValue());
        stmt.bindLong(21, entity.getHudFourUnits());
        stmt.bindLong(22, entity.getHudFiveTitle());
        stmt.bindLong(23, entity.getHudFiveValue());
        stmt.bindLong(24, entity.getHudFiveUnits());
        stmt.bindLong(25, entity.getHudSixTitle());
        stmt.bindLong(26, entity.getHudSixValue());
        stmt.bindLong(27, entity.getHudSixUnits());
 
        // Bind index is always the property ordinal plus one: VehicleNum has ordinal 27, is bound
        // at 28 and read back from cursor offset + 27. When it is null, slot 28 stays NULL from
        // clearBindings.
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(28, vehicleNum);
        }
        stmt.bindLong(29, entity.isWelcome() ? 1L: 0L);
        stmt.bindLong(30, entity.getMemberBuy());
 
        // Strings are only bound when non-null; otherwise slots 31 and 32 stay NULL.
        String comConnectMethodName = entity.getComConnectMethodName();
        if (comConnectMethodName != null) {
            stmt.bindString(31, comConnectMethodName);
        }
 
        String comConnectMethodAddress = entity.getComConnectMethodAddress();
        if (comConnectMethodAddress != null) {
            stmt.bindString(32, comConnectMethodAddress);
        }
    }

    /**
     * Same binding sequence for Android's SQLiteStatement; both overloads must be kept identical
     * or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SaveL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.isSaveThis() ? 1L: 0L);
        stmt.bindLong(3, entity.isSaveDasTool() ? 1L: 0L);
        stmt.bindLong(4, entity.isClassOrCus() ? 1L: 0L);
        stmt.bindLong(5, entity.isSavePage() ? 1L: 0L);
        stmt.bindLong(6, entity.isSaveDefault() ? 1L: 0L);
        stmt.bindLong(7, entity.isSavePid() ? 1L: 0L);
        stmt.bindLong(8, entity.getBringFirst());
        stmt.bindLong(9, entity.isSaveDiagnoicPid() ? 1L: 0L);
        stmt.bindLong(10, entity.getHudOneTitle());
        stmt.bindLong(11, entity.getHudOneValue());
        stmt.bindLong(12, entity.getHudOneUnits());
        stmt.bindLong(13, entity.getHudTwoTitle());
        stmt.bindLong(14, entity.getHudTwoValue());
        stmt.bindLong(15, entity.getHudTwoUnits());
        stmt.bindLong(16, entity.getHudThreeTitle());
        stmt.bindLong(17, entity.getHudThreeValue());
        stmt.bindLong(18, entity.getHudThreeUnits());
        stmt.bindLong(19, entity.getHudFourTitle());
        stmt.bindLong(20, entity.getHudFourValue());
        stmt.bindLong(21, entity.getHudFourUnits());
        stmt.bindLong(22, entity.getHudFiveTitle());
        stmt.bindLong(23, entity.getHudFiveValue());
        stmt.bindLong(24, entity.getHudFiveUnits());
        stmt.bindLong(25, entity.getHudSixTitle());
        stmt.bindLong(26, entity.getHudSixValue());
        stmt.bindLong(27, entity.getHudSixUnits());
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(28, vehicleNum);
        }
        stmt.bindLong(29, entity.isWelcome() ? 1L: 0L);
        stmt.bindLong(30, entity.getMemberBuy());
 
        String comConnectMethodName = entity.getComConnectMethodName();
        if (comConnectMethodName != null) {
            stmt.bindString(31, comConnectMethodName);
        }
 
        String comConnectMethodAddress = entity.getComConnectMethodAddress();
        if (comConnectMethodAddress != null) {
            stmt.bindString(32, comConnectMethodAddress);
        }
    }

    /**
     * offset is the index of this entity's first column in the cursor, which lets rows be read
     * from cursors that hold other columns before them; a NULL _id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SaveL readEntity(Cursor cursor, int offset) {
        // Arguments must follow the order of SaveL's constructor and read column offset + ordinal.
        // Booleans are read with getShort(...) != 0, so a stored 1 gives true and 0 gives false;
        // nullable columns are checked with isNull first so they come back as null rather than 0
        // or an empty value.
        SaveL entity = new SaveL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // saveThis
            cursor.getShort(offset + 2) != 0, // saveDasTool
            cursor.getShort(offset + 3) != 0, // classOrCus
            cursor.getShort(offset + 4) != 0, // savePage
            cursor.getShort(offset + 5) != 0, // saveDefault
            cursor.getShort(offset + 6) != 0, // savePid
            cursor.getInt(offset + 7), // bringFirst
            cursor.getShort(offset + 8) != 0, // saveDiagnoicPid
            cursor.getInt(offset + 9), // hudOneTitle
            cursor.getInt(offset + 10), // hudOneValue
            cursor.getInt(offset + 11), // hudOneUnits
            cursor.getInt(offset + 12), // hudTwoTitle
            cursor.getInt(offset + 13), // hudTwoValue
            cursor.getInt(offset + 14), // hudTwoUnits
            cursor.getInt(offset + 15), // hudThreeTitle
            cursor.getInt(offset + 16), // hudThreeValue
            cursor.getInt(offset + 17), // hudThreeUnits
            cursor.getInt(offset + 18), // hudFourTitle
            cursor.getInt(offset + 19), // hudFourValue
            cursor.getInt(offset + 20), // hudFourUnits
            cursor.getInt(offset + 21), // hudFiveTitle
            cursor.getInt(offset + 22), // hudFiveValue
            cursor.getInt(offset + 23), // hudFiveUnits
            cursor.getInt(offset + 24), // hudSixTitle
            cursor.getInt(offset + 25), // hudSixValue
            cursor.getInt(offset + 26), // hudSixUnits
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // vehicleNum
            cursor.getShort(offset + 28) != 0, // isWelcome
            cursor.getInt(offset + 29), // memberBuy
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // comConnectMethodName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // comConnectMethodAddress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SaveL entity, int offset) {
        // This overload refreshes an existing object in place, overwriting every field from the
        // row with the same column mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSaveThis(cursor.getShort(offset + 1) != 0);
        entity.setSaveDasTool(cursor.getShort(offset + 2) != 0);
        entity.setClassOrCus(cursor.getShort(offset + 3) != 0);
        entity.setSavePage(cursor.getShort(offset + 4) != 0);
        entity.setSaveDefault(cursor.getShort(offset + 5) != 0);
        entity.setSavePid(cursor.getShort(offset + 6) != 0);
        entity.setBringFirst(cursor.getInt(offset + 7));
        entity.setSaveDiagnoicPid(cursor.getShort(offset + 8) != 0);
        entity.setHudOneTitle(cursor.getInt(offset + 9));
        entity.setHudOneValue(cursor.getInt(offset + 10));
        entity.setHudOneUnits(cursor.getInt(offset + 11));
        entity.setHudTwoTitle(cursor.getInt(offset + 12));
        entity.setHudTwoValue(cursor.getInt(offset + 13));
        entity.setHudTwoUnits(cursor.getInt(offset + 14));
        entity.setHudThreeTitle(cursor.getInt(offset + 15));
        entity.setHudThreeValue(cursor.getInt(offset + 16));
        entity.setHudThreeUnits(cursor.getInt(offset + 17));
        entity.setHudFourTitle(cursor.getInt(offset + 18));
        entity.setHudFourValue(cursor.getInt(offset + 19));
        entity.setHudFourUnits(cursor.getInt(offset + 20));
        entity.setHudFiveTitle(cursor.getInt(offset + 21));
        entity.setHudFiveValue(cursor.getInt(offset + 22));
        entity.setHudFiveUnits(cursor.getInt(offset + 23));
        entity.setHudSixTitle(cursor.getInt(offset + 24));
        entity.setHudSixValue(cursor.getInt(offset + 25));
        entity.setHudSixUnits(cursor.getInt(offset + 26));
        entity.setVehicleNum(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setWelcome(cursor.getShort(offset + 28) != 0);
        entity.setMemberBuy(cursor.getInt(offset + 29));
        entity.setComConnectMethodName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setComConnectMethodAddress(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SaveL entity, long rowId) {
        // Called after an insert so the entity carries the row id SQLite assigned (or the id it
        // was inserted with), which later updates and deletes use to find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SaveL entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SaveL entity) {
        // Unlike getKey, this calls getId directly, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class these entities may be updated in place.
        return true;
    }
    
}
