package com.telmeno.sdk;

import android.app.Activity;
import android.content.Context;

import com.telmeno.communication.ParseDataCallBack;
import com.telmeno.communication.ParseDateBatteryCallBack;

import org.json.JSONException;

/**
 * The transport Telmeno and the protocol engine talk through. CommunicationDevice is the one
 * implementation: it carries the bytes over classic Bluetooth or BLE and reports the link through
 * OnDeviceConnectListener.
 */
public abstract class Device {

    /**
     * Link events. onScanResult carries the scan event JSON ("event" 0 for one device, 1 for the
     * whole list).
     */
    public interface OnDeviceConnectListener {
        void onConnected();

        void onConnectFailed(int errorCode, String errorMessage);

        void onDisconented();

        void onScanResult(String devicesJson);

        void onStopScan();
    }

    /**
     * jsonConfiguration is {"type":0} for classic Bluetooth and {"type":1} for BLE.
     */
    public abstract void init(Context context, String jsonConfiguration) throws JSONException;

    /**
     * A JSON array of {"name","deviceId"}, or null when there is none.
     */
    public abstract String getBondeDevices();

    public abstract void scan();

    /**
     * @param time scan time in seconds
     */
    public abstract void scan(int time);

    public abstract void stopScan();

    public abstract void connect(String deviceId, String deviceName);

    public abstract void disconnect();

    public abstract void send(byte[] command);

    /**
     * @param hex the bytes as a hex string
     */
    public abstract void send(String hex);

    /**
     * Sends command and waits up to timeout ms until callback reports the reply complete.
     * Returns the reply, null on timeout, or a single zero byte when the link is down.
     */
    public abstract byte[] sendAndRead(long timeout, byte[] command, ParseDataCallBack callback, int mode);

    public abstract String sendAndRead(String command);

    /**
     * As sendAndRead, for the battery chart: it ends with {1} once cancelBatteryChart was called.
     */
    public abstract byte[] sendBatteryAndRead(long timeout, byte[] command, ParseDateBatteryCallBack callback, int id);

    public abstract void startBatteryChart();

    public abstract void cancelBatteryChart();

    /**
     * 1 while the link is up, 0 otherwise.
     */
    public abstract int getState();

    public abstract void setOnDeviceConnectListener(OnDeviceConnectListener listener);

    public abstract void setActivity(Activity activity);

    public abstract boolean getBlueToothOpen();

    /**
     * True when the phone has a Bluetooth adapter (the name says the opposite).
     */
    public abstract boolean getBluetoothNull();
}
