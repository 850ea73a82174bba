package com.telmeno.obdmate.main.servierbt;
import android.app.Service;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The read methods loop on the shared static buffers, so only one exchange may run at a time.
 */
public class BluetoothService extends Service {
    /**
     * Shared by every instance and rewritten from its mark for each request. The casts to Buffer
     * bind reset() and position() to Buffer's methods, which exist on every runtime; ByteBuffer's
     * covariant overrides exist only from Java 9. reset() returns to the mark, so a mark must be
     * set beforehand or it throws InvalidMarkException.
     */
    public static ByteBuffer sendBuffer;
    /**
     * The header is read with absolute get(index), which ignores position, and block copies are
     * read from the mark. Byte 2 is the status every loop switches on.
     */
    public static ByteBuffer receiveBuffer;

    public static int retryCount = 0;

    private String deviceAddress;
    private int loopFlag;
    private byte[] frameBuffer3, commandPayload;

    /**
     * Set back to 0 whenever a read finishes or aborts.
     */
    private int state = 0;

    /**
     * Both lists are cleared when readPidList2 starts and refilled from its status-2 replies:
     * subtype 1 fills dataItems and subtype 2 fills activeMonitors.
     */
    private ArrayList<MonitorItem> activeMonitors, dataItems;

    private ArrayList<byte[]> frameList;
    private int frameIndex = 0;
    /**
     * When true, the next completion status broadcast is skipped and the flag is reset to false.
     */
    private boolean isReady = false;

    // Runs MainActivity.OCKMain() on its own thread.
    private class OckMainThread extends Thread {
        @Override
        public void run() {
            super.run();
            BluetoothService.this.mainActivity.OCKMain();
        }
    }

    // Requests the list of mode 0x05 test ids, then reads the results of each id.
    // Response byte 2 is the status: 1 = more data to forward, 2 = done, 5 = wait and resend.
    private void readPidList2() {
        int pending = 1;
        String pidName = "";
        String pidIdStr = "";
        String pidValue = "";
        activeMonitors.clear();
        dataItems.clear();

        ((Buffer) sendBuffer).reset();
        // Request frame: 2, 0, then 1 in the first request or 2 in the follow-ups sent after
        // status 1 or 5. Next come the mode (5 here), the id (0 asks for the id list), any
        // payload, and a closing 0.
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 5);
        sendBuffer.put((byte) 0);
        sendCommand(0);
        int pidNum = 0;
        int[] pidIds = null;
        // Each pass re-reads the status at byte 2, so the loop only moves on once sendCommand has
        // left a new response in receiveBuffer.
        while (pending != 0) {
            switch (receiveBuffer.get(2)) {
            case 1: {
                Logger.primary().log("0x01");
                frameBuffer3 = new byte[1024];
                ((Buffer) receiveBuffer).position(3);
                // get(dst, 0, 1021) reads 1021 bytes from position 3, so receiveBuffer's limit
                // must be at least 1024 or it throws BufferUnderflowException. The last 3 bytes of
                // frameBuffer3 stay zero.
                receiveBuffer.get(frameBuffer3, 0, 1021);
                sendCommandQuiet(2000L, frameBuffer3);

                ((Buffer) sendBuffer).reset();
                sendBuffer.put((byte) 2);
                sendBuffer.put((byte) 0);
                sendBuffer.put((byte) 2);
                sendBuffer.put((byte) 5);
                sendBuffer.put((byte) 0);
                // put(byte[]) throws NullPointerException if commandPayload is null and
                // BufferOverflowException if it does not fit in the remaining space.
                sendBuffer.put(commandPayload);
                sendBuffer.put((byte) 0);
                sendCommand(0);
                continue;
            }
            case 2: {
                Logger.primary().log("0x02");
                ((Buffer) receiveBuffer).reset();

                // Byte 5 holds the id count, the ids follow from byte 6
                pidNum = ByteConverter.toUnsignedInt(receiveBuffer.get(5));
                pidIds = new int[pidNum];

                if (pidIds != null) {
                    Logger.primary().log("pidNum:" + pidNum);
                    // Ids are read from bytes 6 to 5 + pidNum. With a count of at most 255 they
                    // stay well inside a 1024-byte buffer.
                    for (int i2 = 0; i2 < pidNum; i2++) {
                        ((Buffer) receiveBuffer).reset();
                        pidIds[i2] = ByteConverter.toUnsignedInt(receiveBuffer.get(i2 + 6));
                        Logger.primary().log("" + pidIds[i2]);
                    }
                    pending = 0;
                    continue;
                }
                break;
            }
            case 5: {
                Logger.primary().log("0x05");
                // readUntilSearch starts from an empty frameList and index 0.
                frameIndex = 0;
                frameList.clear();
                readUntilSearch(60000L);

                ((Buffer) sendBuffer).reset();
                sendBuffer.put((byte) 2);
                sendBuffer.put((byte) 0);
                sendBuffer.put((byte) 2);
                sendBuffer.put((byte) 5);
                sendBuffer.put((byte) 0);
                sendBuffer.put(commandPayload);
                sendBuffer.put((byte) 0);
                sendCommand(0);
                continue;
            }
            default: {
                ((Buffer) receiveBuffer).reset();
                Logger.primary().log("default:" + (int) receiveBuffer.get(2));
                broadcastO2(12, "", null);
                broadcastPidInfo(27, 0, "", "", "", 0);
                state = 0;
                break;
            }
            }
            // Reached only when a case breaks. The unknown-status path ends the read here without
            // the item phase.
            return;
        }

        int pidType = 0;
        // With zero ids this loop is skipped, and only the final 12 broadcast goes out.
        for (int index = 0; index < pidNum; index++) {
            ((Buffer) sendBuffer).reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 5);
            sendBuffer.put((byte) pidIds[index]);
            sendBuffer.put((byte) 0);
            sendCommand(0);

            int waiting = 1;
            while (waiting > 0) {
                switch (receiveBuffer.get(2)) {
                case 1: {
                    Logger.primary().log("0x01");
                    frameBuffer3 = new byte[1024];
                    ((Buffer) receiveBuffer).position(3);
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000L, frameBuffer3);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 5);
                    sendBuffer.put((byte) pidIds[index]);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    sendCommand(0);
                    continue;
                }
                case 2: {
                    Logger.primary().log("0x02");
                    ((Buffer) receiveBuffer).reset();
                    Logger.primary().log("output:" + HexUtil.formatHex(receiveBuffer.array()));
                    ((Buffer) receiveBuffer).reset();
                    // When byte 4 is 0, nothing is stored, but the id still counts as answered.
                    if (receiveBuffer.get(4) != 0) {
                        ((Buffer) receiveBuffer).reset();
                        // Entries are hex encoded: a two-digit id followed by a name in '[' ... ']' (5B ... 5D)
                        if (receiveBuffer.get(4) == 1) {
                            frameBuffer3 = new byte[1024];
                            ((Buffer) receiveBuffer).reset();
                            receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                            String hex = HexUtil.toHex(frameBuffer3);
                            // For example, hex starting 0A5B41425D gives pidType 0x0A = 10 and a
                            // name taken from 4142, and keeps the text after 5D. The type is the
                            // pair at the very start of the string, that is, the byte at the mark.
                            if (hex.length() > 2 && hex.contains("5B") && hex.contains("5D")) {
                                pidType = Integer.parseInt(hex.substring(0, 2), 16);
                                pidName = HexUtil.hexToText(hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D")));
                                hex = hex.substring(hex.indexOf("5D") + 2);
                            }
                            if (hex.length() > 2 && hex.contains("5B") && hex.contains("5D")) {
                                pidIdStr = hex.substring(0, 2);
                                pidValue = HexUtil.hexToText(hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D")));
                                hex = hex.substring(hex.indexOf("5D") + 2);
                            }
                            // Each remaining entry is a two-digit id followed directly by its
                            // bracketed name. The loop stops once no 5B/5D pair is left, as in the
                            // zero padding.
                            while (hex.length() > 2 && hex.contains("5B") && hex.contains("5D")) {
                                MonitorItem item = new MonitorItem();
                                item.setId(hex.substring(0, 2))
                                        .setName(HexUtil.hexToText(hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D"))));
                                hex = hex.substring(hex.indexOf("5D") + 2);
                                dataItems.add(item);
                            }
                        } else if (receiveBuffer.get(4) == 2) {
                            frameBuffer3 = new byte[1024];
                            ((Buffer) receiveBuffer).reset();
                            receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                            String hex = HexUtil.toHex(frameBuffer3);
                            while (hex.length() > 2 && hex.contains("5B") && hex.contains("5D")) {
                                MonitorItem item = new MonitorItem();
                                item.setId(hex.substring(0, 2))
                                        .setName(HexUtil.hexToText(hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D"))));
                                hex = hex.substring(hex.indexOf("5D") + 2);
                                activeMonitors.add(item);
                            }
                        }
                        // Only the last id broadcasts. It uses header values kept from whichever
                        // earlier id set them, and if the last reply has byte 4 equal to 0,
                        // nothing is sent.
                        if (index == pidNum - 1) {
                            broadcastPidInfo(1, pidType, pidName, pidIdStr, pidValue, 0);
                        }
                    }
                    waiting = 0;
                    continue;
                }
                // Statuses 3, 4, 6 and any unknown status abort the whole read, skipping the
                // remaining ids and the PidInfo broadcast.
                case 3:
                    Logger.primary().log("0x03");
                    broadcastO2(12, "", null);
                    state = 0;
                    return;
                case 4:
                    Logger.primary().log("0x04");
                    broadcastO2(12, "", null);
                    state = 0;
                    return;
                // 12 is also sent before the retry, so listeners can receive it more than once in
                // a single read.
                case 5: {
                    Logger.primary().log("0x05");
                    broadcastO2(12, "", null);
                    frameIndex = 0;
                    frameList.clear();
                    readUntilSearch(60000L);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 5);
                    sendBuffer.put((byte) pidIds[index]);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    sendCommand(0);
                    continue;
                }
                case 6:
                    Logger.primary().log("0x06");
                    broadcastO2(12, "", null);
                    state = 0;
                    return;
                default:
                    Logger.primary().log("" + (int) receiveBuffer.get(2));
                    broadcastO2(12, "", null);
                    state = 0;
                    return;
                }
            }
        }
        broadcastO2(12, "", null);
        state = 0;
    }

    // Requests the list of mode 0x09 item ids, then reads and broadcasts each item.
    private void readPidData2() {
        int[] pidIds = new int[1];

        ((Buffer) sendBuffer).reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 9);
        sendBuffer.put((byte) 0);
        sendCommand(0);
        loopFlag = 1;
        int pidNum = 0;
        while (loopFlag > 0) {
            switch (receiveBuffer.get(2)) {
            case 1: {
                Logger.primary().log("0x01");
                frameBuffer3 = new byte[1024];
                ((Buffer) receiveBuffer).position(3);
                receiveBuffer.get(frameBuffer3, 0, 1021);
                sendCommandQuiet(2000L, frameBuffer3);

                ((Buffer) sendBuffer).reset();
                sendBuffer.put((byte) 2);
                sendBuffer.put((byte) 0);
                sendBuffer.put((byte) 2);
                sendBuffer.put((byte) 9);
                sendBuffer.put((byte) 0);
                sendBuffer.put(commandPayload);
                sendBuffer.put((byte) 0);
                sendCommand(0);

                Logger.primary().log(HexUtil.formatHex(receiveBuffer.array()));
                // loopFlag only counts continuation rounds for the log. It stays positive, so the
                // loop goes on.
                loopFlag++;
                Logger.secondary().log("i = " + loopFlag);
                continue;
            }
            case 2: {
                Logger.primary().log("0x02");
                Logger.primary().log("output1.0:" + HexUtil.formatHex(receiveBuffer.array()));
                ((Buffer) receiveBuffer).reset();
                pidNum = ByteConverter.toUnsignedInt(receiveBuffer.get(5));
                // Zero ids end the read here, and no status broadcast is sent on this path.
                if (pidNum == 0) {
                    broadcastO2(12, "", null);
                    state = 0;
                    loopFlag = 0;
                    continue;
                }
                pidIds = new int[pidNum];
                if (pidIds != null) {
                    for (int m = 0; m < pidNum; m++) {
                        pidIds[m] = ByteConverter.toUnsignedInt(receiveBuffer.get(m + 6));
                    }
                    loopFlag = 0;
                    continue;
                }
                break;
            }
            case 3:
                Logger.primary().log("0x03");
                broadcastO2(12, "", null);
                loopFlag = -1;
                state = 0;
                // When isReady is set, one status broadcast is swallowed and the flag is cleared
                // instead.
                if (!isReady) {
                    broadcastStatus("进入成功", "");
                    break;
                }
                isReady = false;
                break;
            case 5: {
                Logger.primary().log("0x05");
                frameIndex = 0;
                frameList.clear();
                readUntilSearch(60000L);

                ((Buffer) sendBuffer).reset();
                sendBuffer.put((byte) 2);
                sendBuffer.put((byte) 0);
                sendBuffer.put((byte) 2);
                sendBuffer.put((byte) 9);
                sendBuffer.put((byte) 0);
                sendBuffer.put(commandPayload);
                sendBuffer.put((byte) 0);
                sendCommand(0);
                continue;
            }
            default:
                Logger.primary().log("defalut" + (int) receiveBuffer.get(2));
                broadcastO2(12, "", null);
                // The unknown-status path also sends 9, which no other exit path in this method
                // does.
                broadcastO2(9, "", null);
                if (!isReady) {
                    broadcastStatus("进入成功", "unknow");
                } else {
                    isReady = false;
                }
                state = 0;
                break;
            }
            return;
        }

        Logger.primary().log("读取对应的PID数据");
        Logger.primary().log("pidnum=" + pidNum);
        for (int i = 0; i < pidNum; i++) {
            Logger.primary().log("v = " + pidIds[i]);
        }

        for (int i = 0; i < pidNum; i++) {
            ((Buffer) sendBuffer).reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 9);
            sendBuffer.put((byte) pidIds[i]);
            sendBuffer.put((byte) 0);
            sendCommand(0);

            int sp2 = 1;
            while (sp2 > 0) {
                switch (receiveBuffer.get(2)) {
                case 1: {
                    frameBuffer3 = new byte[1024];
                    ((Buffer) receiveBuffer).position(3);
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000L, frameBuffer3);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) pidIds[i]);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    sendCommand(0);
                    sp2++;
                    continue;
                }
                case 2:
                    Logger.primary().log("output2.0:" + HexUtil.formatHex(receiveBuffer.array()));

                    // Item 1 is a single string, item 2 a list of 32-byte entries, others 16-byte entries
                    if (pidIds[i] == 1) {
                        deviceAddress = "";
                        frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                        // The text covers all 1024 bytes from the mark, header bytes included.
                        deviceAddress = HexUtil.toText(frameBuffer3);
                        broadcastO2(5, deviceAddress, null);
                    } else if (pidIds[i] == 2) {
                        ArrayList<String> list = new ArrayList<>();
                        frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                        ((Buffer) receiveBuffer).reset();
                        int cidCount = Integer.parseInt(HexUtil.byteToHex(frameBuffer3[5]), 16);
                        Logger.primary().log("CID个数:" + cidCount);
                        if (cidCount != 0) {
                            // Entries are 32 bytes, 34 apart, starting at byte 12. Entry 0 is
                            // bytes 12–43 and entry 1 is bytes 46–77. The bound keeps each entry
                            // inside the 1024-byte copy, so at most 29 entries are read whatever
                            // the count says.
                            for (int j = 0; j < cidCount && j * 34 + 12 + 32 <= frameBuffer3.length; j++) {
                                list.add(HexUtil.rangeToString(frameBuffer3, j * 34 + 12, 32));
                            }
                        }
                        broadcastO2(6, "", list);
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        frameBuffer3 = new byte[1024];
                        ((Buffer) receiveBuffer).reset();
                        receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                        ((Buffer) receiveBuffer).reset();
                        int cidCount = Integer.parseInt(HexUtil.byteToHex(frameBuffer3[5]), 16);
                        if (cidCount != 0) {
                            // Entries are 16 bytes, 18 apart, starting at byte 12. Entry 0 is
                            // bytes 12–27 and entry 1 is bytes 30–45. The bound caps the list at
                            // 56 entries.
                            for (int j = 0; j < cidCount && j * 18 + 12 + 16 <= frameBuffer3.length; j++) {
                                list.add(HexUtil.rangeToString(frameBuffer3, j * 18 + 12, 16));
                            }
                        }
                        broadcastO2(7, "", list);
                    }

                    // Completion is signalled on the last item only. deviceAddress is a field, so
                    // if item 1 was not in the list it keeps an earlier run's value, or null.
                    if (i == pidNum - 1) {
                        broadcastO2(14, deviceAddress, null);
                        Logger.primary().log("穿进去的:" + deviceAddress);
                        if (!isReady) {
                            broadcastStatus("进入成功", "" + deviceAddress);
                        } else {
                            isReady = false;
                        }
                    }
                    sp2 = 0;
                    continue;
                case 5: {
                    Logger.primary().log("0x05");
                    frameIndex = 0;
                    frameList.clear();
                    readUntilSearch(60000L);
                    ((Buffer) sendBuffer).reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) pidIds[i]);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    sendCommand(0);
                    continue;
                }
                // Unlike readPidList2, status 6 and unknown statuses skip just this item and go on
                // with the next. On the last item the status broadcast still goes out, but 14 does
                // not.
                case 6:
                    if (i == pidNum - 1) {
                        Logger.primary().log("穿进去的:" + deviceAddress);
                        if (!isReady) {
                            broadcastStatus("进入成功", "" + deviceAddress);
                        } else {
                            isReady = false;
                        }
                    }
                    Logger.primary().log("0x06");
                    broadcastO2(12, "", null);
                    sp2 = 0;
                    continue;
                default:
                    if (i == pidNum - 1) {
                        Logger.primary().log("穿进去的:" + deviceAddress);
                        if (!isReady) {
                            broadcastStatus("进入成功", "" + deviceAddress);
                        } else {
                            isReady = false;
                        }
                    }
                    broadcastO2(12, "", null);
                    sp2 = 0;
                    continue;
                }
            }
        }
        state = 0;
    }

}
