package com.telmeno.obdmate.main.servierbt;
import android.app.Service;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.Vehicle;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.VehicleManager;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives request and reply exchanges with the device through shared static buffers. Each request
 * frame is 3, 0, a kind byte (1 for a first request, 2 for a continuation), two selector bytes, an
 * optional payload and a closing 0. Byte 2 of each reply is a status that picks the next step.
 */
public class BluetoothService extends Service {
    /**
     * Every frame is rebuilt by reset() to the mark and then put, so a mark must already be set on
     * both buffers or reset() throws InvalidMarkException. The casts to Buffer keep these calls
     * bound to java.nio.Buffer methods, so code built on newer JDKs still runs on older runtimes.
     */
    public static ByteBuffer sendBuffer;
    public static ByteBuffer receiveBuffer;
    private static ByteBuffer frameBuffer2;
    public static int retryCount = 0;
    private char[] charBuffer;
    private byte[] frameBuffer3;
    private byte[] commandPayload;
    private ArrayList<byte[]> frameList;
    private int frameIndex = 0;
    private int attempts = 0;
    private boolean running = false;
    private boolean debugFlag = false;
    private int state = 0;
    private int expectedLength = 0;
    private boolean dataReady = false;
    private String savedName = "";
    private String lastMessage = "";
    private boolean dataReady2 = false;
    private String errorMessage = "";

    /**
     * OCKMain runs on this new thread once it is started, not on the caller's thread.
     */
    private class OckMainThread extends Thread {
        @Override
        public void run() {
            super.run();
            BluetoothService.this.mainActivity.OCKMain();
        }
    }

    // Requests version, serial number and quick-entry code, acting on the reply status byte of each exchange
    private void readVehicleVersion() {
        // pinningStatus stays 1 until a terminating status arrives. Statuses 1 and 5 send again
        // and loop, so each loop ends only on status 2, 4 or an unrecognised status.
        int pinningStatus = 1;
        // dataReady is set only by a status-2 reply to the first query. It gates the second and
        // third queries.
        this.dataReady = false;
        ((Buffer) sendBuffer).reset();
        sendBuffer.put((byte) 3);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        while (pinningStatus != 0) {
            // The absolute get(2) does not move the position. The status read is whatever the last
            // syncWithMain left in the buffer.
            switch (receiveBuffer.get(2)) {
                case 1:
                    this.frameBuffer3 = new byte[1024];
                    ((Buffer) receiveBuffer).reset();
                    ((Buffer) receiveBuffer).position(3);
                    // 1021 bytes from offset 3 fill the 1024-byte array exactly (3 + 1021 = 1024),
                    // so the three header bytes are dropped from what is passed on.
                    receiveBuffer.get(this.frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000, this.frameBuffer3);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put((byte) 1);
                    // commandPayload must be set before this put. A null array makes
                    // ByteBuffer.put throw NullPointerException.
                    sendBuffer.put(this.commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 2:
                    Logger.getInstance().log("0x02");
                    Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                    this.frameBuffer3 = new byte[1024];
                    ((Buffer) receiveBuffer).reset();
                    // A fresh 1024-byte copy is taken from the mark. The read throws
                    // BufferUnderflowException if fewer than 1024 bytes remain after the mark.
                    receiveBuffer.get(this.frameBuffer3, 0, this.frameBuffer3.length);
                    // The text runs from index 5 up to expectedLength - 1, exclusive. It is taken
                    // only when expectedLength is at least 7 and expectedLength - 1 fits in 1024.
                    // For example, expectedLength 12 copies 6 bytes, indices 5 through 10.
                    if (this.expectedLength - 6 > 0 && this.expectedLength - 1 <= this.frameBuffer3.length) {
                        byte[] viaDataBuffer = new byte[(this.expectedLength - 6)];
                        System.arraycopy(this.frameBuffer3, 5, viaDataBuffer, 0, this.expectedLength - 6);
                        this.savedName = HexUtil.toText(viaDataBuffer);
                        Logger.getInstance().log("版本信息:" + this.savedName);
                    }
                    // dataReady is set even when the length check fails. In that case the later
                    // queries still run and savedName keeps its previous value.
                    this.dataReady = true;
                    pinningStatus = 0;
                    break;
                case 4:
                    Logger.getInstance().log("0x04");
                    pinningStatus = 0;
                    break;
                case 5:
                    Logger.getInstance().log("0x05");
                    // Status 5 clears the collected frames and restarts the index before
                    // readUntilSearch(60000L). It then repeats the continuation request for the
                    // same selectors.
                    this.frameIndex = 0;
                    this.frameList.clear();
                    readUntilSearch(60000L);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put(this.commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    Logger.getInstance().log("default:" + receiveBuffer.get(2));
                    pinningStatus = 0;
                    break;
            }
        }
        // The serial query never changes dataReady, so the quick-entry query runs whenever the
        // version query succeeded, whatever the serial reply was.
        if (this.dataReady) {
            ((Buffer) sendBuffer).reset();
            sendBuffer.put((byte) 3);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            pinningStatus = 1;
            while (pinningStatus != 0) {
                switch (receiveBuffer.get(2)) {
                    case 1:
                        this.frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        ((Buffer) receiveBuffer).position(3);
                        receiveBuffer.get(this.frameBuffer3, 0, 1021);
                        sendCommandQuiet(2000, this.frameBuffer3);
                        ((Buffer) sendBuffer).reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put(this.commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 2:
                        Logger.getInstance().log("0x02");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        this.frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        receiveBuffer.get(this.frameBuffer3, 0, this.frameBuffer3.length);
                        if (this.expectedLength - 6 > 0 && this.expectedLength - 1 <= this.frameBuffer3.length) {
                            byte[] bArr = new byte[(this.expectedLength - 6)];
                            System.arraycopy(this.frameBuffer3, 5, bArr, 0, this.expectedLength - 6);
                            this.lastMessage = HexUtil.toText(bArr);
                            Logger.getInstance().log("序列号:" + this.lastMessage);
                        }
                        pinningStatus = 0;
                        break;
                    case 4:
                        Logger.getInstance().log("0x04");
                        pinningStatus = 0;
                        break;
                    case 5:
                        Logger.getInstance().log("0x05");
                        this.frameIndex = 0;
                        this.frameList.clear();
                        readUntilSearch(60000L);
                        ((Buffer) sendBuffer).reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put(this.commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    default:
                        Logger.getInstance().log("default:" + receiveBuffer.get(2));
                        pinningStatus = 0;
                        break;
                }
            }
        }
        if (this.dataReady) {
            ((Buffer) sendBuffer).reset();
            sendBuffer.put((byte) 3);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 3);
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            pinningStatus = 1;
            while (pinningStatus != 0) {
                switch (receiveBuffer.get(2)) {
                    case 1:
                        this.frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        ((Buffer) receiveBuffer).position(3);
                        receiveBuffer.get(this.frameBuffer3, 0, 1021);
                        sendCommandQuiet(2000, this.frameBuffer3);
                        ((Buffer) sendBuffer).reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put((byte) 3);
                        sendBuffer.put(this.commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 2:
                        Logger.getInstance().log("0x02");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        this.frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        receiveBuffer.get(this.frameBuffer3, 0, this.frameBuffer3.length);
                        // dataReady2 is cleared on every status-2 reply. It becomes true only when
                        // a stored vehicle matches and the profile has been saved.
                        this.dataReady2 = false;
                        if (this.expectedLength - 6 > 0 && this.expectedLength - 1 <= this.frameBuffer3.length) {
                            byte[] bArr2 = new byte[(this.expectedLength - 6)];
                            System.arraycopy(this.frameBuffer3, 5, bArr2, 0, this.expectedLength - 6);
                            // The code is kept as hex text, so matching against stored codes is an
                            // exact, case-sensitive string comparison.
                            this.errorMessage = HexUtil.toHex(bArr2);
                            Logger.getInstance().log("本次的快速进入:" + this.errorMessage);
                            List<Vehicle> vehicles = VehicleManager.getInstance().getVehicles();
                            boolean added = false;
                            int ii = -1;
                            // The first vehicle with an equal code wins. Vehicles with a null code
                            // are skipped, and with no match the profile is left untouched.
                            for (int j = 0; j < vehicles.size(); j++) {
                                if (vehicles.get(j).getQuickEntryCode() != null && vehicles.get(j).getQuickEntryCode().equals(this.errorMessage)) {
                                    added = true;
                                    ii = j;
                                    break;
                                }
                            }
                            // Store the 1-based position of the matching vehicle in profile 1
                            if (added && ii != -1) {
                                DeviceProfile str = DataStore.getInstance().getProfile(Long.valueOf(1L));
                                str.setQuickEntryIndex(Long.valueOf(ii + 1));
                                DataStore.getInstance().saveProfile(str);
                                this.dataReady2 = true;
                            }
                        }
                        pinningStatus = 0;
                        break;
                    // Status 3 ends this exchange without touching the profile or dataReady2.
                    case 3:
                        Logger.getInstance().log("0x03");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        pinningStatus = 0;
                        break;
                    case 4:
                        Logger.getInstance().log("0x04");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        pinningStatus = 0;
                        break;
                    case 5:
                        Logger.getInstance().log("0x05");
                        this.frameIndex = 0;
                        this.frameList.clear();
                        readUntilSearch(60000L);
                        ((Buffer) sendBuffer).reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put((byte) 3);
                        sendBuffer.put(this.commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    default:
                        Logger.getInstance().log("default:" + receiveBuffer.get(2));
                        pinningStatus = 0;
                        break;
                }
            }
        }
        // state becomes 3 on every path, including when the version query failed and the later
        // queries were skipped.
        this.state = 3;
    }

    /**
     * Repeats the version query, then sends selector 8, 1 and then the quick-entry query, both
     * only if the version query succeeded. state ends as 0 on every path.
     */
    private void enterFastMode() {
        int pinningStatus = 1;
        this.dataReady = false;
        ((Buffer) sendBuffer).reset();
        sendBuffer.put((byte) 3);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        while (pinningStatus != 0) {
            switch (receiveBuffer.get(2)) {
                case 1:
                    this.frameBuffer3 = new byte[1024];
                    ((Buffer) receiveBuffer).reset();
                    ((Buffer) receiveBuffer).position(3);
                    receiveBuffer.get(this.frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000, this.frameBuffer3);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put(this.commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 2:
                    Logger.getInstance().log("0x02");
                    Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                    this.frameBuffer3 = new byte[1024];
                    ((Buffer) receiveBuffer).reset();
                    receiveBuffer.get(this.frameBuffer3, 0, this.frameBuffer3.length);
                    if (this.expectedLength - 6 > 0 && this.expectedLength - 1 <= this.frameBuffer3.length) {
                        byte[] bArr = new byte[(this.expectedLength - 6)];
                        System.arraycopy(this.frameBuffer3, 5, bArr, 0, this.expectedLength - 6);
                        Logger.getInstance().log("版本信息:" + HexUtil.toText(bArr));
                    }
                    this.dataReady = true;
                    pinningStatus = 0;
                    break;
                case 4:
                    Logger.getInstance().log("0x04");
                    this.state = 0;
                    pinningStatus = 0;
                    break;
                case 5:
                    Logger.getInstance().log("0x05");
                    this.frameIndex = 0;
                    this.frameList.clear();
                    readUntilSearch(60000L);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put(this.commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    Logger.getInstance().log("default:" + receiveBuffer.get(2));
                    this.state = 0;
                    pinningStatus = 0;
                    break;
            }
        }
        // Gated on the version reply only. The outcome of this step does not change dataReady, so
        // the quick-entry query below runs whatever this reply was.
        if (this.dataReady) {
            ((Buffer) sendBuffer).reset();
            sendBuffer.put((byte) 3);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 8);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            pinningStatus = 1;
            while (pinningStatus != 0) {
                switch (receiveBuffer.get(2)) {
                    case 1:
                        this.frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        ((Buffer) receiveBuffer).position(3);
                        receiveBuffer.get(this.frameBuffer3, 0, 1021);
                        sendCommandQuiet(2000, this.frameBuffer3);
                        ((Buffer) sendBuffer).reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 8);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put(this.commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 2:
                        Logger.getInstance().log("0x02");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        pinningStatus = 0;
                        break;
                    // Status 3 is the reply logged as a successful setting.
                    case 3:
                        Logger.getInstance().log("0x03   设置成功");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        pinningStatus = 0;
                        break;
                    case 4:
                        Logger.getInstance().log("0x04");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        pinningStatus = 0;
                        break;
                    case 5:
                        Logger.getInstance().log("0x05");
                        this.frameIndex = 0;
                        this.frameList.clear();
                        readUntilSearch(60000L);
                        ((Buffer) sendBuffer).reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 8);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put(this.commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    default:
                        Logger.getInstance().log("default:" + receiveBuffer.get(2));
                        this.state = 0;
                        pinningStatus = 0;
                        break;
                }
            }
        }
        Logger.getInstance().log("快速进入");
        // The quick-entry query is sent again, but its reply is only logged. No vehicle lookup or
        // profile update happens here.
        if (this.dataReady) {
            ((Buffer) sendBuffer).reset();
            sendBuffer.put((byte) 3);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 3);
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            pinningStatus = 1;
            while (pinningStatus != 0) {
                switch (receiveBuffer.get(2)) {
                    case 1:
                        this.frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        ((Buffer) receiveBuffer).position(3);
                        receiveBuffer.get(this.frameBuffer3, 0, 1021);
                        sendCommandQuiet(2000, this.frameBuffer3);
                        ((Buffer) sendBuffer).reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put((byte) 3);
                        sendBuffer.put(this.commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 2:
                        Logger.getInstance().log("0x02");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        pinningStatus = 0;
                        break;
                    case 3:
                        Logger.getInstance().log("0x03");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        pinningStatus = 0;
                        break;
                    case 4:
                        Logger.getInstance().log("0x04");
                        Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        pinningStatus = 0;
                        break;
                    case 5:
                        Logger.getInstance().log("0x05");
                        this.frameIndex = 0;
                        this.frameList.clear();
                        readUntilSearch(60000L);
                        ((Buffer) sendBuffer).reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put((byte) 3);
                        sendBuffer.put(this.commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    default:
                        Logger.getInstance().log("default:" + receiveBuffer.get(2));
                        this.state = 0;
                        pinningStatus = 0;
                        break;
                }
            }
        }
        this.state = 0;
    }

    /**
     * Queries selector 2, 1 and broadcasts the reading as text with code 20. Any status other than
     * 1, 2 or 5, including 3 and 4, broadcasts code 24, sets state 19 and returns at once.
     */
    private void readBatteryVoltage() {
        int pid2byteSPI2Value = 1;
        ((Buffer) sendBuffer).reset();
        sendBuffer.put((byte) 3);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        ((Buffer) sendBuffer).reset();
        // The input and output logs are taken before and after reset(). Both print the whole
        // backing array, so they show the same bytes.
        Logger.getInstance().log("input1.0:" + HexUtil.toHex(receiveBuffer.array()));
        ((Buffer) receiveBuffer).reset();
        Logger.getInstance().log("output1.0:" + HexUtil.toHex(receiveBuffer.array()));
        while (pid2byteSPI2Value != 0) {
            switch (receiveBuffer.get(2)) {
                case 1:
                    this.frameBuffer3 = new byte[1024];
                    ((Buffer) receiveBuffer).reset();
                    ((Buffer) receiveBuffer).position(3);
                    receiveBuffer.get(this.frameBuffer3, 0, 1021);
                    // This exchange passes 5000 where the version and fast-mode exchanges pass
                    // 2000.
                    sendCommandQuiet(5000, this.frameBuffer3);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put(this.commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    ((Buffer) sendBuffer).reset();
                    Logger.getInstance().log("input2.0:" + HexUtil.toHex(receiveBuffer.array()));
                    ((Buffer) receiveBuffer).reset();
                    Logger.getInstance().log("output2.0:" + HexUtil.toHex(receiveBuffer.array()));
                    break;
                case 2:
                    Logger.getInstance().log("0x02");
                    ((Buffer) receiveBuffer).reset();
                    // Bytes 7 and 8 hold a 12-bit reading scaled to 18.81 V full range
                    int engineOffBinEV_Standard = (ByteConverter.toUnsigned(receiveBuffer.get(7)) << 8) + ByteConverter.toUnsigned(receiveBuffer.get(8));
                    // For example, raw 2730 gives 2730 × 18.81 / 4095 = 12.54, and raw 4095 gives
                    // 18.81. The two bytes are not masked, so a raw value above 4095 (up to 65535)
                    // scales past 18.81.
                    float engineOnBinEV_Standard = (float) ((((double) engineOffBinEV_Standard) * 18.81d) / 4095.0d);
                    Logger.getInstance().log("engineOffAverageValue:" + engineOffBinEV_Standard);
                    Logger.getInstance().log("ele:" + engineOnBinEV_Standard);
                    float engineOffBinEV_Standard2 = (float) ((0.0d * 18.81d) / 4095.0d);
                    // The float is turned into text with String.valueOf, so receivers get Java
                    // float formatting rather than a fixed number of decimals.
                    broadcastPidInfo(20, 0, new StringBuilder(String.valueOf(engineOnBinEV_Standard)).toString(), "", "", 0);
                    try {
                        // A 50 ms pause follows the broadcast. An interruption is only printed,
                        // and the thread's interrupt flag stays cleared afterwards.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pid2byteSPI2Value = 0;
                    break;
                case 5:
                    Logger.getInstance().log("0x05");
                    this.frameIndex = 0;
                    this.frameList.clear();
                    readUntilSearch(60000L);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put(this.commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    ((Buffer) receiveBuffer).reset();
                    broadcastPidInfo(24, 0, "", "", "", 0);
                    Logger.getInstance().log("default:" + receiveBuffer.get(2));
                    this.state = 19;
                    return;
            }
        }
        if (this.state != 19) {
        }
    }
}
