/*
 * Drives a vehicle-diagnostic sdk through numbered commands and keeps the connection, vehicle and
 * dialog state built from its replies. Requests go out through sendCommand(), connectDevice(),
 * requestPids() and similar methods, which serialize a CommonBean or JsonObject with Gson and pass
 * it to telmeno.run(). Each reply comes back into handleResponse(), which updates fields and
 * preferences, may start the next command (a good 202 runs 300, a good 205 runs 204 or 200) and
 * returns a short status string for the screen. The selected vehicle is a 1-based vehicleNum in
 * the SaveL row with id 1, where 0 means none, and the vehicle methods turn it into an index of
 * VehicleTool.quellAll(). The rest builds permission, help, picker and vehicle edit dialogs over
 * the same stores.
 */
package telmeno.business;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.MainApplication;
import telmeno.config.AppConfig;
import telmeno.dal.AccelerPerformanceL;
import telmeno.dal.AccelerPerformanceTool;
import telmeno.dal.BeanUserBtName;
import telmeno.dal.ChinaCheckReportL;
import telmeno.dal.ChinaCheckReportTool;
import telmeno.dal.Device;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.DiagnoicPidTool;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.dal.DiagnoicpidL;
import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.HorsePerformanceL;
import telmeno.dal.HorsePerformanceTool;
import telmeno.dal.PidTool;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.TripL;
import telmeno.dal.TripTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.CodeListAdapter;
import telmeno.ui.adapter.CommonSelectAdapter;
import telmeno.ui.adapter.MakeSelectAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.DateUtils;
import telmeno.widget.util.LocationUtils;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.UnitConverter;

import com.telmeno.dal.AdvancedAllVehicleInfoBean;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.TroubleCodeAllBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zwh.easy.permissions.PermissionCallback;
import com.zwh.easy.permissions.PermissionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the state of one sdk session across screens. Fields are written by handleResponse() and
 * the vehicle methods and read by the getters; no lock guards any of them apart from the creation
 * of instance.
 */
public class HomeManager {
    /**
     * Volatile so the double-checked creation in getInstance() hands other threads a fully built
     * object.
     */
    private static volatile HomeManager instance;
    /**
     * Context used for preferences, strings, broadcasts and some activity starts; getInstance()
     * passes the application context, while direct callers of the public constructor may pass any
     * context.
     */
    private Context context;
    private Telmeno telmeno;
    /**
     * Shared Gson and JsonParser for requests and replies; a few methods below build their own
     * Gson instead of using this one.
     */
    private Gson gson = new Gson();
    private JsonParser jsonParser = new JsonParser();

    // Vehicle info read from the device
    private String firmwareVersion = "";
    /**
     * Engine and gearbox ids read from the "ecu" object of a successful response 300; only the
     * gearbox id has a getter.
     */
    private int engineEcu = 0;
    private int gearboxEcu = 0;
    /**
     * VIN from the last successful response 300, normalized there to exactly 17 characters or
     * "unknow"; empty before the first one.
     */
    private String vin = "";
    /**
     * Serial from response 300; it is also saved under "snsnSave", and getSerialNumber() reads
     * that preference rather than this field.
     */
    private String serialNumber = "";
    /**
     * Set by saveFastInitCode() when a stored vehicle already carries the reported fast-init code;
     * cleared by onDisconnected() and onConnectFailed().
     */
    private boolean fastInitMatched = false;

    // Last connected bluetooth device
    private String btName = "";
    /**
     * Name and address of the last device passed to connectDevice(), mirrored in preferences so
     * getBtName() and getBtMaxAddress() still answer after a restart.
     */
    private String btAddress = "";

    /**
     * Busy flag owned by callers through setPending(); onDisconnected() and onConnectFailed()
     * clear it and nothing in this class sets it true.
     */
    private boolean pending = false;
    /**
     * Status field of the last response 104, or -1 until one arrives; handleResponse() declares a
     * local of the same name, so only case 104 writes here, through this.status.
     */
    private int status = -1;
    /**
     * Bean from the last response 320 with status 0; failed 320 replies leave the previous bean in
     * place.
     */
    private AdvancedAllVehicleInfoBean advancedVehicleInfo;
    /**
     * Set true by response 300 when a stored vehicle carries the reported VIN; nothing here sets
     * it false again except resetVinMatched().
     */
    private boolean vinMatched = false;
    /**
     * Upgrade progress taken from response 401; event 1 forces 100, and resetProgress() returns it
     * to 0.
     */
    private int progress = 0;
    /**
     * Starts at 200 and takes the nonzero status of the last failed connect reply (202); a later
     * successful connect does not reset it.
     */
    private int errorCode = 200;

    // Device used for the current connection
    private String deviceId = "";
    /**
     * Id, name and type sent in command 202; connectDevice() sets them and sendDeviceInfo()
     * resends them unchanged.
     */
    private String deviceName = "";
    /**
     * Type of the device in use; 3 takes the SPP path in connectDevice() and onDisconnected(),
     * other values go straight to command 202. The default 2 is what sendDeviceInfo() sends before
     * any connectDevice().
     */
    private int deviceType = 2;
    /**
     * Gates the scan command 200 that a successful response 205 would otherwise start in
     * communication mode 2.
     */
    private boolean scanEnabled = true;

    // DTC and PID info from vehicle
    private TroubleCodeAllBean troubleCodeBean;
    /**
     * Beans replaced whole by the replies to 311, 302 and 310; the getters hand out whatever the
     * last reply held, or null before one arrives.
     */
    private CommonBean dtcInfoBean;
    private CommonBean pidBean;

    // Dialogs
    private HelpMessageDialog troubleDialog;
    /**
     * Dialog fields kept so their listeners can dismiss them; each show replaces the reference, so
     * only the latest instance of each is reachable from here.
     */
    private HelpMessageDialog vehicleEditDialog;
    private HelpMessageDialog yearDialog;
    private HelpMessageDialog makeDialog;
    private HelpMessageDialog typeDialog;
    private HelpMessageDialog fuelDialog;
    private HelpMessageDialog codeSelectDialog;

    /**
     * Static, so requestScanPermission() fills it once per process and every later call, from any
     * activity, reuses the same item.
     */
    private static List<PermissionItem> permissionList = new ArrayList<>();

    /**
     * Result handler for the location permission request. Every outcome ends in onIdle(). Only onFinish()
     * stores true under "scanneedlocationpermission", which handleResponse() reads for command 205
     * before it starts a scan in communication mode 2.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        // Closing the request counts as not granted: the stored flag is cleared, so a later 205
        // reply in mode 2 reports "locationpermission".
        @Override
        public void onClose() {
            AppLogger.logDebug("onClose");
            AppLogger.logToFile("位置权限申请onClose()");
            PrefsUtils.savePref(context, "scanneedlocationpermission", false);
            onIdle();
        }

        @Override
        public void onFinish() {
            AppLogger.logDebug("位置权限申请完成");
            PrefsUtils.savePref(context, "scanneedlocationpermission", true);

            // In communication mode 2 with the permission granted but location services off,
            // AppConfig.mode 0 or 1 sends a type 35 broadcast to the service action; mode 0 then
            // sends another at the end, so in that case it gets two.
            if (Telmeno.COMMUNICATION_GET_MODE == 2 && !LocationUtils.isLocationEnabled(context)) {
                AppLogger.logToFile("手机的位置权限申请通过,但是没有打开GPS");
                if (AppConfig.mode == 0) {
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 35);
                    context.sendBroadcast(intent);
                }
                if (AppConfig.mode == 1) {
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 35);
                    context.sendBroadcast(intent);
                }
            }

            // AppConfig.mode 0 sends the type 35 broadcast on every grant, whatever the
            // communication mode or location state; mode 1 sends one only through the location-off
            // block above.
            if (AppConfig.mode == 0) {
                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 35);
                context.sendBroadcast(intent);
            }

            onIdle();
        }

        // A denial clears the stored flag; the permission name and count passed in are not used.
        @Override
        public void onDeny(String name, int count) {
            AppLogger.logDebug("权限onDeny");
            AppLogger.logToFile("位置权限申请onDeny()");
            PrefsUtils.savePref(context, "scanneedlocationpermission", false);
            onIdle();
        }

        // Handled like a denial: the stored flag is cleared and the name and count are not used.
        @Override
        public void onGuarantee(String name, int count) {
            AppLogger.logDebug("权限onGuarantee");
            AppLogger.logToFile("位置权限申请onGuarantee()");
            PrefsUtils.savePref(context, "scanneedlocationpermission", false);
            onIdle();
        }
    };


    //Params of Dialog
    private int selectedMakeIndex = -1;
    /**
     * Make list shared by loadMakeList(), addMakeItem(), getMakeItems() and the make picker; a
     * rebuild puts a new list in this field, so marks set on the old items are not carried over.
     */
    private ArrayList<SelectItem> selectItems;
    /**
     * Vehicle name as last loaded or saved in the edit form; the save handler accepts this name
     * unchanged even though isSaveSameName() would report it as taken by the vehicle itself.
     */
    private String savedVehicleName = "";
    /**
     * Trimmed field texts captured right after the edit form is filled; the back key and the
     * return icon compare the current texts with these to decide between closing and asking to
     * save.
     */
    private String savedName = "";
    private String savedVin = "";
    private String savedYear = "";
    private String savedMake = "";
    private String savedModel = "";
    private String savedType = "";
    private String savedEngine = "";
    private String savedFuel = "";
    private String savedWeight = "";

    /**
     * Vehicle being edited; the year, make, type and fuel pickers write into it at once, and only
     * the save handler persists it with updata().
     */
    private VehicleL currentVehicle;

    /**
     * Cache of saved Bluetooth names rebuilt from numbered preference keys by getBtNames() and
     * loadBtNames(); getBtAddresses() reads only this cache.
     */
    private ArrayList<BeanUserBtName> btNames = new ArrayList<>();

    /**
     * Last value computed by computeOrientation(); portrait until that runs.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Takes the sdk from the application's initializer, so the context's application object must
     * be a MainApplication or the cast throws.
     */
    public HomeManager(Context context) {
        this.context = context;
        this.telmeno = ((MainApplication) context.getApplicationContext()).getInitializer().getSdk();
    }

    /**
     * Lazily creates the shared instance with double-checked locking on the class. If
     * MainApplication.getAppContext() returns null at that moment, the constructor throws when it
     * asks for the application context.
     */
    public static HomeManager getInstance() {
        if (instance == null) {
            synchronized (HomeManager.class) {
                if (instance == null) {
                    instance = new HomeManager(MainApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * The sdk object taken from the initializer; callers can use it for commands this class does
     * not wrap.
     */
    public Telmeno getTelmeno() {
        return this.telmeno;
    }

    /**
     * Get the most recently parsed DTC info (response 311) from the sdk.
     */
    public CommonBean getDtcInfoBean() {
        return dtcInfoBean;
    }

    /**
     * Get the most recently parsed trouble code bean (response 302) from the sdk.
     */
    public TroubleCodeAllBean getTroubleCodeBean() {
        return troubleCodeBean;
    }

    /**
     * Get the most recently parsed PID data bean (response 310) from the sdk.
     */
    public CommonBean getPidBean() {
        return pidBean;
    }

    /**
     * Check if the vehicle VIN has been matched against the database.
     *
     * @return true if the detected VIN matched a known vehicle; false if unknown
     */
    public boolean isVinMatched() {
        return vinMatched;
    }

    /**
     * Reset the vinMatched flag.
     */
    public void resetVinMatched() {
        this.vinMatched = false;
    }

    /**
     * Get the device serial number saved after entering the vehicle.
     * Returns a single space if the SN is garbled.
     *
     * @return the serial number, or " " if unreadable
     */
    public String getSerialNumber() {
        // Reads the serial saved under "snsnSave", which handleResponse() writes from response 300
        // on both its success and failure paths.
        String value = (String) PrefsUtils.getPref(context, "snsnSave", "");
        if (isSerialGarbled(value)) {
            value = " ";
            AppLogger.logToFile("SN乱码了   具体看之前的数据");
            AppLogger.logDebug("乱码了  变成空的");
        }
        return value;
    }

    /**
     * Determine if a serial number string contains garbled characters.
     *
     * @param value the serial number string to check
     * @return true if the string contains characters that are not alphanumeric or CJK
     */
    public boolean isSerialGarbled(String value) {
        try {
            // Each alternative can match the empty string, so replaceAll strips every whitespace
            // run. A null value throws here and lands in the catch, which ends with false.
            Pattern pattern = Pattern.compile("\\s*|\t*|\r*|\n*");
            Matcher matcher = pattern.matcher(value);
            String tempString = matcher.replaceAll("");
            String res1 = tempString.replaceAll("\\p{P}", "");
            String res2 = res1.trim();
            char chars[] = res2.toCharArray();//Strings to characters
            int length = 0;
            if (chars != null) {
                length = chars.length;
            }
            for (int i = 0; i < length; i++) {
                // Returns true at the first character that is neither a letter or digit nor in the
                // CJK range. Example: "AB12-34" loses the dash and gives false; "AB12©" keeps the
                // © sign and gives true.
                if (!Character.isLetterOrDigit(chars[i])
                        && !(chars[i] + "").matches("[\\u4E00-\\u9FA5]+")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getFirmwareVersion() {
        // An empty cache falls back to the "firmversionsave" preference, so the version from an
        // earlier session shows after a restart or after a 400 reply has cleared the field.
        if (firmwareVersion.equals("")) {
            return (String) PrefsUtils.getPref(context, "firmversionsave", "");
        }
        return firmwareVersion;
    }

    /**
     * Get the raw firmware version string. Returns empty string if not yet read.
     */
    public String getCachedFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Get the firmware version, defaulting to "0.0.0" if not yet read.
     */
    public String getFirmwareVersionOrDefault() {
        // Unlike getFirmwareVersion(), this never consults the saved preference; an empty cache
        // gives "0.0.0".
        if (firmwareVersion.equals("")) {
            return "0.0.0";
        } else {
            return firmwareVersion;
        }
    }

    /**
     * Sets only the cache; handleResponse() writes the firmware preferences itself after calling
     * this.
     */
    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }

    /**
     * Value stored by the last response 104, or -1 before one arrives.
     */
    public int getSleepTimeStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Back to 0 so the next upgrade starts from zero; handleResponse() only raises it as 401
     * replies arrive.
     */
    public void resetProgress() {
        progress = 0;
    }

    /**
     * Maps a command number to its sdk call; only 302 and 400 carry a body, the others send null.
     * Numbers not listed go to the default with a null body, so a case is only needed for a body
     * or a guard.
     */
    public void sendCommand(int commandType) {
        CommonBean commonBean;
        switch (commandType) {
            case 103:
                telmeno.run(103, null);
                break;
            case 302:
                commonBean = new CommonBean();
                // The body carries the sdk make number for the selected vehicle from
                // getMakeCodeForVehicle(), which is 0 with no selection or an unlisted make code.
                commonBean.setMake(getMakeCodeForVehicle());
                telmeno.run(302, gson.toJson(commonBean));
                break;
            case 400:
                commonBean = new CommonBean();
                commonBean.setType(0);
                // Type 0 is the only form of command 400 that this class sends; handleResponse()
                // case 400 reads its status and version.
                telmeno.run(400, gson.toJson(commonBean));
                break;
            case 203:
                telmeno.run(203, null);
                break;
            case 204:
                telmeno.run(204, null);
                break;
            case 205:
                // While AppConfig.tracing is set the command is dropped, so no 205 reply comes
                // from this call and the scan chain in handleResponse() does not start from it.
                if (!AppConfig.tracing) {
                    telmeno.run(205, null);
                }
                break;
            case 310:
                telmeno.run(310, null);
                break;
            case 311:
                telmeno.run(311, null);
                break;
            default:
                // Any other number, including 200, 300, 309 and 320, is sent with no body.
                telmeno.run(commandType, null);
                break;
        }
    }


    /**
     * Sends command 401. The version argument goes into the path field while the version field is
     * sent empty; progress replies then move the progress field through handleResponse().
     */
    public void sendUpgrade(int type, String version) {
        AppLogger.logDebug("来发送升级了--------------------");
        Gson gson = new Gson();
        CommonBean bean = new CommonBean();
        bean.setType(type)
                .setVersion("")
                .setPath(version);
        String upgradeCommand = gson.toJson(bean);
        telmeno.run(401, upgradeCommand);
    }

    /**
     * Communication mode, language and ECU are all sent as 0 alongside the sleep time in one
     * command 104; the reply status is kept by handleResponse() case 104.
     */
    public void setSleepTime(int value) {
        CommonBean bean = new CommonBean();
        bean.setCommunication_mode(0)
                .setLanguage(0)
                .setEcu(0)
                .setSleepTime(value);
        String configCommand = gson.toJson(bean);
        telmeno.run(104, configCommand);
    }

    /**
     * Only the language field is set before command 102 goes out; no reply case for 102 exists in
     * handleResponse(), so it returns an empty status.
     */
    public void sendLanguage(int value) {
        CommonBean bean = new CommonBean();
        bean.setLanguage(value);
        String configCommand = gson.toJson(bean);
        telmeno.run(102, configCommand);
    }

    /**
     * Records the device as current in fields and preferences before trying it, so a rejected SPP
     * device still becomes the remembered name and address. Returns 1 when an SPP device (type 3)
     * is not among the bonded devices the sdk lists, otherwise 0 after sending command 202; the
     * result arrives later in handleResponse() case 202.
     */
    public int connectDevice(Device device) {
        JsonObject deviceObject = new JsonObject();

        deviceId = device.getDeviceId();
        deviceName = device.getName();
        deviceType = device.getType();
        btName = device.getName();
        btAddress = device.getDeviceId();
        boolean hasAddress = false;

        // These two keys are the fallbacks read by getBtName() and getBtMaxAddress() when the
        // fields are empty.
        PrefsUtils.savePref(context, "btnamesave", btName);
        PrefsUtils.savePref(context, "btmaxaddresssave", btAddress);

        // The body carries deviceId, name and type; sendDeviceInfo() rebuilds the same three
        // properties from the fields.
        deviceObject.addProperty("deviceId", deviceId);
        deviceObject.addProperty("name", deviceName);
        deviceObject.addProperty("type", deviceType);
        // for Spp
        if (deviceType == 3) {
            // The bonded list passes through parseDeviceList(), which drops names that fail its
            // filter, so a bonded device whose name fails that filter also gives 1.
            ArrayList<Device> devices = parseDeviceList(telmeno.getSppBoudeDevice());
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getDeviceId().equals(deviceId)) {
                    hasAddress = true;
                    break;
                }

            }
            if (hasAddress) {
                telmeno.run(202, deviceObject.toString());
            } else {
                // Returns before command 202, so no connect reply follows for this device.
                return 1;
            }
        } else {
            telmeno.run(202, deviceObject.toString());
        }
        return 0;
    }

    /**
     * Repeats command 202 with the fields from the last connectDevice(); before any, it sends
     * empty id and name with type 2, and it never does the bonded check that connectDevice() does
     * for type 3.
     */
    public void sendDeviceInfo() {
        JsonObject deviceObject = new JsonObject();
        deviceObject.addProperty("deviceId", deviceId);
        deviceObject.addProperty("name", deviceName);
        deviceObject.addProperty("type", deviceType);
        telmeno.run(202, deviceObject.toString());
    }

    public void setScanEnabled(boolean value) {
        this.scanEnabled = value;
    }

    /**
     * Parses the sdk reply for a command number and returns a short status: a localized connect
     * message, "disconnected", "gpsnotopen", "locationpermission", "notSupportBt", "notOpenBt",
     * "success", "updataFail", or empty when nothing needs showing. Unknown numbers return empty.
     * Parsing is not wrapped except on the failure branch of case 300, so a reply that is not a
     * JSON object, or lacks a field a case reads, throws out of this method.
     */
    public String handleResponse(int commandType, String data) {
        JsonObject jsonObject;
        int status;
        String statusMessage = "";
        switch (commandType) {
            case 104:
                CommonBean bean = gson.fromJson(data, CommonBean.class);
                // Writes the field, not the local status declared above, so getSleepTimeStatus()
                // reports it.
                this.status = bean.getStatus();
                break;

            case 202:
                jsonObject = jsonParser.parse(data).getAsJsonObject();
                status = jsonObject.get("status").getAsInt();
                if (status == 0) {
                    statusMessage = context.getString(R.string.homeConnectSuccess);
                    // State 1 marks the device connected but the vehicle not yet entered; a good
                    // 300 reply moves it to 2.
                    setBtConnectState(1);

                    // Blocks the thread that delivered this reply for 500 ms before asking the sdk
                    // to enter the vehicle with command 300.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    telmeno.run(300, null);
                    AppLogger.logDebug("连接成功后在HomeManager里面继续进入车辆");
                } else {
                    // The nonzero status is kept for getErrorCode(), and the message appends the
                    // sdk's text to the localized failure string.
                    errorCode = status;
                    statusMessage = context.getString(R.string.homeConnectFailed) + jsonObject.get("message").getAsString();
                    onConnectFailed();
                }
                break;
            case 203:
                jsonObject = jsonParser.parse(data).getAsJsonObject();
                status = jsonObject.get("status").getAsInt();
                if (status == 0) {
                    // Only a zero status counts as disconnected; any other 203 status returns
                    // empty and leaves the state as it was.
                    onDisconnected();
                    statusMessage = context.getString(R.string.disconnected);
                }
                break;
            case 205:
                jsonObject = jsonParser.parse(data).getAsJsonObject();
                status = jsonObject.get("status").getAsInt();
                if (status == 0) {
                    // Mode 1 goes straight to command 204; mode 2 needs the stored location grant
                    // and enabled location services before it can scan, and reports which one is
                    // missing instead.
                    if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                        telmeno.run(204, null);
                    } else if (Telmeno.COMMUNICATION_GET_MODE == 2) {
                        // Reads the flag kept by requestLocationPermission() and
                        // permissionCallback, a stored answer rather than a live permission check.
                        if ((Boolean) PrefsUtils.getPref(context, "scanneedlocationpermission", false)) {
                            if (LocationUtils.isLocationEnabled(context)) {
                                AppLogger.logDebug("HomeManager开始扫描:" + scanEnabled);
                                // With scanning disabled, nothing is started and the method
                                // returns an empty status.
                                if (scanEnabled) {
                                    telmeno.run(200, null);
                                }
                            } else {
                                statusMessage = "gpsnotopen";
                            }
                        } else {
                            statusMessage = "locationpermission";
                        }
                    }
                } else {
                    // Status 207 is reported as "notSupportBt"; every other nonzero status as
                    // "notOpenBt".
                    if (status == 207) {
                        statusMessage = "notSupportBt";
                    } else {
                        statusMessage = "notOpenBt";
                    }

                }
                break;
            case 300:
                jsonObject = jsonParser.parse(data).getAsJsonObject();
                if (jsonObject.get("status").getAsInt() == 0) {
                    AppLogger.logDebug("进入时的数据:" + data);
                    // The version goes into both "firmversionsave" and "updatafirmbanben"; the
                    // second key is also written by the failure branch below and by a good 400
                    // reply.
                    setFirmwareVersion("");
                    setFirmwareVersion(jsonObject.get("firmwareVersion").getAsString());
                    PrefsUtils.savePref(context, "firmversionsave", this.firmwareVersion);
                    AppLogger.logDebug("开始更新固件信息--------");
                    PrefsUtils.savePref(context, "updatafirmbanben", this.firmwareVersion);
                    // The ecu member is turned back into text and parsed again into its own object
                    // before the engine and gearbox ids are read.
                    JsonObject ecuObject = jsonParser.parse(jsonObject.get("ecu").getAsJsonObject().toString()).getAsJsonObject();
                    engineEcu = ecuObject.get("engine").getAsInt();
                    gearboxEcu = ecuObject.get("gearbox").getAsInt();
                    vin = jsonObject.get("vin").getAsString();
                    serialNumber = jsonObject.get("sn").getAsString();
                    PrefsUtils.savePref(context, "snsnSave", serialNumber);
                    String fastCode = jsonObject.get("fastCode").getAsString();
                    // Any VIN other than exactly 17 characters becomes "unknow". Example: a
                    // 16-character reply is stored as "unknow", getDisplayVin() shows it as empty
                    // and updateVehicleByVin() takes its unknown branch.
                    vin = vin.length() == 17 ? vin : "unknow";
                    AppLogger.logDebug("进入成功固件信息:" + firmwareVersion);
                    // State 2 marks the vehicle as entered, the step after state 1 from case 202.
                    setBtConnectState(2);
                    // vin is never empty after the normalization above, so the matching loop runs;
                    // a stored "unknow" VIN also matches an unknown reply.
                    if (!vin.equals("")) {
                        List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
                        for (VehicleL vehicle : vehicles) {
                            if (vehicle.getVin().equals(vin)) {
                                vinMatched = true;
                                break;
                            }

                        }
                    } else {
                        vinMatched = true;
                    }
                    //Automatically get car information
                    updateVehicleByVin(vin);
                    // Runs after updateVehicleByVin(), which may insert or reselect a vehicle, so
                    // the fast-init code lands on the vehicle selected by then.
                    saveFastInitCode(fastCode);
                } else {
                    // A failed enter still saves the serial and firmware if the reply has them; a
                    // missing field throws and the rest of this block is skipped without notice.
                    try {
                        serialNumber = jsonObject.get("sn").getAsString();
                        PrefsUtils.savePref(context, "snsnSave", serialNumber);
                        this.firmwareVersion = "";
                        setFirmwareVersion(jsonObject.get("firmwareVersion").getAsString());
                        PrefsUtils.savePref(context, "firmversionsave", this.firmwareVersion);
                        PrefsUtils.savePref(context, "updatafirmbanben", this.firmwareVersion);
                    } catch (Exception ignored) {
                    }
                }
                break;

            case 302:
                troubleCodeBean = gson.fromJson(data, TroubleCodeAllBean.class);
                break;

            case 309:
                // The allow flag and the pid list are stored from every 309 reply; its status is
                // not checked.
                PrefsUtils.savePref(context, "diagnoicPageThreeDBBaseReadAllowPid", true);
                ConnectHelper.savePids(gson.fromJson(data, CommonBean.class).getPids());
                break;

            case 310:
                pidBean = gson.fromJson(data, CommonBean.class);
                // Status 10 keeps the bean for getPidBean() but skips saving its pids and the
                // allow flag.
                if (pidBean.getStatus() != 10) {
                    PrefsUtils.savePref(context, "diagnoicPageThreeDBBaseReadAllowPid", true);
                    ConnectHelper.savePids(pidBean.getPids());
                }
                break;

            case 311:
                // Replaces the bean read by getDtcInfoBean(); the two lines below read both the
                // since-cleared and this-driving-cycle sections, so both must be present in the
                // reply.
                dtcInfoBean = new Gson().fromJson(data, CommonBean.class);
                ArrayList<CommonBean.SinceDTCsData> dtcList1 = (ArrayList) dtcInfoBean.getSinceDTCsCleared().getData();
                ArrayList<CommonBean.SinceDTCsData> dtcList2 = (ArrayList) dtcInfoBean.getThisDrivingCycle().getData();
                break;

            case 320:
                jsonObject = jsonParser.parse(data).getAsJsonObject();
                // Only a zero status replaces advancedVehicleInfo and returns "success"; a failed
                // reply keeps the previous bean and returns empty.
                if (jsonObject.get("status").getAsInt() == 0) {
                    statusMessage = "success";
                    advancedVehicleInfo = new Gson().fromJson(data, AdvancedAllVehicleInfoBean.class);
                }
                break;
            case 400:
                jsonObject = jsonParser.parse(data).getAsJsonObject();
                int upgradeStatus = jsonObject.get("status").getAsInt();
                // The cache is cleared on any 400 reply and refilled only on status 0, so after a
                // failed reply getFirmwareVersion() falls back to the preference and
                // getFirmwareVersionOrDefault() gives "0.0.0".
                setFirmwareVersion("");
                if (upgradeStatus == 0) {
                    setFirmwareVersion(jsonObject.get("version").getAsString());
                    PrefsUtils.savePref(context, "firmversionsave", this.firmwareVersion);
                    PrefsUtils.savePref(context, "updatafirmbanben", this.firmwareVersion);
                }
                break;
            case 401:
                CommonBean binbean = gson.fromJson(data, CommonBean.class);
                int upgradeReplyStatus = binbean.getStatus();
                // Status 1 means failure and leaves progress as it was; otherwise event 1 sets 100
                // and any other event copies the reported progress.
                if (upgradeReplyStatus == 1) {
                    statusMessage = "updataFail";
                } else {
                    if (binbean.getEvent() != 1) {
                        progress = binbean.getProgress();
                    } else {
                        progress = 100;
                    }
                }
                break;
            default:
                break;
        }
        return statusMessage;
    }

    public AdvancedAllVehicleInfoBean getAdvancedVehicleInfo() {
        return advancedVehicleInfo;
    }

    /**
     * Turns an sdk device list reply into Device objects. A nonzero status or a missing "devices"
     * array gives an empty list, and a reply that is not a JSON object throws.
     */
    public ArrayList<Device> parseDeviceList(String deviceJsonResult) {
        ArrayList<Device> deviceList = new ArrayList<>();
        Device device;
        JsonObject jsonObject = new JsonParser().parse(deviceJsonResult).getAsJsonObject();
        int status = jsonObject.get("status").getAsInt();
        JsonArray jsonArray;
        // getAsJsonArray returns null when the member is absent, which the assignment inside the
        // condition checks before the loop.
        if (status == 0 && (jsonArray = jsonObject.getAsJsonArray("devices")) != null) {
            for (JsonElement element : jsonArray) {
                device = gson.fromJson(element, Device.class);
                // With Telmeno.isHuangTest set, any name longer than one character is kept;
                // otherwise only names containing the fixed model text below are.
                if (Telmeno.isHuangTest) {
                    if (device.getName().length() > 1) {
                        deviceList.add(device);
                    }
                } else {
                    if (device.getName().contains("Telmeno 3210")) {
                        deviceList.add(device);
                    }
                }
            }
        }
        return deviceList;
    }

    /**
     * Sends the user to the home screen, then kills this process at once, without waiting for the
     * home screen to appear.
     */
    public void restartApp() {
        Intent backIntent = new Intent(Intent.ACTION_MAIN);
        backIntent.addCategory(Intent.CATEGORY_HOME);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(backIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Checks fine location and stores the answer in "scanneedlocationpermission". Both request
     * paths use code 123, and the activity must hand the result to onLocationPermissionResult()
     * for permissionCallback to run.
     */
    public void requestLocationPermission(Activity activity) throws RuntimeException {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // The stored flag is cleared before asking, so a scan attempted while the request is
            // open reports "locationpermission".
            PrefsUtils.savePref(activity, "scanneedlocationpermission", false);
            // A rationale is due when the user denied before without blocking further prompts, so
            // the request is simply shown again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppLogger.logToFile("shouldShowRequestPermissionRationale---\n");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            } else {
                AppLogger.logToFile("requestPermissions---第一次申请权限或者点击始终拒绝会走到这里\n");
                // Reached on the first request and after the user has blocked further prompts;
                // "showGoToSettingPermiss" tells the two apart. On the first visit it is false, so
                // it is set and the system prompt shown; later visits open the settings dialog,
                // since the system no longer prompts. "isOpenAppAskPromiss" is cleared on both.
                PrefsUtils.savePref(activity, "isOpenAppAskPromiss", false);
                boolean isGoToSetting = (Boolean) PrefsUtils.getPref(activity, "showGoToSettingPermiss", false);
                if (isGoToSetting) {
                    showPermissionSettingDialog(activity);
                } else {
                    PrefsUtils.savePref(activity, "showGoToSettingPermiss", true);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                }
            }

        } else {
            // Already granted: only the stored flag is refreshed, and permissionCallback is not
            // called.
            PrefsUtils.savePref(activity, "scanneedlocationpermission", true);
            AppLogger.logDebug("申请了权限----");
        }
    }

    /**
     * Asks for fine location the way PermissionRequester asks for its permissions; the answer goes
     * to permissionCallback, which stores "scanneedlocationpermission".
     */
    public void requestScanPermission(Activity activity) {
        // The item is built once with the first caller's resources and reused, since the list is
        // static.
        if (permissionList.isEmpty()) {
            permissionList.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
                    activity.getResources().getString(R.string.position), R.drawable.pos));
        }
        com.zwh.easy.permissions.EasyPermission.create(activity).title(activity.getResources()
                        .getString(R.string.commonPermissionTitle))
                .msg(activity.getResources().getString(R.string.commonCueAuthorityToastLocation))
                .permissions(permissionList)
                .checkMutiPermission(permissionCallback);
    }

    /**
     * The answer to requestLocationPermission's request (code 123), handed on by the activity
     * that asked; it goes to permissionCallback like an answer to requestScanPermission.
     */
    public void onLocationPermissionResult(int[] grantResults) {
        // An empty result array counts as a denial, the same as a refused grant.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.onFinish();
        } else {
            permissionCallback.onDeny(Manifest.permission.ACCESS_FINE_LOCATION, 0);
        }
    }

    /**
     * 跳转到权限设置界面
     */
    private void showPermissionSettingDialog(final Activity activity) {
        // Offers to open the permission screen; OK picks the target by Build.BRAND, cancel only
        // closes.
        final CommonDialog mDialog = new CommonDialog(activity);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.go_to_permiss_setting, null);
        TextView permisstitle = (TextView) view.findViewById(R.id.toast_dialog_tvtitle);
        TextView title1 = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
        Button btnok = (Button) view.findViewById(R.id.toast_dialog_btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Build.BRAND is lowercased and compared with fixed brand strings; a match goes to
                // that vendor's own permission screen, any other brand to the standard app details
                // page from buildAppSettingsIntent().
                String manufacturer = Build.BRAND;//制造商
                //根据品牌启动对应的设置页面
                if (TextUtils.equals(manufacturer.toLowerCase(), "redmi")
                        || TextUtils.equals(manufacturer.toLowerCase(), "xiaomi")) {
                    openMiuiPermissionSettings(activity);
                } else if (TextUtils.equals(manufacturer.toLowerCase(), "meizu")) {
                    openMeizuPermissionSettings(activity);
                } else if (TextUtils.equals(manufacturer.toLowerCase(), "huawei")
                        || TextUtils.equals(manufacturer.toLowerCase(), "honor")) {
                    openHuaweiPermissionSettings(activity);
                } else {
                    activity.startActivity(buildAppSettingsIntent(activity));
                }
            }
        });
        Button btnCancel = (Button) view.findViewById(R.id.toast_dialog_btncancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // When UnitSettings.isFeatureDisabled() is true, ThemeManager restyles the background,
        // texts and OK button; the same pattern recurs in the dialogs below.
        boolean whiteMode = UnitSettings.isFeatureDisabled(activity);
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            RelativeLayout mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
            themeManager.applyDialogBackground(mainBack);
            themeManager.applyTextColor(permisstitle, 0);
            themeManager.applyTextColor(title1, 1);
            themeManager.applyConfirmButton(btnok, activity);
        }
        showCenterDialog(mDialog, true, view, true);
    }

    private void onIdle() {

    }

    //进入MIUI的权限管理页面
    private void openMiuiPermissionSettings(Activity activity) {
        // Tries two activity names of the same vendor permission editor in turn and falls back to
        // the app details page when both fail to start.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when the first start throws, for example because that activity does not
            // exist on the device.
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e2) {
                activity.startActivity(buildAppSettingsIntent(activity));
            }
        }
    }

    //魅族设置页面
    private void openMeizuPermissionSettings(Activity activity) {
        // Opens a vendor security screen for a fixed package name; if starting it throws, the app
        // details page opens instead.
        Intent intent = null;
        try {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.telmeno.obdmate");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(buildAppSettingsIntent(activity));
        }
    }

    //华为设置页面
    private void openHuaweiPermissionSettings(Activity activity) {
        // Opens a vendor permission manager by component name in a new task; if starting it
        // throws, the app details page opens instead.
        Intent intent;
        try {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(buildAppSettingsIntent(activity));
        }
    }

    /**
     * Intent that opens the app details page in the system settings.
     */
    private Intent buildAppSettingsIntent(Activity activity) {
        // The intent always carries FLAG_ACTIVITY_NEW_TASK, so it can be started from a
        // non-activity context too.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the intent opens the system app details page for this package through a
        // package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { // 2.2
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    activity.getPackageName());
        }
        return intent;
    }

    /**
     * One-button notice dialog: the cancel row is hidden and OK only dismisses.
     */
    public void showMessageDialog(Context context, String title) {
        final CommonDialog mDialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_toast_dialog, null);
        RelativeLayout re_cancel = (RelativeLayout) view.findViewById(R.id.toast_dialog_recancel);
        // Hiding the cancel row removes its button from the layout, leaving OK as the only action.
        re_cancel.setVisibility(View.GONE);
        TextView title1 = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
        title1.setText(title);
        Button btnok = (Button) view.findViewById(R.id.toast_dialog_btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        boolean whiteMode = UnitSettings.isFeatureDisabled(context);
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            RelativeLayout mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
            themeManager.applyDialogBackground(mainBack);
            themeManager.applyTextColor(title1, 1);
            themeManager.applyConfirmButton(btnok, context);
        }
        showCenterDialog(mDialog, true, view, true);
    }

    /**
     * canCancel sets whether back cancels and touchOutCancel whether a touch outside does. The
     * window is resized to wrap its content after show(), so this size replaces the one set before.
     */
    public void showCenterDialog(Dialog mDialog, boolean canCancel, View view, boolean touchOutCancel) {
        mDialog.setCancelable(canCancel);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Writing the attributes back applies the centre gravity before the content is set and the
        // dialog shown.
        window.setAttributes(windowParams);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(touchOutCancel);
        mDialog.show();
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The name most screens call; it shows the dialog as showCenterDialog() does.
     */
    public void showDialog(Dialog mDialog, boolean canCancel, View view, boolean touchOutCancel) {
        showCenterDialog(mDialog, canCancel, view, touchOutCancel);
    }

    /**
     * Sets the size after show(), when the window's attributes are in use, and fills the window in
     * both directions.
     */
    public void showFullScreenDialog(Dialog mDialog, boolean canCancel, View view, boolean touchOutCancel) {
        mDialog.setCancelable(canCancel);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(touchOutCancel);
        mDialog.show();
        // The attributes object is changed and written back, so width and height both become
        // MATCH_PARENT.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(lp);
    }

    /**
     * Unlike showFullScreenDialog(), the size is set before show(); showVinInfoDialog() uses this
     * for one caller class.
     */
    public void showFullWindowDialog(Dialog mDialog, boolean canCancel, View view, boolean touchOutCancel) {
        mDialog.setCancelable(canCancel);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(touchOutCancel);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

    /**
     * Sets touch-outside cancelling but leaves setCancelable() as it was, and after show() sizes
     * the window to match the parent in both width and height.
     */
    public void showFullWidthDialog(Dialog mDialog, View view, boolean touchOutCancel) {
        mDialog.setCanceledOnTouchOutside(touchOutCancel);
        mDialog.setContentView(view);
        mDialog.show();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(lp);
    }

    /**
     * Shown first, then moved to the top right with a y offset of 0.060278 of the screen height.
     * Example: a screen 1920 pixels high gives (int) 115.73, so 115 pixels.
     */
    public void showTopRightDialog(Dialog mDialog, boolean canCancel, View view, boolean touchOutCancel, Context context) {
        mDialog.setCancelable(canCancel);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(touchOutCancel);
        mDialog.show();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        windowParams.y = (int) (ScreenUtils.getScreenHeight(context) * 0.060278);
        window.setAttributes(windowParams);
    }

    /**
     * Two steps: mark fastInitMatched when any stored vehicle already carries this fast-init code,
     * then write the code onto the selected vehicle. quellAll() is called on each pass of the
     * loops here.
     */
    private void saveFastInitCode(String fastCode) {
        int position = -1;
        boolean isExitSameFastCode = false;
        List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
        // A vehicle with a null fast-init code is skipped; the first equal code sets the flag,
        // which is cleared only by onDisconnected() and onConnectFailed().
        for (int y = 0; y < vehicles.size(); y++) {
            if (vehicles.get(y).getFastInit() != null) {
                if (vehicles.get(y).getFastInit().equals(fastCode)) {
                    isExitSameFastCode = true;
                    position = y;
                    break;
                }
            }

        }
        if (isExitSameFastCode && position != -1) {
            fastInitMatched = true;
        }

        VehicleL vehicle = null;
        //Obtain the currently used vehicle
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        // vehicleNum is a 1-based index into quellAll(): index i is chosen when i equals
        // vehicleNum - 1. Example: vehicleNum 3 picks the third vehicle, while 0 or a number past
        // the end picks none.
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                //Selected vehicle
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        // With no valid selection the code is stored nowhere, though the flag above may still have
        // been set.
        if (vehicle != null) {
            vehicle.setFastInit(fastCode);
            VehicleTool.getOutInstance().updata(vehicle);
        }
    }

    //Update and save the VehicleL based on VIN
    public void updateVehicleByVin(String vehicleVin) {
        // Finds or creates the vehicle for a VIN and makes it the selected one in the SaveL row. A
        // VIN that is not 17 characters takes the unknown path, which reuses the first vehicle in
        // input mode 1 or with VIN "unknow"; a 17-character VIN reuses the last stored vehicle
        // with that VIN. When none fits, a new vehicle named "Car" plus a counter is inserted and
        // selected.
        ArrayList<Integer> allowPid = new ArrayList<>();
        ArrayList<Integer> allowFreeze = new ArrayList<>();
        int position = -1;
        // Any length other than 17 counts as unknown, which covers the "unknow" placeholder set by
        // handleResponse().
        if (vehicleVin.length() != 17) {
            boolean isSave = false;
            List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
            for (int i = 0; i < vehicles.size(); i++) {
                //Check if the default "unknow" is saved
                if (vehicles.get(i).getUseInputMode() == 1 || vehicles.get(i).getVin().equals("unknow")) {
                    // The first match wins; a vehicle counts when its VIN reads "unknow" or when
                    // it is in input mode 1, whatever its VIN.
                    isSave = true;
                    position = i;
                    break;
                }
            }
            if (!isSave) {
                //add
                int nameNumber = (Integer) PrefsUtils.getPref(context, "vehicleNameNumberCount", 1);
                // The counter defaults to 1 on this path, so with no stored count the first
                // unknown vehicle becomes "Car2"; the 17-character path below defaults to 0 and
                // gives "Car1".
                nameNumber++;
                PrefsUtils.savePref(context, "vehicleNameNumberCount", nameNumber);
                VehicleL vehicle = new VehicleL();
                //vehicleId is incremented, set to null
                vehicle.setId(null)
                        .setName("Car" + nameNumber)
                        .setVin("unknow")
                        .setYear("")
                        .setMaker("")
                        .setCarType("")
                        .setEngineCapacity("")
                        .setFuelType("")
                        .setWeight("")
                        .setShow(true)
                        .setAllowPids(allowPid)
                        .setAllowFreeze(allowFreeze)
                        .setUseInputMode(1);
                //Check if the vehicle name already exists
                while (VehicleTool.getOutInstance().isSaveSameName("Car" + nameNumber)) {
                    // Bumps the stored counter until the name is free. Example: counter 3 gives
                    // "Car4"; if "Car4" exists the loop reads 4, stores 5 and tries "Car5". The
                    // counter is saved on each pass, so skipped numbers are not reused.
                    nameNumber = (Integer) PrefsUtils.getPref(this.context, "vehicleNameNumberCount", 0);
                    nameNumber++;
                    PrefsUtils.savePref(context, "vehicleNameNumberCount", nameNumber);
                    //Set car name
                    vehicle.setName("Car" + nameNumber);
                }
                //Insert vehicle information
                VehicleTool.getOutInstance().insert(vehicle);
                // Waits 10 ms after the insert before the list size is read below.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //Select the newly inserted vehicle
                SaveL userSaveData = SaveTool.getOutInstance().getById(Long.valueOf(1));
                // Selects the last position of the list, which is the new vehicle when quellAll()
                // lists rows in insertion order. Example: two stored vehicles plus the new one
                // give vehicleNum 3.
                userSaveData.setVehicleNum(Long.valueOf(VehicleTool.getOutInstance().quellAll().size()));
                SaveTool.getOutInstance().upDateById(userSaveData);
            } else {
                // "unknowVinSelectCarNum" holds a 1-based choice among unknown vehicles; -1 means
                // none was made, so the first match found above is selected.
                if ((int) PrefsUtils.getPref(context, "unknowVinSelectCarNum", -1) == -1) {
                    // position + 1 turns the list index into the 1-based vehicleNum.
                    if (position != -1) {
                        SaveL userSaveData = SaveTool.getOutInstance().getById(Long.valueOf(1));
                        userSaveData.setVehicleNum(Long.valueOf(position + 1));
                        SaveTool.getOutInstance().upDateById(userSaveData);
                    }
                } else {
                    // A stored choice wins over the first match; selectUnknownVehicle() counts
                    // through the unknown vehicles to find it.
                    selectUnknownVehicle();
                }
            }
        } else {
            //Check if a vehicle with the same VIN already exists
            int vinPosition = -1;
            // The loop below has no break, so when several vehicles share the VIN the last one is
            // used.
            boolean isSameVin = false;
            List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
            for (int y = 0; y < vehicles.size(); y++) {
                if (vehicles.get(y).getVin().equals(vehicleVin)) {
                    isSameVin = true;
                    vinPosition = y;
                }
            }

            if (!isSameVin) {
                //add
                int nameNumber = (int) PrefsUtils.getPref(this.context, "vehicleNameNumberCount", 0);
                // The counter defaults to 0 here, so an unset count yields "Car1".
                nameNumber++;
                PrefsUtils.savePref(context, "vehicleNameNumberCount", nameNumber);
                VehicleL vehicle = new VehicleL();
                //vehicleId is incremented, set to null
                vehicle.setId(null)
                        .setName("Car" + nameNumber)
                        .setVin(vehicleVin)
                        .setYear("")
                        .setMaker("")
                        .setCarType("")
                        .setEngineCapacity("")
                        .setFuelType("")
                        .setWeight("")
                        .setShow(true)
                        .setAllowPids(allowPid)
                        .setAllowFreeze(allowFreeze);
                //Check if the vehicle name already exists
                while (VehicleTool.getOutInstance().isSaveSameName("Car" + nameNumber)) {
                    // Same renaming rule as the unknown path: the stored counter is bumped and
                    // saved until the name is free.
                    nameNumber = (int) PrefsUtils.getPref(this.context, "vehicleNameNumberCount", 0);
                    nameNumber++;
                    PrefsUtils.savePref(context, "vehicleNameNumberCount", nameNumber);
                    //Set car name
                    vehicle.setName("Car" + nameNumber);
                }
                //Insert vehicle information
                VehicleTool.getOutInstance().insert(vehicle);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //Select the newly inserted vehicle
                SaveL userSaveData = SaveTool.getOutInstance().getById(Long.valueOf(1));
                // Selected by list size, as on the unknown path, after the same 10 ms pause.
                userSaveData.setVehicleNum(Long.valueOf(VehicleTool.getOutInstance().quellAll().size()));
                SaveTool.getOutInstance().upDateById(userSaveData);
            } else {
                // An existing match is reselected by its 1-based position; besides the selection,
                // only its input mode changes below.
                if (vinPosition != -1) {
                    SaveL userSaveData = SaveTool.getOutInstance().getById(Long.valueOf(1));
                    userSaveData.setVehicleNum(Long.valueOf(vinPosition + 1));
                    SaveTool.getOutInstance().upDateById(userSaveData);

                    // Only the element at vinPosition is touched. Input mode 0 makes the VIN field
                    // read-only in the edit dialog.
                    for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                        if (i == vinPosition) {
                            VehicleL vehicle = VehicleTool.getOutInstance().quellAll().get(i);
                            vehicle.setUseInputMode(0);
                            VehicleTool.getOutInstance().updata(vehicle);
                        }
                    }
                }

            }


        }
    }

    //Select an unknown car
    public void selectUnknownVehicle() {
        // Selects the choiceCar-th vehicle, counting from 1, among those in input mode 1 or with a
        // VIN that normalizes to "unknow". Example: vehicles [17-character VIN, "unknow", mode 1]
        // with choice 2 reach count 2 at index 2, so vehicleNum becomes 3.
        int choiceCar = -1;
        choiceCar = (int) PrefsUtils.getPref(context, "unknowVinSelectCarNum", choiceCar);
        List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
        int count = 0;
        int vehiclePosition = 0;
        for (int i = 0; i < vehicles.size(); i++) {

            // normalizeVin() turns any VIN not 17 characters long into "unknow", so short or empty
            // VINs count here too, a wider test than the exact "unknow" check in
            // updateVehicleByVin().
            if (vehicles.get(i).getUseInputMode() == 1 || normalizeVin(vehicles.get(i).getVin()).equals("unknow")) {
                count++;
                if (count == choiceCar) {
                    vehiclePosition = i + 1;
                    break;
                }
            }
        }
        // Written even when no match was found, including a stored -1, so the selection becomes 0,
        // meaning none.
        SaveL userSaveData = SaveTool.getOutInstance().getById(Long.valueOf(1));
        userSaveData.setVehicleNum(Long.valueOf(vehiclePosition));
        SaveTool.getOutInstance().upDateById(userSaveData);
    }

    //Get all vehicles with "unknow" VIN
    public List<VehicleL> getUnknownVehicles() {
        // Uses the same test and order as selectUnknownVehicle(), so the item at index k here is
        // choice k + 1 there.
        List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
        List<VehicleL> vehicleLList = new ArrayList<>();
        for (int i = 0; i < vehicles.size(); i++) {
            if (vehicles.get(i).getUseInputMode() == 1 || normalizeVin(vehicles.get(i).getVin()).equals("unknow")) {
                vehicleLList.add(vehicles.get(i));
            }
        }
        return vehicleLList;
    }

    /**
     * Get the cached VIN for display; returns empty string if the VIN is unknown.
     */
    public String getDisplayVin() {
        // Before any response 300 vin is empty and that is returned; afterwards the result is
        // either empty or 17 characters.
        if (vin.equals("unknow")) {
            return "";
        } else {
            return vin;
        }
    }

    /**
     * Get the cached connection state from SharedPreferences.
     *
     * @return connection state (0=disconnected, 1=connected, 2=vehicle entered)
     */
    public int getBtConnectState() {
        // Kept in preferences rather than a field, so the value survives a restart and may still
        // describe a connection from an earlier process.
        return (int) PrefsUtils.getPref(context, "btDeviceConnectState", 0);
    }

    /**
     * Save the cached connection state to SharedPreferences.
     *
     * @param state connection state
     */
    public void setBtConnectState(int state) {
        // handleResponse() writes 1 after a good connect and 2 after a good enter;
        // onDisconnected() and onConnectFailed() write 0.
        PrefsUtils.savePref(context, "btDeviceConnectState", state);
    }

    /**
     * True when the selected vehicle has a non-empty maker string; false with no selection or a
     * vehicleNum past the end of the list.
     */
    public boolean hasVehicleMaker() {
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        VehicleL vehicle = null;
        // Walks the whole list for the index equal to vehicleNum - 1; the other selection lookups
        // in this class use the same loop.
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                //Selected vehicle
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicle == null) {
            return false;
        } else {
            return !(vehicle.getMaker() == null || vehicle.getMaker().equals(""));
        }
    }

    /**
     * Empty with no selected vehicle or a null maker; otherwise the name comes from
     * getSelectedVehicleMakeName(), which looks up the numeric make code rather than the stored
     * maker text.
     */
    public String getSelectedMakeName(Context context) {
        String makeName = "";
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        VehicleL vehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                //Selected vehicle
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicle == null) {
            return makeName;
        } else {
            // A maker of "" is not null, so it still goes to the code lookup, which in
            // AppConfig.mode 0 can return "Other" for code 0.
            if (vehicle.getMaker() == null) {
                return makeName;
            } else {
                return getSelectedVehicleMakeName(context);
            }
        }
    }

    /**
     * Turns an app make code into a display name, with one table for AppConfig.mode 0 and another
     * for every other mode. The codes are the values stored in VehicleL.makeInt and used as
     * SelectItem items by loadMakeList().
     */
    public String getMakeName(int makeInt) {
        String makeName = "";
        // Mode 0 table: unknown codes, including 0, give "Other", the same name as code 51.
        if (AppConfig.mode == 0) {
            switch (makeInt) {
                case 5:
                    makeName = "BENZ";
                    break;
                case 6:
                    makeName = "BMW";
                    break;
                case 10:
                    makeName = "CHRYSLER";
                    break;
                case 11:
                    makeName = "CITROEN";
                    break;
                case 13:
                    makeName = "DAEWOO";
                    break;
                case 14:
                    makeName = "DAIHATSU";
                    break;
                case 17:
                    makeName = "FIAT";
                    break;
                case 18:
                    makeName = "FORD";
                    break;
                case 19:
                    makeName = "GM";
                    break;
                case 20:
                    makeName = "HONDA";
                    break;
                case 21:
                    makeName = "HYUNDAI";
                    break;
                case 22:
                    makeName = "ISUZU";
                    break;
                case 23:
                    makeName = "JAGUAR";
                    break;
                case 25:
                    makeName = "KIA";
                    break;
                case 27:
                    makeName = "LAND ROVER";
                    break;
                case 28:
                    makeName = "LEXUS";
                    break;
                case 33:
                    makeName = "MAZDA";
                    break;
                case 36:
                    makeName = "MITSUBISHI";
                    break;
                case 37:
                    makeName = "NISSAN";
                    break;
                case 38:
                    makeName = "OPEL";
                    break;
                case 40:
                    makeName = "PORSCHE";
                    break;
                case 42:
                    makeName = "Rolls-Royce";
                    break;
                case 43:
                    makeName = "SAAB";
                    break;
                case 46:
                    makeName = "SUBARU";
                    break;
                case 47:
                    makeName = "SUZUKI";
                    break;
                case 48:
                    makeName = "TOYOTA";
                    break;
                case 49:
                    makeName = "VOLVO";
                    break;
                case 50:
                    makeName = "VW";
                    break;
                case 51:
                    makeName = "Other";
                    break;
                case 52:
                    makeName = "Alfa Romeo";
                    break;
                case 53:
                    makeName = "AstonMartin";
                    break;
                case 54:
                    makeName = "AUDI";
                    break;
                case 55:
                    makeName = "Bentley";
                    break;
                case 56:
                    makeName = "Brazil-GM";
                    break;
                case 57:
                    makeName = "Ferrari";
                    break;
                case 58:
                    makeName = "Holden";
                    break;
                case 59:
                    makeName = "INFINITI";
                    break;
                case 60:
                    makeName = "LANCIA";
                    break;
                case 61:
                    makeName = "Maserati";
                    break;
                case 62:
                    makeName = "MINI";
                    break;
                case 63:
                    makeName = "Peugeot";
                    break;
                case 65:
                    makeName = "Scion";
                    break;
                case 66:
                    makeName = "Seat";
                    break;
                case 67:
                    makeName = "Senova";
                    break;
                case 68:
                    makeName = "SKODA";
                    break;
                case 69:
                    makeName = "SMART";
                    break;
                case 70:
                    makeName = "Soueast";
                    break;
                case 71:
                    makeName = "SPRINTER";
                    break;
                case 72:
                    makeName = "BAIC";
                    break;
                case 73:
                    makeName = "BYD";
                    break;
                case 74:
                    makeName = "GWM";
                    break;
                case 75:
                    makeName = "Changan";
                    break;
                case 76:
                    makeName = "Leopaard";
                    break;
                case 77:
                    makeName = "GAC";
                    break;
                case 78:
                    makeName = "LIFAN";
                    break;
                case 79:
                    makeName = "SUZUKI";
                    break;
                case 80:
                    makeName = "ROVER";
                    break;
                case 81:
                    makeName = "Chery";
                    break;
                case 82:
                    makeName = "Roewe";
                    break;
                case 83:
                    makeName = "MG";
                    break;
                // Code 84 gives the same name as 19, and 79 the same as 47, so a name alone does
                // not lead back to one code.
                case 84:
                    makeName = "GM";
                    break;
                case 85:
                    makeName = "SGMW";
                    break;
                case 86:
                    makeName = "Jeep";
                    break;
                case 87:
                    makeName = "Lamborghini";
                    break;
                default:
                    makeName = "Other";
                    break;
            }
        } else {
            // Table for other modes: the same codes, but an unknown code gives an empty string
            // instead of a name.
            switch (makeInt) {
                case 5:
                    makeName = "奔驰";
                    break;
                case 6:
                    makeName = "宝马";
                    break;
                case 10:
                    makeName = "克莱斯勒";
                    break;
                case 11:
                    makeName = "雪铁龙";
                    break;
                case 13:
                    makeName = "大宇";
                    break;
                case 14:
                    makeName = "大发";
                    break;
                case 17:
                    makeName = "菲亚特";
                    break;
                case 18:
                    makeName = "福特";
                    break;
                case 19:
                    makeName = "通用";
                    break;
                case 20:
                    makeName = "本田";
                    break;
                case 21:
                    makeName = "现代";
                    break;
                case 22:
                    makeName = "五十铃";
                    break;
                case 23:
                    makeName = "捷豹";
                    break;
                case 25:
                    makeName = "起亚";
                    break;
                case 27:
                    makeName = "路虎";
                    break;
                case 28:
                    makeName = "雷克萨斯";
                    break;
                case 33:
                    makeName = "马自达";
                    break;
                case 36:
                    makeName = "三菱";
                    break;
                case 37:
                    makeName = "日产";
                    break;
                case 38:
                    makeName = "欧宝";
                    break;
                case 40:
                    makeName = "保时捷";
                    break;
                case 42:
                    makeName = "劳斯莱斯";
                    break;
                case 43:
                    makeName = "萨博";
                    break;
                case 46:
                    makeName = "斯巴鲁";
                    break;
                case 47:
                    makeName = "铃木";
                    break;
                case 48:
                    makeName = "丰田";
                    break;
                case 49:
                    makeName = "沃尔沃";
                    break;
                case 50:
                    makeName = "大众";
                    break;
                case 51:
                    makeName = "其他";
                    break;
                case 52:
                    makeName = "阿尔法罗密欧";
                    break;
                case 53:
                    makeName = "阿斯顿马丁";
                    break;
                case 54:
                    makeName = "奥迪";
                    break;
                case 55:
                    makeName = "宾利";
                    break;
                case 56:
                    makeName = "巴西通用";
                    break;
                case 57:
                    makeName = "法拉利";
                    break;
                case 58:
                    makeName = "霍顿";
                    break;
                case 59:
                    makeName = "英菲尼迪";
                    break;
                case 60:
                    makeName = "蓝西亚";
                    break;
                case 61:
                    makeName = "玛莎拉蒂";
                    break;
                case 62:
                    makeName = "MINI";
                    break;
                case 63:
                    makeName = "标致";
                    break;
                case 65:
                    makeName = "塞恩";
                    break;
                case 66:
                    makeName = "西亚特";
                    break;
                case 67:
                    makeName = "绅宝";
                    break;
                case 68:
                    makeName = "斯柯达";
                    break;
                case 69:
                    makeName = "SMART";
                    break;
                case 70:
                    makeName = "东南";
                    break;
                case 71:
                    makeName = "SPRINTER";
                    break;
                case 72:
                    makeName = "北汽";
                    break;
                case 73:
                    makeName = "比亚迪";
                    break;
                case 74:
                    makeName = "长城";
                    break;
                case 75:
                    makeName = "长安";
                    break;
                case 76:
                    makeName = "长丰猎豹";
                    break;
                case 77:
                    makeName = "广汽传祺";
                    break;
                case 78:
                    makeName = "力帆";
                    break;
                case 79:
                    makeName = "铃木";
                    break;
                case 80:
                    makeName = "罗孚";
                    break;
                case 81:
                    makeName = "奇瑞";
                    break;
                case 82:
                    makeName = "上汽荣威";
                    break;
                case 83:
                    makeName = "上汽名爵";
                    break;
                case 84:
                    makeName = "通用";
                    break;
                case 85:
                    makeName = "五菱宝骏";
                    break;
                case 86:
                    makeName = "吉普";
                    break;
                case 87:
                    makeName = "兰博基尼";
                    break;
                default:
                    makeName = "";
                    break;
            }
        }
        return makeName;
    }

    /**
     * Looks up the make name for the selected vehicle's makeInt; empty with no selection, and
     * getMakeName()'s default for an unlisted code.
     */
    public String getSelectedVehicleMakeName(Context context) {
        String makeName = "";
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        VehicleL vehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                //Selected vehicle
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicle != null) {
            return getMakeName(vehicle.getMakeInt());
        }
        return makeName;
    }

    /**
     * Save car information
     */
    public void saveVehicle(String userName, String vehicleVin, boolean switchOn, int beforeMakeInt, String beforeMake) {
        // Saves name, input mode and make onto the selected vehicle, or inserts and selects a new
        // vehicle when no valid one is selected. The make name and code are stored exactly as
        // passed in.
        String vehicleName = userName;
        // An empty userName becomes "Car1" when updating; the insert path builds "Car" plus the
        // counter instead.
        vehicleName = userName.length() == 0 ? "Car1" : vehicleName;
        // switchOn gives input mode 0, which the edit form treats as a locked VIN field; off gives
        // mode 1.
        int mode = switchOn ? 0 : 1;
        //Obtain the currently used car, modify the database
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        VehicleL vehicle = null;
        int position = -1;

        // Same 1-based lookup as elsewhere, also keeping the list index for writing the selection
        // back.
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                //Selected vehicle
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
                position = i;
            }
        }
        // Only name, input mode, maker and make code change; VIN, year and the other fields keep
        // their stored values, and vehicleVin is not used on this path.
        if (vehicle != null) {
            //Car information modification
            vehicle.setName(vehicleName)
                    .setUseInputMode(mode)
                    .setMaker(beforeMake)
                    .setMakeInt(beforeMakeInt);
            VehicleTool.getOutInstance().updata(vehicle);
            //Update to vehicle number
            SaveL userSaveData = SaveTool.getOutInstance().getById(Long.valueOf(1));
            // Writes back the same 1-based number the vehicle was found with.
            userSaveData.setVehicleNum(Long.valueOf(position + 1));
            SaveTool.getOutInstance().upDateById(userSaveData);
        } else {
            //Initialize a new car
            ArrayList<Integer> allowPid = new ArrayList<>();
            ArrayList<Integer> allowFreeze = new ArrayList<>();
            //add
            int nameNumber = (int) PrefsUtils.getPref(this.context, "vehicleNameNumberCount", 0);
            nameNumber++;
            PrefsUtils.savePref(context, "vehicleNameNumberCount", nameNumber);
            // Unlike updateVehicleByVin(), this path does not loop on isSaveSameName(), so the
            // generated name is used as is, and vehicleVin is stored unchanged.
            VehicleL useVehicle = new VehicleL();
            //vehicleId is incremented, set to null
            useVehicle.setId(null)
                    .setName(userName.length() == 0 ? "Car" + nameNumber : vehicleName)
                    .setVin(vehicleVin)
                    .setYear("")
                    .setMaker(beforeMake)
                    .setCarType("")
                    .setEngineCapacity("")
                    .setFuelType("")
                    .setWeight("")
                    .setShow(true)
                    .setAllowPids(allowPid)
                    .setAllowFreeze(allowFreeze)
                    .setUseInputMode(mode)
                    .setMakeInt(beforeMakeInt);

            //Insert vehicle information
            VehicleTool.getOutInstance().insert(useVehicle);
            //Select the newly inserted vehicle
            SaveL userSaveData = SaveTool.getOutInstance().getById(Long.valueOf(1));
            // Selection by list size as in updateVehicleByVin(), without the 10 ms pause.
            userSaveData.setVehicleNum(Long.valueOf(VehicleTool.getOutInstance().quellAll().size()));
            SaveTool.getOutInstance().upDateById(userSaveData);
        }
    }


    /**
     * Resets local connection state and sends command 103 to the sdk. handleResponse() runs it on
     * a zero 203 status; it is public for other callers as well.
     */
    public void onDisconnected() {
        setBtConnectState(0);
        fastInitMatched = false;
        pending = false;
        sendCommand(103);
        // SPP devices (type 3) also get changeDeviceConnect(2) on the sdk.
        if (deviceType == 3) {
            telmeno.changeDeviceConnect(2);
        }
    }

    /**
     * Same resets as onDisconnected() without command 103 or the SPP call; handleResponse() runs
     * it on a failed 202 reply.
     */
    public void onConnectFailed() {
        setBtConnectState(0);
        fastInitMatched = false;
        pending = false;
    }

    /**
     * Read by callers only; this class clears the flag on disconnect and failed connect.
     */
    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isFastInitMatched() {
        return fastInitMatched;
    }

    public int getGearboxEcu() {
        return gearboxEcu;
    }

    /**
     * "asd" marks that no id is stored yet; the first call creates a random UUID and saves it, so
     * later calls return the same value until preferences are cleared.
     */
    public String getDeviceUuid(Context context) {
        String uuid = (String) PrefsUtils.getPref(context, "androiddeviceuuid", "asd");
        if (uuid.equals("asd")) {
            uuid = UUID.randomUUID().toString();
            PrefsUtils.savePref(context, "androiddeviceuuid", uuid);
        }
        return uuid;
    }

    /**
     * Starts with the two-argument dialog and replaces it with the one-argument one when
     * UnitSettings.isStatebarShow() is true. Shows the three code kinds with fixed colours plus an
     * extra clean-codes help text.
     */
    public void showTroubleExplainDialogChina(final Context context) {
        troubleDialog = new HelpMessageDialog(context, true);
        if (UnitSettings.isStatebarShow(context)) {
            troubleDialog = new HelpMessageDialog(context);
        }
        View view_cru = LayoutInflater.from(context).inflate(R.layout.dialog_diagnoictrouble_explain_china, null);
        TextView one = (TextView) view_cru.findViewById(R.id.dialogbacktvone);
        TextView two = (TextView) view_cru.findViewById(R.id.dialogbacktvtwo);
        TextView three = (TextView) view_cru.findViewById(R.id.dialogbacktvthree);


        one.setText(Html.fromHtml("<font color='#FF5353'>" + context.getString(R.string.importantcode) + ":</font>" + context.getString(R.string.diagnoicTroubleCodeDialogContentOne)));
        String temporaryCodeHtml = "<font color='#FCF48C'>" + context.getString(R.string.temporarycode) + ":</font>" + context.getString(R.string.diagnoicTroubleCodeDialogContentTwo);
        // When isFeatureDisabled() is true the temporary-code label gets another colour; otherwise
        // the HTML built on the line above is used.
        two.setText(Html.fromHtml(UnitSettings.isFeatureDisabled(context) ? "<font color='#ffb940'>" + context.getString(R.string.temporarycode) + ":</font>" + context.getString(R.string.diagnoicTroubleCodeDialogContentTwo) : temporaryCodeHtml));
        TextView tv_cleancodehelp = (TextView) view_cru.findViewById(R.id.tv_cleancodehelp);
        // This layout carries an extra help text set from a fixed Chinese string rather than a
        // resource.
        tv_cleancodehelp.setText("清除故障码:作用是清除OBD系统所记录的所有排放相关的诊断信息，或者当找到某一故障发生原因并成功解决以后，可以利用此项功能清除掉该故障代码。");
        three.setText(context.getString(R.string.historcalcode) + ":" + context.getString(R.string.diagnoicTroubleCodeDialogContentThree));
        RelativeLayout re_main = (RelativeLayout) view_cru.findViewById(R.id.dialogbackmain);
        re_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                troubleDialog.dismiss();
            }
        });
        Button btnok = (Button) view_cru.findViewById(R.id.dialogbackbtnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                troubleDialog.dismiss();
            }
        });
        LinearLayout re_show = (LinearLayout) view_cru.findViewById(R.id.dialogbackreshow);
        // A click listener that does nothing makes the content area consume taps, so only taps
        // outside it reach re_main and close the dialog.
        re_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        showFullScreenDialog(troubleDialog, true, view_cru, true);
    }

    /**
     * Same dialog as showTroubleExplainDialogChina() with the other layout, without the
     * clean-codes text, and restyled when isFeatureDisabled() is true.
     */
    public void showTroubleExplainDialog(final Context context) {
        troubleDialog = new HelpMessageDialog(context, true);
        if (UnitSettings.isStatebarShow(context)) {
            troubleDialog = new HelpMessageDialog(context);
        }
        View view_cru = LayoutInflater.from(context).inflate(R.layout.dialog_diagnoictrouble_explain, null);
        TextView one = (TextView) view_cru.findViewById(R.id.dialogbacktvone);
        TextView two = (TextView) view_cru.findViewById(R.id.dialogbacktvtwo);
        TextView three = (TextView) view_cru.findViewById(R.id.dialogbacktvthree);


        one.setText(Html.fromHtml("<font color='#FF5353'>" + context.getString(R.string.importantcode) + ":</font>" + context.getString(R.string.diagnoicTroubleCodeDialogContentOne)));
        String temporaryCodeHtml = "<font color='#FCF48C'>" + context.getString(R.string.temporarycode) + ":</font>" + context.getString(R.string.diagnoicTroubleCodeDialogContentTwo);
        two.setText(Html.fromHtml(UnitSettings.isFeatureDisabled(context) ? "<font color='#ffb940'>" + context.getString(R.string.temporarycode) + ":</font>" + context.getString(R.string.diagnoicTroubleCodeDialogContentTwo) : temporaryCodeHtml));
        three.setText(context.getString(R.string.historcalcode) + ":" + context.getString(R.string.diagnoicTroubleCodeDialogContentThree));
        RelativeLayout re_main = (RelativeLayout) view_cru.findViewById(R.id.dialogbackmain);
        re_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                troubleDialog.dismiss();
            }
        });
        Button btnok = (Button) view_cru.findViewById(R.id.dialogbackbtnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                troubleDialog.dismiss();
            }
        });
        LinearLayout re_show = (LinearLayout) view_cru.findViewById(R.id.dialogbackreshow);
        re_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (UnitSettings.isFeatureDisabled(context)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground(re_show);
            themeManager.applyTextColor((TextView) view_cru.findViewById(R.id.dialogbacktvtitle), 1);
            themeManager.applyConfirmButton(btnok, context);
            ((ImageView) view_cru.findViewById(R.id.dialogbackivthree)).setImageResource(R.drawable.diagnoic_diagnoic_dialogthree_whitemode);
        }
        showFullScreenDialog(troubleDialog, true, view_cru, true);
    }

    /**
     * Wraps each pid number in a CommonBean.Pids entry, in the given order, and sends them as
     * command 309; handleResponse() case 309 stores the reply. An empty list sends an empty pids
     * array.
     */
    public void requestPids(ArrayList<Integer> selectedPids) {
        CommonBean bean = new CommonBean();
        ArrayList<CommonBean.Pids> pids = new ArrayList<>();
        CommonBean.Pids pid;
        for (int i = 0; i < selectedPids.size(); i++) {
            pid = new CommonBean.Pids();
            pid.setPid(selectedPids.get(i));
            pids.add(pid);
        }
        bean.setPids(pids);
        String requestPids = gson.toJson(bean);
        telmeno.run(309, requestPids);
    }


    /**
     * code 0 and size 0 show toasts instead of a dialog, with code checked first. Only OK calls
     * listener.onStatus(0), before the dialog closes; cancel calls nothing.
     */
    public void showDeleteConfirmDialog(int code, int size, Context context, final OnStatusListener listener) {
        if (code == 0) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.commonCueNoDataDelete), Toast.LENGTH_SHORT);
        } else {
            if (size == 0) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.commonCueSelectWantToDelectItem), Toast.LENGTH_SHORT);
            } else {
                final CommonDialog mDialog = new CommonDialog(context);
                View view = LayoutInflater.from(context).inflate(
                        R.layout.common_toast_dialog, null);
                TextView title1 = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                title1.setText(context.getResources().getString(R.string.requireproblemtenseven));
                Button btnok = (Button) view.findViewById(R.id.toast_dialog_btnok);
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onStatus(0);
                        mDialog.dismiss();
                    }
                });
                Button cancel = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                boolean whiteMode = UnitSettings.isFeatureDisabled(context);
                if (whiteMode) {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    RelativeLayout mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
                    themeManager.applyDialogBackground(mainBack);
                    themeManager.applyTextColor(title1, 1);
                    themeManager.applyConfirmButton(btnok, context);
                    themeManager.applyCancelButton(cancel, context);
                }
                showCenterDialog(mDialog, true, view, true);
            }
        }
    }

    /**
     * Maps the selected vehicle's app make code to the make number the sdk expects in command 302.
     * Several app codes share one sdk number, for example 50, 54, 55, 66, 68 and 87 all give 11;
     * unlisted codes and no selection give 0. Static, so it reads only the stores and no instance
     * state.
     */
    public static int getMakeCodeForVehicle() {
        int make = 0;
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        VehicleL vehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                //Selected vehicle
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
                // Stops at the selected index, unlike the other selection loops here that walk the
                // whole list.
                break;
            }
        }
        if (vehicle != null) {
            int makeInt = vehicle.getMakeInt();
            switch (makeInt) {
                case 5:
                case 69:
                case 71:
                    make = 10;
                    break;
                case 6:
                case 42:
                case 62:
                    make = 9;
                    break;
                case 10:
                case 57:
                    make = 24;
                    break;
                case 11:
                case 63:
                    make = 26;
                    break;
                case 13:
                    make = 30;
                    break;
                case 14:
                    make = 18;
                    break;
                case 17:
                case 52:
                case 60:
                    make = 14;
                    break;
                case 18:
                case 33:
                    make = 22;
                    break;
                case 19:
                case 84:
                    make = 21;
                    break;
                case 20:
                    make = 2;
                    break;
                // Codes 21 and 25 both map to 25.
                case 21:
                    make = 25;
                    break;
                case 22:
                    make = 8;
                    break;
                case 23:
                case 27:
                    make = 17;
                    break;
                case 25:
                    make = 25;
                    break;
                case 28:
                case 48:
                case 65:
                    make = 1;
                    break;
                case 36:
                case 70:
                    make = 4;
                    break;
                case 37:
                case 59:
                    make = 3;
                    break;
                case 38:
                    make = 15;
                    break;
                case 40:
                    make = 12;
                    break;
                case 43:
                    make = 28;
                    break;
                case 46:
                    make = 5;
                    break;
                case 47:
                case 79:
                    make = 6;
                    break;
                case 49:
                    make = 13;
                    break;
                case 50:
                case 54:
                case 55:
                case 66:
                case 68:
                case 87:
                    make = 11;
                    break;
                case 53:
                    make = 19;
                    break;
                case 56:
                    make = 27;
                    break;
                case 58:
                    make = 7;
                    break;
                case 61:
                    make = 20;
                    break;
                case 67:
                    make = 16;
                    break;
                case 72:
                    make = 37;
                    break;
                case 73:
                    make = 34;
                    break;
                case 74:
                    make = 40;
                    break;
                case 75:
                    make = 41;
                    break;
                case 76:
                    make = 35;
                    break;
                case 77:
                    make = 36;
                    break;
                case 78:
                    make = 38;
                    break;
                case 80:
                    make = 29;
                    break;
                case 81:
                    make = 31;
                    break;
                case 82:
                    make = 32;
                    break;
                case 83:
                    make = 33;
                    break;
                case 85:
                    make = 39;
                    break;
                case 86:
                    make = 23;
                    break;
            }
        }
        return make;
    }

    /**
     * Only length matters: any 17-character string is kept as is, everything else becomes
     * "unknow". A null argument throws on length().
     */
    public String normalizeVin(String vehicleVin) {
        if (vehicleVin.length() == 17) {
            return vehicleVin;
        } else {
            return "unknow";
        }
    }

    /**
     * Builds the pid list for command 309: the selected vehicle's allowed pids, or the pids for
     * PidTool ids 1 to 12 when it has none, then every diagnostic pid, with 18 and 17 as a last
     * resort. The result goes out through requestPids().
     */
    public void requestDefaultPids() {
        VehicleL vehicle;
        ArrayList<Integer> defaultPids = new ArrayList<>();
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        vehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                //Selected vehicle
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicle != null) {
            //No pid selected: use the first 12 default pids
            if (vehicle.getAllowPids() == null) {
                // A null list and an empty list get the same treatment: ids 1 to 12 are looked up
                // one at a time.
                for (int y = 0; y < 12; y++) {
                    defaultPids.add(PidTool.getOutInstance().getpPidById(Long.valueOf(y + 1)));
                }

            } else {
                //No selected pid. Select the default one.
                if (vehicle.getAllowPids().size() == 0) {
                    for (int y = 0; y < 12; y++) {
                        defaultPids.add(PidTool.getOutInstance().getpPidById(Long.valueOf(y + 1)));
                    }

                } else {
                    // A non-empty list is used as it stands, with no lookup of the defaults.
                    defaultPids = (ArrayList<Integer>) vehicle.getAllowPids();
                }
            }
        }

        //add the diagnostic pids
        if (DiagnoicPidTool.getOutInstance().querryAll() != null) {
            // Diagnostic pids are appended after the vehicle's pids without removing duplicates,
            // so a pid in both lists is sent twice.
            List<DiagnoicpidL> diagnoicpidLS = DiagnoicPidTool.getOutInstance().querryAll();
            for (DiagnoicpidL l : diagnoicpidLS) {
                defaultPids.add(l.getPid());
            }
        }
        //Fall back to pids 18 and 17 when nothing is selected
        if (defaultPids.size() == 0) {
            // Only reached with no selected vehicle and no diagnostic pids, since both vehicle
            // branches above add at least one entry.
            defaultPids.add(18);
            defaultPids.add(17);
        }

        // Sent even when the fallback pair is all there is, so a reply case 309 follows in every
        // case.
        requestPids(defaultPids);

    }

    /**
     * 200 until a connect fails; then the failing 202 status.
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Vehicle information acquisition and input
     */
    public void showVehicleEditDialog(final Context context, boolean isCurrentChecked, int position) {
        // Builds the full-screen vehicle edit form. It first settles on currentVehicle: the
        // selected one, a new "Car1" when nothing valid is selected, or the vehicle at position
        // when isCurrentChecked is false. It then fills the fields, snapshots their texts, wires
        // the pickers, save, back key and return icon, and shows the dialog.
        vehicleEditDialog = new HelpMessageDialog(context, true);
        if (UnitSettings.isStatebarShow(context)) {
            vehicleEditDialog = new HelpMessageDialog(context);
        }
        final boolean whiteMode = UnitSettings.isFeatureDisabled(context);
        final ThemeManager themeManager = ThemeManager.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.main_vehicle_fragment, null);
        this.currentVehicle = null;
        // Read once; the branches below use it as a 1-based index into quellAll().
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        // With no selection (0), a fresh Car1 is inserted and selected, and the name counter
        // reset to 1.
        if (vehicleNum == 0) {
            AppLogger.logDebug("之前没有存过");
            PrefsUtils.savePref(context, "vehicleNameNumberCount", 1);
            currentVehicle = new VehicleL();
            currentVehicle.setId(null)
                    .setName("Car1")
                    .setAllowPids(new ArrayList<Integer>())
                    .setAllowFreeze(new ArrayList<Integer>())
                    .setVin("")
                    .setYear("")
                    .setMaker("")
                    .setCarType("")
                    .setEngineCapacity("")
                    .setFuelType("")
                    .setWeight("").setShow(true).setUseInputMode(1);
            VehicleTool.getOutInstance().insert(currentVehicle);
            SaveL userSaveData = SaveTool.getOutInstance().getById(Long.valueOf(1));
            userSaveData.setVehicleNum(Long.valueOf(VehicleTool.getOutInstance().quellAll().size()));
            SaveTool.getOutInstance().upDateById(userSaveData);
        } else if (vehicleNum > 0) {
            // Walks the whole list for index vehicleNum - 1, leaving currentVehicle null when the
            // number is past the end.
            for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                if (i == vehicleNum - 1) {
                    //Selected vehicle
                    currentVehicle = VehicleTool.getOutInstance().quellAll().get(i);
                }
            }
        }

        // Reached when vehicleNum is negative or past the end of the list: a new "Car1" is
        // inserted and edited and the counter set to 1, but the SaveL selection is not updated,
        // unlike the vehicleNum 0 case.
        if (currentVehicle == null) {
            currentVehicle = new VehicleL();
            PrefsUtils.savePref(context, "vehicleNameNumberCount", 1);
            currentVehicle.setId(null)
                    .setName("Car1")
                    .setAllowPids(new ArrayList<Integer>())
                    .setAllowFreeze(new ArrayList<Integer>())
                    .setVin("")
                    .setYear("")
                    .setMaker("")
                    .setCarType("")
                    .setEngineCapacity("")
                    .setFuelType("")
                    .setWeight("").setShow(true).setUseInputMode(1);
            VehicleTool.getOutInstance().insert(currentVehicle);
        }

        // A non-current position replaces whatever was chosen above, including a vehicle just
        // inserted; position must be a valid index into quellAll().
        if (!isCurrentChecked) {
            //If not the current vehicle
            currentVehicle = VehicleTool.getOutInstance().quellAll().get(position);
        }
        //return
        ImageView iv_left = (ImageView) view.findViewById(R.id.vehicle_titlereturn);
        //save
        final ImageView iv_save = (ImageView) view.findViewById(R.id.vehicle_titleother);
        //vehicle name
        final EditText et_name = (EditText) view.findViewById(R.id.vehicle_name_et);

        //vin
        final EditText tv_vinshow = (EditText) view.findViewById(R.id.vehicle_vin_et);
        final TextView tv_vin = (TextView) view.findViewById(R.id.vehicle_vin_tv);

        //rescan for vin
        ImageView iv_scan = (ImageView) view.findViewById(R.id.vehicle_vin_ivscan);

        //year
        RelativeLayout re_year = (RelativeLayout) view.findViewById(R.id.vehicle_year_reselect);
        final TextView tv_yearshow = (TextView) view.findViewById(R.id.vehicle_year_tvshow);

        //make
        RelativeLayout re_make = (RelativeLayout) view.findViewById(R.id.vehicle_make_reselect);
        final TextView tv_makeshow = (TextView) view.findViewById(R.id.vehicle_make_tv);

        //model
        final EditText et_modelshow = (EditText) view.findViewById(R.id.vehicle_model_et);

        //type
        RelativeLayout re_type = (RelativeLayout) view.findViewById(R.id.vehicle_type_reselect);
        final TextView tv_typeshow = (TextView) view.findViewById(R.id.vehicle_type_tvshow);
        //enginecapacity
        final EditText tv_engineshow = (EditText) view.findViewById(R.id.vehicle_enginecapacity_et);
        //fueltype
        RelativeLayout re_fueltype = (RelativeLayout) view.findViewById(R.id.vehicle_fueltype_re);
        final TextView tv_fuelTypeshow = (TextView) view.findViewById(R.id.vehicle_fueltype_tvshow);
        //weight
        final EditText et_weightshow = (EditText) view.findViewById(R.id.vehicle_weight_et);
        TextView tv_weightunit = (TextView) view.findViewById(R.id.vehicle_weight_unit);
        // The make list is rebuilt for each form, in the order and codes of AppConfig.mode.
        selectItems = new ArrayList<>();
        loadMakeList(context);
        if (currentVehicle.getName() != null) {
            et_name.setText(currentVehicle.getName());
            savedVehicleName = currentVehicle.getName();
        }
        // Input mode 0 locks the VIN field, but the VIN branch below re-enables it when the VIN is
        // "unknow" or empty.
        if (currentVehicle.getUseInputMode() == 0) {
            tv_vinshow.setEnabled(false);
        } else {
            tv_vinshow.setEnabled(true);
        }
        //VIN
        if (currentVehicle.getVin() != null) {
            // The placeholder and an empty VIN both show an empty, editable field, so the user can
            // type the VIN.
            if (currentVehicle.getVin().equals("unknow") || currentVehicle.getVin().equals("")) {
                tv_vin.setVisibility(View.GONE);
                tv_vinshow.setVisibility(View.VISIBLE);
                tv_vinshow.setText("");
                tv_vinshow.setEnabled(true);

            } else {
                // A known VIN hides the rescan icon and is shown in the edit field; tv_vin
                // receives the text too but stays hidden.
                tv_vin.setVisibility(View.GONE);
                tv_vin.setText(currentVehicle.getVin());
                iv_scan.setVisibility(View.GONE);
                tv_vinshow.setText(currentVehicle.getVin());
            }
        } else {
            tv_vin.setVisibility(View.GONE);
            tv_vinshow.setVisibility(View.VISIBLE);
            tv_vinshow.setText("");
        }
        //YEAR
        if (currentVehicle.getYear() == null) {
            tv_yearshow.setText(context.getResources().getString(R.string.pleaseselecttheyearofvehicle));
        } else {
            if (currentVehicle.getYear().equals("")) {
                tv_yearshow.setText(context.getResources().getString(R.string.pleaseselecttheyearofvehicle));
            } else {
                tv_yearshow.setText(currentVehicle.getYear());
            }
        }
        //MAKE
        if (currentVehicle.getMaker() == null) {
            tv_makeshow.setText(context.getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
        } else {
            if (currentVehicle.getMaker().equals("")) {
                tv_makeshow.setText(context.getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
            } else {
                tv_makeshow.setText(getMakeName(currentVehicle.getMakeInt()));
            }
        }
        //MODEL
        et_modelshow.setText(currentVehicle.getPattem());
        //TYPE
        if (currentVehicle.getCarType() == null) {
            tv_typeshow.setText(context.getResources().getString(R.string.pleaseselectthetypeofvehicle));
        } else {
            if (currentVehicle.getCarType().equals("")) {
                tv_typeshow.setText(context.getResources().getString(R.string.pleaseselectthetypeofvehicle));
            } else {
                tv_typeshow.setText(currentVehicle.getCarType());
            }
        }
        //ENGINECAPACITY
        tv_engineshow.setText(currentVehicle.getEngineCapacity());
        //FUELTYPE
        if (currentVehicle.getFuelType() == null) {
            tv_fuelTypeshow.setText(context.getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
        } else {
            if (currentVehicle.getFuelType().equals("")) {
                tv_fuelTypeshow.setText(context.getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
            } else {
                tv_fuelTypeshow.setText("" + currentVehicle.getFuelType());
            }
        }
        //WEIGHT
        if (currentVehicle.getWeight() != null) {
            if (!currentVehicle.getWeight().equals("")) {
                try {
                    // The stored weight is parsed and passed through
                    // UnitSettings.convertToMetric() for display; a value that does not parse
                    // leaves the field empty.
                    float weight = Float.valueOf(currentVehicle.getWeight());
                    et_weightshow.setText("" + UnitSettings.convertToMetric(context, weight, UnitSettings.getUnitName(context, 19) + ""));
                } catch (Exception ex) {
                }
            }
        }
        //单位
        tv_weightunit.setText("" + getUnitName(context));
        // Taken after all fields are filled, so the snapshot holds exactly what the form first
        // shows, including the prompt texts for an empty year, make, type or fuel.
        savedName = et_name.getText().toString().trim();
        savedVin = "";
        // The VIN snapshot reads whichever VIN view is in use, matching the comparison done on
        // back and return.
        if (tv_vinshow.getVisibility() == View.VISIBLE) {
            savedVin = tv_vinshow.getText().toString().trim();
        } else if (tv_vinshow.getVisibility() == View.GONE) {
            savedVin = tv_vin.getText().toString().trim();
        }
        savedYear = tv_yearshow.getText().toString().trim();
        savedMake = tv_makeshow.getText().toString().trim();
        savedModel = et_modelshow.getText().toString().trim();
        savedType = tv_typeshow.getText().toString().trim();
        savedEngine = tv_engineshow.getText().toString().trim();
        savedFuel = tv_fuelTypeshow.getText().toString().trim();
        savedWeight = et_weightshow.getText().toString().trim();
        //YEAR
        re_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each open builds a new picker; the dialog field then points at it so its
                // listeners can close it.
                yearDialog = new HelpMessageDialog(context, true);
                if (UnitSettings.isStatebarShow(context)) {
                    yearDialog = new HelpMessageDialog(context);
                }
                View view = LayoutInflater.from(context).inflate(R.layout.common_select_dialog, null);
                TextView tv_title = (TextView) view.findViewById(R.id.select_dialog_title);
                tv_title.setText(context.getResources().getString(R.string.year));
                ListView lv = (ListView) view.findViewById(R.id.select_dialog_lv);
                final ArrayList<SelectItem> yearItems = new ArrayList<>();
                CommonSelectAdapter yearAdapter = new CommonSelectAdapter(context);
                if (whiteMode) {
                    LinearLayout mainBack = (LinearLayout) view.findViewById(R.id.mainback);
                    themeManager.applyPageBackground(mainBack);
                    RelativeLayout left_top = (RelativeLayout) view.findViewById(R.id.mainback_title);
                    themeManager.applyTitleBar(left_top);
                    ImageView left_top_iv = (ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow);
                    left_top_iv.setImageResource(R.drawable.return_ui_whitemode);
                }
                // Years run from the current year down to 1990, newest first; if DateUtils reports
                // 1989 or earlier, 2018 down to 1990 is used, which is 29 entries.
                if (DateUtils.getCurrentYear() > 1989) {
                    for (int i = DateUtils.getCurrentYear(); i > 1989; i--) {
                        SelectItem item = new SelectItem();
                        // The year equal to the shown text is marked selected; a prompt text
                        // matches no year.
                        if (("" + i).equals(tv_yearshow.getText())) {
                            item.setTitle("" + i).setSelect(true);
                        } else {
                            item.setTitle("" + i).setSelect(false);
                        }
                        yearItems.add(item);
                    }
                } else {
                    for (int i = 2018; i > 1989; i--) {
                        SelectItem item = new SelectItem();
                        if (("" + i).equals(tv_yearshow.getText())) {
                            item.setTitle("" + i).setSelect(true);
                        } else {
                            item.setTitle("" + i).setSelect(false);
                        }
                        yearItems.add(item);
                    }
                }
                yearAdapter.setItems(yearItems);
                lv.setAdapter(yearAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Updates both the label and currentVehicle, so the back-key comparison
                        // sees the change and a later save keeps it.
                        tv_yearshow.setText(yearItems.get(position).getTitle());
                        currentVehicle.setYear(yearItems.get(position).getTitle());
                        yearDialog.dismiss();
                    }
                });
                //Close the dialog box
                ImageView iv_exit = (ImageView) view.findViewById(R.id.select_dialog_ivfinish);
                iv_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yearDialog.dismiss();
                    }
                });
                showFullScreenDialog(yearDialog, true, view, false);
            }
        });
        //MAKE
        re_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The make picker shows selectItems as filled when this form opened.
                makeDialog = new HelpMessageDialog(context, true);
                if (UnitSettings.isStatebarShow(context)) {
                    makeDialog = new HelpMessageDialog(context);
                }
                View view = LayoutInflater.from(context).inflate(R.layout.common_select_dialog, null);
                TextView tv_title = (TextView) view.findViewById(R.id.select_dialog_title);
                tv_title.setText(context.getResources().getString(R.string.make));
                ListView lv = (ListView) view.findViewById(R.id.select_dialog_lv);
                final MakeSelectAdapter makeAdapter = new MakeSelectAdapter(context);
                if (whiteMode) {
                    LinearLayout mainBack = (LinearLayout) view.findViewById(R.id.mainback);
                    themeManager.applyPageBackground(mainBack);
                    RelativeLayout left_top = (RelativeLayout) view.findViewById(R.id.mainback_title);
                    themeManager.applyTitleBar(left_top);
                    ImageView left_top_iv = (ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow);
                    left_top_iv.setImageResource(R.drawable.return_ui_whitemode);
                }

                // Reset on each open; the item click below sets it to the tapped position.
                selectedMakeIndex = -1;
                try {
                    // makeInt 0 skips marking, so a vehicle with no make code opens with nothing
                    // marked; the loop only sets marks and never clears them.
                    if (currentVehicle.getMakeInt() != 0) {
                        for (int i = 0; i < selectItems.size(); i++) {
                            if (selectItems.get(i).getItem() == currentVehicle.getMakeInt()) {
                                selectItems.get(i).setSelect(true);
                            }
                        }
                    }
                } catch (Exception ex) {
                    AppLogger.logDebug("取数据库有问题");
                }
                makeAdapter.setItems(selectItems);
                lv.setAdapter(makeAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped item's title is shown, then the first item with the same
                        // title supplies both the maker text and the make code; titles within one
                        // list are distinct, so that is the tapped item.
                        makeAdapter.selectItem(position);
                        selectedMakeIndex = position;
                        if (selectedMakeIndex != -1) {
                            tv_makeshow.setText(selectItems.get(selectedMakeIndex).getTitle());
                            for (int i = 0; i < selectItems.size(); i++) {
                                if (selectItems.get(selectedMakeIndex).getTitle().equals(selectItems.get(i).getTitle())) {
                                    //Select the location of the vehicle
                                    currentVehicle.setMaker(selectItems.get(i).getTitle()).setMakeInt(selectItems.get(i).getItem());
                                    break;
                                }
                            }
                            makeDialog.dismiss();
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.pleaseseleteonefirst), Toast.LENGTH_SHORT);
                        }
                    }
                });
                ImageView iv_exit = (ImageView) view.findViewById(R.id.select_dialog_ivfinish);
                iv_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeDialog.dismiss();
                    }
                });
                showFullScreenDialog(makeDialog, true, view, false);
            }
        });
        //type
        re_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eight fixed body types from string resources, none preselected; the picked title
                // is stored as text in carType.
                typeDialog = new HelpMessageDialog(context, true);
                if (UnitSettings.isStatebarShow(context)) {
                    typeDialog = new HelpMessageDialog(context);
                }
                View view = LayoutInflater.from(context).inflate(R.layout.common_select_dialog, null);
                TextView tv_title = (TextView) view.findViewById(R.id.select_dialog_title);
                tv_title.setText(context.getResources().getString(R.string.type));
                ListView lv = (ListView) view.findViewById(R.id.select_dialog_lv);
                final ArrayList<SelectItem> typeItems = new ArrayList<>();
                CommonSelectAdapter typeAdapter = new CommonSelectAdapter(context);
                if (whiteMode) {
                    LinearLayout mainBack = (LinearLayout) view.findViewById(R.id.mainback);
                    themeManager.applyPageBackground(mainBack);
                    RelativeLayout left_top = (RelativeLayout) view.findViewById(R.id.mainback_title);
                    themeManager.applyTitleBar(left_top);
                    ImageView left_top_iv = (ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow);
                    left_top_iv.setImageResource(R.drawable.return_ui_whitemode);
                }
                // The same item variable is reused for each entry, each time with a new object, so
                // the list holds eight separate items.
                SelectItem item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.car)).setSelect(false);
                typeItems.add(item);
                item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.suv)).setSelect(false);
                typeItems.add(item);
                item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.mpv)).setSelect(false);
                typeItems.add(item);
                item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.sportscar)).setSelect(false);
                typeItems.add(item);
                item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.pickuptruck)).setSelect(false);
                typeItems.add(item);
                item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.minivan)).setSelect(false);
                typeItems.add(item);
                item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.truck)).setSelect(false);
                typeItems.add(item);
                item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.bus)).setSelect(false);
                typeItems.add(item);
                typeAdapter.setItems(typeItems);
                lv.setAdapter(typeAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_typeshow.setText(typeItems.get(position).getTitle());
                        currentVehicle.setCarType(typeItems.get(position).getTitle());
                        typeDialog.dismiss();
                    }
                });
                ImageView iv_exit = (ImageView) view.findViewById(R.id.select_dialog_ivfinish);
                iv_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeDialog.dismiss();
                    }
                });
                showFullScreenDialog(typeDialog, true, view, false);
            }
        });
        //Fuel
        re_fueltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two fuel types from string resources, stored as the picked title text.
                fuelDialog = new HelpMessageDialog(context, true);
                if (UnitSettings.isStatebarShow(context)) {
                    fuelDialog = new HelpMessageDialog(context);
                }
                View view = LayoutInflater.from(context).inflate(R.layout.common_select_dialog, null);
                TextView tv_title = (TextView) view.findViewById(R.id.select_dialog_title);
                tv_title.setText(context.getResources().getString(R.string.fueltype));
                ListView lv = (ListView) view.findViewById(R.id.select_dialog_lv);
                final ArrayList<SelectItem> fuelItems = new ArrayList<>();
                CommonSelectAdapter fuelAdapter = new CommonSelectAdapter(context);
                if (whiteMode) {
                    LinearLayout mainBack = (LinearLayout) view.findViewById(R.id.mainback);
                    themeManager.applyPageBackground(mainBack);
                    RelativeLayout left_top = (RelativeLayout) view.findViewById(R.id.mainback_title);
                    themeManager.applyTitleBar(left_top);
                    ImageView left_top_iv = (ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow);
                    left_top_iv.setImageResource(R.drawable.return_ui_whitemode);
                }
                // The order here sets the list order: diesel first, then petrol.
                SelectItem item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.diesel)).setSelect(false);
                fuelItems.add(item);
                item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.petrol)).setSelect(false);
                fuelItems.add(item);
                fuelAdapter.setItems(fuelItems);
                lv.setAdapter(fuelAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_fuelTypeshow.setText(fuelItems.get(position).getTitle());
                        currentVehicle.setFuelType(fuelItems.get(position).getTitle());
                        fuelDialog.dismiss();
                    }
                });
                ImageView iv_exit = (ImageView) view.findViewById(R.id.select_dialog_ivfinish);
                iv_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fuelDialog.dismiss();
                    }
                });
                showFullScreenDialog(fuelDialog, true, view, false);
            }
        });
        //save
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: name non-empty or unchanged, name unused or unchanged, and a
                // maker chosen; the first failed check shows its notice and nothing is saved.
                // Year, make, type and fuel were already written by the pickers, so only name,
                // model, VIN, engine capacity and weight are copied here.
                String name = et_name.getText().toString().trim();
                String vin = tv_vinshow.getText().toString().trim();
                String model = et_modelshow.getText().toString().trim();
                String enginecapacity = tv_engineshow.getText().toString().trim();
                String weight = et_weightshow.getText().toString().trim();
                boolean isSelectMake = false;
                //Judge whether a manufacturer has been chosen
                if (currentVehicle.getMaker() == null) {
                    isSelectMake = false;
                } else {
                    if (currentVehicle.getMaker().equals("")) {
                        isSelectMake = false;
                    } else {
                        isSelectMake = true;
                    }
                }
                //check the name is not empty and not already used
                if (name.equals(savedVehicleName) || !name.equals("")) {
                    if (name.equals(savedVehicleName) || !VehicleTool.getOutInstance().isSaveSameName(name)) {
                        // isSelectMake tests the maker text on currentVehicle, which a make pick
                        // sets; the make label on the form is not consulted.
                        if (isSelectMake) {
                            //weight is stored in metric tons
                            try {
                                // With unit standard 1 the typed weight is converted with
                                // imperialTonToTonne() before storing; under any other standard
                                // the text is stored as typed. Text that fails to parse under
                                // standard 1 is stored as empty.
                                if (UnitSettings.getUnitStandard(context) == 1) {
                                    weight = "" + UnitConverter.imperialTonToTonne(Double.valueOf(weight));
                                }
                            } catch (Exception ex) {
                                weight = "";
                            }
                            // The VIN always comes from the edit field, even when tv_vin was used
                            // for the snapshot.
                            currentVehicle.setName(name)
                                    .setPattem(model)
                                    .setVin(vin)
                                    .setEngineCapacity(enginecapacity)
                                    .setWeight(weight);
                            VehicleTool.getOutInstance().updata(currentVehicle);
                            // Updating savedVehicleName lets the next save keep this name without
                            // the duplicate check failing on the vehicle itself.
                            savedVehicleName = name;
                            ToastUtils.showToast(context, context.getResources().getString(R.string.setupsuccess), Toast.LENGTH_SHORT);
                            // Two broadcasts, types 2 and 26, go to the service action after a
                            // save, before the form closes.
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 2);
                            context.sendBroadcast(intent);

                            Intent intent1 = new Intent("bluetooth---service---baseAllautophix");
                            intent1.putExtra("type", 26);
                            context.sendBroadcast(intent1);
                            vehicleEditDialog.dismiss();
                        } else {
                            showMessageDialog(context, context.getResources().getString(R.string.pleaseselectacarmanufacturer));
                        }
                    } else {//Cue car name already exists
                        showMessageDialog(context, context.getResources().getString(R.string.vehicleCueNameDuplicated));
                    }
                } else {//name cue
                    showMessageDialog(context, context.getResources().getString(R.string.vehicleCueNameEmpty));
                }
            }
        });
        // Handles back on key up only and consumes it; every other key event, including back key
        // down, returns false and passes on.
        vehicleEditDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // All nine field texts are compared with the snapshot; only when every one
                    // matches does back close the form without asking.
                    if (savedName.equals(et_name.getText().toString().trim()) &&
                            ((tv_vinshow.getVisibility() == View.VISIBLE && savedVin.equals(tv_vinshow.getText().toString().trim()))
                                    || (tv_vinshow.getVisibility() == View.GONE && savedVin.equals(tv_vin.getText().toString().trim())))
                            && savedYear.equals(tv_yearshow.getText().toString().trim()) &&
                            savedMake.equals(tv_makeshow.getText().toString().trim()) &&
                            savedModel.equals(et_modelshow.getText().toString().trim()) &&
                            savedType.equals(tv_typeshow.getText().toString().trim())
                            && savedEngine.equals(tv_engineshow.getText().toString().trim()) &&
                            savedFuel.equals(tv_fuelTypeshow.getText().toString().trim()) &&
                            savedWeight.equals(et_weightshow.getText().toString().trim())) {
                        vehicleEditDialog.dismiss();
                    } else {
                        // The confirmation is a separate dialog on top of the form; the form stays
                        // open behind it.
                        final CommonDialog mDialog = new CommonDialog(context);
                        View view = LayoutInflater.from(context).inflate(
                                R.layout.common_toast_dialog, null);
                        Button btn_ok = (Button) view.findViewById(R.id.toast_dialog_btnok);
                        Button btn_cancel = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                        TextView tv_tvshow = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                        tv_tvshow.setText(context.getResources().getString(R.string.doyousavevehicleinformation));
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                // OK runs the save handler through performClick(); if a save check
                                // fails, the form stays open with that check's notice.
                                iv_save.performClick();
                            }
                        });
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                vehicleEditDialog.dismiss();
                            }
                        });
                        boolean whiteMode = UnitSettings.isFeatureDisabled(context);
                        if (whiteMode) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            RelativeLayout mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
                            themeManager.applyDialogBackground(mainBack);
                            themeManager.applyTextColor(tv_tvshow, 1);
                            themeManager.applyConfirmButton(btn_ok, context);
                            themeManager.applyCancelButton(btn_cancel, context);
                        }
                        showCenterDialog(mDialog, true, view, true);
                    }
                    // Back key up is consumed whether the form closes or the confirmation opens.
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The return icon uses the same change test and confirmation as the back key.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedName.equals(et_name.getText().toString().trim()) &&
                        ((tv_vinshow.getVisibility() == View.VISIBLE && savedVin.equals(tv_vinshow.getText().toString().trim()))
                                || (tv_vinshow.getVisibility() == View.GONE && savedVin.equals(tv_vin.getText().toString().trim())))
                        &&
                        savedYear.equals(tv_yearshow.getText().toString().trim()) &&
                        savedMake.equals(tv_makeshow.getText().toString().trim()) &&
                        savedModel.equals(et_modelshow.getText().toString().trim()) &&
                        savedType.equals(tv_typeshow.getText().toString().trim())
                        && savedEngine.equals(tv_engineshow.getText().toString().trim()) &&
                        savedFuel.equals(tv_fuelTypeshow.getText().toString().trim()) &&
                        savedWeight.equals(et_weightshow.getText().toString().trim())) {
                    vehicleEditDialog.dismiss();
                } else {
                    final CommonDialog mDialog = new CommonDialog(context);
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.common_toast_dialog, null);
                    Button btn_ok = (Button) view.findViewById(R.id.toast_dialog_btnok);
                    Button btn_cancel = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                    TextView tv_tvshow = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                    tv_tvshow.setText(context.getResources().getString(R.string.doyousavevehicleinformation));
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            iv_save.performClick();
                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            vehicleEditDialog.dismiss();
                        }
                    });
                    boolean whiteMode = UnitSettings.isFeatureDisabled(context);
                    if (whiteMode) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        RelativeLayout mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
                        themeManager.applyDialogBackground(mainBack);
                        themeManager.applyTextColor(tv_tvshow, 1);
                        themeManager.applyConfirmButton(btn_ok, context);
                        themeManager.applyCancelButton(btn_cancel, context);
                    }
                    showCenterDialog(mDialog, true, view, true);
                }
            }
        });
        // Restyles the title bar, labels, inputs and rows when isFeatureDisabled() is true.
        if (whiteMode) {
            RelativeLayout mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
            themeManager.applyPageBackground(mainBack);
            RelativeLayout left_top = (RelativeLayout) view.findViewById(R.id.vehicle_titleretitle);
            themeManager.applyTitleBar(left_top);
            ImageView left_top_iv = (ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow);
            left_top_iv.setImageResource(R.drawable.return_ui_whitemode);
            //Name
            TextView tv_title = (TextView) view.findViewById(R.id.vehicle_name_tv);
            themeManager.applyTextColor(tv_title, 1);
            themeManager.applyTextColor(et_name, 1);
            RelativeLayout re_vehicle_showmode_name = (RelativeLayout) view.findViewById(R.id.re_vehicle_showmode_name);
            themeManager.applyItemBackground(re_vehicle_showmode_name);
            RelativeLayout re_name = (RelativeLayout) view.findViewById(R.id.vehicle_name_retitle);
            themeManager.applyPageBackground(re_name);
            //VIN
            TextView tv_vintitle_whitemode = (TextView) view.findViewById(R.id.vehicle_vin_tvtitle);
            themeManager.applyTitleBackground(tv_vintitle_whitemode);
            themeManager.applyTextColor(tv_vintitle_whitemode, 1);
            themeManager.applyTextColor(tv_vinshow, 1);
            RelativeLayout re_scan_whitemode = (RelativeLayout) view.findViewById(R.id.vehicle_vin_rescan);
            themeManager.applyItemBackground(re_scan_whitemode);

            //YEAR
            TextView tv_yeartitle_whitemode = (TextView) view.findViewById(R.id.vehicle_year_tvtitle);
            themeManager.applyTitleBackground(tv_yeartitle_whitemode);
            themeManager.applyTextColor(tv_yeartitle_whitemode, 1);
            themeManager.applyTextColor(tv_yearshow, 1);
            RelativeLayout re_year_whitemode = (RelativeLayout) view.findViewById(R.id.vehicle_year_reselect);
            themeManager.applyItemBackground(re_year_whitemode);


            //MAKE
            TextView tv_maketitle_whitemode = (TextView) view.findViewById(R.id.vehicle_make_tvtitle);
            themeManager.applyTitleBackground(tv_maketitle_whitemode);
            themeManager.applyTextColor(tv_maketitle_whitemode, 1);
            themeManager.applyTextColor(tv_makeshow, 1);
            RelativeLayout re_make_whitemode = (RelativeLayout) view.findViewById(R.id.vehicle_make_reselect);
            themeManager.applyItemBackground(re_make_whitemode);

            //model
            TextView tv_modeltitle_whitemode = (TextView) view.findViewById(R.id.tv_vehicle_showmode_model_title);
            themeManager.applyTitleBackground(tv_modeltitle_whitemode);
            themeManager.applyTextColor(tv_modeltitle_whitemode, 1);
            themeManager.applyTextColor(et_modelshow, 1);
            RelativeLayout re_model_whitemode = (RelativeLayout) view.findViewById(R.id.vehicle_model_reselect);
            themeManager.applyItemBackground(re_model_whitemode);


            //TYPE
            TextView tv_typetitle_whitemode = (TextView) view.findViewById(R.id.vehicle_type_tvtitle);
            themeManager.applyTitleBackground(tv_typetitle_whitemode);
            themeManager.applyTextColor(tv_typetitle_whitemode, 1);
            themeManager.applyTextColor(tv_typeshow, 1);
            RelativeLayout re_type_whitemode = (RelativeLayout) view.findViewById(R.id.vehicle_type_reselect);
            themeManager.applyItemBackground(re_type_whitemode);


            //enginecapacity
            TextView tv_enginecapacity_title_whitemode = (TextView) view.findViewById(R.id.tv_vehicle_showmode_enginecapacity_title);
            themeManager.applyTitleBackground(tv_enginecapacity_title_whitemode);
            themeManager.applyTextColor(tv_enginecapacity_title_whitemode, 1);
            themeManager.applyTextColor(tv_engineshow, 1);
            RelativeLayout re_enginecapacity_whitemode = (RelativeLayout) view.findViewById(R.id.vehicle_enginecapacity_re);
            themeManager.applyItemBackground(re_enginecapacity_whitemode);


            //fueltype
            TextView tv_fueltype_title_whitemode = (TextView) view.findViewById(R.id.vehicle_fueltype_tvtitle);
            themeManager.applyTitleBackground(tv_fueltype_title_whitemode);
            themeManager.applyTextColor(tv_fueltype_title_whitemode, 1);
            themeManager.applyTextColor(tv_fuelTypeshow, 1);
            RelativeLayout re_fuel_type_whitemode = (RelativeLayout) view.findViewById(R.id.vehicle_fueltype_re);
            themeManager.applyItemBackground(re_fuel_type_whitemode);


            //weight
            TextView tv_weight_title_whitemode = (TextView) view.findViewById(R.id.tv_vehicle_showmode_weight_title);
            themeManager.applyTitleBackground(tv_weight_title_whitemode);
            themeManager.applyTextColor(tv_weight_title_whitemode, 1);
            themeManager.applyTextColor(et_weightshow, 1);
            themeManager.applyTextColor(tv_weightunit, 1);
            RelativeLayout re_weight_whitemode = (RelativeLayout) view.findViewById(R.id.vehicle_weight_re);
            themeManager.applyItemBackground(re_weight_whitemode);
        }

        // Touch outside does not close the form; back and the return icon go through the change
        // check.
        showFullScreenDialog(vehicleEditDialog, true, view, false);
    }

    /** The make list of the vehicle dialog, built afresh. */
    public ArrayList<SelectItem> getMakeItems(Context context) {
        // Rebuilds the shared list and returns that same object; a later rebuild puts a new list
        // in the field rather than changing this one.
        selectItems = new ArrayList<>();
        loadMakeList(context);
        return selectItems;
    }

    /**
     * make load
     */
    private void loadMakeList(Context context) {
        // Builds the make list for AppConfig.mode: each entry pairs a title from getMakeNameAt()
        // by position with the make code that getMakeName() maps to the same title, so a picked
        // item's code shows the same name again. Example: getMakeNameAt(0, 4) and getMakeName(5)
        // give the same text in mode 0.
        if (AppConfig.mode == 0) {
            addMakeItem(getMakeNameAt(0, 0), 52); // Alfa Romeo
            addMakeItem(getMakeNameAt(0, 1), 53); // AstonMartin
            addMakeItem(getMakeNameAt(0, 2), 54); // AUDI
            addMakeItem(getMakeNameAt(0, 3), 55); // Bentley
            addMakeItem(getMakeNameAt(0, 4), 5); // BENZ
            addMakeItem(getMakeNameAt(0, 5), 6); // BMW
            addMakeItem(getMakeNameAt(0, 6), 56); // Brazil-GM
            addMakeItem(getMakeNameAt(0, 7), 10); // CHRYSLER
            addMakeItem(getMakeNameAt(0, 8), 11); // CITROEN
            addMakeItem(getMakeNameAt(0, 9), 13); // DAEWOO
            addMakeItem(getMakeNameAt(0, 10), 14); // DAIHATSU
            addMakeItem(getMakeNameAt(0, 11), 57); // Ferrari
            addMakeItem(getMakeNameAt(0, 12), 17); // FIAT
            addMakeItem(getMakeNameAt(0, 13), 18); // FORD
            addMakeItem(getMakeNameAt(0, 14), 19); // GM
            addMakeItem(getMakeNameAt(0, 15), 58); // Holden
            addMakeItem(getMakeNameAt(0, 16), 20); // HONDA
            addMakeItem(getMakeNameAt(0, 17), 21); // HYUNDAI
            addMakeItem(getMakeNameAt(0, 18), 59); // INFINITI
            addMakeItem(getMakeNameAt(0, 19), 22); // ISUZU
            addMakeItem(getMakeNameAt(0, 20), 23); // JAGUAR
            addMakeItem(getMakeNameAt(0, 21), 86); // Jeep
            addMakeItem(getMakeNameAt(0, 22), 25); // KIA
            addMakeItem(getMakeNameAt(0, 23), 87); // Lamborghini
            addMakeItem(getMakeNameAt(0, 24), 60); // LANCIA
            addMakeItem(getMakeNameAt(0, 25), 27); // LAND ROVER
            addMakeItem(getMakeNameAt(0, 26), 28); // LEXUS
            addMakeItem(getMakeNameAt(0, 27), 61); // Maserati
            addMakeItem(getMakeNameAt(0, 28), 33); // MAZDA
            addMakeItem(getMakeNameAt(0, 29), 62); // MINI
            addMakeItem(getMakeNameAt(0, 30), 36); // MITSUBISHI
            addMakeItem(getMakeNameAt(0, 31), 37); // NISSAN
            addMakeItem(getMakeNameAt(0, 32), 38); // OPEL
            addMakeItem(getMakeNameAt(0, 33), 63); // Peugeot
            addMakeItem(getMakeNameAt(0, 34), 40); // PORSCHE
            addMakeItem(getMakeNameAt(0, 35), 42); // Rolls-Royce
            addMakeItem(getMakeNameAt(0, 36), 80); // ROVER
            addMakeItem(getMakeNameAt(0, 37), 43); // SAAB
            addMakeItem(getMakeNameAt(0, 38), 65); // Scion
            addMakeItem(getMakeNameAt(0, 39), 66); // Seat
            // Indices 40 and 43 of the mode 0 title table are not added, so codes 67 and 70 cannot
            // be picked in mode 0; this list has 49 entries.
            addMakeItem(getMakeNameAt(0, 41), 68); // SKODA
            addMakeItem(getMakeNameAt(0, 42), 69); // SMART
            addMakeItem(getMakeNameAt(0, 44), 71); // SPRINTER
            addMakeItem(getMakeNameAt(0, 45), 46); // SUBARU
            addMakeItem(getMakeNameAt(0, 46), 47); // SUZUKI
            addMakeItem(getMakeNameAt(0, 47), 48); // TOYOTA
            addMakeItem(getMakeNameAt(0, 48), 49); // VOLVO
            addMakeItem(getMakeNameAt(0, 49), 50); // VW
            addMakeItem(getMakeNameAt(0, 50), 51); // Other

        } else {
            // The list for other modes uses every index from 0 to 61, 62 entries, in a different
            // order from mode 0.
            addMakeItem(getMakeNameAt(1, 0), 52); // 阿尔法罗密欧
            addMakeItem(getMakeNameAt(1, 1), 53); // 阿斯顿马丁
            addMakeItem(getMakeNameAt(1, 2), 54); // 奥迪
            addMakeItem(getMakeNameAt(1, 3), 55); // 宾利
            addMakeItem(getMakeNameAt(1, 4), 63); // 标致
            addMakeItem(getMakeNameAt(1, 5), 72); // 北汽
            addMakeItem(getMakeNameAt(1, 6), 5); // 奔驰
            addMakeItem(getMakeNameAt(1, 7), 6); // 宝马
            addMakeItem(getMakeNameAt(1, 8), 20); // 本田
            addMakeItem(getMakeNameAt(1, 9), 40); // 保时捷
            addMakeItem(getMakeNameAt(1, 10), 73); // 比亚迪
            addMakeItem(getMakeNameAt(1, 11), 56); // 巴西通用
            addMakeItem(getMakeNameAt(1, 12), 74); // 长城
            addMakeItem(getMakeNameAt(1, 13), 75); // 长安
            addMakeItem(getMakeNameAt(1, 14), 76); // 长丰猎豹
            addMakeItem(getMakeNameAt(1, 15), 70); // 东南
            addMakeItem(getMakeNameAt(1, 16), 50); // 大众
            addMakeItem(getMakeNameAt(1, 17), 13); // 大宇
            addMakeItem(getMakeNameAt(1, 18), 14); // 大发
            addMakeItem(getMakeNameAt(1, 19), 18); // 福特
            addMakeItem(getMakeNameAt(1, 20), 48); // 丰田
            addMakeItem(getMakeNameAt(1, 21), 17); // 菲亚特
            addMakeItem(getMakeNameAt(1, 22), 57); // 法拉利
            addMakeItem(getMakeNameAt(1, 23), 77); // 广汽传祺
            addMakeItem(getMakeNameAt(1, 24), 58); // 霍顿
            addMakeItem(getMakeNameAt(1, 25), 86); // 吉普
            addMakeItem(getMakeNameAt(1, 26), 23); // 捷豹
            addMakeItem(getMakeNameAt(1, 27), 10); // 克莱斯勒
            addMakeItem(getMakeNameAt(1, 28), 42); // 劳斯莱斯
            addMakeItem(getMakeNameAt(1, 29), 78); // 力帆
            addMakeItem(getMakeNameAt(1, 30), 47); // 铃木
            addMakeItem(getMakeNameAt(1, 31), 27); // 路虎
            addMakeItem(getMakeNameAt(1, 32), 80); // 罗孚
            addMakeItem(getMakeNameAt(1, 33), 60); // 蓝西亚
            addMakeItem(getMakeNameAt(1, 34), 87); // 兰博基尼
            addMakeItem(getMakeNameAt(1, 35), 28); // 雷克萨斯
            addMakeItem(getMakeNameAt(1, 36), 62); // MINI
            addMakeItem(getMakeNameAt(1, 37), 33); // 马自达
            addMakeItem(getMakeNameAt(1, 38), 61); // 玛莎拉蒂
            addMakeItem(getMakeNameAt(1, 39), 38); // 欧宝
            addMakeItem(getMakeNameAt(1, 40), 81); // 奇瑞
            addMakeItem(getMakeNameAt(1, 41), 25); // 起亚
            addMakeItem(getMakeNameAt(1, 42), 37); // 日产
            addMakeItem(getMakeNameAt(1, 43), 69); // SMART
            addMakeItem(getMakeNameAt(1, 44), 71); // SPRINTER
            addMakeItem(getMakeNameAt(1, 45), 65); // 塞恩
            addMakeItem(getMakeNameAt(1, 46), 67); // 绅宝
            addMakeItem(getMakeNameAt(1, 47), 43); // 萨博
            addMakeItem(getMakeNameAt(1, 48), 36); // 三菱
            addMakeItem(getMakeNameAt(1, 49), 46); // 斯巴鲁
            addMakeItem(getMakeNameAt(1, 50), 68); // 斯柯达
            addMakeItem(getMakeNameAt(1, 51), 82); // 上汽荣威
            addMakeItem(getMakeNameAt(1, 52), 83); // 上汽名爵
            addMakeItem(getMakeNameAt(1, 53), 19); // 通用
            addMakeItem(getMakeNameAt(1, 54), 49); // 沃尔沃
            addMakeItem(getMakeNameAt(1, 55), 22); // 五十铃
            addMakeItem(getMakeNameAt(1, 56), 85); // 五菱宝骏
            addMakeItem(getMakeNameAt(1, 57), 21); // 现代
            addMakeItem(getMakeNameAt(1, 58), 66); // 西亚特
            addMakeItem(getMakeNameAt(1, 59), 11); // 雪铁龙
            addMakeItem(getMakeNameAt(1, 60), 59); // 英菲尼迪
            addMakeItem(getMakeNameAt(1, 61), 51); // 其他
        }


    }

    /**
     * Add one make to the selection list
     */
    private void addMakeItem(String title, int item) {

        // Needs selectItems already created; new items start unselected.
        SelectItem makeItem = new SelectItem();
        makeItem.setTitle(title).setSelect(false).setItem(item);
        selectItems.add(makeItem);
    }

    /**
     * Returns the title at a position of a fixed list: standard 0 covers indices 0 to 50, any
     * other standard 0 to 61; outside those ranges the result is empty.
     */
    public String getMakeNameAt(int standard, int index) {
        String title;
        if (standard == 0) {//欧美
            switch (index) {
                case 0:
                    title = "Alfa Romeo";
                    break;
                case 1:
                    title = "AstonMartin";
                    break;
                case 2:
                    title = "AUDI";
                    break;
                case 3:
                    title = "Bentley";
                    break;
                case 4:
                    title = "BENZ";
                    break;
                case 5:
                    title = "BMW";
                    break;
                case 6:
                    title = "Brazil-GM";
                    break;
                case 7:
                    title = "CHRYSLER";
                    break;
                case 8:
                    title = "CITROEN";
                    break;
                case 9:
                    title = "DAEWOO";
                    break;
                case 10:
                    title = "DAIHATSU";
                    break;
                case 11:
                    title = "Ferrari";
                    break;
                case 12:
                    title = "FIAT";
                    break;
                case 13:
                    title = "FORD";
                    break;
                case 14:
                    title = "GM";
                    break;
                case 15:
                    title = "Holden";
                    break;
                case 16:
                    title = "HONDA";
                    break;
                case 17:
                    title = "HYUNDAI";
                    break;
                case 18:
                    title = "INFINITI";
                    break;
                case 19:
                    title = "ISUZU";
                    break;
                case 20:
                    title = "JAGUAR";
                    break;
                case 21:
                    title = "Jeep";
                    break;
                case 22:
                    title = "KIA";
                    break;
                case 23:
                    title = "Lamborghini";
                    break;
                case 24:
                    title = "LANCIA";
                    break;
                case 25:
                    title = "LAND ROVER";
                    break;
                case 26:
                    title = "LEXUS";
                    break;
                case 27:
                    title = "Maserati";
                    break;
                case 28:
                    title = "MAZDA";
                    break;
                case 29:
                    title = "MINI";
                    break;
                case 30:
                    title = "MITSUBISHI";
                    break;
                case 31:
                    title = "NISSAN";
                    break;
                case 32:
                    title = "OPEL";
                    break;
                case 33:
                    title = "Peugeot";
                    break;
                case 34:
                    title = "PORSCHE";
                    break;
                case 35:
                    title = "Rolls-Royce";
                    break;
                case 36:
                    title = "ROVER";
                    break;
                case 37:
                    title = "SAAB";
                    break;
                case 38:
                    title = "Scion";
                    break;
                case 39:
                    title = "Seat";
                    break;
                case 40:
                    title = "Senova";
                    break;
                case 41:
                    title = "SKODA";
                    break;
                case 42:
                    title = "SMART";
                    break;
                case 43:
                    title = "Soueast";
                    break;
                case 44:
                    title = "SPRINTER";
                    break;
                case 45:
                    title = "SUBARU";
                    break;
                case 46:
                    title = "SUZUKI";
                    break;
                case 47:
                    title = "TOYOTA";
                    break;
                case 48:
                    title = "VOLVO";
                    break;
                case 49:
                    title = "VW";
                    break;
                case 50:
                    title = "Other";
                    break;
                // An index past 50 gives empty text, and loadMakeList() does not ask for one.
                default:
                    title = "";

                    break;
            }
        } else {//中国
            // Any standard other than 0 uses this second list, not only 1.
            switch (index) {

                case 0:
                    title = "阿尔法罗密欧";
                    break;
                case 1:
                    title = "阿斯顿马丁";
                    break;
                case 2:
                    title = "奥迪";
                    break;
                case 3:
                    title = "宾利";
                    break;
                case 4:
                    title = "标致";
                    break;
                case 5:
                    title = "北汽";
                    break;
                case 6:
                    title = "奔驰";
                    break;
                case 7:
                    title = "宝马";
                    break;
                case 8:
                    title = "本田";
                    break;
                case 9:
                    title = "保时捷";
                    break;
                case 10:
                    title = "比亚迪";
                    break;
                case 11:
                    title = "巴西通用";
                    break;
                case 12:
                    title = "长城";
                    break;
                case 13:
                    title = "长安";
                    break;
                case 14:
                    title = "长丰猎豹";
                    break;
                case 15:
                    title = "东南";
                    break;
                case 16:
                    title = "大众";
                    break;
                case 17:
                    title = "大宇";
                    break;
                case 18:
                    title = "大发";
                    break;
                case 19:
                    title = "福特";
                    break;
                case 20:
                    title = "丰田";
                    break;
                case 21:
                    title = "菲亚特";
                    break;
                case 22:
                    title = "法拉利";
                    break;
                case 23:
                    title = "广汽传祺";
                    break;
                case 24:
                    title = "霍顿";
                    break;
                case 25:
                    title = "吉普";
                    break;
                case 26:
                    title = "捷豹";
                    break;
                case 27:
                    title = "克莱斯勒";
                    break;
                case 28:
                    title = "劳斯莱斯";
                    break;
                case 29:
                    title = "力帆";
                    break;
                case 30:
                    title = "铃木";
                    break;
                case 31:
                    title = "路虎";
                    break;
                case 32:
                    title = "罗孚";
                    break;
                case 33:
                    title = "蓝西亚";
                    break;
                case 34:
                    title = "兰博基尼";
                    break;
                case 35:
                    title = "雷克萨斯";
                    break;
                case 36:
                    title = "MINI";
                    break;
                case 37:
                    title = "马自达";
                    break;
                case 38:
                    title = "玛莎拉蒂";
                    break;
                case 39:
                    title = "欧宝";
                    break;
                case 40:
                    title = "奇瑞";
                    break;
                case 41:
                    title = "起亚";
                    break;
                case 42:
                    title = "日产";
                    break;
                case 43:
                    title = "SMART";
                    break;
                case 44:
                    title = "SPRINTER";
                    break;
                case 45:
                    title = "塞恩";
                    break;
                case 46:
                    title = "绅宝";
                    break;
                case 47:
                    title = "萨博";
                    break;
                case 48:
                    title = "三菱";
                    break;
                case 49:
                    title = "斯巴鲁";
                    break;
                case 50:
                    title = "斯柯达";
                    break;
                case 51:
                    title = "上汽荣威";
                    break;
                case 52:
                    title = "上汽名爵";
                    break;
                case 53:
                    title = "通用";
                    break;
                case 54:
                    title = "沃尔沃";
                    break;
                case 55:
                    title = "五十铃";
                    break;
                case 56:
                    title = "五菱宝骏";
                    break;
                case 57:
                    title = "现代";
                    break;
                case 58:
                    title = "西亚特";
                    break;
                case 59:
                    title = "雪铁龙";
                    break;
                case 60:
                    title = "英菲尼迪";
                    break;
                case 61:
                    title = "其他";
                    break;
                default:
                    title = "";
                    break;
            }
        }
        return title;
    }

    /**
     * For the language code "zh" the unit name is chosen by unit standard, 0 or otherwise; other
     * languages get UnitSettings.getUnitName(context, 19).
     */
    public String getUnitName(Context context) {
        String unitWeight;
        if (ResourceUrls.getLanguageCode(context).equals("zh")) {
            if (UnitSettings.getUnitStandard(context) == 0) {
                unitWeight = "吨";
            } else {
                unitWeight = "长吨";
            }
        } else {
            unitWeight = UnitSettings.getUnitName(context, 19);
        }

        return unitWeight;
    }

    /**
     * Starts with the given context as is; a non-activity context needs FLAG_ACTIVITY_NEW_TASK on
     * the intent.
     */
    public void startIntentActivity(Intent intent, Context context) {
        context.startActivity(intent);
    }

    /**
     * Get the ID of the currently selected vehicle
     */
    public Long getSelectedVehicleId() {
        // Returns the database id of the selected vehicle, which differs from the 1-based
        // vehicleNum used for selection.
        Long vehicleNum = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        VehicleL vehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                //Selected vehicle
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicle != null) {
            return vehicle.getId();
        } else {
            // -1 means no selection or a vehicleNum past the end of the list.
            return Long.valueOf(-1);
        }
    }

    /**
     * Delete all records of a vehicle:
     * diagnostic records, acceleration performance, freeze frames,
     * horsepower performance, diagnostic reports, China check reports and trips.
     */
    public void deleteVehicleRecords(long vehicleNum) {
        // Deletes rows from seven record tables whose vehicleNum equals the argument, one table
        // after another. An exception in any step stops the remaining steps and is only logged.
        // Records are matched by vehicleNum, not by the vehicle's database id.
        try {
            //1、diagnostic record
            List<DiaRecordL> diaRecordLS = DiaRecordTool.getOutInstance().querryAll();
            // Every row of the table is loaded and filtered here, and matching rows are deleted
            // one by one.
            for (DiaRecordL l : diaRecordLS) {
                if (l.getVehicleNum() == vehicleNum) {
                    DiaRecordTool.getOutInstance().deleteOne(l);
                }
            }
            //2、acceleration performance record
            List<AccelerPerformanceL> accelerPerformanceLS = AccelerPerformanceTool.getOutInstance().querryAll();
            for (AccelerPerformanceL l : accelerPerformanceLS) {
                if (l.getVehicleNum() == vehicleNum) {
                    AccelerPerformanceTool.getOutInstance().deleteOne(l);
                }
            }
            //3、freeze frame record
            List<FreemCodeL> freemCodeLS = FreemCodeTool.getOutInstance().querryAll();
            for (FreemCodeL fre : freemCodeLS) {
                if (fre.getVehicleNum() == vehicleNum) {
                    FreemCodeTool.getOutInstance().deleteOne(fre);
                }
            }
            //4、horse power record
            List<HorsePerformanceL> horsePerformanceLS = HorsePerformanceTool.getOutInstance().querryAll();
            for (HorsePerformanceL l : horsePerformanceLS) {
                if (l.getVehicleNum() == vehicleNum) {
                    HorsePerformanceTool.getOutInstance().deleteOne(l);
                }
            }
            //5、diagnoic report
            List<DiagnoicReportL> diagnoicReportLS = DiagnoicReportTool.getOutInstance().querryAll();
            for (DiagnoicReportL l : diagnoicReportLS) {
                if (l.getVehicleNum() == vehicleNum) {
                    DiagnoicReportTool.getOutInstance().deleteOne(l);
                }
            }
            //6、China check report
            List<ChinaCheckReportL> chinaCheckReportLS = ChinaCheckReportTool.getOutInstance().querryAll();
            for (ChinaCheckReportL l : chinaCheckReportLS) {
                if (l.getVehicleNum() == vehicleNum) {
                    ChinaCheckReportTool.getOutInstance().deleteOne(l);
                }
            }
            //7、trip report
            List<TripL> tripLS = TripTool.getOutInstance().quarryAll();
            for (TripL l : tripLS) {
                if (l.getVehicleNum() == vehicleNum) {
                    TripTool.getOutInstance().deleteOne(l);
                }
            }
        } catch (Exception ex) {
            // Tables handled before the failing step keep their deletions, since each delete is a
            // separate call.
            AppLogger.logDebug("删除报告出错了");
        }
    }

    /**
     * China check pre dialog
     */
    public void showChinaCheckPreDialog(Context context) {
        // Plain help dialog built with the one-argument HelpMessageDialog; OK and a touch outside
        // both close it.
        final HelpMessageDialog helpMessageDialog = new HelpMessageDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chinacheck_pre, null);
        Button btn_ok = (Button) view.findViewById(R.id.toast_dialog_btnok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpMessageDialog.dismiss();
            }
        });
        // Uses the full-screen sizing with touch-outside cancelling on.
        showFullScreenDialog(helpMessageDialog, true, view, true);
    }

    //show detail explain of check china VIN ID
    public void showVinInfoDialog(Context context) {
        // Fills the help layout with fixed Chinese texts for the VIN, calibration id and
        // calibration verification number, next to titles from string resources.
        final HelpMessageDialog helpMessageDialog = new HelpMessageDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vin_help_other_china, null);
        TextView tvtitle = (TextView) view.findViewById(R.id.toast_dialog_tvtitleshow);
        tvtitle.setText("车辆信息");
        TextView tv_tvshow = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
        tv_tvshow.setText("通过VIN,CALID\u00a0CVN可以迅速准确地确定车辆和OBD系统的数据状态.");

        TextView tvshow_tvtitleone = (TextView) view.findViewById(R.id.tvshow_titleone);
        TextView tvshow_tvshowone = (TextView) view.findViewById(R.id.tvshow_contentone);
        tvshow_tvtitleone.setText(context.getResources().getString(R.string.vehicleidentificationnumber));
        tvshow_tvshowone.setText("  车辆识别码（Vehicle Identification Number），简称VIN，中文俗称车架号，是由17位号码组成，用于汽车上的一组独一无二的号码（相当于汽车的身份证）。可以识别汽车的生产商、引擎、底盘序号及其他性能等资料。");

        TextView tvshow_tvtitletwo = (TextView) view.findViewById(R.id.tvshow_titletwo);
        TextView tvshow_tvshowtwo = (TextView) view.findViewById(R.id.tvshow_contenttwo);
        tvshow_tvtitletwo.setText(context.getResources().getString(R.string.calibrationid));
        tvshow_tvshowtwo.setText("  ECU标定ID即为软件标定识别码，简称CALID（Calibration Indentification）。");

        TextView tvshow_tvtitlethree = (TextView) view.findViewById(R.id.tvshow_titlethree);
        TextView tvshow_tvshowthree = (TextView) view.findViewById(R.id.tvshow_contentthree);
        tvshow_tvtitlethree.setText(context.getResources().getString(R.string.calibrationverficationnumber));
        tvshow_tvshowthree.setText("校准验证号也被称为标定验证码，简称CVN（Calibration\u00a0Verification\u00a0Number）。CVN用于验证车辆软件的完整性，制造商验证车辆中的软件是否为原始软件。\u00a0如果CVN与原始CVN不匹配，制造商将拒绝免费提供售后服务。\nCALID和CVN与OBD-2和售后服务有关。");

        // OK only dismisses; no result goes back to the caller.
        Button btn_ok = (Button) view.findViewById(R.id.toast_dialog_btnok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpMessageDialog.dismiss();
            }
        });
        // Picks the layout by the caller's class. A context whose simple class name is
        // "VehicleSelfCheckAty" gets showFullWindowDialog(), which sizes the window before show();
        // every other caller gets showFullScreenDialog().
        if (context.getClass().getSimpleName().equals("VehicleSelfCheckAty")) {
            showFullWindowDialog(helpMessageDialog, true, view, true);
        } else {
            showFullScreenDialog(helpMessageDialog, true, view, true);
        }
    }

    /**
     * VIN note
     */
    public void showVinHelpByType(Context context, int type) {
        // Types 2 and 3 set the calibration id or verification number help and hide the image; any
        // other type leaves the layout's own texts and image as inflated.
        String needShow = "";
        final CommonDialog mDialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vin_help, null);
        TextView tvshow = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
        TextView tvtitle = (TextView) view.findViewById(R.id.toast_dialog_tvtitleshow);
        ImageView ivshow = (ImageView) view.findViewById(R.id.toast_dialog_ivshow);
        switch (type) {

            case 2:
                ivshow.setVisibility(View.GONE);
                needShow = context.getResources().getString(R.string.cidhelpshow);
                tvtitle.setText(context.getResources().getString(R.string.calibrationid));
                tvshow.setText(needShow);
                break;
            case 3:
                ivshow.setVisibility(View.GONE);
                needShow = context.getResources().getString(R.string.cvnhelpshow);
                tvtitle.setText(context.getResources().getString(R.string.calibrationverficationnumber));
                tvshow.setText(needShow);
                break;
        }
        Button btnok = (Button) view.findViewById(R.id.toast_dialog_btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Restyles background, texts and OK button when isFeatureDisabled() is true, as in the
        // other notice dialogs.
        boolean whiteMode = UnitSettings.isFeatureDisabled(context);
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            RelativeLayout mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
            themeManager.applyDialogBackground(mainBack);
            themeManager.applyTextColor(tvshow, 1);
            themeManager.applyTextColor(tvtitle, 0);
            themeManager.applyConfirmButton(btnok, context);
        }
        showCenterDialog(mDialog, true, view, true);
    }


    /**
     * get the saved bt names
     */
    public ArrayList<BeanUserBtName> getBtNames(Context context) {
        // "userBtNameCount" stores the highest used index, so number + 1 entries are read. The
        // cache reloads when it is empty and a count exists, or when its size differs from number
        // + 1; otherwise the cached list is returned as is.
        int number = (int) PrefsUtils.getPref(context, "userBtNameCount", -1);
        // Example: count 2 with a cached list of 3 returns the cache, and with a cached list of 2
        // reloads 3 entries. With no count (-1) and a non-empty cache, the size differs from 0, so
        // the list is cleared and nothing is read.
        if ((btNames.size() == 0 && number != -1) || (btNames.size() != 0 && btNames.size() != (number + 1))) {
            AppLogger.logDebug("进来修改蓝牙名称集合了---");
            btNames.clear();
            for (int i = 0; i < number + 1; i++) {
                BeanUserBtName btName = new BeanUserBtName();
                // Missing keys read as a single space, not empty, for the name, the address and
                // the user's input.
                btName.setSaveBtName((String) PrefsUtils.getPref(context, "userSaveBtName" + i, " "))
                        .setSaveBtAddress((String) PrefsUtils.getPref(context, "userSaveBtAddress" + i, " "))
                        .setUesrInputName((String) PrefsUtils.getPref(context, "userSaveInput" + i, " "));
                btNames.add(btName);
            }
        }
        return btNames;
    }

    //get the bt name to list
    public ArrayList<BeanUserBtName> loadBtNames(Context context) {
        // Always reloads from preferences, or clears the cache when no count is stored; returns
        // the shared list, not a copy.
        int number = (int) PrefsUtils.getPref(context, "userBtNameCount", -1);
        if (number != -1) {
            btNames.clear();
            for (int i = 0; i < number + 1; i++) {
                BeanUserBtName btName = new BeanUserBtName();
                btName.setSaveBtName((String) PrefsUtils.getPref(context, "userSaveBtName" + i, " "))
                        .setSaveBtAddress((String) PrefsUtils.getPref(context, "userSaveBtAddress" + i, " "))
                        .setUesrInputName((String) PrefsUtils.getPref(context, "userSaveInput" + i, " "));
                btNames.add(btName);
            }
        } else {
            btNames.clear();
        }


        return btNames;
    }

    /**
     * Reads only the cache, so it is empty until getBtNames() or loadBtNames() has filled it; the
     * context argument is not used.
     */
    public ArrayList<String> getBtAddresses(Context context) {
        ArrayList<String> addresses = new ArrayList<>();
        for (int y = 0; y < btNames.size(); y++) {
            addresses.add(btNames.get(y).getSaveBtAddress());
        }
        return addresses;
    }

    /**
     * Cached name from connectDevice(), or the "btnamesave" preference when the field is empty, as
     * after a restart.
     */
    public String getBtName() {
        if (btName.equals("")) {
            return (String) PrefsUtils.getPref(context, "btnamesave", "");
        }
        return btName;
    }

    /**
     * Same fallback for the address, under "btmaxaddresssave".
     */
    public String getBtMaxAddress() {
        if (btAddress.equals("")) {
            return (String) PrefsUtils.getPref(context, "btmaxaddresssave", "");
        }
        return btAddress;
    }

    /**
     * Types 0 to 5 use fixed Chinese help texts and 6 uses string resources for trips; any other
     * type shows the layout's own texts.
     */
    public void showCodeHelpDialog(int type, Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_help, null);
        TextView tvtitleshow = (TextView) view.findViewById(R.id.toast_dialog_tvtitleshow);
        TextView tvshow = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
        switch (type) {
            case 0:
                tvtitleshow.setText("故障码");
                tvshow.setText("所谓的故障码就是代表某一种故障的代码，比如氧气传感器短路的故障码为P0130" + "\u00a0" + "那么这些故障码在ISO" + "\u00a0" + "15031中都有定义，根据故障码定义能可以快速的、明确的找到引起该项故障的原因所在。" + "\u00a0" + "如曲轴转速传感器故障、机油压力传感器故障、电源主继电器粘连等等。");
                break;
            case 1:
                tvtitleshow.setText("冻结帧");
                tvshow.setText("指的是故障在首次出现的瞬间，车辆和发动机的一些最重要的参数值。它就像一张故障现场的“快照”，这些信息有助于探究故障发生的原因，对维修具有重要价值。");

                break;

            case 2:
                tvtitleshow.setText("就绪代码");
                tvshow.setText("准备就绪代码（Readiness" + "\u00a0" + "Code）有时也被称为“I/M状态”，其中I/M为Inspection/" + "\u00a0" + "Maintenance。I/M制度是机动车排气污染检测与维护制度,I/M制度是指通过对在用机动车定期排放污染检验、" + "\u00a0" + "机动车集中停放地和维修地监督抽测、遥感监测、联合路检等方式，检验出尾气排放超标的机动车。");

                break;

            case 3:
                tvtitleshow.setText("氧传感器");
                tvshow.setText("氧传感器是发动机控制系统中非常重要的排放控制部件，ECU根据氧传感器的测量信号判断混和气的浓稀状态，从而相应的实时调整喷油量，使得油气混和气的比例控制在能够使催化转化器能够更" + "\u00a0" + "高效的转化废气中的HC、CO和NOx。");

                break;

            case 4:
                tvtitleshow.setText("车载监测系统测试");
                tvshow.setText("监测系统OBD测试结果(非连续监测)读取指定系统的监测结果。如氧传感器、催化器、VVT等系统");

                break;
            case 5:
                tvtitleshow.setText("数据流");
                tvshow.setText("就是电子控制单元、传感器和执行器交流的数据参数通过诊断接口，然后由专业诊断仪进行数据读取，实时刷新的。通过读取汽车每个传感器的工作状态来判断故障，会分析数据流可以精准的判断" + "\u00a0" + "故障点。");

                break;
            case 6:
                tvtitleshow.setText(context.getResources().getString(R.string.trips));
                tvshow.setText(context.getResources().getString(R.string.tripotherhelptoast));
                break;
        }

        Button btnok = (Button) view.findViewById(R.id.toast_dialog_btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showCenterDialog(dialog, true, view, true);
    }

    public void showCodeSelectDialog(String codeTitle, ArrayList<String> codeListData, final Context context, AdapterView.OnItemClickListener listener) {
        // A dialog still showing blocks a new one, so a second call while it is open is ignored
        // together with its data and listener.
        if (codeSelectDialog == null || !codeSelectDialog.isShowing()) {
            codeSelectDialog = new HelpMessageDialog(context, true);
            if (UnitSettings.isStatebarShow(context)) {
                codeSelectDialog = new HelpMessageDialog(context);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.dia_onecodeselectmake, null);
            TextView tvcode = (TextView) view.findViewById(R.id.tvcode);
            tvcode.setText(context.getResources().getString(R.string.faultcode) + ":" + codeTitle);
            ListView lv_main = (ListView) view.findViewById(R.id.lv_main);
            CodeListAdapter adapter = new CodeListAdapter(context);
            adapter.setItems(codeListData);
            lv_main.setAdapter(adapter);
            lv_main.setOnItemClickListener(listener);
            ImageView iv_membermiandislv_finish = (ImageView) view.findViewById(R.id.iv_membermiandislv_finish);
            iv_membermiandislv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    codeSelectDialog.dismiss();
                }
            });
            showFullScreenDialog(codeSelectDialog, true, view, true);
        }
    }

    /**
     * Value stored by the last computeOrientation(), portrait before any.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Compute the requested orientation that keeps the current screen rotation.
     * Reverse portrait is mapped to portrait.
     */
    public int computeOrientation(Activity activity) {
        // The natural orientation is deduced from whether the rotation and the screen shape agree:
        // 0 or 180 degrees with a tall screen, or 90 or 270 with a wide one, means a
        // portrait-natural device.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Landscape is only the starting value; both branches below overwrite it.
        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        // device whose natural orientation is portrait
        boolean isPortraitDefaultDevice =
                ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
                        || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height);

        // Portrait-natural mapping: 0 gives portrait, 90 landscape, 180 reverse portrait, 270
        // reverse landscape. Example: a phone turned to 90 degrees showing 2340 by 1080 is
        // portrait-natural and gets landscape.
        if (isPortraitDefaultDevice) {
            switch (rotation) {
                case Surface.ROTATION_90:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            // Landscape-natural mapping: 0 gives landscape, 90 portrait, 180 reverse landscape,
            // 270 reverse portrait.
            switch (rotation) {
                case Surface.ROTATION_90:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        // Reverse portrait from either branch becomes portrait, so the result is never reverse
        // portrait.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // Stored for getOrientation() as well as returned; the activity still has to apply it
        // itself.
        orientation = requestedOrientation;
        return requestedOrientation;
    }
}
