package com.telmeno.communication.ble;

/**
 * Every hook defaults to empty, so listeners override only the events they need.
 */
public abstract class BleCallback {

    public void onScanStopped(String json) {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void onFailed(int errorCode, String errorMessage) {
    }

    public void onDeviceFound(String json) {
    }

    public void onDataReceived(byte[] value) {
    }

    public void onRssiRead(int rssi) {
    }
}
