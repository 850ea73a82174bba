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

    // BleManager reports BleClient's onDeviceFound, onScanStopped, onFailed and onRssiRead to its
    // own callback under the four names below.

    public void onScanResult(String json) {
    }

    public void onScanCompleted(String json) {
    }

    public void onConnectFailed(int errorCode, String errorMessage) {
    }

    public void onGetRssi(int rssi) {
    }
}
