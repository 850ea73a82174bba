/*
 * Wraps the Android BLE stack as a Device: it scans for peripherals advertising configured service
 * UUIDs, connects over GATT, picks read, write, notify and indicate characteristics, sends data in
 * fixed-size chunks and relays events to one BleCallback. initialize must run first to obtain the
 * adapter and load the service list. Scanning and connecting then depend on clientState, which
 * getClientState recomputes from adapter availability while keeping any active state. Scan results
 * and the end of a scan are reported as JSON strings, and a connection is only reported through
 * onConnected after service discovery finds usable characteristics. Writes are queued and sent one
 * chunk per completed GATT write, with a background retry when the stack refuses a write.
 */
package com.telmeno.communication.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.ParcelUuid;

import com.telmeno.decoder.LogUtil;
import com.telmeno.decoder.TimeUtil;
import com.telmeno.decoder.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleClient extends Device {

    /**
     * Single listener for all events; each dispatch checks it for null, so events are dropped
     * while it is unset.
     */
    private BleCallback callback;

    private List<ScanFilter> scanFilters;
    /**
     * Array of objects that each hold a "serviceUUID" string; it drives both the scan filters and
     * the characteristic lookup, and stays null until initialize loads it.
     */
    private JSONArray services;


    private ScanSettings.Builder scanSettingsBuilder;
    private ScanFilter.Builder scanFilterBuilder;

    /**
     * Maximum bytes per queued chunk; 20 is the payload left by the default 23-byte ATT MTU after
     * its 3-byte header.
     */
    private int packetSize = 20;

    private Context context;
    private Activity activity;
    /**
     * JSON objects for devices seen in the current scan, used to drop repeated addresses and to
     * build the final onScanStopped list.
     */
    private List<JSONObject> scannedDevices = new ArrayList<>();
    /**
     * Scan duration in milliseconds; the no-argument startScan resets it to 10 seconds.
     */
    private long scanTimeout = 10*1000L;

    // GATT references.
    private BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt gatt;

    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic writeNoResponseCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic indicateCharacteristic;

    /**
     * initialize replaces both codes with other values whenever it gets past the adapter check.
     */
    private int startCode = 0x756;
    private int endCode = 0x7C5;

    /**
     * Background thread running the current write retry; a new retry interrupts the previous one.
     */
    private Thread writeThread;
    /**
     * Chunks waiting to be sent; a concurrent queue because write fills it on the caller's thread
     * while onCharacteristicWrite drains it on the GATT callback thread.
     */
    private Queue<byte[]> writeQueue = new ConcurrentLinkedQueue<byte[]>();
    /**
     * Every notified value since the last write; write clears it, so it holds only what arrived
     * after the latest outgoing data.
     */
    private List<byte[]> receivedData = Collections.synchronizedList(new LinkedList<byte[]>());
    /**
     * Cached state; getClientState may overwrite it from adapter conditions, so most checks read
     * it through that method.
     */
    private ClientState clientState = ClientState.Unknown;
    /**
     * Bound to the Looper of the thread that constructs the client; it runs the scan and connect
     * timeouts.
     */
    private Handler handler = new Handler();

    /**
     * Checks context, LE support, the system service and the adapter in that order and returns the
     * first failing code. Context is stored only after all checks pass, so getClientState reports
     * Unavailable until a call succeeds.
     */
    @Override
    public Code initialize(Context context, String initJson) throws JSONException {
        if(context == null){
            LogUtil.logError("context is null");
            return Code.NullException;
        }

        if(!isBluetoothLeSupported(context)){
            LogUtil.logError("Not have system feature FEATURE_BLUETOOTH_LE");
            // Context may still be null here on a first call, in which case getClientState yields
            // Unavailable.
            clientState = this.getClientState();
            return Code.NotSupport;
        }

        // The manager is fetched once and reused on later initialize calls.
        if(bluetoothManager == null){
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if(bluetoothManager == null){
                LogUtil.logError("bluetoothManager is null");
                clientState = ClientState.Unavailable;
                return Code.Failed;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if(bluetoothAdapter == null){
            LogUtil.logError("bluetoothAdapter is null");
            clientState = ClientState.Unavailable;
            return Code.Failed;
        }
        this.context = context;
        // Re-initializing drops devices kept from a previous scan.
        scannedDevices.clear();
        // The condition tests a fixed non-empty literal, so this branch always runs and loads the
        // two service UUIDs.
        if("asdasdasd" != null && "asdasdasd".length()>0){
            startCode = 0x65;
            endCode = 0x66;
            String servicejson = buildServicesJson();
            // buildServicesJson returns the whole root object as text, so the array is taken back
            // out under the "services" key.
            services = new JSONObject(servicejson).getJSONArray("services");
        }
        return Code.Success;
    }
    /**
     * Produces {"services":[...]} with two service objects; the second put stores the same array
     * again under the same key, so the root keeps one key holding both entries. Any exception
     * leaves the result as the empty string.
     */
    private String buildServicesJson(){
            String servicejson ="";
            try{
                JSONObject rootobj = new JSONObject();
                JSONArray serviceArray = new JSONArray();
                JSONObject serviceObj = new JSONObject();
                serviceObj.put("serviceUUID","0000ffb0-0000-1000-8000-00805f9b34fb");
                serviceArray.put(serviceObj);
                rootobj.put("services",serviceArray);

                serviceObj = new JSONObject();
                serviceObj.put("serviceUUID","0000fff0-0000-1000-8000-00805f9b34fb");
                serviceArray.put(serviceObj);
                rootobj.put("services",serviceArray);

                servicejson = rootobj.toString();
            }catch (Exception e){
            }
        return servicejson;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Code startScan() {
        // Every no-argument call resets the timeout to 10 000 ms, even after a custom timeout was
        // used.
        scanTimeout = 10*1000L;
        return startScan(scanTimeout);
    }

    /**
     * Forces Ready without checks; getClientState keeps Ready only while the adapter is enabled
     * and context, manager and adapter are set.
     */
    public void setReady(){
        clientState = ClientState.Ready;
    }

    @Override
    public Code startScan(long timeout) {
        Code result = Code.Failed;
        // Going through getClientState means a disabled adapter yields NotReady here, and a scan
        // already running is rejected because its state is Scanning.
        if(this.getClientState() == ClientState.Ready){
            clientState = ClientState.Scanning;
            scannedDevices.clear();
            // Removing the pending task first keeps one timeout armed, so an earlier scan's timer
            // cannot end this one early.
            handler.removeCallbacks(scanTimeoutTask);
            handler.postDelayed(scanTimeoutTask, timeout);
            try {
                bluetoothAdapter.getBluetoothLeScanner().startScan(this.buildScanFilters(), this.buildScanSettings(), scanCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("Scanning");
            result = Code.Success;
        }else{
            result = Code.NotReady;
        }

        return result;
    }
    /**
     * Builds one filter per configured service, each with a mask of all set bits so only an exact
     * UUID match passes; Android accepts a result matching any filter in the list. The builder is
     * reused, so each build captures the UUID set just before it. With services null the list is
     * empty, which Android treats as no filtering.
     */
    private List<ScanFilter> buildScanFilters() throws JSONException {
        scanFilters = new ArrayList<>();
        scanFilterBuilder = new ScanFilter.Builder();
        if(this.services != null){
            ParcelUuid ALL_BITS_SET = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
            for(int i=0; i<this.services.length(); i++){
                String service = this.services.getJSONObject(i).getString("serviceUUID");
                ParcelUuid serviceUUID = ParcelUuid.fromString(service);
                scanFilterBuilder.setServiceUuid(serviceUUID, ALL_BITS_SET);
                scanFilters.add(scanFilterBuilder.build());
            }
        }
        return scanFilters;
    }
    private ScanSettings buildScanSettings(){
        scanSettingsBuilder = new ScanSettings.Builder();
        // Low latency, aggressive matching and all-matches reporting favour quick discovery over
        // battery use; all-matches repeats results, which handleScanResult filters out.
        scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        return scanSettingsBuilder.build();
    }

    /**
     * Ends the scan through stopScan after the timeout, so onScanStopped fires as it does for a
     * manual stop.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
           stopScan();
        }
    };
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            handleScanResult(result, callback);
        }
    };
    /**
     * Reports each address once per scan: the first result is recorded and sent as
     * {"status","event":0,"device":{name,deviceId,rssi,type}}, and later results for the same
     * address, even with a new RSSI, are ignored. Devices are recorded only while a callback is
     * set.
     */
    private void handleScanResult(ScanResult result,BleCallback callback){
        boolean duplicate = false;
        // Linear search by "deviceId"; for example, with three devices recorded, a repeat of the
        // second stops after two comparisons.
        for(int i = 0; i< scannedDevices.size(); i++){
            JSONObject device = scannedDevices.get(i);
            try {
                if(device.getString("deviceId").equals(result.getDevice().getAddress())){
                    duplicate = true;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!duplicate){
            BluetoothDevice device = result.getDevice();
            if(callback != null){
                LogUtil.logDebug("name:" + device.getName() + ",address:" + device.getAddress() + ",rssi:" + result.getRssi());
                String deviceJson = "";
                JSONObject root = new JSONObject();
                try {
                    root.put("status", Code.Success.getValue());
                    root.put("event", 0);
                    JSONObject deviceJsonObj = new JSONObject();
                    // A missing name or address becomes an empty string so the JSON always carries
                    // both keys.
                    String name = (device.getName() != null) ? device.getName() : "";
                    String deviceId = (device.getAddress() != null) ? device.getAddress() : "";
                    int rssi = result.getRssi();
                    int type = device.getType();
                    deviceJsonObj.put("name", name);
                    deviceJsonObj.put("deviceId", deviceId);
                    deviceJsonObj.put("rssi", rssi);
                    deviceJsonObj.put("type", type);
                    scannedDevices.add(deviceJsonObj);
                    root.put("device", deviceJsonObj);
                    deviceJson = root.toString();
                    if(callback != null){
                        callback.onDeviceFound(deviceJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.logWarn(e.getMessage());
                    if(callback != null){
                        // On a JSON error the listener still gets a result, carrying only the
                        // JsonException status code.
                        String exceptionJson = "{\"status\":" + Code.JsonException.getValue() + "}";
                        callback.onDeviceFound(exceptionJson);
                    }
                }
            }
        }
    }
    /**
     * Stops the scanner, disarms the timeout and returns to Ready, then sends
     * {"status","event":1,"devices":[...]} listing everything recorded in this scan. If the JSON
     * cannot be built the listener receives null.
     */
    public void stopScan(){
        LogUtil.logDebug("stopScan");
        // getBluetoothLeScanner returns null while the adapter is off, so the stop call is skipped
        // then.
        if(bluetoothAdapter.getBluetoothLeScanner()!= null){
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }

        handler.removeCallbacks(scanTimeoutTask);
        clientState = ClientState.Ready;

        if(callback != null){
            String json = null;
            try {
                JSONObject root = new JSONObject();
                root.put("status", Code.Success.getValue());
                root.put("event", 1);
                JSONArray devices = new JSONArray();
                if(scannedDevices != null){
                    int len = scannedDevices.size();
                    for(int i=0; i<len; i++){
                        devices.put(scannedDevices.get(i));
                    }
                }

                root.put("devices", devices);
                json = root.toString();
                LogUtil.logDebug("Stop scan:" + json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onScanStopped(json);
        }
    }

    /**
     * Launches a GATT connection and returns Success once the attempt starts; the outcome comes
     * later as onConnected or onFailed. A Connected client returns Success with no new attempt,
     * while a Connecting one restarts the attempt.
     */
    @Override
    public Code connect(String name, String deviceId, boolean autoReconnect) {
        Code result = Code.Failed;
        ClientState state = this.getClientState();
        switch (state){
            case Scanning:
                // A running scan is stopped silently here; unlike stopScan, no onScanStopped is
                // sent.
                if(bluetoothAdapter.getBluetoothLeScanner() != null){
                    bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                }
                handler.removeCallbacks(scanTimeoutTask);
                clientState = ClientState.Ready;
                break;
            case Ready:
                break;
            case Connected:
                return Code.Success;
            case Connecting:
                break;
            case Disconnecting:
                return Code.NotReady;
            case NotReady:
                return Code.NotReady;
            case Unavailable:
                return Code.NotSupport;
        }
        // Cleared so characteristics from an earlier device cannot satisfy the checks in
        // findCharacteristics for the new one.
        writeCharacteristic = null;
        writeNoResponseCharacteristic = null;
        readCharacteristic = null;
        notifyCharacteristic = null;

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceId);
        if(device != null){
            clientState = ClientState.Connecting;
            // Only one GATT client is kept; the old one is closed before the new one replaces it.
            if(gatt != null){
                gatt.close();
                gatt = null;
            }

            // TRANSPORT_LE forces a Low Energy link on dual-mode devices; with autoReconnect true
            // Android waits for the device to appear instead of connecting directly.
            gatt = device.connectGatt(this.context, autoReconnect, gattCallback, BluetoothDevice.TRANSPORT_LE);

            // Requests a short connection interval to speed up discovery and transfers.
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

            handler.removeCallbacks(connectTimeoutTask);
            // Gives the link 3000 ms to come up; the first accepted state change cancels this
            // timer, so service discovery is not covered by it.
            handler.postDelayed(connectTimeoutTask, 3000);
            result = Code.Success;
        }else{
            String errorMessage = "Can't get remote bluetooth device";
            LogUtil.logError(errorMessage);
        }

        return result;
    }
    /**
     * Acts only while still Connecting, leaving a connection that already succeeded or failed
     * alone; it closes the half-open client and reports a failure with a blank message.
     */
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if(clientState == ClientState.Connecting){
                if(gatt != null){
                    gatt.close();
                    gatt = null;
                }
                clientState = ClientState.Ready;
                if(callback != null){
                    callback.onFailed(Code.Failed.getValue(), " ");
                }
            }
        }
    };
    /**
     * Enables local delivery, then writes the client configuration descriptor (0x2902) with the
     * matching value. A characteristic with both notify and indicate gets the notification value,
     * because the notify test comes first. Returns false when the descriptor is missing or either
     * step is refused.
     */
    private boolean setCharacteristicIndicate(BluetoothGatt gatt, BluetoothGattCharacteristic chara, boolean enable){
        LogUtil.logError("setCharacteristicIndicate: " + chara.getUuid().toString() + ",enable = " + enable);
        boolean success = gatt.setCharacteristicNotification(chara, enable);
        if(!success){
            LogUtil.logError("setCharacteristicNotification failure");
            return false;
        }

        BluetoothGattDescriptor descriptor = chara.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if(descriptor != null){
            boolean notification = (chara.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
            boolean indicate = (chara.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            if(notification){
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }else if(indicate){
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }
    /**
     * Works like setCharacteristicIndicate but always writes the notification value;
     * findCharacteristics uses it for characteristics with the notify property.
     */
    public boolean setCharacteristicNotify(BluetoothGatt gatt, BluetoothGattCharacteristic chara, boolean enable){
        boolean success = gatt.setCharacteristicNotification(chara, enable);
        if(!success){
            LogUtil.logError("setCharacteristicNotification failure");
            return false;
        }

        BluetoothGattDescriptor descriptor = chara.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if(descriptor != null){
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }

    private boolean isBluetoothLeSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Android runs these callbacks on a binder thread, not the handler's Looper, so they share
     * clientState, gatt and the write queue with calling threads.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.logInfo("onConnectionStateChange,status:" + status + ",newState:" + newState);
            LogUtil.logDebug("onConnectionStateChange,status:" + status + ",newState:" + newState);
            // Status 8 is handled like a successful status.
            if(status == BluetoothGatt.GATT_SUCCESS || status == 8){
                // Any accepted status ends the connect timeout, including status values that
                // arrive with disconnect events.
                handler.removeCallbacks(connectTimeoutTask);
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    LogUtil.logInfo("STATE_CONNECTED");
                    // The state stays Connecting until findCharacteristics decides whether the
                    // connection is usable.
                    gatt.discoverServices();
                } else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
                    LogUtil.logInfo("STATE_DISCONNECTING");
                    // While Connecting the state is kept, and no onDisconnected fires for a
                    // connection that never completed.
                    if(clientState != ClientState.Connecting)
                        clientState = ClientState.Disconnecting;
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    LogUtil.logInfo("STATE_DISCONNECTED");

                    // A connection that failed the characteristic checks is still Connecting here,
                    // so its disconnect ends quietly after onFailed was already sent.
                    boolean wasConnecting = clientState == ClientState.Connecting;
                    clientState = ClientState.Ready;
                    BleClient.this.gatt.close();
                    if(!wasConnecting && callback != null){
                        callback.onDisconnected();
                    }
                }
            }else{
                String error = "Connect failed,status:" + status;
                LogUtil.logError(error);
                // Any other status drops the link, releases the client and returns to Ready so a
                // new scan or connect is allowed.
                BleClient.this.gatt.disconnect();
                BleClient.this.gatt.close();
                clientState = ClientState.Ready;
                if(callback != null)
                    callback.onFailed(Code.Failed.getValue(), error);
                handler.removeCallbacks(connectTimeoutTask);
            }
        }

        // The discovery status is not checked; configured services are matched against whatever
        // the client reports.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.logInfo("onServicesDiscovered");
            try {
                BleClient.this.findCharacteristics();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            // Each notified value is logged with a timestamp and its hex dump, both to file and to
            // the debug log, before it is stored and relayed.
            String str = "\u63A5\u6536\u65F6\u95F4:" + TimeUtil.formatTime(System.currentTimeMillis()) + "  \u84DD\u7259\u63A5\u6536\u6570\u636E\u6E90:"+ HexUtils.bytesToHex(data) +"\r\n";
            LogUtil.logToFile(str);
            LogUtil.logDebug("\u84DD\u7259\u63A5\u6536\u6570\u636E\u6E90:" + HexUtils.bytesToHex(data) + "\r\n");
            receivedData.add(data);
            BleCallback cb = BleClient.this.callback;
            if(cb != null)
                cb.onDataReceived(data);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtil.logDebug("value:" + HexUtils.bytesToHex(characteristic.getValue()));
        }

        // Each completed write sends the next queued chunk, so chunks go out one at a time and in
        // order; a non-success status leaves the rest queued until the next write clears them.
        // Example: 45 bytes queue as 20, 20 and 5; write sends the first, and this callback sends
        // the other two.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if(status == BluetoothGatt.GATT_SUCCESS){
                if(writeQueue.size() > 0){
                    byte[] data = writeQueue.poll();
                    characteristic.setValue(data);
                    // If the stack refuses the chunk, it is retried in the background; its value
                    // is already set on the characteristic.
                    if(!BleClient.this.gatt.writeCharacteristic(characteristic)) {
                        LogUtil.logWarn("Send failed：" + data);
                        retryWrite(characteristic);
                    }
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            LogUtil.logInfo("onDescriptorWrite");
        }

        // Relays the result of a remote RSSI read to onRssiRead.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if(callback != null){
                callback.onRssiRead(rssi);
            }
        }
    };

    /**
     * Looks only at discovered services whose UUID string equals a configured one (both are
     * lowercase here) and sorts their characteristics by property bits; when several share a
     * property, the last one wins. Notify and indicate characteristics also get their descriptor
     * written.
     */
    private void findCharacteristics() throws JSONException {
        for(BluetoothGattService service : gatt.getServices()){
            if(services != null){
                for(int i=0; i<services.length(); i++){
                    if(services.getJSONObject(i).getString("serviceUUID").equals(service.getUuid().toString())){
                        for(BluetoothGattCharacteristic chara : service.getCharacteristics()) {
                            int charaProp = chara.getProperties();
                            LogUtil.logDebug("charaProp:" + charaProp);
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                                readCharacteristic = chara;
                                LogUtil.logDebug("readCharacteristic:" + chara.getUuid().toString());
                            }

                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                                writeCharacteristic = chara;
                                LogUtil.logDebug("writeCharacteristic:" + chara.getUuid().toString());
                            }

                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                                writeNoResponseCharacteristic = chara;
                                LogUtil.logDebug("writeNoResponseCharacteristic:" + chara.getUuid().toString());
                            }

                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                notifyCharacteristic = chara;
                                LogUtil.logDebug("notifyCharacteristic:" + chara.getUuid().toString());
                                boolean enabled = this.setCharacteristicNotify(gatt, chara, true);
                                if(!enabled)
                                    LogUtil.logError("Set notification failed");
                            }

                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                                indicateCharacteristic = chara;
                                LogUtil.logDebug("indicateCharacteristic:" + chara.getUuid().toString());
                                boolean enabled = this.setCharacteristicIndicate(gatt, chara, true);
                                if(!enabled)
                                    LogUtil.logError("Set indicate failed");
                            }
                        }
                    }
                }
            }
        }
        // Usable means a way to send (write or write-without-response) and a way to receive (read
        // or notify); indicate alone is not enough. Example: write plus notify passes, write plus
        // indicate fails. On failure the state stays Connecting, so the following disconnect sends
        // no onDisconnected.
        if((writeNoResponseCharacteristic == null && writeCharacteristic == null) ||
                (readCharacteristic == null && notifyCharacteristic == null)){
            gatt.disconnect();
            if(callback != null){
                callback.onFailed(Code.Failed.getValue(), "Characteristics not found.");
            }
        }else{
            clientState = ClientState.Connected;
            if(callback != null){
                callback.onConnected();
            }
        }
    }

    /**
     * Only requests the disconnect; the state change and onDisconnected follow in
     * onConnectionStateChange. Cancelling the timeout first keeps a stale failure from being
     * reported.
     */
    public void disconnect() {
        handler.removeCallbacks(connectTimeoutTask);
        if(gatt != null){
            gatt.disconnect();
        }
    }

    /**
     * Splits data into packetSize chunks, queues them and sends the first; onCharacteristicWrite
     * sends the rest. Unsent chunks from an earlier write and stored notifications are discarded
     * first.
     */
    @Override
    public void write(byte[] data) {
        receivedData.clear();
        writeQueue.clear();

        // For example, 45 bytes with packetSize 20 give loop 2 and remain 5, so the chunks cover
        // bytes 0–19, 20–39 and 40–44.
        int loop = data.length / packetSize;
        int remain = data.length % packetSize;
        for(int i=0; i<loop; i++){
            byte[] b = Arrays.copyOfRange(data,i*packetSize, i*packetSize+packetSize);
            writeQueue.offer(b);
        }
        if(remain > 0){
            byte[] b = Arrays.copyOfRange(data,loop*packetSize, loop*packetSize+remain);
            writeQueue.offer(b);
        }
        BluetoothGattCharacteristic characteristic = null ;
        // Write-without-response is preferred when both exist; with neither found, the chunks stay
        // queued and nothing is sent.
        if(writeNoResponseCharacteristic != null)
            characteristic = writeNoResponseCharacteristic;
        else if(writeCharacteristic!=null)
            characteristic = writeCharacteristic;
        else{
            return;
        }
        byte[] packet = writeQueue.poll();
        try {
            characteristic.setValue(packet);
            // With no client the chunk is taken from the queue but not sent.
            if (gatt != null && !gatt.writeCharacteristic(characteristic)) {
                retryWrite(characteristic);
            }
        }catch (Exception e) {

        }
    }

    /**
     * Retries the same characteristic value every 50 ms for up to 500 ms, about ten attempts, on a
     * separate thread; the first accepted write ends the loop, and onCharacteristicWrite then
     * continues the queue. An interrupt ends a retry at its next sleep.
     */
    private void retryWrite(final BluetoothGattCharacteristic characteristic){
        if(writeThread != null){
            writeThread.interrupt();
            writeThread = null;
        }
        writeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long millis = System.currentTimeMillis();
                while (System.currentTimeMillis() - millis < 500){
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                    if(gatt != null && gatt.writeCharacteristic(characteristic)){
                        break;
                    }
                }

                if((System.currentTimeMillis() - millis) >= 500){
                    LogUtil.logError("Send timeout");
                }
            }
        });
        writeThread.start();
    }

    /**
     * Recomputes the state: a missing context, LE support, manager or adapter gives Unavailable,
     * and a disabled adapter gives NotReady. Otherwise Scanning, Connecting, Connected and
     * Disconnecting are kept and anything else becomes Ready. The result is written back to
     * clientState.
     */
    @Override
    public ClientState getClientState() {
        if (context == null || !isBluetoothLeSupported(context) || bluetoothManager == null || bluetoothAdapter == null) {
            clientState = ClientState.Unavailable;
        } else {
            if(bluetoothAdapter.isEnabled()){
                if(clientState != ClientState.Scanning && clientState != ClientState.Connecting
                        && clientState != ClientState.Connected && clientState != ClientState.Disconnecting){
                    clientState = ClientState.Ready;
                }
            } else {
                clientState = ClientState.NotReady;
            }
        }
        return clientState;
    }

    /**
     * Replaces the listener; callbacks read the field when they dispatch, so events already in
     * flight go to the new listener.
     */
    public void setCallback(BleCallback callback) {
        this.callback = callback;
    }
}
