package com.telmeno.communication;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telmeno.decoder.TelmenoLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * Classic Bluetooth transport: one RFCOMM (serial port profile) link at a time. Link events go to
 * the handler set with setHandler: 3 connected, 4 connect failed (obj: message), 5 disconnected,
 * 7 data (a byte[] under "read_msg" in the message's data bundle).
 */
public class ClassicBluetoothManager {
    /**
     * The standard Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int MESSAGE_CONNECTED = 3;
    public static final int MESSAGE_CONNECT_FAILED = 4;
    public static final int MESSAGE_DISCONNECTED = 5;
    public static final int MESSAGE_READ = 7;
    public static final String KEY_READ_MSG = "read_msg";

    private static volatile ClassicBluetoothManager instance;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    /**
     * The current link; null when there is none. Guarded by this.
     */
    private Link link;

    private ClassicBluetoothManager() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The context is not used. One instance is shared by all callers.
     */
    public static ClassicBluetoothManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ClassicBluetoothManager.class) {
                if (instance == null) {
                    instance = new ClassicBluetoothManager();
                }
            }
        }

        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Empty when there is no adapter or the adapter reports none.
     */
    public Set<BluetoothDevice> getBondedDevices() {
        Set<BluetoothDevice> devices = null;
        if (bluetoothAdapter != null) {
            devices = bluetoothAdapter.getBondedDevices();
        }

        if (devices == null) {
            return Collections.emptySet();
        }

        return devices;
    }

    /**
     * Connects on a thread of its own. A link already open is dropped without a disconnect event;
     * the outcome of the new one arrives as message 3 or 4.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (link != null) {
            link.close();
        }

        link = new Link(device);
        link.start();
    }

    /**
     * Ends the current link, connected or still connecting, and reports message 5 for it.
     */
    public void disconnect() {
        Link closing;
        synchronized (this) {
            closing = link;
            link = null;
        }

        if (closing != null) {
            closing.close();
            sendMessage(MESSAGE_DISCONNECTED, null);
        }
    }

    /**
     * Writes on the calling thread. Without a connected link the data is dropped.
     */
    public void write(byte[] data) {
        OutputStream out;
        synchronized (this) {
            out = link != null ? link.out : null;
        }

        if (out == null) {
            TelmenoLogger.logDebug("classic link not connected, data dropped");
            return;
        }

        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            TelmenoLogger.logException("classic write failed", e);
        }
    }

    /**
     * Clears the link if it is still the current one. Only then may its thread report its end,
     * so each link reports at most one end event.
     */
    private synchronized boolean release(Link ended) {
        if (link == ended) {
            link = null;
            return true;
        }

        return false;
    }

    private synchronized boolean isCurrent(Link candidate) {
        return link == candidate;
    }

    private void sendMessage(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private class Link extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;
        private volatile OutputStream out;
        private volatile boolean closed;

        Link(BluetoothDevice device) {
            this.device = device;
            setName("ClassicBluetoothLink");
        }

        @Override
        public void run() {
            InputStream in;
            try {
                // Discovery slows the connection down, so it is stopped first.
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.cancelDiscovery();
                }

                BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                synchronized (this) {
                    if (closed) {
                        s.close();
                        return;
                    }
                    socket = s;
                }
                s.connect();
                in = s.getInputStream();
                out = s.getOutputStream();
            } catch (IOException e) {
                TelmenoLogger.logDebug("classic connect failed:" + e);
                close();
                if (release(this)) {
                    sendMessage(MESSAGE_CONNECT_FAILED, "Unable to connect device");
                }
                return;
            }

            if (!isCurrent(this)) {
                close();
                return;
            }
            sendMessage(MESSAGE_CONNECTED, null);

            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int count = in.read(buffer);
                    if (count < 0) {
                        throw new IOException("end of stream");
                    }
                    if (count > 0) {
                        byte[] chunk = new byte[count];
                        System.arraycopy(buffer, 0, chunk, 0, count);
                        Message msg = new Message();
                        msg.what = MESSAGE_READ;
                        Bundle data = new Bundle();
                        data.putByteArray(KEY_READ_MSG, chunk);
                        msg.setData(data);
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    close();
                    if (release(this)) {
                        sendMessage(MESSAGE_DISCONNECTED, null);
                    }
                    return;
                }
            }
        }

        /**
         * Closing the socket also ends a blocking connect or read on the link's thread.
         */
        synchronized void close() {
            closed = true;
            out = null;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    TelmenoLogger.logDebug("classic close failed:" + e);
                }
            }
        }
    }
}
