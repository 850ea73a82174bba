package com.telmeno.communication.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.telmeno.decoder.LogUtil;

import org.json.JSONException;

/**
 * BLE transport for CommunicationDevice: drives a BleClient and reports its events to the
 * callback set with setCallback, as onScanResult, onScanCompleted, onConnected, onDisconnected,
 * onConnectFailed, onGetRssi and onDataReceived.
 */
public class BleManager {

    /**
     * The client's adapter after init; null when the phone has no usable Bluetooth LE.
     */
    public BluetoothAdapter bluetoothAdapter;

    private BleClient client = new BleClient();
    private BleCallback callback;
    private Context context;
    private String initJson;

    private BleCallback clientCallback = new BleCallback() {
        @Override
        public void onDeviceFound(String json) {
            if (callback != null) {
                callback.onScanResult(json);
            }
        }

        @Override
        public void onScanStopped(String json) {
            if (callback != null) {
                callback.onScanCompleted(json);
            }
        }

        @Override
        public void onConnected() {
            if (callback != null) {
                callback.onConnected();
            }
        }

        @Override
        public void onDisconnected() {
            if (callback != null) {
                callback.onDisconnected();
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            if (callback != null) {
                callback.onConnectFailed(errorCode, errorMessage);
            }
        }

        @Override
        public void onDataReceived(byte[] value) {
            if (callback != null) {
                callback.onDataReceived(value);
            }
        }

        @Override
        public void onRssiRead(int rssi) {
            if (callback != null) {
                callback.onGetRssi(rssi);
            }
        }
    };

    public BleManager() {
        client.setCallback(clientCallback);
    }

    public void init(Context context, String initJson) {
        this.context = context;
        this.initJson = initJson;
        initClient();
    }

    private void initClient() {
        try {
            Device.Code code = client.initialize(context, initJson);
            if (code != Device.Code.Success) {
                LogUtil.logError("BLE initialize:" + code);
            }
        } catch (JSONException e) {
            LogUtil.logError("BLE initialize:" + e);
        }
        bluetoothAdapter = client.bluetoothAdapter;
    }

    public void setCallback(BleCallback callback) {
        this.callback = callback;
    }

    public void setActivity(Activity activity) {
        client.setActivity(activity);
    }

    public Device.Code startScan() {
        return client.startScan();
    }

    /**
     * @param timeout scan time in ms
     */
    public Device.Code startScan(long timeout) {
        return client.startScan(timeout);
    }

    /**
     * Makes the client ready to scan again after startScan answered NotReady: a client left
     * Unavailable (for instance set up before Bluetooth was available) is set up again, and a
     * client still marked busy is set back to Ready.
     */
    public void prepare() {
        if (client.getClientState() == Device.ClientState.Unavailable) {
            initClient();
        }
        client.setReady();
    }

    public void stopScan() {
        client.stopScan();
    }

    /**
     * Connects to the device with address deviceId. The outcome arrives as onConnected or
     * onConnectFailed; when the client refuses to start, onConnectFailed gets its code.
     */
    public void connect(String name, String deviceId, boolean autoReconnect) {
        Device.Code code = client.connect(name, deviceId, autoReconnect);
        if (code != Device.Code.Success && callback != null) {
            callback.onConnectFailed(code.getValue(), code.name());
        }
    }

    public void send(byte[] data) {
        client.write(data);
    }

    public void disconnect() {
        client.disconnect();
    }
}
