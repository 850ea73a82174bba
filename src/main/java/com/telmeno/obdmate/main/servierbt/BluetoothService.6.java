package com.telmeno.obdmate.main.servierbt;

import android.app.Service;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BluetoothService extends Service {

    /**
     * These buffers are shared by all instances. Every request is written to sendBuffer from its
     * mark, and every reply is read from receiveBuffer with its status at offset 2.
     */
    public static ByteBuffer sendBuffer;
    public static ByteBuffer receiveBuffer;
    public static int status = 0;

    private class OckMainThread extends Thread{
        @Override
        public void run(){
            super.run();
            mainActivity.OCKMain();
        }
    }


    private byte[] frameBuffer3;
    private byte[] dataBuffer;

    private byte[] commandPayload;

    private byte[] backupBuffer;

    private ArrayList<byte[]> frameList;

    private ArrayList<Integer> codeList;

    private ArrayList<MonitorItem> monitorItemsB;
    private ArrayList<MonitorItem> monitorItemsC;

    private FrameStore frameStore;

    private int frameIndex = 0;
    private boolean busy = false;
    private int connectState = 0;
    private int pidFlag = 1;


    // Reads the oxygen sensor monitor results (service 5) for every test id the device reports.
    private void queryPidList() {
        int observerStep = 1;
        String dtcDetail = "";
        String dtcTestValue = "";
        String dtcTestLimit = "";
        int testRetry = 1;
        // Both lists are emptied first, so they hold only this call's results. Entries from
        // replies with byte 4 equal to 1 go to monitorItemsB, and those with 2 go to
        // monitorItemsC.
        monitorItemsB.clear();
        monitorItemsC.clear();
        // reset() returns to the mark, so each request overwrites the previous one from the same
        // start. It throws InvalidMarkException if no mark was set.
        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 5);
        sendBuffer.put((byte) 0);
        // The reply is read from receiveBuffer only after syncWithMain returns.
        syncWithMain(0);
        int num = 0;
        int[] pids = null;
        // Loops on the status byte at offset 2 of each reply until a status ends it. Statuses 1
        // and 5 send a follow-up request and keep waiting.
        while (observerStep != 0) {
            switch (receiveBuffer.get(2)) {
                case 1:
                    // Each status first checks that connectState is still 11, and the whole read
                    // is abandoned when it is not.
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("0x01");
                    frameBuffer3 = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    // Bytes 3 to 1023 of the reply are passed on. Reading 1021 bytes from position
                    // 3 needs a limit of at least 1024, otherwise get throws
                    // BufferUnderflowException.
                    sendCommandQuiet(2 * 1000, frameBuffer3);

                    // The follow-up request has 2 in its third byte instead of 1, and carries
                    // commandPayload before the closing 0.
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 5);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);

                    break;
                case 2:
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("0x02");
                    receiveBuffer.reset();
                    num = ByteConverter.toUnsigned(receiveBuffer.get(5));
                    // Clamped so the id read at 6 + j stays below the buffer limit. With a limit
                    // of 1024 at most 1018 ids are kept, and a negative result becomes zero.
                    num = Math.max(0, Math.min(num, receiveBuffer.limit() - 6));
                    pids = new int[num];
                    if (pids != null) {
                        // testRetry becomes 0 once the id list has arrived, and that value is
                        // passed to the final broadcast.
                        testRetry = 0;
                        Logger.instance().log("pidNum:" + num);
                        for (int j = 0; j < num; j++) {
                            receiveBuffer.reset();
                            pids[j] = ByteConverter.toUnsigned(receiveBuffer.get(6 + j));
                            Logger.instance().log(pids[j] + "");
                        }
                        observerStep = 0;
                    } else {
                        return;
                    }
                    break;
                case 3:
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("0x03");
                    observerStep = 0;
                    break;
                case 0x04:
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("0x04");
                    observerStep = 0;
                    break;
                case 5:
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("0x05");
                    frameIndex = 0;
                    frameList.clear();
                    // The frame list and its index are cleared before readUntilSearch runs with a
                    // timeout of 1000 * 60. Then the same follow-up request is sent again.
                    readUntilSearch(1000 * 60);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 5);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 0x06:
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("0x06");
                    observerStep = 0;
                    break;
                default:
                    receiveBuffer.reset();
                    Logger.instance().log("default:" + receiveBuffer.get(2));
                    observerStep = 0;
                    if (connectState != 11) {
                        return;
                    }
                    break;
            }
        }
        // iTestId keeps its last parsed value across ids, so the final broadcast can report it.
        int iTestId = 0;
        label2:
        for (int index = 0; index < num; index++) {
            // When connectState is no longer 11, the remaining ids are skipped and no broadcast is
            // made.
            if (connectState != 11) {
                break label2;
            }
            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 5);
            // The test id goes in the fifth byte, and every follow-up for that id repeats it.
            sendBuffer.put((byte) pids[index]);
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            int pending = 1;
            while (pending > 0) {
                switch (receiveBuffer.get(2)) {
                    case 1:
                        if (connectState != 11) {
                            break label2;
                        }
                        Logger.instance().log("0x01");
                        frameBuffer3 = new byte[1024];
                        receiveBuffer.position(3);
                        receiveBuffer.get(frameBuffer3, 0, 1021);
                        sendCommandQuiet(2 * 1000, frameBuffer3);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 5);
                        sendBuffer.put((byte) pids[index]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 2:
                        if (connectState != 11) {
                            break label2;
                        }
                        Logger.instance().log("0x02");
                        receiveBuffer.reset();
                        Logger.instance().log("output:" + HexUtil.toHexDump(receiveBuffer.array()));
                        receiveBuffer.reset();
                        if (receiveBuffer.get(4) != 0) {
                            receiveBuffer.reset();

                            // Entries are a two-digit hex id followed by text between "5B" ('[') and "5D" (']')
                            if (receiveBuffer.get(4) == 1) {

                                frameBuffer3 = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                                String DataString = HexUtil.toHexString(frameBuffer3);

                                if (DataString.length() > 2 && DataString.contains("5B") && DataString.contains("5D")) {
                                    // The first entry gives the test id, parsed from its two hex
                                    // digits, and its bracketed detail text.
                                    iTestId = Integer.parseInt(DataString.substring(0, 2), 16);
                                    dtcDetail = HexUtil.hexToAscii(DataString.substring(DataString.indexOf("5B") + 2, DataString.indexOf("5D")));
                                    DataString = DataString.substring(DataString.indexOf("5D") + 2);
                                }

                                if (DataString.length() > 2 && DataString.contains("5B") && DataString.contains("5D")) {
                                    // The second entry keeps its two hex digits unparsed as the
                                    // test value, and its bracketed text becomes the limit.
                                    dtcTestValue = DataString.substring(0, 2);
                                    dtcTestLimit = HexUtil.hexToAscii(DataString.substring(DataString.indexOf("5B") + 2, DataString.indexOf("5D")));
                                    DataString = DataString.substring(DataString.indexOf("5D") + 2);
                                }

                                // Each remaining bracketed entry becomes one MonitorItem. The loop
                                // ends when three or fewer hex characters remain or either marker
                                // is missing.
                                while (DataString.length() > 2 && DataString.contains("5B") && DataString.contains("5D")) {
                                    MonitorItem monitorItem = new MonitorItem();
                                    monitorItem.setId(DataString.substring(0, 2))
                                            .setValue(HexUtil.hexToAscii(DataString.substring(DataString.indexOf("5B") + 2, DataString.indexOf("5D"))));

                                    // Cutting 2 characters past the index of "5D" drops the
                                    // closing marker and moves on to the next entry.
                                    DataString = DataString.substring(DataString.indexOf("5D") + 2);
                                    monitorItemsB.add(monitorItem);
                                }
                            } else if (receiveBuffer.get(4) == 2) {
                                frameBuffer3 = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);

                                String DataString = HexUtil.toHexString(frameBuffer3);
                                while (DataString.length() > 2 && DataString.contains("5B") && DataString.contains("5D")) {
                                    MonitorItem monitorItem = new MonitorItem();
                                    monitorItem.setId(DataString.substring(0, 2))
                                            .setValue(HexUtil.hexToAscii(DataString.substring(DataString.indexOf("5B") + 2, DataString.indexOf("5D"))));

                                    DataString = DataString.substring(DataString.indexOf("5D") + 2);
                                    monitorItemsC.add(monitorItem);
                                }
                            }

                            // Only one broadcast is made, after the last id, and only if that
                            // reply has a non-zero byte 4. It carries the most recently parsed
                            // test id, detail, value and limit, and nothing is sent when num is 0.
                            if (index == num - 1) {
                                broadcastPidInfo(3, iTestId, dtcDetail, dtcTestValue, dtcTestLimit, testRetry);
                            }
                        }

                        pending = 0;
                        break;
                    case 3:
                        if (connectState != 11) {
                            break label2;
                        }
                        Logger.instance().log("0x03");
                        pending = 0;
                        break;
                    case 0x04:
                        if (connectState != 11) {
                            break label2;
                        }
                        Logger.instance().log("0x04");
                        pending = 0;
                        break;
                    case 5:
                        if (connectState != 11) {
                            break label2;
                        }
                        Logger.instance().log("0x05");
                        frameIndex = 0;
                        frameList.clear();
                        readUntilSearch(1000 * 60);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 5);
                        sendBuffer.put((byte) pids[index]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 0x06:
                        if (connectState != 11) {
                            break label2;
                        }
                        Logger.instance().log("0x06");
                        pending = 0;
                        break;
                    default:
                        if (connectState != 11) {
                            break label2;
                        }
                        Logger.instance().log(receiveBuffer.get(2) + "");
                        pending = 0;
                        break;
                }
            }
        }
    }

    // Reads the three groups of fault codes (service 1, sub-requests 1 to 3).
    private void readFaultCodes2() {
        code:
        for (int s = 0; s < 3; s++) {
            if (connectState != 11) {
                break code;
            }
            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 1);
            if (s == 0) {
                sendBuffer.put((byte) 1);
            } else if (s == 1) {
                sendBuffer.put((byte) 2);
            } else if (s == 2) {
                sendBuffer.put((byte) 3);
            }
            syncWithMain(0);
            int i = 1;
            while (i == 1) {
                switch (receiveBuffer.get(2)) {
                    case 1:
                        if (connectState != 11) {
                            break code;
                        }
                        Logger.faultInstance().log("0x01");
                        receiveBuffer.reset();
                        frameBuffer3 = new byte[1024];
                        receiveBuffer.position(3);
                        receiveBuffer.get(frameBuffer3, 0, 1021);
                        sendCommandQuiet(2 * 1000, frameBuffer3);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 2:
                        if (connectState != 11) {
                            break code;
                        }
                        Logger.faultInstance().log("0x02");
                        receiveBuffer.reset();
                        if (receiveBuffer.get(4) != 0) {
                            int fault_code_length = (ByteConverter.toUnsigned(receiveBuffer.get(4))) & (0xff);
                            // Codes are 5-byte records starting at offset 5, so the count is
                            // capped at (limit - 5) / 5. A count of 2 reads bytes 5 to 9, then 10
                            // to 14.
                            fault_code_length = Math.max(0, Math.min(fault_code_length, (receiveBuffer.limit() - 5) / 5));
                            Logger.instance().log("length:" + fault_code_length);
                            byte[] dtcBytes = new byte[5];
                            for (int j = 0; j < fault_code_length; j++) {
                                receiveBuffer.reset();
                                receiveBuffer.position(5 + 5 * j);
                                receiveBuffer.get(dtcBytes, 0, 5);
                                // The lookup refills the receive buffer, so its contents are saved and restored around it
                                receiveBuffer.reset();
                                backupBuffer = new byte[1024];
                                receiveBuffer.get(backupBuffer, 0, backupBuffer.length);
                                frameStore.store(dtcBytes);

                                // This copy is taken after the lookup, so the description is
                                // parsed from the lookup's reply, not from the code record.
                                frameBuffer3 = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);

                                // Each code is broadcast as type 4 with its group number, the
                                // formatted code and the description from the lookup's reply.
                                broadcastPidInfo(4, (s + 1), HexUtil.formatDtc(dtcBytes), HexUtil.parseDescription(frameBuffer3), "", 0);
                                receiveBuffer.reset();
                                // The restored reply is what the next record at 5 + 5 * (j + 1) is
                                // read from.
                                receiveBuffer.put(backupBuffer, 0, backupBuffer.length);
                            }
                        }
                        i = 0;
                        break;
                    case 5:
                        if (connectState != 11) {
                            break code;
                        }
                        Logger.faultInstance().log("0x05");
                        frameIndex = 0;
                        frameList.clear();
                        readUntilSearch(1000 * 60);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 1);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    default:
                        if (connectState != 11) {
                            break code;
                        }
                        Logger.instance().log("读取故障码失败:" + receiveBuffer.get(2));
                        // Any other status ends this group with i = 2 and moves on to the next
                        // group.
                        i = 2;
                        break;
                }
            }
        }
    }

    // Reads the list of freeze frame PIDs (service 4), then the value of each one.
    private void readFreezeFrame() {
        int i = 1;
        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 4);
        sendBuffer.put((byte) 0);
        // Both PID bytes are 0 for the list request. The value requests below put a PID in these
        // two bytes.
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        int count = 0;
        int[] pids = null;
        while (i > 0) {
            switch (receiveBuffer.get(2)) {
                case 1:
                    Logger.instance().log("0x01");
                    if (connectState != 11) {
                        return;
                    }
                    // i only grows here, so the loop keeps waiting until a case sets it to 0.
                    i++;
                    frameBuffer3 = new byte[1024];
                    receiveBuffer.position(3);
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    sendCommandQuiet(2 * 1000, frameBuffer3);

                    frameBuffer3 = new byte[1024];
                    backupBuffer = new byte[1024];
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 4);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 2:
                    Logger.instance().log("0x02");
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("output:" + HexUtil.toHexDump(receiveBuffer.array()));
                    receiveBuffer.reset();
                    count = (ByteConverter.toUnsigned(receiveBuffer.get(6)) << 8) + ByteConverter.toUnsigned(receiveBuffer.get(7));
                    // The count is the big-endian 16-bit value at bytes 6 and 7, so 0x00 0x03
                    // gives 3. It is capped at (limit - 8) / 2 so the last pair, read at 8 + 2j
                    // and 9 + 2j, stays inside the limit.
                    count = Math.max(0, Math.min(count, (receiveBuffer.limit() - 8) / 2));
                    Logger.instance().log("pidMun:" + count);
                    pids = new int[count];
                    if (pids == null) {
                        i = 0;
                        continue;
                    }
                    // pidFlag is set to 0 once a PID list has been received.
                    pidFlag = 0;
                    for (int j = 0; j < count; j++) {
                        receiveBuffer.reset();
                        // Each PID is two bytes, high byte first, in the same order it is written
                        // back into the value requests below.
                        pids[j] = (ByteConverter.toUnsigned(receiveBuffer.get(8 + j * 2)) << 8) + ByteConverter.toUnsigned(receiveBuffer.get(9 + j * 2));
                    }
                    i = 0;
                    break;
                case 5:
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("0x05");
                    frameIndex = 0;
                    frameList.clear();
                    readUntilSearch(1000 * 60);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 4);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    if (connectState != 11) {
                        return;
                    }
                    Logger.instance().log("default:" + receiveBuffer.get(2));
                    i = 0;
                    break;
            }
        }
        // With a count of 0, no value requests are sent.
        freezeframe:
        for (int j = 0; j < count; j++) {
            if (connectState != 11) {
                break freezeframe;
            }
            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 4);
            sendBuffer.put((byte) ((pids[j] >> 8) & 0xFF));
            sendBuffer.put((byte) (pids[j] & 0xFF));
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            i = 1;
            while (i > 0) {
                // The mark is restored before each status check, so the status is always read from
                // the start of the reply.
                receiveBuffer.reset();
                switch (receiveBuffer.get(2)) {
                    case 1:
                        Logger.instance().log("0x01");
                        if (connectState != 11) {
                            break freezeframe;
                        }
                        i++;

                        frameBuffer3 = new byte[1024];
                        receiveBuffer.position(3);
                        receiveBuffer.get(frameBuffer3, 0, 1021);
                        sendCommandQuiet(2 * 1000, frameBuffer3);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 4);
                        sendBuffer.put((byte) ((pids[j] >> 8) & 0xFF));
                        sendBuffer.put((byte) (pids[j] & 0xFF));
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 2:

                        Logger.instance().log("0x02");
                        if (connectState != 11) {
                            break freezeframe;
                        }
                        receiveBuffer.reset();
                        frameBuffer3 = new byte[1024];
                        // Only 1021 of the 1024 bytes are copied, so the last three stay zero.
                        receiveBuffer.get(frameBuffer3, 0, 1021);
                        // PID 2 gets a fixed label. Every other PID takes its name and unit from
                        // DtcLookup.
                        if (pids[j] == 2) {
                            broadcastPidInfo(6, 0, "DTC that caused required freeze frame data storage", HexUtil.formatFrameData(frameBuffer3), "", 0);
                        } else {
                            broadcastPidInfo(6, 0, (DtcLookup.getInstance().getPidName(pids[j])) + "", HexUtil.formatFrameData(frameBuffer3) + DtcLookup.getInstance().getPidUnit(pids[j]), "", 0);
                        }
                        i = 0;

                        break;
                    case 3:
                        Logger.instance().log("0x03");
                        if (connectState != 11) {
                            break freezeframe;
                        }
                        i = 0;
                        break;
                    case 0x04:
                        Logger.instance().log("0x04");
                        i = 0;
                        break;
                    case 0x05:
                        if (connectState != 11) {
                            break freezeframe;
                        }
                        Logger.instance().log("0x05");
                        frameIndex = 0;
                        frameList.clear();
                        readUntilSearch(1000 * 60);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 4);
                        sendBuffer.put((byte) ((pids[j] >> 8) & 0xFF));
                        sendBuffer.put((byte) (pids[j] & 0xFF));
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 0x06:
                        if (connectState != 11) {
                            break freezeframe;
                        }
                        Logger.instance().log("0x06");
                        i = 0;
                        break;
                    case 0x07:
                        if (connectState != 11) {
                            break freezeframe;
                        }
                        Logger.instance().log("0x07");
                        i = 0;
                        break;
                    default:
                        if (connectState != 11) {
                            break freezeframe;
                        }
                        Logger.instance().log("都不是:" + receiveBuffer.get(2));
                        i = 0;
                        break;
                }
            }
        }
    }

}
