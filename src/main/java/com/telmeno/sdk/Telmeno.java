/*
 * Singleton facade for an Android OBD Bluetooth SDK that turns integer business ids plus JSON
 * parameter strings into device, vehicle or demo actions. init parses the settings, checks the
 * token through APLibrary, creates the communication device and an ObdCommandHandler, and only
 * then marks the instance initialized and creates the listener list. In the default sdkMode of 1,
 * run and runSync send ids 200–299 to handleDeviceCommand and every other id to
 * handleVehicleCommand; in other modes run calls dispatchCommand, which replays canned replies
 * from demo data through uiHandler. Results come back asynchronously through responseCallback,
 * deviceListener and uiHandler, which fan out to the listeners, and runSync blocks until one of
 * them fills syncResult. The flags connected and vehicleConnected, set by those callbacks or by
 * demo dispatch, decide which commands are passed on and which get an error status.
 */
package com.telmeno.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import telmeno.library.APLibrary;

import com.telmeno.communication.CommunicationDevice;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.OnlyModeParmasBean;
import com.telmeno.dal.TestDemoBenEventsRule;
import com.telmeno.dal.TestDemoBenMsg;
import com.telmeno.dal.TestDemoBenOne;
import com.telmeno.dal.TestDemoBenParmas;
import com.telmeno.decoder.TelmenoLogger;
import com.telmeno.decoder.DemoDataLoader;
import com.telmeno.decoder.ThreadPoolManager;
import com.telmeno.decoder.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.myapplication.DeviceCommandHandler;
import com.myapplication.ObdCommandHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>单例类<pre>
 */
public class Telmeno {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static Telmeno instance;

    /**
     * Status values below go in the "status" field of the JSON strings that init, run and runSync
     * return and that listeners receive; 0 means success.
     */
    public final static int CODE_SUCESS = 0; //操作返回成功

    public final static int CODE_FAILED = 1; //操作失败

    public final static int CODE_TIMEOUT = 2; //操作执行超时，比如连接车辆超时
    public final static int CODE_PARAM_ERROR = 3; //传入参数错误，可能是KEY不存在、KEY对应的值类型错误

    public final static int CODE_VALIDATE_FAILED = 4;//验签失败
    public final static int CODE_FILE_IS_NULL = 5;
    public final static int CODE_NOT_EXISTS=6;//找不到指定文件
    /**
     * Returned by run and runSync when jsonParams is not valid JSON or lacks a key that a handler
     * reads with getInt or getString.
     */
    public final static int CODE_JSON_EXCEPTION=7;
    public final static int CODE_TYPE_EXCEPTION=8;
    public final static int CODE_NO_SUPPORT=10;// 不支持的


    /**
     * Returned by run and both runSync overloads until init has completed successfully.
     */
    public final static int CODE_AUTH_FAILED=100;//鉴权失败
    public final static int CODE_INIT_FAILED=101;//初始化失败
    public final static int CODE_CONNECT_FAILED=200;//连接失败
    /**
     * Sent by getDeviceErrorJson whenever the Bluetooth adapter is off, and sent as the literal
     * 201 by DEVICE_CHECK_IF_READY.
     */
    public final static int CODE_BLUETOOTH_NOT_READY=201;//设备的蓝牙未正常

    /**
     * onConnectFailed maps device error code 0 to 204 and code 2 to 205; every other code is
     * passed through unchanged.
     */
    public final static int CODE_CONNECT_SCAN=204;//扫描时设备连接蓝牙
    public final static int CODE_SCAN_SAMEDEVICE=205;//连接设备和扫描出来的是一模一样的设备，不需要切换通信模式

    /**
     * Sent as the literal 207 by DEVICE_CHECK_IF_READY when getBluetoothNull returns false.
     */
    public final static int CODE_BLUETOOTH_NOT_SUPPORT=207;//设备不支持蓝牙
    /**
     * getDeviceErrorJson sends 206 when Bluetooth is on but no device link exists.
     */
    public final static int CODE_DEVICE_NOT_CONNECTED=206;//设备未连接

    public final static int CODE_DEVICE_DISCONNECT_VEHICLE=300;//设备未连接车辆
    public final static int CODE_DTC_LENGTH=304;//DTC错误码长度
    public final static int CODE_DTC_ONE=305;//DTC错误码
    public final static int CODE_DTC_FOUR=306;//DTC错误码
    /**
     * getDeviceErrorJson sends 307 when the device link is up but no successful
     * OBD_CONNECT_VEHICEL response has arrived since the last disconnect.
     */
    public final static int CODE_NO_COMMUNICATION_WITH_VEHICLE=307;//未连接到车辆

    /**
     * Key read from OBD_CONNECT_VEHICEL responses in responseCallback and written into
     * bonded-device and JSON-error replies.
     */
    public final static String KEY_STATUS = "status";
    /**
     * <p>获取SDK版本号</p>
     */
    public final static int GLOBAL_GET_SDK_VERSION=100;
    /**
     * <p>设置通信模式</p>
     */
    public final static int GLOBAL_SET_COMMUNICATION_MODE=101;
    /**
     * <p>设置多语言</p>
     */
    public final static int GLOBAL_SET_LAUNGUAGE=102;
    /**
     * <p>取消发送</p>
     */
    public final static int GLOBAL_CANCEL_SENDING=103;
    /**
     * <p>设置休眠时间</p>
     */
    public final static int GLOBAL_SET_SLEEP_TIME=104;
    /**
     * <p>设置AS车型</p>
     */
    public final static int GLOBAL_SET_ECU_TYPE=105;
    /**
     * <p>获取AS车型</p>
     */
    public final static int GLOBAL_GET_ECU_TYPE=106;
    /**
     * <p>设置sdk模式</p>
     */
    public final static int GLOBAL_SET_SDK_MODE=108;
    /**
     * <p>开始扫描设备</p>
     */
    public final static int DEVICE_SCAN_DEVICE=200;


    /**
     * <p>停止扫描设备</p>
     */
    public final static int DEVICE_STOP_SCAN_DEVICE=201;
    /**
     * <p>扫描设备后连接设备</p>
     */
    public final static int DEVICE_CONNECT_DEVICE=202;
    /**
     * <p>断开设备连接</p>
     */
    public final static int DEVICE_DISCONNECT_DEVICE=203;
    /**
     * <p>获取已绑定设备</p>
     */
    public final static int DEVICE_GET_BONDE_DEVICES=204;

    /**
     * <p>设备的蓝牙是否就绪</p>
     */
    public final static int DEVICE_CHECK_IF_READY=205;

    /**
     * <p>获取设备状态</p>
     */
    public final static int DEVICE_GET_DEVICE_STATUS=206;
    /**
     * <p>连接车辆</p>
     */
    public final static int OBD_CONNECT_VEHICEL=300;
    /**
     * <p>断开车辆连接</p>
     */
    public final static int OBD_DISCONNECT_VEHICEL=301;
    /**
     * <p>获取所有故障码</p>
     */
    public final static int OBD_READ_ALL_TROUBLE_CODE=302;
    /**
     * <p>读取故障码</p>
     */
    public final static int OBD_READ_TROUBLE_CODE=303;
    /**
     * <p>读取故障码详情</p>
     */
    public final static int OBD_READ_TROUBLE_CODE_DETAIL=304;
    /**
     * <p>清除故障码</p>
     */
    public final static int OBD_CLEAR_TROUBLE_CODE=305;
    /**
     * <p>读取系统支持的PID</p>
     */
    public final static int OBD_READ_SUPPORT_PIDS=306;
    /**
     * <p>读取多个PID的数据流</p>
     */
    public final static int OBD_READ_MULTIPLE_PID_VALUE=307;
    /**
     * <p>读取PID的数据流</p>
     */
    public final static int OBD_READ_PID_VALUE=308;
    /**
     * <p>读取PID的详情信息</p>
     */
    public final static int OBD_READ_PID_INFO=309;
    /**
     * <p>读取冻结帧</p>
     */
    public final static int OBD_READ_FREEZE_FRAME=310;
    /**
     * <p>读取OBD的就绪状态</p>
     */
    public final static int OBD_READ_IM_READINESS_ALL=311;


    /**
     * <p>读取今次清码就绪测试</p>
     */
    public final static int OBD_READ_READINESS_SINCE_DTCS_CLEARED=312;
    /**
     * <p>读取本次驾驶周期内就绪测试</p>
     */
    public final static int OBD_READ_READINESS_THIS_DRIVING_CYCLE=313;


    /**
     * <p>根据MID和TID读取测试数据</p>
     */
    public final static int OBD_READ_MID_AND_TID=314;

    /**
     * <p>读取故障码的描述</p>
     */
    public final static int OBD_READ_TROUBLE_CODES_INFO=315;
    /**
     *<p>测试蒸汽漏气</p>
     */
    public static final int OBD_TEST_EVAP=317;
    /**
     *<p>读取车辆基本信息</p>
     */
    public static final int OBD_READ_VEHICLE_INFO=318;
    /**
     *<p>读取故障码（多ecu）</p>
     */
    public static final int OBD_READ_TROUBLE_CODES=319;
    /**
     * <p>读取车辆信息</p>
     */
    public static final int OBD_READ_ALL_VEHICLE_INFO=320;
    /**
     * <p>获取故障码统计与车辆状态</p>
     */
    public final static int OBD_GET_TROUBLE_CODES_BASIC_INFO=322;

    /**
     * <p>获取固件版本信息</p>
     */
    public final static int EXT_GET_FIRMWARE_INFO=400;
    /**
     * <p>升级固件</p>
     */
    public final static int EXT_UPGRADE_FIRMWARE=401;
    /**
     * <p>开始设备状态反馈</p>
     */
    public final static int EXT_FEEDBACK=402;

    /**
     * <p>结束设备状态反馈</p>
     */
    public final static int EXT_STOP_FEEDBACK=403;
    /**
     * <p>电池检测</p>
     */
    public final static int EXT_BAT_CHECK=404;
    /**
     * <p>获取电池波形</p>
     */
    public final static int EXT_BAT_CHART=405;
    /**
     * <p>中断电池检测</p>
     */
    public final static int EXT_BAT_QUIT=406;

    /**
     * initDevice accepts only SPP (1) and BLE (2); AUTO (0) and WIFI (3) make init return
     * CODE_NO_SUPPORT (10).
     */
    public static final int COMMUNICATION_MODE_AUTO = 0;
    public static final int COMMUNICATION_MODE_SPP = 1;
    /**
     * <p>跟当前系统的通信模式绑定的</p>
     */
    public static int COMMUNICATION_GET_MODE = 2;
    /**
     * Unhandled by initDevice, so a settings string with communication_mode 3 fails init with
     * status 10.
     */
    public static final int COMMUNICATION_MODE_WIFI = 3;
    public static final boolean ISCHANGETOBLE = true;
    /**
     * Stored by init; changeDeviceConnect needs it to re-init the device, and the demo loader
     * needs it to read demo data.
     */
    private Context context;
    /**
     * Assigned only in initDevice, so getBtOpen, setActivity and the command handlers dereference
     * it only after a successful init.
     */
    public Device device;
    /**
     * Read only in setOnTelmenoListener: at 0 that method trims and deduplicates the list, at any
     * other value it appends unconditionally.
     */
    private int singleListener = 0;
    /**
     * Demo configuration text that the pool thread loads when sdkMode is switched away from 1;
     * dispatchCommand looks up test cases in it by the key "cmd" plus the id, e.g. "cmd302".
     */
    private String configJson = "";
    /**
     * 1 sends run to the real handlers; any other value, set through GLOBAL_SET_SDK_MODE, sends
     * run to dispatchCommand.
     */
    private int sdkMode = 1;
    private Gson gson = new Gson();
    /**
     * Reply delay in milliseconds for demo replies, taken from the test case's params. Values
     * below defaultDelay are zeroed, and 0 then means defaultDelay: 500 becomes 0 and waits 1000
     * ms, while 3000 waits 3000 ms.
     */
    private int commandTimeout = 0;
    private int defaultDelay = 1000;
    /**
     * Event reply strings for the current demo command; each demo dispatch replaces the list, and
     * the replay thread reads it through this field.
     */
    private ArrayList<String> eventResponses = new ArrayList<>();
    /**
     * Volatile because the demo replay thread and uiHandler read it while dispatchCommand writes
     * it; a newer command id stops the replay loop and makes queued replies for older ids be
     * dropped.
     */
    private volatile int lastCommand = 0;
    /**
     * Copied from the test case's events rule: 0 plays the events once, any other value repeats
     * them until lastCommand changes.
     */
    private int eventsType = 0;
    /**
     * Spacing in milliseconds between demo events; values below minInterval are reset to 0, and 0
     * means minInterval is used.
     */
    private int eventsTime = 0;
    private int minInterval = 150;
    private int loopTime = 0;
    /**
     * Taken from the "unitStandard" key of the init settings.
     */
    public static int metricSystem ;
    /**
     * Set to 1 by init when the token equals Figg; nothing in this class resets it.
     */
    public static int isTelmenoProduct=0;
    public static boolean isHuangTest=false;
    /**
     * <p>监听列表
     */
    private ArrayList<OnTelmenoListener> listeners;
    /**
     * The "type" value of a DEVICE_CONNECT_DEVICE request: 2 switches to BLE before connecting,
     * any other value switches to classic SPP.
     */
    private int connectType;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs Telmeno, so the
     * replies it delivers reach listeners on that thread. Message 501 answers GLOBAL_SET_SDK_MODE,
     * and message 502 carries one demo reply in a TestDemoBenMsg.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 501:
                    for (int i=0;i<listeners.size();i++) {
                        // 108 is GLOBAL_SET_SDK_MODE; the mode-change reply goes only to listeners
                        // and does not set syncResult.
                        listeners.get(i).onResponse(108, "{\"status\":0}");
                    }
                    break;
                case 502:
                    TestDemoBenMsg benMsg = (TestDemoBenMsg) msg.obj;
                    // Drops stale demo replies: if cmd 302 is queued with a 1000 ms delay and the
                    // app dispatches 307 before it fires, lastCommand is 307 and the 302 reply is
                    // discarded.
                    if (benMsg.getCmd()==lastCommand){
                        for (int i=0;i<listeners.size();i++) {
                            listeners.get(i).onResponse(benMsg.getCmd(),benMsg.getResponse());
                        }
                    }
                    break;

            }
        }
    };
    /**
     * <p>遍历listener列表的回调函数，将返回调用onResponse回调函数。
     */
    private CommandHandler.ResponseCallback responseCallback = new CommandHandler.ResponseCallback() {
        // Receives every result the command handler produces and also the error statuses Telmeno
        // itself raises when a command is refused.
        @Override
        public void onResponse(int cmd, String response) {
            // This is the only place vehicleConnected becomes true in real mode, so every
            // isVehicleReady-gated command depends on a prior successful OBD_CONNECT_VEHICEL.
            if (cmd == OBD_CONNECT_VEHICEL) {
                // Assumes the connect response is a JSON object with an integer status; any other
                // status leaves the flag unchanged.
                JsonObject obj = jsonParser.parse(response).getAsJsonObject();
                if (obj.get(KEY_STATUS).getAsInt() == 0) {
                    vehicleConnected = true;
                }
            }
            notifyListeners(cmd, response);
            for (int i=0;i<listeners.size();i++) {
                listeners.get(i).onResponse(cmd, response);
            }
            // Multi-PID reads and battery checks are left out of both the debug and the info log,
            // while every other response is written to both.
            if (cmd!=OBD_READ_MULTIPLE_PID_VALUE&&cmd!=EXT_BAT_CHECK){
                TelmenoLogger.logDebug("cmd:"+cmd+"response:"+response);
                TelmenoLogger.logInfo("cmd:"+cmd+"response:"+response);
            }
            //验证syncResult，并返回
            if (syncResult.equals("")&&syncCommand==cmd){
                syncResult=response;
            }
        }

    };

    /**
     * Device-link flag: set by onConnected (or by demo connect), cleared by onConnectFailed,
     * onDisconented and demo disconnect.
     */
    private boolean connected = false;
    private CommandHandler commandHandler;
    private JsonParser jsonParser = new JsonParser();
    /**
     * Cleared together with connected on disconnect, so after a reconnect the vehicle must be
     * connected again.
     */
    private boolean vehicleConnected = false;
    /**
     * Becomes true only at the end of a fully successful init; a failed init leaves it unchanged.
     */
    private boolean initialized = false;


    /**
     * <p>同步的结果
     */
    private volatile String syncResult = "";

    /**
     * <p>同步的命令
     */
    private int syncCommand = 0;

    /**
     * Also the value connectType compares against to choose BLE in DEVICE_CONNECT_DEVICE.
     */
    public static final int COMMUNICATION_MODE_BLE = 2;//蓝牙BLE模式
    /**
     * <p>设备连接状态回调
     */
    private Device.OnDeviceConnectListener deviceListener = new Device.OnDeviceConnectListener() {
        // Marks the link up, sends status 0 with an empty message to every listener and completes
        // a pending runSync for DEVICE_CONNECT_DEVICE.
        @Override
        public void onConnected() {
            TelmenoLogger.logDebug("连接成功回调");
            connected = true;
            notifyListeners(DEVICE_CONNECT_DEVICE, "{\"status\":0,\"message\":\"" + "" + "\"}");
            for (int i=0;i<listeners.size();i++){
                listeners.get(i).onResponse(DEVICE_CONNECT_DEVICE, "{\"status\":0,\"message\":\"" + "" + "\"}");
            }
            if (syncResult.equals("")&&syncCommand==DEVICE_CONNECT_DEVICE){
                syncResult="{\"status\":0,\"message\":\"" + "" + "\"}";
            }
        }

        @Override
        public void onConnectFailed(int errorCode, String errorMessage) {
            // Worked mapping: errorCode 0 sends {"status":204,...}, errorCode 2 sends 205, and
            // errorCode 200 stays 200; errorMessage is placed between quotes as given.
            connected = false;
            int status = errorCode;
            switch (errorCode) {
                case 0:
                    status = CODE_CONNECT_SCAN ;
                    break;
                case 2:
                    status = CODE_SCAN_SAMEDEVICE ;
                    break;

            }

            notifyListeners(DEVICE_CONNECT_DEVICE, "{\"status\":" + status + ",\"message\":\"" + errorMessage + "\"}");
            for (int i=0;i<listeners.size();i++) {
                listeners.get(i).onResponse(DEVICE_CONNECT_DEVICE, "{\"status\":" + status + ",\"message\":\"" + errorMessage + "\"}");
            }
            if (syncResult.equals("")&&syncCommand==DEVICE_CONNECT_DEVICE){
                syncResult= "{\"status\":" + status + ",\"message\":\"" + errorMessage + "\"}";

            }
        }

        @Override
        public void onDisconented() {
            TelmenoLogger.logDebug("断开连接回调---------");
            // Clearing both flags makes isDeviceConnected and isVehicleReady false until new
            // connect callbacks arrive.
            connected = false;
            vehicleConnected = false;
            notifyListeners(DEVICE_DISCONNECT_DEVICE, "{\"status\":0}");
            for (int i=0;i<listeners.size();i++) {
               listeners.get(i).onResponse(DEVICE_DISCONNECT_DEVICE, "{\"status\":0}");
            }
            if (syncResult.equals("")&&syncCommand==DEVICE_DISCONNECT_DEVICE){
                syncResult="{\"status\":0}";
            }
        }

        @Override
        public void onScanResult(String devicesJson) {
            // Scan results are forwarded to listeners as the device reports them and are not
            // copied into syncResult.
            notifyListeners(DEVICE_SCAN_DEVICE, devicesJson);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onResponse(DEVICE_SCAN_DEVICE, devicesJson);
            }

        }

        @Override
        public void onStopScan() {
            // Also completes a pending runSync for DEVICE_STOP_SCAN_DEVICE with status 0.
            notifyListeners(DEVICE_STOP_SCAN_DEVICE, "{\"status\":0}");
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onResponse(DEVICE_STOP_SCAN_DEVICE, "{\"status\":0}");
            }
            if (syncResult.equals("")&&syncCommand==DEVICE_STOP_SCAN_DEVICE){
                syncResult="{\"status\":0}";
            }
        }
    };


    /*-------------------------------------TelmenoListener---------------------------------------*/

    // 空实现，调用方自己遍历监听列表
    private void notifyListeners(int businessId, String response) {
    }

    /**
     * <p>监听接口
     */
    public interface OnTelmenoListener {
        /**
         *  返回业务ID和响应信息
         * @param businessId 业务ID
         * @param response 返回响应信息
         */
        String onResponse(int businessId, String response);
    }

    /**
     * Expects settings JSON with communication_mode, token, language and unitStandard; any missing
     * or mistyped key returns status 3 before anything is set up. Steps run in a fixed order:
     * parse, token check, device creation, handler creation, then initialized and the listener
     * list. An early return at any step leaves initialized false.
     */
    public String init(Context context, String setting) {
        this.context = context;

        int communicationMode;
        String token;
        try {
            JSONObject obj = new JSONObject(setting);
            communicationMode = obj.getInt("communication_mode");
            token = obj.getString("token");
            // A token equal to Figg marks the app with isTelmenoProduct = 1; the token still goes
            // through APLibrary.check.
            if (token.equals(Figg)){
                isTelmenoProduct=1;
            }
            // language is stored on DeviceCommandHandler statically, and unitStandard on
            // metricSystem, before the token is checked, so both keep these values even if init
            // later fails.
            DeviceCommandHandler.language=obj.getInt("language");
            metricSystem=obj.getInt("unitStandard");
        } catch (JSONException e) {
            TelmenoLogger.logException("Parameters error", e);
            return "{\"status\":" + CODE_PARAM_ERROR + "}";
        }
        // A blank token, such as "   ", is rejected with CODE_PARAM_ERROR without calling
        // APLibrary.check.
        if (token != null && !token.trim().equals("")) {
            // The check result must be JSON with an integer status; a non-zero status is returned
            // to the caller as it is, e.g. {"status":100}.
            String validateResult = APLibrary.check(token);
            try {
                JSONObject obj = new JSONObject(validateResult);
                int status = obj.getInt("status");
                if (status != 0) {
                    return "{\"status\":" + status + "}";
                } else {
                    String appIdJsonArray = obj.getString("appId");
                    String packageName = context.getApplicationInfo().packageName;
                }
            } catch (JSONException e) {
                TelmenoLogger.logException("Parameters error", e);
                return "{\"status\":" + CODE_PARAM_ERROR + "}";
            }
            // initDevice returns 0 for modes 1 and 2, CODE_PARAM_ERROR if device setup throws
            // JSONException, and CODE_NO_SUPPORT for any other mode.
            int resultCode = initDevice(context, setting, communicationMode);
            if (resultCode != 0) {
                return "{\"status\":" + resultCode + "}";
            }
            // The handler receives the device created just before, so initDevice must succeed
            // first.
            initHandler(context, setting, device);
            initialized = true;
            //只有鉴权通过后再初始化listeners
            listeners=new ArrayList<>();
            return "{\"status\":0}";
        } else {
            return "{\"status\":" + CODE_PARAM_ERROR + "}";
        }
    }


    /**
     * @param tpyes 1 经典模式，其他 BLE
     **/
    public void changeDeviceConnect(int tpyes) {
        // Switches only when the requested mode differs from COMMUNICATION_GET_MODE; for example,
        // from BLE (2) a call with 1 drops any live link, records mode 1 and re-inits the device
        // with type 0, while a second call with 1 does nothing. Any argument other than 1 is
        // treated as BLE.
        if (tpyes == COMMUNICATION_MODE_SPP) {
            // 0经典 1-ble
            if (COMMUNICATION_GET_MODE == COMMUNICATION_MODE_BLE) {
                TelmenoLogger.logDebug("开始切换蓝牙模式:     经典");
                if (connected || vehicleConnected) {
                    // Disconnecting before re-init fires onDisconented, which clears both
                    // connection flags and notifies listeners of DEVICE_DISCONNECT_DEVICE.
                    device.disconnect();
                }

                try {
                    // The new mode is recorded before device.init, so if init throws, the
                    // exception is only logged and the stored mode still holds the new value.
                    COMMUNICATION_GET_MODE = COMMUNICATION_MODE_SPP;
                    device.init(context, "{\"type\":0}");
                    // The listener is registered again after every re-init so that connect
                    // callbacks keep reaching this class.
                    device.setOnDeviceConnectListener(deviceListener);
                } catch (Exception e) {
                    TelmenoLogger.logDebug("切换出异常:" + e);

                }

            }

        } else {
            if (COMMUNICATION_GET_MODE == COMMUNICATION_MODE_SPP) {
                TelmenoLogger.logDebug("开始切换蓝牙模式:     BLE");
                if (connected || vehicleConnected) {
                    device.disconnect();
                }
                try {

                    COMMUNICATION_GET_MODE = COMMUNICATION_MODE_BLE;
                    device.init(context, "{\"type\":1}");
                    device.setOnDeviceConnectListener(deviceListener);
                } catch (Exception e) {
                    TelmenoLogger.logDebug("切换出异常:" + e);
                }
            }
        }
    }

    /**
     * 切换到经典模式获取已绑定设备，然后切换回BLE模式
     */
    public String getSppBoudeDevice() {
        // Ends in BLE mode whatever the starting mode was; starting from BLE, both switches drop
        // any live connection, and starting from SPP only the second switch does.
        changeDeviceConnect(COMMUNICATION_MODE_SPP);
        String devicesJson = device.getBondeDevices();
        changeDeviceConnect(COMMUNICATION_MODE_BLE);
        String response = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", 0);
            // Any failure while building the reply, such as devicesJson not being a JSON array, is
            // swallowed and the method returns an empty string.
            if (devicesJson != null) {
                obj.put("devices", new JSONArray(devicesJson));//返回devicesJson是字符串，再用new JSONArray,转成数组
            } else {
                // org.json removes the key when put is given null, so the reply is then just
                // {"status":0}.
                obj.put("devices", null);
            }
            response = obj.toString();
        } catch (Exception e) {

        }
        return response;

    }

    /**
     * Only SPP (1) and BLE (2) create and register the device; any other mode returns
     * CODE_NO_SUPPORT without assigning device.
     */
    private int initDevice(Context context, String setting, int communicationMode) {
        try {
            switch (communicationMode) {
                case COMMUNICATION_MODE_SPP:
                    // The static mode is recorded here because changeDeviceConnect compares
                    // against it to decide whether a switch is needed.
                    COMMUNICATION_GET_MODE = communicationMode;
                    device = CommunicationDevice.getInstance(context);
                    device.init(context, "{\"type\":0}");
                    device.setOnDeviceConnectListener(deviceListener);
                    return 0;
                case COMMUNICATION_MODE_BLE:
                    COMMUNICATION_GET_MODE = communicationMode;
                    device = CommunicationDevice.getInstance(context);
                    device.init(context, "{\"type\":1}");
                    device.setOnDeviceConnectListener(deviceListener);
                    return 0;

            }
        } catch (JSONException e) {
            TelmenoLogger.logException("Parameters error", e);
            return CODE_PARAM_ERROR;
        }
        return CODE_NO_SUPPORT;
    }

    private void initHandler(Context context, String setting, Device device) {
        // A new handler is made on each init; it is initialized with the raw settings, then given
        // the callback and the device, so its responses flow into responseCallback.
        commandHandler = new ObdCommandHandler();
        commandHandler.initialize(context, setting);
        commandHandler.setResponseCallback(responseCallback);
        commandHandler.setDevice(device);
    }


    /**
     * Throws a NullPointerException before a successful init, because device is still null.
     */
    public boolean getBtOpen() {
        return device.getBlueToothOpen();
    }

    /**
     * Parses jsonParams once up front, so malformed JSON throws before any action and run turns it
     * into status 7. Returns a non-null string only for DEVICE_GET_BONDE_DEVICES; results
     * otherwise reach callers through listeners or syncResult.
     */
    private String handleDeviceCommand(int businessId, String jsonParams) throws JSONException {
        String response = null;
        JSONObject json = null;
        if (jsonParams != null) {
            json = new JSONObject(jsonParams);
        }
        switch (businessId) {
            case DEVICE_SCAN_DEVICE:
                if (device.getBlueToothOpen()) {
                    if (jsonParams == null) {
                        device.scan();
                    } else {
                        // The key is detected by a substring test on the raw text, so
                        // {"timeout":10} calls scan(10), and a request without that text falls
                        // back to scan().
                        if (jsonParams.contains("timeout")) {
                            int timeout = json.getInt("timeout");
                            device.scan(timeout);
                        } else {
                            device.scan();
                        }
                    }
                } else {
                    // With Bluetooth off, getDeviceErrorJson returns status 201, and routing it
                    // through responseCallback lets a waiting runSync finish.
                    responseCallback.onResponse(businessId, getDeviceErrorJson());

                }
                break;
            case DEVICE_STOP_SCAN_DEVICE:
                device.stopScan();
                break;
            case DEVICE_CONNECT_DEVICE:
                if (device.getBlueToothOpen()) {
                    TelmenoLogger.logToFile("时间:"+ TimeUtil.formatTime(System.currentTimeMillis())+"SDK开始连接设备---说明有开始连接了\r\n");
                    // type, deviceId and name are required; a missing key throws JSONException,
                    // which run reports as status 7.
                    connectType = json.getInt("type");
                    if (connectType == COMMUNICATION_MODE_BLE) {
                        // The mode switch must come before connect, because switching tears down
                        // any existing link.
                        changeDeviceConnect(COMMUNICATION_MODE_BLE);

                    } else {
                        TelmenoLogger.logDebug("开始调连接了   经典蓝牙 ");
                        changeDeviceConnect(COMMUNICATION_MODE_SPP);
                    }
                    device.connect(json.getString("deviceId"), json.getString("name"));

                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case DEVICE_DISCONNECT_DEVICE:
                TelmenoLogger.logToFile("时间:"+TimeUtil.formatTime(System.currentTimeMillis())+"APP调断开连接---\r\n");
                // The outcome is reported later by onDisconented rather than here.
                device.disconnect();
                break;
            case DEVICE_GET_BONDE_DEVICES:
                if (device.getBlueToothOpen()) {
                    String devicesJson = device.getBondeDevices();
                    JSONObject obj = new JSONObject();
                    obj.put(KEY_STATUS, 0);
                    // The reply is delivered straight to listeners and also returned, but it is
                    // not stored in syncResult.
                    if (devicesJson != null) {
                        obj.put("devices", new JSONArray(devicesJson));
                    } else {
                        obj.put("devices", null);
                    }
                    response = obj.toString();
                    notifyListeners(businessId, response);
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onResponse(businessId, response);
                    }

                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case DEVICE_CHECK_IF_READY:
                // Three outcomes: getBluetoothNull false sends 207; true with the adapter open
                // sends 0; true with it closed sends 201.
                if (device.getBluetoothNull()) {
                    if (device.getBlueToothOpen()) {
                        notifyListeners(businessId, "{\"status\":0}");
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onResponse(businessId, "{\"status\":0}");
                        }
                    } else {
                        notifyListeners(businessId, "{\"status\":201}");
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onResponse(businessId, "{\"status\":201}");
                        }
                    }
                } else {
                    notifyListeners(businessId, "{\"status\":207}");
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onResponse(businessId, "{\"status\":207}");
                    }
                }
                break;
            case DEVICE_GET_DEVICE_STATUS:
                // deviceState is 0 with no device link, 1 with only the device linked and 2 with
                // the vehicle connected too; it is sent as a quoted string, e.g.
                // "deviceState":"1".
                int deviceState = 2;
                if (connected) {
                    if (vehicleConnected) {
                        deviceState = 2;
                    } else {
                        deviceState = 1;
                    }
                } else {
                    deviceState = 0;
                }
                notifyListeners(businessId, "{\"status\":0,\"deviceState\":\"" + deviceState + "\"}");
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onResponse(businessId, "{\"status\":0,\"deviceState\":\"" + deviceState + "\"}");
                }
                break;
        }
        return response;
    }

    /**
     * Two gates guard the commands: isVehicleReady for reads that need the vehicle and
     * isDeviceConnected for device-level actions, while a few ids such as PID info and
     * trouble-code detail go to the handler ungated. The parsed json is used only to reject
     * malformed parameters, and the method always returns null.
     */
    private String handleVehicleCommand(int businessId, String jsonParams) throws JSONException {
        JSONObject json = null;
        if (jsonParams != null) {
            json = new JSONObject(jsonParams);
        }
        switch (businessId) {

            case OBD_READ_TROUBLE_CODE:
                if (isVehicleReady()) {
                    commandHandler.readTroubleCode(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case OBD_CONNECT_VEHICEL:
                if (isDeviceConnected()) {
                    commandHandler.connectVehicle();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;

            case GLOBAL_SET_LAUNGUAGE:
                commandHandler.setLanguage(jsonParams);
                break;
            case OBD_READ_MID_AND_TID:
                if (isVehicleReady()) {
                    commandHandler.readMidAndTid(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;


            // No device action is taken; the case only completes a pending runSync for this id
            // with status 0.
            case GLOBAL_SET_COMMUNICATION_MODE://设置通信模式
                if (syncResult.equals("")&&syncCommand==GLOBAL_SET_COMMUNICATION_MODE){
                    syncResult="{\"status\":0}";
                }
                break;
            case GLOBAL_SET_SLEEP_TIME:
                if (isDeviceConnected()) {
                    commandHandler.setSleepTime(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;


            case GLOBAL_GET_ECU_TYPE:
                if (isVehicleReady()) {
                    commandHandler.getEcuType();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());

                }
                break;
            case GLOBAL_SET_ECU_TYPE:

                if (isVehicleReady()) {
                    commandHandler.setEcuType(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case GLOBAL_GET_SDK_VERSION:
                commandHandler.getSdkVersion();
                break;
            case GLOBAL_SET_SDK_MODE://设置sdk模式
                // Mode 1 replies through uiHandler right away. Other modes load the demo data on a
                // pool thread first, so configJson is filled before the 501 reply reaches
                // listeners.
                sdkMode = gson.fromJson(jsonParams, OnlyModeParmasBean.class).getMode();
                if (sdkMode == 1) {
                    Message message = new Message();
                    message.what = 501;
                    uiHandler.sendMessage(message);
                } else {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            configJson = DemoDataLoader.readDemoModeData(context);
                            Message message = new Message();
                            message.what = 501;
                            uiHandler.sendMessage(message);
                        }
                    });
                }
                break;

            case GLOBAL_CANCEL_SENDING:
                commandHandler.cancelSending();
                break;
            case OBD_READ_ALL_VEHICLE_INFO:
                if (isVehicleReady()) {
                    commandHandler.readAllVehicleInfo();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case OBD_READ_PID_INFO:
                commandHandler.readPidInfo(jsonParams);
                break;
            case OBD_READ_MULTIPLE_PID_VALUE:
                if (isVehicleReady()) {
                    commandHandler.readMultiplePidValue(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());

                }
                break;
            case OBD_TEST_EVAP:
                if (isVehicleReady()) {
                    commandHandler.testEvap();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            // Accepted without any action or reply.
            case OBD_DISCONNECT_VEHICEL:
                //暂时不做
                break;
            case OBD_READ_VEHICLE_INFO:
                if (isVehicleReady()) {
                    commandHandler.readVehicleInfo();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;

            case OBD_READ_PID_VALUE:
                if (isVehicleReady()) {
                    commandHandler.readPidValue(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;

            // Not gated on a connection, so this request reaches the handler even when no device
            // is linked.
            case OBD_GET_TROUBLE_CODES_BASIC_INFO:
                commandHandler.getTroubleCodesBasicInfo(jsonParams);
                break;

            case OBD_READ_TROUBLE_CODE_DETAIL:
                commandHandler.readTroubleCodeDetail(jsonParams);
                break;

            case OBD_READ_READINESS_SINCE_DTCS_CLEARED:
                if (isVehicleReady()) {
                    commandHandler.readReadinessSinceDtcsCleared();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case OBD_READ_TROUBLE_CODES:
                if (isVehicleReady()) {
                    commandHandler.readTroubleCodes(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;


            case OBD_READ_ALL_TROUBLE_CODE:
                if (isVehicleReady()) {
                    commandHandler.readAllTroubleCodes(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case OBD_CLEAR_TROUBLE_CODE:

                if (isVehicleReady()) {
                    commandHandler.clearTroubleCodes();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case EXT_STOP_FEEDBACK:
                if (isDeviceConnected()) {
                    commandHandler.stopFeedback();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case EXT_FEEDBACK:

                if (isDeviceConnected()) {
                    commandHandler.startFeedback();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case EXT_GET_FIRMWARE_INFO:
                if (isDeviceConnected()) {
                    commandHandler.getFirmwareInfo(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;


            case EXT_UPGRADE_FIRMWARE:

                if (isDeviceConnected()) {
                    commandHandler.upgradeFirmware(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }

                break;
            case EXT_BAT_CHECK:
                if (isDeviceConnected()) {
                    commandHandler.batteryCheck(jsonParams);
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case OBD_READ_READINESS_THIS_DRIVING_CYCLE:
                if (isVehicleReady()) {
                    commandHandler.readReadinessThisDrivingCycle();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case OBD_READ_SUPPORT_PIDS:
                if (isVehicleReady()) {
                    commandHandler.readSupportPids();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;
            case OBD_READ_IM_READINESS_ALL:
                if (isVehicleReady()) {
                    commandHandler.readImReadinessAll();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;

            case OBD_READ_FREEZE_FRAME:
                if (isVehicleReady()) {
                    commandHandler.readFreezeFrame();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }

                break;
            case EXT_BAT_CHART:
                if (isDeviceConnected()) {
                    commandHandler.batteryChart();
                } else {
                    responseCallback.onResponse(businessId, getDeviceErrorJson());
                }
                break;


            // Sent to the handler whatever the connection state is, unlike the other battery
            // commands.
            case EXT_BAT_QUIT:
                commandHandler.quitBattery();

                break;
            case OBD_READ_TROUBLE_CODES_INFO:
                commandHandler.readTroubleCodesInfo(jsonParams);
                break;
        }
        return null;
    }


    /**
     * Returns {"status":0} as soon as the command is passed on; the real result arrives later
     * through listeners. Before init it returns status 101, and malformed parameters return status
     * 7.
     */
    public String run(int businessId, String jsonParams) {
        if (initialized) {
            if (sdkMode == 1) {
                try {
                    // Ids 200–299 are device commands; every other id, including the 1xx global
                    // ids and the 4xx ids, goes to handleVehicleCommand.
                    if (businessId >= 200 && businessId < 300) {
                        handleDeviceCommand(businessId, jsonParams);
                    } else {
                        handleVehicleCommand(businessId, jsonParams);
                    }
                } catch (JSONException e) {
                    TelmenoLogger.logException("JSON exception", e);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(KEY_STATUS, CODE_JSON_EXCEPTION);
                        return obj.toString();
                    } catch (JSONException e1) {
                        TelmenoLogger.logException("JSON exception", e);
                    }
                }
            } else {
                // Demo mode needs no device connection, but it still requires a successful init.
                dispatchCommand(businessId, jsonParams);
            }

            return "{\"status\":" + CODE_SUCESS + "}";
        } else {
            return "{\"status\":" + CODE_INIT_FAILED + "}";
        }
    }


    /**
     * Blocks the calling thread, checking every 500 ms with no time limit, until a callback stores
     * a response for businessId in syncResult. It calls the real handlers even when sdkMode is not
     * 1.
     */
    public String runSync(int businessId, String jsonParams, OnTelmenoListener listener) {
        if (initialized) {
            // The listener is added once and remains in the list afterwards.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            // syncResult is cleared and syncCommand set before dispatching, so an error raised
            // synchronously through responseCallback, such as status 201 with Bluetooth off, is
            // captured and the wait ends on its first check.
            syncResult = "";
            syncCommand = businessId;
            try {
                if (businessId >= 200 && businessId < 300) {
                    handleDeviceCommand(businessId, jsonParams);
                } else {
                    handleVehicleCommand(businessId, jsonParams);
                }
            } catch (JSONException e) {
                TelmenoLogger.logException("JSON exception", e);
                JSONObject obj = new JSONObject();
                try {
                    obj.put(KEY_STATUS, CODE_JSON_EXCEPTION);
                    return obj.toString();
                } catch (JSONException e1) {
                    TelmenoLogger.logException("JSON exception", e);
                }
            }
            while (syncResult.equals("")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the wait continues until a result arrives.
                    e.printStackTrace();
                }
            }
            return syncResult;
        } else {
            return "{\"status\":" + CODE_INIT_FAILED + "}";
        }
    }

    /**
     * Same blocking behaviour as the other overload, but it registers no listener, so the result
     * is only returned here.
     */
    public String runSync(int businessId, String jsonParams) {
        if (initialized) {
            syncResult = "";
            syncCommand = businessId;
            try {
                if (businessId >= 200 && businessId < 300) {
                    handleDeviceCommand(businessId, jsonParams);
                } else {
                    handleVehicleCommand(businessId, jsonParams);
                }
            } catch (JSONException e) {
                TelmenoLogger.logException("JSON exception", e);
                JSONObject obj = new JSONObject();
                try {
                    obj.put(KEY_STATUS, CODE_JSON_EXCEPTION);
                    return obj.toString();
                } catch (JSONException e1) {
                    TelmenoLogger.logException("JSON exception", e);
                }
            }
            while (syncResult.equals("")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return syncResult;
        } else {
            return "{\"status\":" + CODE_INIT_FAILED + "}";
        }
    }





    public void setOnTelmenoListener(OnTelmenoListener listener) {
        if (singleListener == 0) {
            // Trims from the end down to two entries before adding: with [A,B,C,D], setting E
            // removes D then C and gives [A,B,E], so the list never exceeds three entries on this
            // path.
            while (listeners.size()>2){
                listeners.remove(listeners.size()-1);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }else {
            listeners.add(listener);
        }
    }
    public void addOnTelmenoListener(OnTelmenoListener listener) {
        // No duplicate check, so a listener added twice receives every response twice.
        listeners.add(listener);
    }


    public void removeOnTelmenoListener(OnTelmenoListener listener) {
        // ArrayList.remove(Object) removes only the first matching entry, so one call undoes one
        // add.
        listeners.remove(listener);
    }

    public void setActivity(Activity activity) {
        // Passes the activity to the device; this needs a successful init because device is null
        // before it.
        device.setActivity(activity);
    }



    /**
     * True only when the adapter is on, the device is linked and a vehicle connection has
     * succeeded.
     */
    private boolean isVehicleReady() {
        if (device.getBlueToothOpen()) {
            if (connected) {
                if (vehicleConnected) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Needs the adapter on and the device linked; the vehicle state is not checked.
     */
    private boolean isDeviceConnected() {
        if (device.getBlueToothOpen()) {
            if (connected) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reports the first failing condition in order: adapter off 201, no device 206, no vehicle
     * 307; with all three met it returns 0. For example, Bluetooth on with the device linked but
     * no vehicle gives 307.
     */
    private String getDeviceErrorJson() {
        if (device.getBlueToothOpen()) {
            if (connected) {
                if (vehicleConnected) {
                    return "{\"status\":" + CODE_SUCESS + "}";
                } else {
                    return "{\"status\":" + CODE_NO_COMMUNICATION_WITH_VEHICLE + "}";
                }
            } else {
                return "{\"status\":" + CODE_DEVICE_NOT_CONNECTED + "}";
            }
        } else {
            return "{\"status\":" + CODE_BLUETOOTH_NOT_READY + "}";
        }
    }

    public Device getDevice(){
        return device;
    }


    private void dispatchCommand(int businessId, String jsonParams) {
        // lastCommand is set before the reply is queued or the event thread starts; delayed
        // delivery and the event loop compare against it later.
        lastCommand = businessId;
        switch (businessId) {
            case DEVICE_CONNECT_DEVICE:
                // Demo mode fakes the connection flags so that DEVICE_GET_DEVICE_STATUS and the
                // gated commands see a plausible state after demo connect and disconnect calls.
                connected = true;
                break;
            case DEVICE_DISCONNECT_DEVICE:
                connected = false;
                vehicleConnected = false;
                break;
            case OBD_CONNECT_VEHICEL:
                vehicleConnected = true;
                break;
            default:
                break;
        }
        // These ids get special handling: detail and info lookups still go to the real command
        // handler, and the two trouble-code and MID/TID reads pick one canned event by the
        // request's type.
        if (businessId == OBD_READ_TROUBLE_CODE_DETAIL || businessId == OBD_READ_PID_INFO
                || businessId == OBD_READ_TROUBLE_CODE || businessId == OBD_READ_MID_AND_TID || businessId == OBD_READ_TROUBLE_CODES_INFO
                || businessId == OBD_GET_TROUBLE_CODES_BASIC_INFO || businessId == GLOBAL_SET_SDK_MODE) {
            switch (businessId) {
                case GLOBAL_SET_SDK_MODE://设置sdk模式
                    sdkMode = gson.fromJson(jsonParams, OnlyModeParmasBean.class).getMode();
                    if (sdkMode == 1) {
                        Message message = new Message();
                        message.what = 501;
                        uiHandler.sendMessage(message);
                    } else {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                configJson = DemoDataLoader.readDemoModeData(context);
                                Message message = new Message();
                                message.what = 501;
                                uiHandler.sendMessage(message);
                            }
                        });
                    }
                    break;
                case OBD_READ_TROUBLE_CODE_DETAIL:
                    commandHandler.readTroubleCodeDetail(jsonParams);
                    break;
                case OBD_READ_PID_INFO:
                    commandHandler.readPidInfo(jsonParams);
                    break;
                case OBD_READ_TROUBLE_CODE:
                    CommonBean bean = gson.fromJson(jsonParams, CommonBean.class);
                    // commandTimeout is not reloaded here; it keeps the value left by the last
                    // generic dispatch, zeroed if below 1000.
                    eventResponses = DemoDataLoader.parseTestCase(configJson, "cmd" + businessId).getEvents();
                    if (commandTimeout < defaultDelay) commandTimeout = 0;
                    Message message = new Message();
                    message.what = 502;
                    TestDemoBenMsg msg = new TestDemoBenMsg();
                    msg.setCmd(businessId);
                    // type 1, 2 or 3 picks events 0, 1 or 2; for example type 2 sends
                    // eventResponses.get(1). Any other type leaves the reply unset.
                    switch (bean.getType()) {
                        case 1:
                            msg.setResponse(eventResponses.get(0));
                            break;
                        case 2:
                            msg.setResponse(eventResponses.get(1));
                            break;
                        case 3:
                            msg.setResponse(eventResponses.get(2));
                            break;
                    }
                    message.obj = msg;
                    if (commandTimeout == 0) {
                        uiHandler.sendMessageDelayed(message, defaultDelay);
                    } else {
                        uiHandler.sendMessageDelayed(message, commandTimeout);
                    }
                    break;

                case OBD_GET_TROUBLE_CODES_BASIC_INFO:
                    commandHandler.getTroubleCodesBasicInfo(jsonParams);
                    break;

                case OBD_READ_TROUBLE_CODES_INFO:
                    commandHandler.readTroubleCodesInfo(jsonParams);
                    break;
                case OBD_READ_MID_AND_TID:
                    CommonBean bean1 = gson.fromJson(jsonParams, CommonBean.class);
                    eventResponses = DemoDataLoader.parseTestCase(configJson, "cmd" + businessId).getEvents();
                    if (commandTimeout < defaultDelay) commandTimeout = 0;
                    Message message1 = new Message();
                    message1.what = 502;
                    TestDemoBenMsg msg1 = new TestDemoBenMsg();
                    msg1.setCmd(businessId);
                    // Here type 0 or 1 picks event 0 or 1; other types leave the reply unset.
                    switch (bean1.getType()) {
                        case 0:
                            msg1.setResponse(eventResponses.get(0));
                            break;
                        case 1:
                            msg1.setResponse(eventResponses.get(1));
                            break;

                    }
                    message1.obj = msg1;
                    if (commandTimeout == 0) {
                        uiHandler.sendMessageDelayed(message1, defaultDelay);
                    } else {
                        uiHandler.sendMessageDelayed(message1, commandTimeout);
                    }
                    break;


            }
        } else {
            // Generic demo path: the test case for "cmd" plus the id supplies an optional params
            // object with timeout, a list of events, an optional events rule and a single
            // response.
            TestDemoBenOne testDemoBenOne = DemoDataLoader.parseTestCase(configJson, "cmd" + businessId);

            TestDemoBenParmas parmasBean = new TestDemoBenParmas();
            parmasBean = gson.fromJson(testDemoBenOne.getParmas(), TestDemoBenParmas.class);
            // Reset before reading params, so a test case without params uses the default 1000 ms
            // delay.
            commandTimeout = 0;
            if (parmasBean != null) commandTimeout = parmasBean.getTimeout();
            eventResponses = testDemoBenOne.getEvents();
            TestDemoBenEventsRule eventsRule = new TestDemoBenEventsRule();
            eventsRule = gson.fromJson(testDemoBenOne.getEventsRule(), TestDemoBenEventsRule.class);
            eventsType = 0;
            eventsTime = 0;
            // All three rule values are reset first, so a test case without a rule plays its
            // events once at minInterval spacing.
            loopTime = 0;

            if (eventsRule != null) {
                eventsType = eventsRule.getType();
                eventsTime = eventsRule.getTime();
                loopTime = eventsRule.getLoopTime();
            }
            // Without events, one reply is sent after the delay: a timeout of 2500 waits 2500 ms,
            // 800 becomes 0 and waits 1000 ms, and GLOBAL_CANCEL_SENDING waits 1 ms.
            if (eventResponses.size() == 0) {
                if (commandTimeout < defaultDelay) commandTimeout = 0;
                if (businessId == GLOBAL_CANCEL_SENDING) {
                    commandTimeout = 1;
                }
                Message message = new Message();
                message.what = 502;
                TestDemoBenMsg msg = new TestDemoBenMsg();
                msg.setCmd(businessId).setResponse(testDemoBenOne.getResponse());
                message.obj = msg;
                if (commandTimeout == 0) {
                    uiHandler.sendMessageDelayed(message, defaultDelay);
                } else {
                    uiHandler.sendMessageDelayed(message, commandTimeout);
                }
            } else {
                // For example, eventsTime 100 becomes 0, so minInterval 150 is used: each event
                // sleeps 150 ms and is then posted with another 150 ms delay, so the first arrives
                // after about 300 ms and later ones about 150 ms apart.
                if (eventsTime < minInterval) eventsTime = 0;
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 循环发送演示事件，直到命令改变、出错或非循环类型发送完毕
                        boolean running = true;
                        // businessId is captured from the enclosing call; both this check and the
                        // inner check compare it with the volatile lastCommand, so a new dispatch
                        // ends the replay between events.
                        while (running && businessId == lastCommand) {
                            Exception exception = null;
                            try {
                                for (int i = 0; i < eventResponses.size(); i++) {
                                    if (businessId != lastCommand) {
                                        running = false;
                                        break;
                                    }
                                    Message message = new Message();
                                    message.what = 502;
                                    TestDemoBenMsg msg = new TestDemoBenMsg();
                                    msg.setCmd(businessId).setResponse(eventResponses.get(i));
                                    message.obj = msg;
                                    if (eventsTime == 0) {
                                        Thread.sleep(minInterval);
                                        uiHandler.sendMessageDelayed(message, minInterval);
                                    } else {
                                        Thread.sleep(eventsTime);
                                        uiHandler.sendMessageDelayed(message, eventsTime);
                                    }


                                    // eventsType 0 ends after one pass, so every other type
                                    // repeats the whole list until the command changes or an
                                    // exception occurs.
                                    if (i == eventResponses.size() - 1 && eventsType == 0) {
                                        running = false;
                                    }
                                }
                            } catch (Exception e) {
                                exception = e;
                            }
                            // Any exception, such as an interrupted sleep or an index beyond a
                            // list that a newer dispatch replaced, ends the replay.
                            if (exception != null) {
                                running = false;
                            }
                        }

                    }
                });

            }
        }
    }


    /**
     * Used only by the equality check on the token in init.
     */
    private static final String Figg = "3B4B99E7277D8E7205216409056E3DE829C336EEFF76D95F9FA08D45C3E09FF6DD37ECC9C7BFB988164AAC6ABB79107CB33169CDBCE63F9D02FA3916855090855DC243572A9537DD07367CD44E62D97D2478BDB1C47579E07028C9484F5D41670C494029F4771CF3FD7D4D0F21E15FE08ECAF41A876ECB330081243238C58EFB";

    /**
     * The first call also creates uiHandler, so it has to happen on a thread with a Looper, such
     * as the main thread.
     */
    public static Telmeno getInstance() {
        if (instance == null) {
            instance = new Telmeno();
        }
        return instance;
    }

}
