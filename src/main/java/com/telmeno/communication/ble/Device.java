package com.telmeno.communication.ble;

import android.content.Context;

import org.json.JSONException;

/**
 * A BLE client: BleClient is the implementation, BleManager drives it.
 */
public abstract class Device {

    /**
     * Result of a client call. getValue is the status number put in event JSON and failure
     * reports; the numbers follow Telmeno's status codes.
     */
    public enum Code {
        Success(0),
        Failed(1),
        NullException(3),
        JsonException(7),
        NotReady(201),
        NotSupport(207);

        private final int value;

        Code(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ClientState {
        /** not worked out yet */
        Unknown,
        /** no context, no BLE support, or no adapter */
        Unavailable,
        /** the adapter is off */
        NotReady,
        /** idle, able to scan or connect */
        Ready,
        Scanning,
        Connecting,
        Connected,
        Disconnecting
    }

    public abstract Code initialize(Context context, String initJson) throws JSONException;

    public abstract Code startScan();

    public abstract Code startScan(long timeout);

    public abstract Code connect(String name, String deviceId, boolean autoReconnect);

    public abstract void write(byte[] data);

    public abstract ClientState getClientState();
}
