/*
 * Sets up process-wide state when the app starts, and keeps listening for device, locale and
 * window events for the life of the process. onCreate first resets a block of per-launch
 * preferences, then runs one-time migrations that are each guarded by their own boolean key. It
 * then wires the diagnostic managers and attaches telmenoListener, which routes command responses
 * into disconnect handling, feedback recording and home updates. Three broadcast receivers and a
 * home-key watcher are registered after that, and several parts talk through one custom broadcast
 * action whose int extra "type" picks the meaning. The static appContext, set at the start of
 * onCreate, backs getAppContext and the lazily built database master and sessions, so those static
 * accessors need onCreate to have run.
 */
package telmeno;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import telmeno.config.AppConfig;
import telmeno.business.TelmenoManager;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.business.net.OkHttpRequester;
import telmeno.dal.DaoMaster;
import telmeno.dal.DaoSession;
import telmeno.dal.HelpMessageTool;
import telmeno.dal.MyOpenHelper;
import telmeno.widget.HomeKeyWatcher;
import telmeno.widget.HomeKeyListener;
import telmeno.widget.util.LocaleHelper;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.TimeUtils;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yhao.floatwindow.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainApplication extends Application {
    /**
     * Reused by telmenoListener to parse each response string into a JsonObject.
     */
    private JsonParser jsonParser = new JsonParser();
    private Gson gson = new Gson();
    private CommonBean commonBean = new CommonBean();
    private TelmenoManager initializer;
    private DiagnosticManager diagnosticManager;
    /**
     * Static copy of the application instance, null until onCreate runs; the receivers, the locale
     * helper call and the database accessors all read it.
     */
    private static Context appContext;


    /**
     * Folder and file for command 402 feedback data. Both are fixed once in onCreate, so one
     * process writes all its feedback to the file named from the launch date.
     */
    private String recordDir;
    private String recordFileName;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because later steps in onCreate, such as the locale helper call, read it
        // through appContext or getAppContext.
        appContext =this;
        AppLogger.createTempDirs();

        //记录当前屏幕参数
        PrefsUtils.savePref(this, "screenWidth", ScreenUtils.getScreenWidth(this));
        PrefsUtils.savePref(this, "screenHeight", ScreenUtils.getScreenHeight(this));

        // This and the surrounding saves run on every launch with no condition, so each key starts
        // a new process at the same default whatever the last run left behind.
        PrefsUtils.savePref(this, "btDeviceConnectState", 0);//蓝牙连接状态

        // The feedback keys are cleared every launch: int choices go back to -1 or 0, texts are
        // emptied and the state flag is set to false.
        PrefsUtils.savePref(this, "feedbackcontentone", -1);
        PrefsUtils.savePref(this, "feedbackcontenttwo", "");
        PrefsUtils.savePref(this, "feedbackcontentthree", "");
        PrefsUtils.savePref(this, "feedbackcontentfour", "");
        PrefsUtils.savePref(this, "feedbackcontentfive", "");
        PrefsUtils.savePref(this, "feedbackcontentsix", "");
        PrefsUtils.savePref(this, "feedbackcontentseven", -1);
        PrefsUtils.savePref(this, "feedbackcontenteight", 0);
        PrefsUtils.savePref(this, "feedbackcontentninestate", false);
        PrefsUtils.savePref(this, "feedbackcontentten", "");
        PrefsUtils.savePref(this, "feedbackcontentelevenone", -1);
        PrefsUtils.savePref(this, "feedbackcontentelevenwo", "");
        PrefsUtils.savePref(this, "feedbackcontentthirteen", "");

        PrefsUtils.savePref(this, "homeObdSettingRedPointShow", false);//是否显示obd设置红点


        PrefsUtils.savePref(this, "feedbackIsFirst",true);//是否第一次执行命令 第一次执行完清空之前记录的数据

        PrefsUtils.savePref(this, "openFlashLight",false);//是否打开闪光灯


        // sdkDemoMode false with demoFloatWindow true is the pair the home-key listener checks, so
        // with these launch values Home never hides the float window until other code changes
        // them.
        PrefsUtils.savePref(this, "sdkDemoMode", false);
        PrefsUtils.savePref(this, "demoFloatWindow", true);
        PrefsUtils.savePref(this, "sdkBackHomeConnect", false);//SDKDemo回到首页是否连接



        // One-time step: the first launch that finds this key unset copies languageint into
        // languageintShow, and the flag then stops it from running again.
        if (!((Boolean) PrefsUtils.getPref(MainApplication.this, "languageBooleanSync", false))) {
            PrefsUtils.savePref(MainApplication.this, "languageBooleanSync", true);
            PrefsUtils.savePref(MainApplication.this, "languageintShow", (int) PrefsUtils.getPref(MainApplication.this, "languageint", -1));
        }

        // A shown language of -1 (nothing stored) or 0 means follow the system: the current system
        // language code, such as "fr" on a French device, is stored and the helper applies it.
        int languageintShow = (int) PrefsUtils.getPref(MainApplication.this, "languageintShow", -1);
        if (languageintShow == -1 || languageintShow == 0) {
            PrefsUtils.savePref(MainApplication.this, "localeSystemLanguage", "" + Locale.getDefault().getLanguage());
            LocaleHelper.initLanguageFromSystem(MainApplication.appContext);
        }



        // As with the other one-time steps, the flag is written before the work, so the help
        // messages are deleted only the first time this key is seen unset.
        if (!((Boolean) PrefsUtils.getPref(MainApplication.this, "updatachangecode23",  false))){
            PrefsUtils.savePref(MainApplication.this, "updatachangecode23", true);
            HelpMessageTool.getOutInstance().deletaAll();
        }

        if (!((Boolean) PrefsUtils.getPref(MainApplication.this, "updatachangecode28",  false))) {
            PrefsUtils.savePref(MainApplication.this, "updatachangecode28", true);

            // In mode 1 the connection method, unit standard and start page are all set back to 0.
            // Otherwise a stored languageint of 2 is switched to following the system language.
            if (AppConfig.mode == 1) {
                UnitSettings.setConnectMethod(this, 0);
                UnitSettings.setUnitStandard(this, 0);
                UnitSettings.setStartPageSetting(MainApplication.this, 0);
            } else {
                int currentLanguage = (int) PrefsUtils.getPref(MainApplication.this, "languageint",0);
                if (currentLanguage == 2) {
                    PrefsUtils.savePref(MainApplication.this, "languageintShow",0);
                    LocaleHelper.initLanguageFromSystem(MainApplication.appContext);
                }
            }
        }
        // Runs on every launch after the one-time block, so in mode 1 languageint is always 2 once
        // onCreate has passed this point.
        if (AppConfig.mode == 1) {
            PrefsUtils.savePref(MainApplication.this, "languageint",2);
        }

        // Clears both agreement flags once, on the first launch that sees this key unset.
        if (!((Boolean) PrefsUtils.getPref(MainApplication.this, "updatachangeOBDMate010509",  false))){
            PrefsUtils.savePref(MainApplication.this, "updatachangeOBDMate010509", true);
            PrefsUtils.savePref(MainApplication.this, "privateAndLicenseIAgreeFront",false);
            PrefsUtils.savePref(MainApplication.this, "privateAndLicenseIAgree",false);
        }


        // Glide's image fetches follow the client's server setting (telmeno.server.base)
        OkHttpRequester.rebaseImages(this);
        // The manager is initialised before DiagnosticManager's singleton is fetched, and the
        // field is assigned before the listener is attached, so telmenoListener always finds
        // diagnosticManager set.
        initializer = new TelmenoManager();
        initializer.init(MainApplication.this);
        //获取manager单例
        diagnosticManager = DiagnosticManager.getInstance();
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);


        PrefsUtils.savePref(this, "OBDLogsEditStatus",false);
        PrefsUtils.savePref(this, "isAutoConnectDevice",true);

        PrefsUtils.savePref(getAppContext(),"feedbackrecord",false);
        PrefsUtils.savePref(getAppContext(),"helpMessageReadChart",false);

        PrefsUtils.savePref(this, "isHasNotchUseSP",false);
        PrefsUtils.savePref(this, "isHasNotchScreen",false);

        PrefsUtils.savePref(MainApplication.appContext, "firmupdataToastDisconnect", false);


        // Both values depend on getStoragePath, so they must come after diagnosticManager is
        // obtained.
        recordDir = diagnosticManager.getStoragePath() + "/OBDCheck/btsorecord/";
        recordFileName = TimeUtils.formatDate(System.currentTimeMillis()) + ".txt";


        // version42 defaults to true, so the first launch without the key clears it and deletes
        // the logsrecord folder; a failure is only logged and does not stop startup.
        if ((boolean) PrefsUtils.getPref(MainApplication.appContext, "version42", true)) {
            PrefsUtils.savePref(MainApplication.appContext, "version42", false);
            try {
                diagnosticManager.deleteDirectory(diagnosticManager.getStoragePath() + "/OBDCheck/logsrecord");
                AppLogger.logDebug("删除成功");
            } catch (Exception e) {
                AppLogger.logDebug("删除失败:" + e);
            }
            AppLogger.logDebug("删除结束");
        }




        // Starting value of the Bluetooth flag, which the receiver below flips when the adapter
        // begins turning off or on.
        PrefsUtils.savePref(this, "bluestatechanged", true);

        //蓝牙状态改变监听器
        bluetoothStateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // Only TURNING_OFF and TURNING_ON act: each saves the flag and broadcasts
                        // type 31 on the shared custom action. The settled ON and OFF states, and
                        // a missing extra that reads as 0, do nothing.
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                PrefsUtils.savePref(MainApplication.appContext, "bluestatechanged", false);
                                Intent senddevice = new Intent("bluetooth---service---baseAllautophix");
                                senddevice.putExtra("type", 31);
                                MainApplication.this.sendBroadcast(senddevice);
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                PrefsUtils.savePref(MainApplication.appContext, "bluestatechanged", true);
                                Intent sendstate = new Intent("bluetooth---service---baseAllautophix");
                                sendstate.putExtra("type", 31);
                                MainApplication.this.sendBroadcast(sendstate);
                                break;
                        }
                        break;
                }
            }

        };
        //注册蓝牙状态改变监听器
        IntentFilter bluetoothStateIntentFilter = new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, bluetoothStateIntentFilter);


        //语言监听
        localeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Any LOCALE_CHANGED broadcast restarts the app through HomeManager, without
                // looking at the new value.
                HomeManager.getInstance().restartApp();
            }

        };
        //注册监听器
        IntentFilter localeReceiveIntentFilter = new IntentFilter(
                "android.intent.action.LOCALE_CHANGED");
        registerReceiver(localeReceiver, localeReceiveIntentFilter);


        floatReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Listens on the same action that this class broadcasts types 26, 28 and 31 on,
                // but acts only on type 36; a missing type reads as -1 and is ignored.
                int type = intent.getIntExtra("type", -1);
                if (type == 36) {
                    // openState 1 builds from a newly inflated float_btn_view. 2 and 3 call on
                    // FloatWindow.get() without building. Any other value does nothing.
                    switch (intent.getIntExtra("openState",0)) {
                        case 1:
                            View view = LayoutInflater.from(appContext).inflate(R.layout.float_btn_view,null);//自定义view
                            // Width is 100 px, while height and Y use the library's two-argument
                            // form of a screen-side selector plus a fraction. All the state and
                            // permission callbacks are empty, so show, move and permission
                            // outcomes are not acted on.
                            com.yhao.floatwindow.FloatWindow.with(getApplicationContext())
                                    .setView(view)
                                    .setWidth(100)
                                    .setHeight(0, 0.4f)
                                    .setX(0)
                                    .setY(1, 0.3f)
                                    .setDesktopShow(true)
                                    .setViewStateListener(new com.yhao.floatwindow.ViewStateListener() {
                                        @Override
                                        public void onShow() {
                                        }

                                        @Override
                                        public void onPositionUpdate(int x, int y) {
                                        }

                                        @Override
                                        public void onHide() {
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onMoveAnimStart() {
                                        }

                                        @Override
                                        public void onMoveAnimEnd() {
                                        }
                                    })
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onFail() {
                                        }
                                    })
                                    .build();
                            // Shows the window that was just built, fetched back through
                            // FloatWindow.get().
                            com.yhao.floatwindow.FloatWindow.get().show();
                            break;
                        case 2:
                            com.yhao.floatwindow.FloatWindow.get().show();
                            break;
                        case 3:
                            AppLogger.logDebug("收到隐藏");
                            com.yhao.floatwindow.FloatWindow.get().hide();
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(floatReceiver, filter);


        //删除很久前的日志文件
        try {
            // Every entry in logsrecord is listed, and each name without its extension is then
            // compared as a date against the date ten days before now.
            File filedata = new File(DiagnosticManager.getInstance().getStoragePath() + "/OBDCheck/logsrecord");
            File files[] = filedata.listFiles();// 声明目录下所有的文件 files[];
            List<String> dataFiles = new ArrayList<>();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {// 遍历目录下的所有文件
                    String fileName = files[i].getAbsolutePath();
                    dataFiles.add(fileName);
                }
            }
            for (int i = 0; i < dataFiles.size(); i++) {
                String filePath = dataFiles.get(i);
                // Takes the text between the last slash and the last dot. A name with no dot makes
                // substring throw, and the empty catch then ends the whole sweep.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                // Ten days in milliseconds is 10 * 24 * 3600 * 1000 = 864,000,000, which still
                // fits in an int. When isDateAfter returns true for the cutoff against the name,
                // the file is deleted by a path rebuilt with a .txt extension.
                if (TimeUtils.isDateAfter(TimeUtils.formatDate(System.currentTimeMillis() - 10 * 24 * 3600 * 1000), fileName)) {
                    DiagnosticManager.getInstance().deleteSingleFile(DiagnosticManager.getInstance().getStoragePath() + "/OBDCheck/logsrecord/" + fileName + ".txt");
                }
            }
        }catch (Exception e){}




        //Home键的监听
        HomeKeyWatcher mHomeKeyWatcher = new HomeKeyWatcher(this);
        // Hides the float window on Home only when demo mode is on and demoFloatWindow is off;
        // presses of the recent-apps key do nothing.
        mHomeKeyWatcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKey() {
                if(!(boolean)PrefsUtils.getPref(appContext, "demoFloatWindow", true)
                        && (boolean)PrefsUtils.getPref(appContext, "sdkDemoMode", false)){
                    com.yhao.floatwindow.FloatWindow.get().hide();
                }
            }
            @Override
            public void onRecentAppsKey() {

            }
        });
        mHomeKeyWatcher.register();



        String packageName = getApplicationInfo().packageName;//包名


        String applicationName = "";//Application名
        boolean appResult = false;
        // appResult becomes true only if both the package info and its label resource resolve; any
        // failure leaves applicationName empty and appResult false.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = null;
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            applicationName = getResources().getString(labelRes);
            AppLogger.logDebug("包名:" + packageName +"   app名称:"+ applicationName );
            appResult = true;
        } catch (Exception e) {
        }


// Both branches compute the same expression, so at this point the state depends only on the
// package name.
boolean appPackNameState = false;
        if(appResult){
         appPackNameState =   packageName.equals("com.telmeno.obdmate") || packageName.equals("");
        }else{
         appPackNameState =   packageName.equals("com.telmeno.obdmate") || packageName.equals("");
        }
        // When the label was read and the package matches, the label must also be one of the two
        // accepted names. When the label could not be read, the package match alone decides.
        if(appResult){
            if( packageName.equals("com.telmeno.obdmate") || packageName.equals("") ){
                if (applicationName.equals("OBD助手") || applicationName.equals("OBD Mate")){
                    appPackNameState = true;
                }else {
                    appPackNameState = false;
                }
            }
        }
        


        if(!appPackNameState){
            //包名或应用名不符时主动崩溃
            String test = "asd";
            // Integer.valueOf on a non-numeric string throws NumberFormatException, and nothing
            // here catches it, so onCreate fails and the process stops.
            Integer.valueOf(test).intValue();
        }


    }

    /**
     * Gives other code the TelmenoManager created in onCreate; it is null before then.
     */
    public TelmenoManager getInitializer() {
        return initializer;
    }



    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        // Called once per command response, where cmd is the command number and response is a JSON
        // string with a status field. It always returns null.
        @Override
        public String onResponse(int cmd, String response) {
            try{
                // If the status field is missing, get returns null and getAsInt throws; the empty
                // catch then skips the switch as well, so that response gets no handling.
                JsonObject dataObj = jsonParser.parse(response).getAsJsonObject();
                // A status of 300 on any command other than 300 makes the app disconnect by
                // sending command 203 through HomeManager.
                if (dataObj.get("status").getAsInt() == 300 && cmd != 300) {
                    AppLogger.logToFile("因为走到0x04而App主动断开连接");
                    AppLogger.logDebug("因为走到0x04而App主动断开连接");
                    HomeManager.getInstance().sendCommand(203);
                }
                switch (cmd) {
                    case 203:
                        // Disconnect handling turns feedback recording off, lets HomeManager
                        // update and broadcasts type 28 with state 2. A second type 28 broadcast
                        // with state 4 follows only when keep-screen-on is enabled.
                        PrefsUtils.savePref(getAppContext(), "feedbackrecord", false);
                        HomeManager.getInstance().onDisconnected();
                        Intent send = new Intent("bluetooth---service---baseAllautophix");
                        send.putExtra("type", 28);
                        send.putExtra("state", 2);
                        MainApplication.this.sendBroadcast(send);


                        if (UnitSettings.isKeepScreenOn(MainApplication.appContext)) {
                            Intent sendsetting = new Intent("bluetooth---service---baseAllautophix");
                            sendsetting.putExtra("type", 28);
                            sendsetting.putExtra("state", 4);
                            MainApplication.this.sendBroadcast(sendsetting);
                        }

                        break;
                    case 402:
                        // After the manager processes the response, non-empty feedback data is
                        // appended to this launch's record file. Empty data on the first such
                        // response since launch (feedbackIsFirst was set true in onCreate) wipes
                        // recordDir and starts the file with a header. Later empty responses write
                        // nothing.
                        diagnosticManager.handleResponse(cmd, response);
                        String feedbackData = diagnosticManager.getFeedBackData();
                        if(!feedbackData.equals("")){
                            diagnosticManager.appendToFile(feedbackData,recordDir,recordFileName);
                        }else{
                            if( (boolean) PrefsUtils.getPref(getAppContext(), "feedbackIsFirst",false)){
                                PrefsUtils.savePref(getAppContext(), "feedbackIsFirst",false);
                                diagnosticManager.deleteDirectory(recordDir);
                                diagnosticManager.appendToFile("data:",recordDir,recordFileName);
                            }
                        }
                        break;
                    case 309:

                        // HomeManager handles 309 first, then a type 26 broadcast on the shared
                        // action notifies the receivers.
                        HomeManager.getInstance().handleResponse(cmd, response);

                        Intent senddevice = new Intent("bluetooth---service---baseAllautophix");
                        senddevice.putExtra("type", 26);
                        MainApplication.this.sendBroadcast(senddevice);

                        break;
                }
            }catch (Exception e){}
            return null;
        }

    };



    //蓝牙状态监听器
    private BroadcastReceiver bluetoothStateReceiver;
    //语言监听器
    private BroadcastReceiver localeReceiver;
    //悬浮窗监听
    private BroadcastReceiver floatReceiver;








    /**
     * 获取Context
     *
     * @return
     */
    public static Context getAppContext() {
        // Returns the instance saved at the start of onCreate, or null if called earlier.
        return appContext;
    }



    /**
     * daoMaster is volatile for the double-checked creation in getDaoMaster, while daoSession only
     * holds the last session handed out.
     */
    private static volatile DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * 取得DaoMaster
     *
     * @return
     */
    public static DaoMaster getDaoMaster() {
        // The unsynchronised check skips the lock once the master exists, and the second check
        // inside the lock stops two threads from both opening Settings.db.
        if (daoMaster == null) {
            synchronized (MainApplication.class) {
                if (daoMaster == null) {
                    // Needs appContext, so this works only after onCreate has run.
                    MyOpenHelper helper = new MyOpenHelper(appContext, "Settings.db", null);
                    daoMaster = new DaoMaster(helper.getWritableDb());
                }
            }
        }

        return daoMaster;
    }


    public static DaoSession getDaoSession() {
        // The nested check only makes sure daoMaster exists before newSession is called.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
        }
        // Every call returns a new session and overwrites the static field, so callers of this
        // method never share a session through it.
        daoSession = daoMaster.newSession();
        return daoSession;
    }

}
