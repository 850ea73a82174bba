/*
 * Presents one Bluetooth device API over classic sockets or BLE, picked by the "type" field that
 * init reads from its JSON argument. Events from the classic connection handler, the BLE callback
 * and the discovery receiver become numbered Messages on one static Handler, which updates shared
 * static flags and calls the registered listener. Received chunks collect in a static list guarded
 * by Telmeno.class. The read methods send a command, poll every 50 ms, copy that list, let a
 * callback classify it by a code and join the chunks into the reply. Callers get the instance, set
 * the listener and call init before anything else.
 */
package com.telmeno.communication;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.telmeno.communication.ble.BleManager;
import com.telmeno.decoder.TelmenoLogger;
import com.telmeno.decoder.FaultCodeDecoder;
import com.telmeno.decoder.HexUtils;
import com.telmeno.decoder.TimeUtil;
import com.telmeno.dal.detail.ScanEventOneBean;
import com.telmeno.dal.detail.ScanEventZeroBean;
import com.telmeno.sdk.Telmeno;
import com.telmeno.sdk.Device;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationDevice extends Device {
    /**
     * Set to 1 when a connection completes and to 0 on a failed connect or a disconnect, in both
     * cases only when a listener is set. getState returns it, and sendAndRead keeps polling only
     * while it is not 0.
     */
    public static int connectState;
    /**
     * True from scan until the scan-end message or stopScan. While it is true, the discovery
     * receiver lists found devices and message 503 reports them.
     */
    private static boolean scanning;
    private static volatile CommunicationDevice instance;
    public static boolean disconnected;
    /**
     * Set by a disconnect. sendAndRead returns null when it sees this flag set and clears it
     * again, and a new connection also clears it.
     */
    public static boolean abortRead;
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * Counts discovery rounds after a failed classic connect. The third round ends the retry.
     */
    public static int retryCount;
    /**
     * 0 while idle. The first failed classic connect sets it to 1 and switches to discovery, so
     * that a second failure is reported instead of retried.
     */
    public static int connectAttempt;
    /**
     * While true, the discovery receiver connects to a found device whose name and address match
     * the requested ones.
     */
    public static boolean connecting;
    /**
     * Set when discovery sees the requested name, even with a different address. When the retries
     * run out, it picks failure code 2 over 1.
     */
    public static boolean deviceFound;
    private static ClassicBluetoothManager classicManager;
    private static Device.OnDeviceConnectListener connectListener;
    /**
     * Chunks received since the last send, appended by the classic read handler and the BLE
     * callback under the Telmeno.class lock. init replaces it and send clears it.
     */
    private static LinkedList<byte[]> receivedData;
    private static BleManager bleManager;
    /**
     * Devices found in the current classic scan, one entry per address. Message 503 reports the
     * whole list.
     */
    private static ArrayList<ScanEventOneBean.device> scannedDevices = new ArrayList();
    private static Gson gson = new Gson();
    /**
     * Snapshot of receivedData taken on each poll, so the callback works on a copy that arriving
     * chunks do not change mid-check.
     */
    private static LinkedList<byte[]> readBuffer = new LinkedList();
    /**
     * Token for the scheduled scan-end post, so a new scan can cancel the previous one before
     * scheduling its own.
     */
    private static final Object scanToken = new Object();
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that first
     * initialises this class. The listener calls made from these cases happen on that thread.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message codes: 501 retries discovery, 502 reports one found device, 503 ends a
            // classic scan, 504 passes BLE scan JSON, 505 and 507 report connect and disconnect,
            // and 506 reports a failed BLE connect.
            switch (msg.what) {
                // retry discovery of the target device, giving up after three attempts
                case 501:
                    // connectAttempt is reset to 0 when a connect succeeds or fails for good, so a
                    // retry post still pending then does nothing.
                    if (CommunicationDevice.connectAttempt != 0) {
                        // Counting from 0, the first two rounds restart discovery and post again
                        // after 5 s. The third gives up, about 15 s after the first failure.
                        ++CommunicationDevice.retryCount;
                        if (CommunicationDevice.retryCount == 3) {
                            CommunicationDevice.retryCount = 0;
                            CommunicationDevice.connectAttempt = 0;
                            // Code 2 means the name was seen during discovery but no connect
                            // succeeded, and code 1 means it was never seen. msg.obj is null here
                            // because the retry posts carry no object.
                            if (CommunicationDevice.deviceFound) {
                                if (CommunicationDevice.connectListener != null) {
                                    CommunicationDevice.connecting = false;
                                    CommunicationDevice.connectListener.onConnectFailed(2, (String)msg.obj);
                                }
                            } else if (CommunicationDevice.connectListener != null) {
                                CommunicationDevice.connecting = false;
                                CommunicationDevice.connectListener.onConnectFailed(1, (String)msg.obj);
                            }
                        } else {
                            CommunicationDevice.bluetoothAdapter.startDiscovery();
                            CommunicationDevice.handler.postDelayed(new Runnable() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 501;
                                    CommunicationDevice.handler.sendMessage(msg);
                                }
                            }, 5000L);
                        }
                    }
                    break;
                case 502:
                    // Holds the JSON built by the discovery receiver for one new device. The
                    // listener must be set, because this case calls it without a null check.
                    String device = (String)msg.obj;
                    CommunicationDevice.connectListener.onScanResult(device);
                    break;
                // classic scan finished: report the whole device list
                case 503:
                    // Skipped when stopScan ran first or the scan already ended, so a stale
                    // scheduled end reports nothing.
                    if (CommunicationDevice.scanning) {
                        CommunicationDevice.scanning = false;
                        ScanEventOneBean scanEventOneBean = new ScanEventOneBean();
                        // Event 1 carries every device collected since the scan began.
                        scanEventOneBean.setStatus(0).setEvent(1).setDevices(CommunicationDevice.scannedDevices);
                        String obj = CommunicationDevice.gson.toJson(scanEventOneBean);
                        CommunicationDevice.connectListener.onScanResult(obj);
                    }
                    break;
                // BLE scan results and scan completion both arrive here and are passed on
                // unchanged.
                case 504:
                    String json = (String)msg.obj;
                    CommunicationDevice.connectListener.onScanResult(json);
                    break;
                // Clears the flags a previous disconnect left set, so reads are not aborted right
                // after reconnecting.
                case 505:
                    CommunicationDevice.connectAttempt = 0;
                    CommunicationDevice.disconnected = false;
                    CommunicationDevice.abortRead = false;
                    if (CommunicationDevice.connectListener != null) {
                        CommunicationDevice.connectState = 1;
                        CommunicationDevice.connectListener.onConnected();
                    }
                    break;
                // Unlike the classic path, there is no discovery retry: a failed BLE connect
                // resets the retry state and reports code 0 at once.
                case 506:
                    String errorMessage = (String)msg.obj;
                    CommunicationDevice.connectAttempt = 0;
                    CommunicationDevice.deviceFound = false;
                    CommunicationDevice.retryCount = 0;
                    if (CommunicationDevice.connectListener != null) {
                        CommunicationDevice.connectState = 0;
                        CommunicationDevice.connecting = false;
                        CommunicationDevice.connectListener.onConnectFailed(0, errorMessage);
                    }
                    break;
                // With a listener set, connectState also drops to 0, and a waiting sendAndRead
                // that checks the state before abortRead returns a one-byte zero array instead of
                // null.
                case 507:
                    TelmenoLogger.logToFile("时间:" + TimeUtil.formatTime(System.currentTimeMillis()) + "蓝牙断开连接--------\r\n");
                    CommunicationDevice.abortRead = true;
                    CommunicationDevice.disconnected = true;
                    if (CommunicationDevice.connectListener != null) {
                        CommunicationDevice.connectState = 0;
                        CommunicationDevice.connectListener.onDisconented();
                    }
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Receives the classic manager's messages. It is created and handed over only in classic mode.
     */
    private ConnectionHandler connectHandler;
    /**
     * 0 selects classic and 1 selects BLE. With any other value, the transport branches of each
     * method are skipped.
     */
    private int deviceType = 0;
    /**
     * 1 after cancelBatteryChart and 0 after startBatteryChart. Only sendBatteryAndRead reads it.
     */
    private int batteryChartFlag = 0;
    /**
     * BLE events are posted to the static handler rather than handled here, so the listener is
     * called on the handler's thread.
     */
    private com.telmeno.communication.ble.BleCallback bleListener = new com.telmeno.communication.ble.BleCallback() {
        @Override
        public void onScanResult(String rawData) {
            super.onScanResult(rawData);
            Message msg = new Message();
            msg.what = 504;
            msg.obj = rawData;
            CommunicationDevice.handler.sendMessage(msg);
        }

        @Override
        public void onScanCompleted(String rawData) {
            super.onScanCompleted(rawData);
            TelmenoLogger.logDebug("onScanCompleted");
            Message msg = new Message();
            msg.what = 504;
            msg.obj = rawData;
            CommunicationDevice.handler.sendMessage(msg);
        }

        @Override
        public void onConnected() {
            super.onConnected();
            Message msg = new Message();
            msg.what = 505;
            CommunicationDevice.handler.sendMessage(msg);
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            Message msg = new Message();
            msg.what = 507;
            CommunicationDevice.handler.sendMessage(msg);
        }

        @Override
        public void onConnectFailed(int errorCode, String errorMessage) {
            super.onConnectFailed(errorCode, errorMessage);
            TelmenoLogger.logDebug("onConnectFailed:" + errorCode + errorMessage);
            // errorCode and errorMessage are joined into one string, for example 3 and "timeout"
            // give "3timeout". Handler 506 reports it as failure code 0.
            String failure = errorCode + errorMessage;
            Message msg = new Message();
            msg.what = 506;
            msg.obj = failure;
            CommunicationDevice.handler.sendMessage(msg);
        }

        @Override
        public void onGetRssi(int rssi) {
            super.onGetRssi(rssi);
            TelmenoLogger.logDebug("onGetRssi:" + rssi);
        }

        @Override
        public void onDataReceived(byte[] data) {
            super.onDataReceived(data);
            // Uses the same lock as the readers' snapshot and the classic read handler, so a chunk
            // is never added while a reader copies the list. Null chunks are dropped.
            synchronized(Telmeno.class) {
                if (data != null) {
                    CommunicationDevice.receivedData.add(data);
                }

            }
        }
    };
    private ArrayList<String> discoveredNames = new ArrayList();
    private ArrayList<BluetoothDevice> discoveredDevices = new ArrayList();
    /**
     * Both blocks below can act on the same found-device broadcast: one while connecting, one
     * while scanning.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // connecting only becomes true after a failed first connect, so this path drives the
            // discovery retry.
            if (CommunicationDevice.connecting && "android.bluetooth.device.action.FOUND".equals(intent.getAction())) {
                BluetoothDevice targetBluetoothDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (targetBluetoothDevice == null) {
                    return;
                }

                if (targetBluetoothDevice.getName() == null) {
                    return;
                }

                String targetName = targetBluetoothDevice.getName();
                String targetAddress = targetBluetoothDevice.getAddress();
                // A name match alone marks the device as found. The connect is tried only when the
                // address matches too.
                if (targetName.equals(CommunicationDevice.this.targetName)) {
                    CommunicationDevice.deviceFound = true;
                    if (targetAddress.equals(CommunicationDevice.this.targetAddress)) {
                        CommunicationDevice.classicManager.connect(targetBluetoothDevice);
                    }
                }
            }

            if (CommunicationDevice.scanning && "android.bluetooth.device.action.FOUND".equals(intent.getAction())) {
                BluetoothDevice targetBluetoothDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (targetBluetoothDevice != null && targetBluetoothDevice.getName() != null) {
                    String targetName = targetBluetoothDevice.getName();
                    String targetAddress = targetBluetoothDevice.getAddress();
                    boolean isInList = false;

                    // A linear search by address keeps the list and the per-device events free of
                    // duplicates within one scan.
                    for(int i = 0; i < CommunicationDevice.scannedDevices.size(); ++i) {
                        if (CommunicationDevice.scannedDevices.get(i).getDeviceId().equals(targetAddress)) {
                            isInList = true;
                            break;
                        }
                    }

                    // Each new device is announced at once as an event 0 JSON through message 502.
                    // It is also kept for the event 1 list sent at scan end.
                    if (!isInList) {
                        ScanEventZeroBean.device foundDevice = new ScanEventZeroBean.device();
                        foundDevice.setName(targetName).setDeviceId(targetAddress);
                        ScanEventZeroBean scanEventZeroBean = new ScanEventZeroBean();
                        scanEventZeroBean.setStatus(0).setEvent(0).setDevice(foundDevice);
                        String obj = CommunicationDevice.gson.toJson(scanEventZeroBean);
                        Message msg = new Message();
                        msg.what = 502;
                        msg.obj = obj;
                        CommunicationDevice.handler.sendMessage(msg);
                        ScanEventOneBean.device listedDevice = new ScanEventOneBean.device();
                        listedDevice.setName(targetName);
                        listedDevice.setDeviceId(targetAddress);
                        CommunicationDevice.scannedDevices.add(listedDevice);
                    }
                    return;
                }

                return;
            }
        }
    };
    /**
     * Name and address from the last connect call, compared with the devices that discovery finds.
     */
    private String targetName = "";
    private String targetAddress = "";

    /**
     * Double-checked locking on the volatile field creates the instance once. The context argument
     * does not affect it.
     */
    public static CommunicationDevice getInstance(Context context) {
        if (instance == null) {
            synchronized(ClassicBluetoothManager.class) {
                if (instance == null) {
                    instance = new CommunicationDevice();
                }
            }
        }

        return instance;
    }

    /**
     * The JSON must hold an integer "type"; otherwise getInt throws JSONException before any field
     * is set. Classic mode registers the discovery receiver on the given context each time init
     * runs.
     */
    public void init(Context context, String jsonConfiguration) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonConfiguration);
        this.deviceType = jsonObject.getInt("type");
        // Replaced on every init, so earlier chunks are dropped. Static managers from an earlier
        // init stay in place.
        receivedData = new LinkedList();
        if (this.deviceType == 0) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            classicManager = ClassicBluetoothManager.getInstance(context);
            this.connectHandler = new ConnectionHandler();
            classicManager.setHandler(this.connectHandler);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.device.action.FOUND");
            context.registerReceiver(this.discoveryReceiver, filter);
        } else if (this.deviceType == 1) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bleManager = new BleManager();
            bleManager.init(context, "");
            bleManager.setCallback(this.bleListener);
        }

    }

    /**
     * Returns a JSON array with one {"name","deviceId"} object per bonded device, holding its name
     * and hardware address. It returns null in BLE mode or when nothing is bonded. The result is
     * refreshed after each put, so a device whose put throws is left out while the others remain.
     */
    public String getBondeDevices() {
        String result = null;
        if (this.deviceType == 0) {
            JSONArray jsonArray = new JSONArray();

            BluetoothDevice bluetoothDevice;
            JSONObject jsonObject;
            for(Iterator iterator = classicManager.getBondedDevices().iterator(); iterator.hasNext(); ) {
                bluetoothDevice = (BluetoothDevice)iterator.next();
                jsonObject = new JSONObject();

                try {
                    jsonObject.put("name", bluetoothDevice.getName());
                    jsonObject.put("deviceId", bluetoothDevice.getAddress());
                    jsonArray.put(jsonObject);
                    result = jsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Classic scans end after 20 s through message 503. Removing earlier posts with scanToken
     * first means a repeated call restarts the 20 s window. BLE scans report through the BLE
     * callback.
     */
    public void scan() {
        if (this.deviceType == 0) {
            scanning = true;
            scannedDevices.clear();
            bluetoothAdapter.startDiscovery();
            handler.removeCallbacksAndMessages(scanToken);
            handler.postAtTime(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 503;
                    CommunicationDevice.handler.sendMessage(msg);
                }
            }, scanToken, SystemClock.uptimeMillis() + 20000L);
        } else if (this.deviceType == 1) {
            // If the BLE manager is not ready, it is prepared and the scan is started once more.
            // The second result is not checked.
            com.telmeno.communication.ble.Device.Code code = bleManager.startScan();
            if (code.equals(com.telmeno.communication.ble.Device.Code.NotReady)) {
                bleManager.prepare();
                bleManager.startScan();
            }
        }

    }

    /**
     * Takes seconds: 15, for example, becomes 15000 ms. The product is computed as an int, so
     * values above 2147483 wrap before widening. With 0, a classic scan gets no scheduled end and
     * scanning stays true until stopScan. Unlike scan(), this also sets scanning in BLE mode.
     */
    public void scan(int time) {
        scanning = true;
        scannedDevices.clear();
        long timeMillis = (long)(time * 1000);
        if (this.deviceType == 0) {
            bluetoothAdapter.startDiscovery();
            handler.removeCallbacksAndMessages(scanToken);
            if (time != 0) {
                handler.postAtTime(new Runnable() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = 503;
                        CommunicationDevice.handler.sendMessage(msg);
                    }
                }, scanToken, SystemClock.uptimeMillis() + timeMillis);
            }
        } else if (this.deviceType == 1) {
            bleManager.startScan(timeMillis);
        }

    }

    /**
     * Clearing scanning makes a pending 503 report nothing. In classic mode, the listener's
     * onStopScan is called directly on the caller's thread, so the listener must be set.
     */
    public void stopScan() {
        scanning = false;
        if (this.deviceType == 0) {
            connectListener.onStopScan();
        } else if (this.deviceType == 1) {
            bleManager.stopScan();
        }

    }

    /**
     * Resets the retry state. In classic mode, only bonded devices are tried: an address that is
     * not bonded returns without any callback. A failed first connect then triggers the discovery
     * retry in ConnectionHandler.
     */
    public void connect(String deviceId, String deviceName) {
        TelmenoLogger.logDebug("连接的类型:" + this.deviceType + "     0是经典 1是BLE");
        connectAttempt = 0;
        this.targetName = deviceName;
        this.targetAddress = deviceId;
        deviceFound = false;
        retryCount = 0;
        // Kept false here so the discovery receiver stays idle until a first connect failure sets
        // it.
        connecting = false;
        if (this.deviceType == 0) {
            Iterator iterator = classicManager.getBondedDevices().iterator();

            do {
                if (!iterator.hasNext()) {
                    return;
                }

                BluetoothDevice bluetoothDevice = (BluetoothDevice)iterator.next();
                if (bluetoothDevice.getAddress().equals(deviceId)) {
                    classicManager.connect(bluetoothDevice);
                    return;
                }
            } while(true);
        } else if (this.deviceType == 1) {
            // The name comes first and the address second in this call.
            bleManager.connect(deviceName, deviceId, false);
        }

    }

    /**
     * In BLE mode, a classic manager left over from an earlier classic init is also disconnected.
     */
    public void disconnect() {
        if (this.deviceType == 0) {
            classicManager.disconnect();
        } else if (this.deviceType == 1) {
            if (classicManager != null) {
                classicManager.disconnect();
            }

            bleManager.disconnect();
        }

    }

    public void send(byte[] command) {
        // Cleared before writing so that the following read sees only the reply to this command.
        // Chunks left from an earlier command are lost.
        receivedData.clear();
        if (this.deviceType == 0) {
            classicManager.write(command);
        } else if (this.deviceType == 1) {
            bleManager.send(command);
        }

    }

    /**
     * Takes a hex string and sends its bytes.
     */
    public void send(String hex) {
        this.send(HexUtils.hexToBytes(hex));
    }

    /**
     * Makes a later code 1 in sendBatteryAndRead return at once.
     */
    public void cancelBatteryChart() {
        this.batteryChartFlag = 1;
    }

    public void startBatteryChart() {
        this.batteryChartFlag = 0;
    }

    /**
     * Polls like sendAndRead, but ignores connectState and abortRead, and
     * does not log the command. Code 1 returns {1} once cancelBatteryChart has been called;
     * otherwise the timeout ends the wait with null.
     */
    public byte[] sendBatteryAndRead(long timeout, byte[] command, ParseDateBatteryCallBack callback, int id) {
        send(command);
        long beginTime = System.currentTimeMillis();
        boolean resend = false;
        boolean searchMode = false;

        while(true) {
            if (callback != null) {
                // The copy is made under the lock. The callback then sees every chunk since the
                // send, not only the new ones.
                synchronized(Telmeno.class) {
                    readBuffer.clear();

                    for(int i = 0; i < receivedData.size(); ++i) {
                        readBuffer.add(receivedData.get(i));
                    }
                }

                // The id is passed to the callback unchanged, and the code it returns chooses the
                // case below. Unlisted codes, including 3, keep polling.
                int parseDateCode = callback.isReceiveComplete(readBuffer, id);
                int compoundLength;
                int offset;
                byte[] res;
                switch(parseDateCode) {
                    // response complete
                    case 0:
                        // Chunks of 3 and 5 bytes, for example, give an 8-byte reply in arrival
                        // order.
                        compoundLength = 0;
                        for (byte[] chunk : readBuffer) {
                            compoundLength += chunk.length;
                        }

                        res = new byte[compoundLength];
                        offset = 0;
                        for (byte[] chunk : readBuffer) {
                            System.arraycopy(chunk, 0, res, offset, chunk.length);
                            offset += chunk.length;
                        }

                        if (searchMode) {
                            TelmenoLogger.logDebug("到Searching了  把前13位删除");
                            // In search mode, a 20-byte reply yields its last 7 bytes.
                            byte[] trimmed = new byte[compoundLength - 13];
                            System.arraycopy(res, 13, trimmed, 0, trimmed.length);
                            TelmenoLogger.logDebug("接收:" + HexUtils.bytesToHex(trimmed));
                            return trimmed;
                        }

                        TelmenoLogger.logDebug("接收:" + HexUtils.bytesToHex(res));
                        return res;
                    case 1:
                        // Without a cancel, code 1 keeps polling until the timeout.
                        if (this.batteryChartFlag == 1) {
                            return new byte[]{1};
                        }
                        break;
                    // adapter is searching: wait longer and drop the 13 byte prefix later
                    case 2:
                        // The clock restarts and the wait becomes 60 s, however long the caller's
                        // timeout was.
                        beginTime = System.currentTimeMillis();
                        searchMode = true;
                        timeout = 60000L;
                        break;
                    // resend once, then return what has been received
                    case 4:
                        // The first code 4 sends the command again and keeps waiting. send clears
                        // the received chunks, so the next poll sees only the new reply. A second
                        // code 4 returns whatever has arrived.
                        if (!resend) {
                            this.send(command);
                            resend = true;
                            break;
                        }

                        compoundLength = 0;
                        for (byte[] chunk : readBuffer) {
                            compoundLength += chunk.length;
                        }

                        res = new byte[compoundLength];
                        offset = 0;
                        for (byte[] chunk : readBuffer) {
                            System.arraycopy(chunk, 0, res, offset, chunk.length);
                            offset += chunk.length;
                        }

                        if (searchMode) {
                            // Math.max keeps the size at 0 or more: 20 bytes give the last 7, and
                            // 10 bytes give an empty array.
                            byte[] trimmed = new byte[Math.max(compoundLength - 13, 0)];
                            System.arraycopy(res, compoundLength - trimmed.length, trimmed, 0, trimmed.length);
                            return trimmed;
                        }

                        return res;
                    // keep the data up to and including the "0D3E" terminator
                    case 5:
                        compoundLength = 0;
                        for (byte[] chunk : readBuffer) {
                            compoundLength += chunk.length;
                        }

                        res = new byte[compoundLength];
                        offset = 0;
                        for (byte[] chunk : readBuffer) {
                            System.arraycopy(chunk, 0, res, offset, chunk.length);
                            offset += chunk.length;
                        }

                        // Halving converts a hex-string position into a byte count. "0D3E"
                        // starting at character 10 gives 14, that is, the first 7 bytes, ending
                        // with the 3E byte. With no match, indexOf returns -1, which gives 3 and a
                        // one-byte result.
                        int index = FaultCodeDecoder.toHexString(res).indexOf("0D3E") + 4;
                        byte[] filtered = new byte[index / 2];
                        System.arraycopy(res, 0, filtered, 0, filtered.length);
                        if (searchMode) {
                            TelmenoLogger.logDebug("到Searching了  把前13位删除");
                            byte[] trimmed = new byte[filtered.length - 13];
                            System.arraycopy(filtered, 13, trimmed, 0, trimmed.length);
                            TelmenoLogger.logDebug("接收:" + HexUtils.bytesToHex(trimmed));
                            return trimmed;
                        }

                        TelmenoLogger.logDebug("接收:" + HexUtils.bytesToHex(filtered));
                        return filtered;
                    // Code 6 lets the callback end the wait with null at once.
                    case 6:
                        return null;
                    default:
                        break;
                }
            }

            // This timeout is the only other way out: the loop does not look at the connection
            // state or abortRead.
            if (System.currentTimeMillis() - beginTime > timeout) {
                return null;
            }

            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] sendAndRead(long timeout, byte[] command, ParseDataCallBack callback, int mode) {
        send(command);
        // Only a timeout of exactly 2001 skips the debug and file logging of the sent command.
        if (timeout != 2001L) {
            TelmenoLogger.logDebug("发送:" + HexUtils.bytesToHex(command));
            TelmenoLogger.logToFile("时间:" + TimeUtil.formatTime(System.currentTimeMillis()) + "发送:" + HexUtils.bytesToHex(command) + "\r\n");
        }
        long beginTime = System.currentTimeMillis();
        boolean resend = false;
        boolean searchMode = false;

        // Checked before each poll. If the state is 0 on entry, or drops to 0 while waiting, the
        // method returns a one-byte zero array instead of null.
        while(getState() != 0) {
            if (callback != null) {
                int previousSize;
                synchronized(Telmeno.class) {
                    // previousSize is the chunk count of the previous poll's snapshot, which code
                    // 3 compares to tell whether more data arrived. On the first poll, it counts
                    // the chunks left from an earlier call.
                    previousSize = readBuffer.size();
                    readBuffer.clear();

                    for(int i = 0; i < receivedData.size(); ++i) {
                        readBuffer.add(receivedData.get(i));
                    }
                }
                // The mode is passed to the callback unchanged. Unlisted codes keep polling.
                int parseDateCode = callback.isReceiveComplete(readBuffer, mode);
                int offset;
                byte[] res;
                switch(parseDateCode) {
                    // response complete
                    case 0:
                        try {
                            offset = 0;
                            for (byte[] chunk : readBuffer) {
                                offset += chunk.length;
                            }

                            res = new byte[offset];
                            offset = 0;
                            for (byte[] chunk : readBuffer) {
                                System.arraycopy(chunk, 0, res, offset, chunk.length);
                                offset += chunk.length;
                            }

                            if (searchMode) {
                                TelmenoLogger.logDebug("到Searching了  把前13位删除");
                                byte[] trimmed = new byte[res.length - 13];
                                System.arraycopy(res, 13, trimmed, 0, trimmed.length);
                                TelmenoLogger.logDebug("接收:" + HexUtils.bytesToHex(trimmed));
                                return trimmed;
                            }
                        } catch (Exception e) {
                            // Any exception while joining, such as a negative size when a
                            // search-mode reply has fewer than 13 bytes, is logged and replaced by
                            // a one-byte zero reply.
                            TelmenoLogger.logDebug("Bluetooth异常捕获:" + e);
                            TelmenoLogger.logToFile("Bluetooth异常捕获:" + e);
                            res = new byte[1];
                        }

                        TelmenoLogger.logDebug("接收:" + HexUtils.bytesToHex(res));
                        return res;
                    // adapter is searching: wait longer and drop the 13 byte prefix later
                    case 2:
                        beginTime = System.currentTimeMillis();
                        timeout = 60000L;
                        searchMode = true;
                        break;
                    // data still streaming in: return once nothing new arrived for 200 ms
                    case 3:
                        // The first code 3 only starts the quiet-period clock, and resend serves
                        // as the marker that this has happened.
                        if (!resend) {
                            beginTime = System.currentTimeMillis();
                            resend = true;
                        } else {
                            // Compares chunk counts, not byte totals. For example, 2 chunks seen
                            // at 0 ms start the clock; polls at 50, 100, 150 and 200 ms still see
                            // 2, and the first poll past 200 ms returns both chunks joined.
                            if (previousSize == readBuffer.size()) {
                                if (System.currentTimeMillis() - beginTime > timeout) {
                                    offset = 0;
                                    for (byte[] chunk : readBuffer) {
                                        offset += chunk.length;
                                    }

                                    res = new byte[offset];
                                    offset = 0;
                                    for (byte[] chunk : readBuffer) {
                                        System.arraycopy(chunk, 0, res, offset, chunk.length);
                                        offset += chunk.length;
                                    }

                                    return res;
                                }
                                break;
                            }

                            // A new chunk restarts the 200 ms window.
                            beginTime = System.currentTimeMillis();
                        }

                        // From the first code 3 on, the caller's timeout is replaced by 200 ms, so
                        // the bottom check also returns null 200 ms after the clock was last
                        // reset.
                        timeout = 200L;
                        break;
                    // resend once, then return what has been received
                    case 4:
                        // As in sendBatteryAndRead, the first code 4 resends, which also clears
                        // the received chunks. A later one returns what has arrived, less 13
                        // leading bytes in search mode.
                        if (!resend) {
                            this.send(command);
                            resend = true;
                            break;
                        }

                        offset = 0;
                        for (byte[] chunk : readBuffer) {
                            offset += chunk.length;
                        }

                        res = new byte[offset];
                        offset = 0;
                        for (byte[] chunk : readBuffer) {
                            System.arraycopy(chunk, 0, res, offset, chunk.length);
                            offset += chunk.length;
                        }

                        if (searchMode) {
                            byte[] trimmed = new byte[Math.max(res.length - 13, 0)];
                            System.arraycopy(res, res.length - trimmed.length, trimmed, 0, trimmed.length);
                            return trimmed;
                        }

                        return res;
                    // keep the data up to and including the "0D3E" terminator
                    case 5:
                        offset = 0;
                        for (byte[] chunk : readBuffer) {
                            offset += chunk.length;
                        }

                        res = new byte[offset];
                        offset = 0;
                        for (byte[] chunk : readBuffer) {
                            System.arraycopy(chunk, 0, res, offset, chunk.length);
                            offset += chunk.length;
                        }

                        // The cut works as in sendBatteryAndRead: the position of "0D3E", plus 4
                        // characters and halved, gives the number of bytes to keep.
                        int index = FaultCodeDecoder.toHexString(res).indexOf("0D3E") + 4;
                        byte[] filtered = new byte[index / 2];
                        System.arraycopy(res, 0, filtered, 0, filtered.length);
                        if (searchMode) {
                            TelmenoLogger.logDebug("到Searching了  把前13位删除");
                            byte[] trimmed = new byte[filtered.length - 13];
                            System.arraycopy(filtered, 13, trimmed, 0, trimmed.length);
                            TelmenoLogger.logDebug("接收:" + HexUtils.bytesToHex(trimmed));
                            return trimmed;
                        }

                        TelmenoLogger.logDebug("接收:" + HexUtils.bytesToHex(filtered));
                        return filtered;
                    case 6:
                        return null;
                    default:
                        break;
                }
            }

            // abortRead is cleared when used, so one disconnect aborts one waiting read.
            if (System.currentTimeMillis() - beginTime > timeout || abortRead) {
                abortRead = false;
                return null;
            }

            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Reached only when the connection state is 0.
        return new byte[1];
    }

    /**
     * 1 while connected and 0 otherwise, shared by every caller because the field is static.
     */
    public int getState() {
        return connectState;
    }

    /**
     * Stored statically. Every handler case and the classic stopScan report to this one listener.
     */
    public void setOnDeviceConnectListener(Device.OnDeviceConnectListener listener) {
        connectListener = listener;
    }

    /**
     * Needs a BLE init at some point, because bleManager is only created there.
     */
    public void setActivity(Activity activity) {
        bleManager.setActivity(activity);
    }

    /**
     * Both branches give the same answer: true only when the default adapter exists and is
     * enabled.
     */
    public boolean getBlueToothOpen() {
        if (this.deviceType == 0) {
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    return true;
                }

                return false;
            }

            return false;
        }

        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Returns true when an adapter is present: the default adapter in classic mode, or the BLE
     * manager's own field otherwise.
     */
    public boolean getBluetoothNull() {
        if (this.deviceType == 0) {
            return bluetoothAdapter != null;
        }

        return bleManager.bluetoothAdapter != null;
    }

    /**
     * Always goes to the classic manager, whatever the mode.
     */
    public void disConnectDevice() {
        classicManager.disconnect();
    }

    public String sendAndRead(String command) {
        return null;
    }

    /**
     * Turns ClassicBluetoothManager's messages into listener calls and buffered chunks, on the
     * thread whose Looper it was created on, which is the thread that called init.
     */
    private static class ConnectionHandler extends Handler {
        private ConnectionHandler() {
        }

        public void handleMessage(Message msg) {
            Bundle data;
            byte[] dataBytes;

            switch (msg.what) {
                // Also clears connecting, so the discovery receiver stops trying to connect.
                case ClassicBluetoothManager.MESSAGE_CONNECTED:
                    CommunicationDevice.connectAttempt = 0;
                    CommunicationDevice.connecting = false;
                    CommunicationDevice.disconnected = false;
                    CommunicationDevice.abortRead = false;
                    if (CommunicationDevice.connectListener != null) {
                        CommunicationDevice.connectState = 1;
                        CommunicationDevice.connectListener.onConnected();
                    }

                    return;
                // first failure: look for the device by discovery, second failure: report it
                case ClassicBluetoothManager.MESSAGE_CONNECT_FAILED:
                    // A first failure starts discovery and posts message 501 after 5 s, and the
                    // receiver may reconnect when the device appears. A failure while
                    // connectAttempt is 1, such as one from that reconnect, reports code 0 and
                    // resets the retry state.
                    if (CommunicationDevice.connectAttempt == 0) {
                        CommunicationDevice.connectAttempt = 1;
                        CommunicationDevice.handler.postDelayed(new Runnable() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 501;
                                CommunicationDevice.handler.sendMessage(msg);
                            }
                        }, 5000L);
                        CommunicationDevice.connecting = true;
                        CommunicationDevice.bluetoothAdapter.startDiscovery();
                    } else if (CommunicationDevice.connectAttempt == 1) {
                        CommunicationDevice.connectAttempt = 0;
                        CommunicationDevice.deviceFound = false;
                        CommunicationDevice.retryCount = 0;
                        if (CommunicationDevice.connectListener != null) {
                            CommunicationDevice.connectState = 0;
                            CommunicationDevice.connecting = false;
                            CommunicationDevice.connectListener.onConnectFailed(0, (String) msg.obj);
                        }
                    }

                    return;
                case ClassicBluetoothManager.MESSAGE_DISCONNECTED:
                    TelmenoLogger.logToFile("时间:" + TimeUtil.formatTime(System.currentTimeMillis()) + "蓝牙断开连接--------\r\n");
                    // Handled the same way as message 507 is for BLE.
                    CommunicationDevice.abortRead = true;
                    CommunicationDevice.disconnected = true;
                    if (CommunicationDevice.connectListener != null) {
                        CommunicationDevice.connectState = 0;
                        CommunicationDevice.connectListener.onDisconented();
                    }

                    return;
                // These codes, and any others not listed, are ignored.
                case 6:
                case 8:
                default:
                    return;
                case ClassicBluetoothManager.MESSAGE_READ:
                    data = msg.getData();
                    TelmenoLogger.logToFile("接收时间:" + TimeUtil.formatTime(System.currentTimeMillis()) + "   蓝牙接收数据源:" + FaultCodeDecoder.toHexString(msg.getData().getByteArray(ClassicBluetoothManager.KEY_READ_MSG)) + "\r\n");
                    TelmenoLogger.logDebug("蓝牙接收数据源:" + FaultCodeDecoder.toHexString(msg.getData().getByteArray(ClassicBluetoothManager.KEY_READ_MSG)) + "\r\n");
                    // The chunk is appended under the same Telmeno.class lock that the readers
                    // copy under.
                    if (data != null) {
                        dataBytes = data.getByteArray(ClassicBluetoothManager.KEY_READ_MSG);
                        if (dataBytes != null) {
                            TelmenoLogger.logInfo(HexUtils.bytesToHex(dataBytes));
                            synchronized(Telmeno.class) {
                                CommunicationDevice.receivedData.add(dataBytes);
                            }
                        }
                        return;
                    }

                    return;
            }
        }
    }
}
