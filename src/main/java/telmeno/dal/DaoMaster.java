/*
 * Defines the greenDAO schema at version 7 across twenty-one entity tables and hands out
 * DaoSession objects over an open database. The constructor registers each DAO class so its config
 * lands in daoConfigMap, which newSession passes on to DaoSession. OpenHelper creates every table
 * when the database is first made. DevOpenHelper answers any version change by dropping every
 * table and recreating it, so stored rows do not survive an upgrade.
 */
package telmeno.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the superclass; raising it makes the helper run onUpgrade
     * on databases built with an older value.
     */
    public static final int SCHEMA_VERSION = 7;

    /**
     * Creates each entity table in turn; with ifNotExists true, tables that already exist are left
     * alone instead of raising an error.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AccelerPerformanceLDao.createTable(db, ifNotExists);
        ChinaCheckReportLDao.createTable(db, ifNotExists);
        DasLDao.createTable(db, ifNotExists);
        DefaltLDao.createTable(db, ifNotExists);
        DiagnoicpidLDao.createTable(db, ifNotExists);
        DiagnoicReportLDao.createTable(db, ifNotExists);
        DiaRecordLDao.createTable(db, ifNotExists);
        FileLDao.createTable(db, ifNotExists);
        FreemCodeLDao.createTable(db, ifNotExists);
        HelpMessageLDao.createTable(db, ifNotExists);
        HorsePerformanceLDao.createTable(db, ifNotExists);
        LogsLDao.createTable(db, ifNotExists);
        OBDLDao.createTable(db, ifNotExists);
        PageLDao.createTable(db, ifNotExists);
        PerformanceLDao.createTable(db, ifNotExists);
        PidLDao.createTable(db, ifNotExists);
        SaveLDao.createTable(db, ifNotExists);
        ScreenShortLDao.createTable(db, ifNotExists);
        TransmissLDao.createTable(db, ifNotExists);
        TripLDao.createTable(db, ifNotExists);
        VehicleLDao.createTable(db, ifNotExists);
    }

    /**
     * Drops each entity table; ifExists true stops a missing table from failing the call, which
     * onUpgrade relies on.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AccelerPerformanceLDao.dropTable(db, ifExists);
        ChinaCheckReportLDao.dropTable(db, ifExists);
        DasLDao.dropTable(db, ifExists);
        DefaltLDao.dropTable(db, ifExists);
        DiagnoicpidLDao.dropTable(db, ifExists);
        DiagnoicReportLDao.dropTable(db, ifExists);
        DiaRecordLDao.dropTable(db, ifExists);
        FileLDao.dropTable(db, ifExists);
        FreemCodeLDao.dropTable(db, ifExists);
        HelpMessageLDao.dropTable(db, ifExists);
        HorsePerformanceLDao.dropTable(db, ifExists);
        LogsLDao.dropTable(db, ifExists);
        OBDLDao.dropTable(db, ifExists);
        PageLDao.dropTable(db, ifExists);
        PerformanceLDao.dropTable(db, ifExists);
        PidLDao.dropTable(db, ifExists);
        SaveLDao.dropTable(db, ifExists);
        ScreenShortLDao.dropTable(db, ifExists);
        TransmissLDao.dropTable(db, ifExists);
        TripLDao.dropTable(db, ifExists);
        VehicleLDao.dropTable(db, ifExists);
    }

    /**
     * Opens or creates the named database through DevOpenHelper, so a schema version change wipes
     * its data. It then returns a session that uses session-wide identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster devMaster = new DaoMaster(db);
        return devMaster.newSession();
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase adapter.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * DaoSession reads a config for each of these classes from daoConfigMap and would fail on any
     * class not registered here.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccelerPerformanceLDao.class);
        registerDaoClass(ChinaCheckReportLDao.class);
        registerDaoClass(DasLDao.class);
        registerDaoClass(DefaltLDao.class);
        registerDaoClass(DiagnoicpidLDao.class);
        registerDaoClass(DiagnoicReportLDao.class);
        registerDaoClass(DiaRecordLDao.class);
        registerDaoClass(FileLDao.class);
        registerDaoClass(FreemCodeLDao.class);
        registerDaoClass(HelpMessageLDao.class);
        registerDaoClass(HorsePerformanceLDao.class);
        registerDaoClass(LogsLDao.class);
        registerDaoClass(OBDLDao.class);
        registerDaoClass(PageLDao.class);
        registerDaoClass(PerformanceLDao.class);
        registerDaoClass(PidLDao.class);
        registerDaoClass(SaveLDao.class);
        registerDaoClass(ScreenShortLDao.class);
        registerDaoClass(TransmissLDao.class);
        registerDaoClass(TripLDao.class);
        registerDaoClass(VehicleLDao.class);
    }

    /**
     * Session scope means that loading the same key twice within this session returns the same
     * cached entity object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example None to turn off caching of loaded
     * entities.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs when the database has just been created, so plain CREATE TABLE statements are used.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Drops before recreating so the new table layout replaces the old one; oldVersion and
         * newVersion are only logged, never used for a stepwise migration.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
