package telmeno.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

import telmeno.widget.util.PrefsUtils;

/**
 * Opens Settings.db for MainApplication. Unlike DaoMaster.DevOpenHelper it keeps the stored rows
 * when SCHEMA_VERSION rises: tables that already exist are left as they are, and only tables new
 * in this schema are created.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {
    private final Context context;

    public MyOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " keeping existing tables");
        // A database from schema 6 or older was made by the 1.0 app. ConnectHelper.initData reads
        // this flag to give such users the 1.0 order of the home items.
        if (oldVersion <= 6) {
            PrefsUtils.savePref(context, "updataDBonUpgradeOldVer6", 1);
        }
        // ifNotExists true: existing tables keep their columns and rows (CREATE TABLE does not
        // alter them), and tables missing from the old schema are created empty.
        DaoMaster.createAllTables(db, true);
    }
}
