package com.telmeno.obdmate.main.servierbt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

/**
 * Runs the request/response exchanges. Each request frame is 0x02, 0x00, a step byte (0x01 first
 * request, 0x02 continuation), a service byte, optional data, then a closing 0x00. After
 * syncWithMain returns, the response type is read from byte 2 of receiveBuffer. In every exchange,
 * 0x01 forwards the response body and sends a continuation with commandPayload, and 0x05 waits in
 * readUntilSearch before continuing. Each reader leaves as soon as state no longer holds its own
 * value: 1 for fault codes, 2 for freeze frames, 3 for session entry, 5 for clearing and 6 for the
 * frame loop.
 */
public class BluetoothService extends Service {

    //发送的数据
    public static ByteBuffer sendBuffer;
    //接收到的数据
    public static ByteBuffer receiveBuffer;
    public static int globalState = 0;

    private ArrayList<MonitorItem> monitorItemsB;
    private ArrayList<MonitorItem> monitorItemsC;
    private ArrayList<MonitorItem> dtcItems;
    private ArrayList<MonitorItem> cidItems;
    private ArrayList<MonitorItem> labelItems;
    private ArrayList<MonitorItem> cachedMonitors;
    // 响应处理循环标志位，大于0时继续处理
    private int responseLoop;
    private FrameStore frameStore;
    private Context appContext;
    private char[] charBuffer;
    private byte[] backupBuffer;
    private byte[] singleB;
    private byte[] spareBytes;
    private byte[] commandPayload;
    private ArrayList<byte[]> singleList;
    private ArrayList<Integer> systemCodes;
    private int singleA = 0;
    private boolean recvPending = false;
    private boolean connected2 = false;
    private boolean receiving = false;
    private int state = 0;

    private void readFrameLoop() {
        ArrayList<Integer> codeList = new ArrayList<>();
        // Repeats full passes over the code list until recvPending is true. Only that exit sends
        // the finishThread broadcast.
        while (!recvPending) {
            // With no codes, state 6 waits 300 ms and fetches the list again. Any other state
            // returns here without resetting state or broadcasting.
            if (codeList.size() == 0) {
                if (state == 6) {
                    try {
                        Thread.sleep(300L);
                        codeList.clear();
                        systemCodes = frameStore.getCodeList();
                        for (int j = 0; j < systemCodes.size(); j++) {
                            codeList.add(systemCodes.get(j));
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } else
                    return;
            }
            // The codes are copied into a local list so the pass iterates a fixed snapshot of
            // frameStore's list.
            codeList.clear();
            systemCodes = frameStore.getCodeList();
            for (int j = 0; j < systemCodes.size(); j++) {
                codeList.add(systemCodes.get(j));
            }
            for (int index2 = 0; index2 < codeList.size(); index2++) {
                connected2 = false;
                sendBuffer.reset();
                sendBuffer.put((byte) 0x02);
                sendBuffer.put((byte) 0x00);
                sendBuffer.put((byte) 0x01);
                sendBuffer.put((byte) 0x03);
                // The code is sent big-endian in two bytes, so 0x1234 goes out as 0x12, 0x34. Only
                // the low 16 bits are kept.
                sendBuffer.put((byte) ((codeList.get(index2) >> 8) & 0xFF));
                sendBuffer.put((byte) (codeList.get(index2) & 0xFF));
                sendBuffer.put((byte) 0x00);
                syncWithMain(0);
                if (state != 6) {
                    receiveBuffer.reset();
                    Logger.debug().log("output1.0:" + HexUtil.toHexString(receiveBuffer.array()));
                    sendBuffer.reset();
                    Logger.debug().log("input1.0:" + HexUtil.toHexString(sendBuffer.array()));
                }
                responseLoop = 1;
                // The loop only ends when a response other than 0x01 arrives. A 0x01 response
                // sends a continuation and the next response is checked again.
                while (responseLoop > 0) {
                    switch (receiveBuffer.get(2)) {
                        case 0x01:
                            if (state != 6) {
                                return;
                            }
                            singleB = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.position(3);
                            // Copies the 1021 bytes that follow the 3-byte header, which fills the
                            // 1024-byte array up to offset 1021. receiveBuffer's limit must
                            // therefore be at least 1024.
                            receiveBuffer.get(singleB, 0, 1021);
                            sendCommandQuiet(2000L, singleB);
                            sendBuffer.reset();
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put((byte) 0x00);
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put((byte) 0x03);
                            sendBuffer.put((byte) ((codeList.get(index2) >> 8) & 0xFF));
                            sendBuffer.put((byte) (codeList.get(index2) & 0xFF));
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0x00);
                            syncWithMain(0);
                            break;
                        case 0x02:
                            if (state != 6) {
                                return;
                            }
                            receiveBuffer.reset();
                            receiveBuffer.get(backupBuffer, 0, backupBuffer.length);
                            try {
                                broadcastO2(codeList.get(index2), HexUtil.parseTitle(backupBuffer), HexUtil.parseLines(backupBuffer));
                            } catch (Exception ex) {
                                // 解析失败时忽略该条数据
                            }
                            if (connected2) {
                                // 跳出当前指令列表
                                index2 = codeList.size();
                                connected2 = false;
                            }
                            responseLoop = 0;
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        // Types 0x03 to 0x07 and any unknown type only end handling of this code.
                        // The pass then moves on to the next code.
                        case 0x03:
                            Logger.debug().log("0x03");
                            if (state != 6) {
                                return;
                            }
                            responseLoop = 0;
                            break;
                        case 0x04:
                            Logger.debug().log("0x04");
                            if (state != 6) {
                                return;
                            }
                            responseLoop = 0;
                            break;
                        case 0x05:
                            Logger.debug().log("0x05");
                            if (state != 6) {
                                return;
                            }
                            responseLoop = 0;
                            break;
                        case 0x06:
                            Logger.debug().log("0x06");
                            if (state != 6) {
                                return;
                            }
                            responseLoop = 0;
                            break;
                        case 0x07:
                            Logger.debug().log("0x07");
                            if (state != 6) {
                                return;
                            }
                            responseLoop = 0;
                            break;
                        default:
                            Logger.debug().log("都不是:" + receiveBuffer.get(2));
                            if (state != 6) {
                                return;
                            }
                            responseLoop = 0;
                    }
                }
            }
        }
        // Reached only when recvPending is true. It resets state and tells listeners the thread
        // finished with type 1.
        Logger.debug().log("退出最外面while循环");
        state = 0;
        Intent intent = new Intent("finishThread");
        intent.putExtra("type", 1);
        this.appContext.sendBroadcast(intent);
    }

    private void clearCodes() {//清码

        sendBuffer.reset();
        // Service 0x02 clears the stored codes.
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 2);
        syncWithMain(0);

        responseLoop = 1;
        while (responseLoop > 0) {
            switch (receiveBuffer.get(2)) {
                case 0x01:
                    Logger.info().log("0x01");
                    if (state != 5) {
                        return;
                    }
                    singleB = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    receiveBuffer.get(singleB, 0, 1021);
                    sendCommandQuiet(2000L, singleB);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0x00);
                    syncWithMain(0);
                    continue;

                // 0x03 is the only success path: it resets state and reports "OK" with type 2.
                case 0x03:
                    Logger.info().log("0x03");
                    if (state != 5) {
                        return;
                    }
                    state = 0;
                    broadcastErrorCode("key", "OK", 0, 2, "");
                    return;

                case 0x05:
                    Logger.info().log("0x05");
                    if (state != 5) {
                        return;
                    }
                    singleA = 0;
                    singleList.clear();
                    readUntilSearch(60000L);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x00);
                    // After the wait, the request is sent again as a first step (0x01) with
                    // commandPayload, not as a continuation.
                    sendBuffer.put((byte) 0x01);
                    sendBuffer.put((byte) 0x02);//服务0x2
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0x00);
                    syncWithMain(0);
                    continue;

                // Every other type, 0x02 included, counts as a failed clear and ends the loop with
                // state 0.
                default:
                    receiveBuffer.reset();
                    Logger.debug().log("清码:" + receiveBuffer.get(2));
                    broadcastErrorCode("key", "清码失败", 0, 2, "");
                    responseLoop = 0;
                    state = 0;
            }
        }
    }

    /**
     * 进入诊断模式
     */
    private void enterSession() {

        sendBuffer.reset();
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0x00);
        sendBuffer.put((byte) 0x01);
        // Service 0x81 opens the session. The trailing 0x00 closes the frame.
        sendBuffer.put((byte) 0x81);
        sendBuffer.put((byte) 0x00);
        syncWithMain(0);

        // reset() only moves the positions back to the mark, so the logs below show the whole
        // backing arrays.
        sendBuffer.reset();
        receiveBuffer.reset();
        Logger.debug().log("采数input进入01:" + HexUtil.toHexString(sendBuffer.array()));
        Logger.debug().log("采数output进入01:" + HexUtil.toHexString(receiveBuffer.array()));

        responseLoop = 1;
        while (responseLoop > 0) {
            switch (receiveBuffer.get(2)) {

                case 0x01:
                    if (state != 3) {
                        state = 0;
                        broadcastStatus("连接失败", "");
                        return;
                    }
                    singleB = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    receiveBuffer.get(singleB, 0, 1021);
                    sendCommandQuiet(2000L, singleB);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x81);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0x00);
                    syncWithMain(0);
                    sendBuffer.reset();
                    receiveBuffer.reset();

                    Logger.debug().log("采数input进入02:" + HexUtil.toHexString(sendBuffer.array()));
                    Logger.debug().log("采数output进入02:" + HexUtil.toHexString(receiveBuffer.array()));

                    continue;

                case 0x03:
                    if (state != 3) {
                        state = 0;
                        broadcastStatus("连接失败", "");
                        return;
                    }
                    responseLoop = 0;
                    Logger.info().log("进入成功现在开始读取是否双ECU");
                    // A successful entry leaves state at 0x0F instead of 0. The continue then
                    // exits the loop because responseLoop is 0.
                    state = 0x0F;
                    continue;

                case 0x05:
                    if (state != 3) {
                        state = 0;
                        broadcastStatus("连接失败", "");
                        break;
                    }
                    Logger.info().log("0x05");
                    singleA = 0;
                    singleList.clear();
                    readUntilSearch(60000L);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x81);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0x00);
                    syncWithMain(0);

                    continue;
                default:
                    receiveBuffer.reset();
                    Logger.debug().log("进入失败:" + receiveBuffer.get(2));
                    broadcastStatus("连接失败", "");
                    state = 0;
                    break;
            }
            return;

        }
    }

    /**
     * 读取冻结帧
     */
    private void readFreezeFrames() {
        sendBuffer.reset();
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0x00);
        sendBuffer.put((byte) 0x01);
        sendBuffer.put((byte) 0x04);
        sendBuffer.put((byte) 0x00);
        // PID 0x0000 asks for the list of stored freeze frame PIDs. Each PID in that list is then
        // requested in turn below.
        sendBuffer.put((byte) 0x00);
        syncWithMain(0);

        int k = 1;
        int pidMun = 0;
        int[] pid = null;

        while (k > 0) {
            switch (receiveBuffer.get(2)) {
                case 0x01:
                    Logger.debug().log("0x01");
                    if (state != 2) {
                        return;
                    }
                    k++;
                    singleB = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    receiveBuffer.get(singleB, 0, 1021);
                    sendCommandQuiet(2000L, singleB);//01内容帧

                    singleB = new byte[1024];
                    backupBuffer = new byte[1024];
                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x04);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0x00);
                    syncWithMain(0);
                    break;

                case 0x02:
                    Logger.debug().log("0x02");
                    if (state != 2) {
                        return;
                    }
                    receiveBuffer.reset();
                    // pidMun starts at 0, so this OR plus the add below give the big-endian count
                    // from bytes 6-7. For example, 0x00 0x03 gives 3 PIDs, read from offsets 8-9,
                    // 10-11 and 12-13. The buffer limit must reach 9 + 2*(count-1).
                    pidMun |= (ByteConverter.toUnsigned(receiveBuffer.get(6)) << 8);
                    pidMun += ByteConverter.toUnsigned(receiveBuffer.get(7));
                    Logger.debug().log("pidMun:" + pidMun);
                    pid = new int[pidMun];
                    if (pid == null) {
                        broadcastErrorCode("key", "", 0, 6, "");
                        state = 0;
                        return;
                    }
                    // An empty PID list reports code 7 and stops. The success code 5 is then never
                    // sent.
                    if (pidMun == 0) {
                        broadcastErrorCode("key", "", 0, 7, "");
                        state = 0;
                        return;
                    }
                    for (int i2 = 0; i2 < pidMun; i2++) {
                        receiveBuffer.reset();
                        pid[i2] |= (ByteConverter.toUnsigned(receiveBuffer.get(8 + i2 * 2)) << 8);
                        pid[i2] += ByteConverter.toUnsigned(receiveBuffer.get(9 + i2 * 2));
                    }
                    k = 0;

                    break;


                case 0x05:
                    Logger.debug().log("0x05");
                    if (state != 2) {
                        return;
                    }
                    singleA = 0;
                    singleList.clear();
                    readUntilSearch(60000L);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x04);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0x00);
                    syncWithMain(0);
                    break;
                // A failure while listing PIDs sends both code 5 and code 6 before stopping.
                default:
                    Logger.debug().log("冻结帧:" + receiveBuffer.get(2));
                    broadcastErrorCode("key", "", 0, 5, "");
                    broadcastErrorCode("key", "", 0, 6, "");
                    state = 0;
                    return;
            }
        }
        for (int j = 0; j < pidMun; j++) {
            sendBuffer.reset();
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0x00);
            sendBuffer.put((byte) 0x01);
            sendBuffer.put((byte) 0x04);
            sendBuffer.put((byte) ((pid[j] >> 8) & 0xFF));
            sendBuffer.put((byte) (pid[j] & 0xFF));
            sendBuffer.put((byte) 0x00);
            syncWithMain(0);

            k = 1;
            while (k > 0) {
                receiveBuffer.reset();
                switch (receiveBuffer.get(2)) {
                    case 0x01:
                        Logger.debug().log("0x01");
                        if (state != 2) {
                            return;
                        }
                        k++;
                        singleB = new byte[1024];
                        receiveBuffer.position(3);
                        receiveBuffer.get(singleB, 0, 1021);
                        sendCommandQuiet(2000L, singleB);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x00);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x04);
                        sendBuffer.put((byte) ((pid[j] >> 8) & 0xFF));
                        sendBuffer.put((byte) (pid[j] & 0xFF));
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0x00);
                        syncWithMain(0);
                        break;

                    case 0x02:
                        Logger.debug().log("0x02");
                        if (state != 2) {
                            return;
                        }
                        receiveBuffer.reset();
                        singleB = new byte[1024];
                        receiveBuffer.get(singleB, 0, 1021);
                        // PID 0x02 gets a fixed label. Every other PID takes its name from
                        // DtcLookup.
                        if (pid[j] == 0x02) {
                            broadcastErrorCode("key", "DTC that caused required freeze frame data storage", 0, 4, HexUtil.formatFreezeFrame(singleB));
                        } else {
                            broadcastErrorCode("key", "" + DtcLookup.getInstance().getPidName(pid[j]), 0, 4, HexUtil.formatFreezeFrame(singleB));
                        }
                        k = 0;
                        break;

                    case 0x05:
                        Logger.debug().log("0x05");
                        if (state != 2) {
                            return;
                        }
                        singleA = 0;
                        singleList.clear();
                        readUntilSearch(60000L);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x00);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x04);
                        sendBuffer.put((byte) ((pid[j] >> 8) & 0xFF));
                        sendBuffer.put((byte) (pid[j] & 0xFF));
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0x00);
                        syncWithMain(0);
                        break;

                    // Any unexpected type during a single PID ends the whole read with code 6. The
                    // remaining PIDs are not requested.
                    default:
                        Logger.debug().log("冻结帧:" + receiveBuffer.get(2));
                        broadcastErrorCode("key", "", 0, 6, "");
                        state = 0;
                        return;
                }
            }
        }

        // Code 5 reports the end of a full freeze frame read.
        broadcastErrorCode("key", "", 0, 5, "");
        state = 0;
    }

    /**
     * 读取故障码
     */
    private void readFaultCodes() {
        int m = 1;
        // Three passes, with sub-request bytes 0x01, 0x02 and 0x03. Progress is reported as 0, 120
        // and 240 before each pass and 360 at the end, and results are tagged n + 1.
        for (int n = 0; n < 3; n++) {
            // A state change stops the read between passes, without the final 360 progress
            // broadcast.
            if (state != 1) {
                return;
            }
            switch (n) {
                case 0:
                    if (state == 1) {
                        broadcastErrorCode("key", "", 0, 3, "");
                    }
                    break;
                case 1:
                    if (state == 1) {
                        broadcastErrorCode("key", "", 120, 3, "");
                    }
                    break;
                case 2:
                    if (state == 1) {
                        broadcastErrorCode("key", "", 240, 3, "");
                    }
                    break;
            }

            sendBuffer.reset();
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0x00);
            sendBuffer.put((byte) 0x01);
            sendBuffer.put((byte) 0x01);
            if (n == 0) {
                sendBuffer.put((byte) 0x01);
            } else if (n == 1) {
                sendBuffer.put((byte) 0x02);
            } else if (n == 2) {
                sendBuffer.put((byte) 0x03);
            }
            syncWithMain(0);

            m = 1;

            while (m == 1) {
                switch (receiveBuffer.get(2)) {
                    case 0x01:
                        Logger.info().log("0x01");
                        if (state != 1) {
                            return;
                        }
                        receiveBuffer.reset();
                        singleB = new byte[1024];
                        receiveBuffer.reset();
                        receiveBuffer.position(3);
                        receiveBuffer.get(singleB, 0, 1021);
                        sendCommandQuiet(2000L, singleB);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x00);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x01);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0x00);
                        syncWithMain(0);
                        break;

                    case 0x02:
                        Logger.info().log("0x02");
                        if (state != 1) {
                            return;
                        }
                        receiveBuffer.reset();
                        // The count of DTCs is byte 4 and each DTC is 5 bytes starting at offset
                        // 5, so entry i sits at 5 + 5*i. For example, a count of 2 reads offsets
                        // 5-9 and 10-14. A count of up to 255 needs the buffer limit to cover 5 +
                        // 5*count bytes.
                        int dlc = receiveBuffer.get(4);
                        if (dlc != 0) {
                            dlc = ByteConverter.toUnsigned(receiveBuffer.get(4));
                            int tlc2 = dlc & 0xFF;
                            byte[] buffer = new byte[5];
                            for (int tlc3 = 0; tlc3 < tlc2; tlc3++) {
                                receiveBuffer.reset();
                                backupBuffer = new byte[1024];
                                receiveBuffer.get(backupBuffer, 0, backupBuffer.length);
                                receiveBuffer.reset();
                                receiveBuffer.position(tlc3 * 5 + 5);
                                receiveBuffer.get(buffer, 0, buffer.length);
                                frameStore.sendFrame(buffer);
                                singleB = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(singleB, 0, singleB.length);
                                String conceptualStr = HexUtil.getDtcDescription(singleB);

                                // Descriptions shorter than 3 characters are treated as not found.
                                if (conceptualStr.length() < 3) {
                                    conceptualStr = "The fault code is not found in the database";
                                }
                                broadcastErrorCode("key", HexUtil.formatDtcCode(buffer), n + 1, 1, conceptualStr);

                                // 数组恢复
                                receiveBuffer.reset();
                                receiveBuffer.put(backupBuffer, 0, backupBuffer.length);
                            }
                        }
                        m = 0;
                        break;

                    case 0x05:
                        Logger.info().log("0x05");
                        if (state != 1) {
                            return;
                        }
                        singleA = 0;
                        singleList.clear();
                        readUntilSearch(60000L);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x00);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x01);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0x00);
                        syncWithMain(0);

                        break;
                    default:
                        switch (n) {
                            case 2:
                                broadcastErrorCode("key", "", 120, 3, "");
                                break;
                            case 3:
                                broadcastErrorCode("key", "", 240, 3, "");
                                break;

                        }
                        receiveBuffer.reset();
                        Logger.debug().log("读取故障码:" + receiveBuffer.get(2));
                        // Ends only the current pass. The for loop goes on to the next
                        // sub-request.
                        m = 2;
                }
            }

        }
        broadcastErrorCode("key", "", 360, 3, "");
        // State 11 is left as it is; any other state goes back to idle.
        if (state != 11) {
            state = 0;
        }
    }

    /**
     * 获取外存目录
     */
    private String getExternalStorageDir() {
        // Returns null when external storage is not mounted.
        String resultPath = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            resultPath = Environment.getExternalStorageDirectory().toString();
        }


        return resultPath;
    }

    /**
     * 新建文件编辑内容
     **/
    public void appendLine(String text2, String path, String fileName) {
        //判断文件是否存在，不存在创建
        createFile(path, fileName);
        // path and fileName are joined as they are, so path must end with a separator.
        String filePath = path + fileName;
        //换行
        String text = text2 + "\r\n";
        try {
            File file = new File(filePath);
            // Fallback if createFile could not create the file, for example when parent folders
            // were missing. mkdirs creates every missing level.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            //在文件末尾添加
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            // Encodes the line with the platform default charset. Any failure is silently dropped.
            raf.write(text.getBytes());
            raf.close();
        } catch (Exception e) {
        }
    }

    /**
     * 创建文件
     */
    public File createFile(String folderPath, String fileName) {
        // makeDir creates only the last folder level, so a missing parent leaves the file
        // uncreated. The returned File may then not exist.
        makeDir(folderPath);
        File file = null;
        try {
            file = new File(folderPath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建目录
     */
    public static void makeDir(String folderPath) {

        try {
            File myFolderPath = new File(folderPath);
            if (!myFolderPath.exists()) {
                // mkdir's result is not checked, so a failure here is silent.
                myFolderPath.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    @Override
    public boolean deleteFile(String path) {
        boolean flag = false;
        File file = new File(path);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {

            if (file.delete()) {
                Logger.debug().log("删除单个文件" + path + "成功！");
                flag = true;
            } else {
                Logger.debug().log("删除单个文件" + path + "失败！");
            }
        } else {
            Logger.debug().log("删除单个文件" + path + "不存在！");
        }
        return flag;
    }

    /**
     * 压缩文件和文件夹
     *
     * @param srcFileString 要压缩的文件或文件夹
     * @param zipFileString 解压完成的zip路径
     * @throws Exception
     */
    public static void zipFolder(String srcFileString, String zipFileString) throws Exception {
        //创建ZIP
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
        //创建文件
        File file = new File(srcFileString);
        //压缩
        Logger.debug().log("压缩---->" + file.getParent() + "===" + file.getAbsolutePath());
        // The parent folder and the item name are passed separately, with the separator appended
        // to the parent.
        addToZip(file.getParent() + File.separator, file.getName(), outZip);
        //完成和关闭
        outZip.finish();
        outZip.close();
    }

    private class OckMainThread extends Thread {
        @Override
        public void run() {
            super.run();
            mainActivity.OCKMain();
        }
    }

}
