package com.telmeno.obdmate.main.servierbt;

import android.app.Service;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 功   能:负责处理蓝牙连接已经发送和接受数据
 */
public class BluetoothService extends Service {

    public static int retryCount = 0;

    /**
     * These buffers are shared by every exchange. A request is written into sendBuffer from its
     * mark and syncWithMain(0) is called. The reply is then read from receiveBuffer, and its byte
     * 2 gives the reply kind. reset() needs a mark on each buffer, or it throws
     * InvalidMarkException.
     */
    public static ByteBuffer sendBuffer;
    public static ByteBuffer receiveBuffer;

    private int state = 0;
    private int hexBackup01 = 0;
    private byte[] hexBackup01ReceiveBuffer;
    private byte[] receiveBackup;
    private byte[] commandPayload;
    private char[] chars;
    private int loopFlag;
    private long backup01Length;
    private ArrayList<Float> valueList;
    private ArrayList<Long> timeList;
    private ArrayList<byte[]> frameList;
    private ArrayList<Integer> indexList;
    private ArrayList<Integer> codeList;

    private ArrayList<MonitorItem> monitorItemsList;
    private ArrayList<MonitorItem> testResultsList;
    private String sensorTitle;

    private boolean waiting = false;
    private boolean stopped = false;
    private boolean busy = false;
    private boolean finished = false;

    private int confirmFlag = 0;
    private int pidFlag = 1;

    /**
     * Runs mainActivity.OCKMain() on its own thread. super.run() does nothing here, since this
     * thread has no Runnable.
     */
    private class OckMainThread extends Thread {
        @Override
        public void run() {
            super.run();
            BluetoothService.this.mainActivity.OCKMain();
        }
    }

    // Reads the list of supported PIDs, then queries and broadcasts each PID's value.
    private void readPidValues() {


        sendBuffer.reset();
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 0x01);
        sendBuffer.put((byte) 0x08);//0x08
        sendBuffer.put((byte) 0);
        syncWithMain(0);

        loopFlag = 1;
        int pidNum = 0;
        int[] pids = null;
        while (loopFlag > 0) {
            // Byte 2 of the reply picks the next step. 0x01 and 0x05 send a follow-up and stay in
            // the loop, 0x02 reads the list, and any other kind ends the loop with the -1
            // broadcast. The reply is read right after syncWithMain(0), so that call has to leave
            // it in receiveBuffer.
            switch (receiveBuffer.get(2)) {
                case 0x01:
                    Logger.getInstance().log("0x01");
                    hexBackup01ReceiveBuffer = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    // Copies from index 3 to the end: 3 + 1021 = 1024. receiveBuffer therefore
                    // needs a capacity of at least 1024, and the last three bytes of the copy stay
                    // zero.
                    receiveBuffer.get(hexBackup01ReceiveBuffer, 0, 1021);
                    sendCommandQuiet(2000, hexBackup01ReceiveBuffer);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x08);//0x08
                    sendBuffer.put((byte) 0);
                    // commandPayload is appended as it stands. put throws NullPointerException
                    // when it is null and BufferOverflowException when it does not fit after the
                    // header.
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 0x02:
                    Logger.getInstance().log("0x02");
                    receiveBuffer.reset();
                    // Byte 5 holds the id count, 0 to 255 after toUnsigned. Bytes 6 onward hold
                    // one id each.
                    pidNum = ByteConverter.toUnsigned(receiveBuffer.get(5));
                    pids = new int[pidNum];
                    if (pids == null) {
                        return;
                    }
                    Logger.getInstance().log("pidNum:" + pidNum);
                    // With no ids there is one -1 broadcast, and the per-id loop below does
                    // nothing.
                    if (pidNum == 0) {
                        broadcastPidInfo(13, -1, "", "", "", 0);
                    }
                    for (int i = 0; i < pidNum; i++) {
                        receiveBuffer.reset();
                        pids[i] = ByteConverter.toUnsigned(receiveBuffer.get(i + 6));
                        Logger.getInstance().log("" + pids[i]);
                    }
                    loopFlag = 0;
                    break;
                case 0x05:
                    Logger.getInstance().log("0x05");
                    hexBackup01 = 0;
                    frameList.clear();
                    readUntilSearch(60000);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x08);//0x08
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    Logger.getInstance().log("其他");
                    loopFlag = 0;
                    broadcastPidInfo(13, -1, "", "", "", 0);
                    break;
            }
        }
        Logger.getInstance().log("退出while循环");
        for (int i = 0; i < pidNum; i++) {
            sendBuffer.reset();
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 0x01);
            sendBuffer.put((byte) 0x08);//0x08
            sendBuffer.put((byte) pids[i]);
            sendBuffer.put((byte) 0);
            syncWithMain(0);

            loopFlag = 1;
            while (loopFlag > 0) {
                // For each id, every failure kind broadcasts -1 and moves on to the next id, so
                // the ids that did answer still reach listeners.
                switch (receiveBuffer.get(2)) {
                    case 0x01:
                        Logger.getInstance().log("0x01");
                        hexBackup01ReceiveBuffer = new byte[1024];
                        receiveBuffer.reset();
                        receiveBuffer.position(3);
                        receiveBuffer.get(hexBackup01ReceiveBuffer, 0, 1021);
                        sendCommandQuiet(2000, hexBackup01ReceiveBuffer);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x08);//0x08
                        sendBuffer.put((byte) pids[i]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 0x02:
                        Logger.getInstance().log("0x02");
                        receiveBuffer.reset();
                        // Sends the value byte at index 5 as hex, with pidNum as the last
                        // argument.
                        broadcastPidInfo(13, pids[i], HexUtil.byteToHex(receiveBuffer.get(5)), "", "", pidNum);
                        Logger.getInstance().log("output:" + HexUtil.bytesToHex(receiveBuffer.array()));
                        loopFlag = 0;
                        break;
                    case 0x03:
                        Logger.getInstance().log("0x03");
                        Logger.getInstance().log("output:" + HexUtil.bytesToHex(receiveBuffer.array()));
                        loopFlag = 0;
                        broadcastPidInfo(13, -1, "", "", "", 0);
                        break;
                    case 0x04:
                        Logger.getInstance().log("0x04");
                        Logger.getInstance().log("output:" + HexUtil.bytesToHex(receiveBuffer.array()));
                        loopFlag = 0;
                        broadcastPidInfo(13, -1, "", "", "", 0);
                        break;
                    case 0x05:
                        Logger.getInstance().log("0x05");
                        hexBackup01 = 0;
                        frameList.clear();
                        readUntilSearch(60000);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x08);//0x08
                        sendBuffer.put((byte) pids[i]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 0x06:
                        Logger.getInstance().log("0x06");
                        loopFlag = 0;
                        broadcastPidInfo(13, -1, "", "", "", 0);
                        break;
                    default:
                        Logger.getInstance().log("其他");
                        loopFlag = 0;
                        broadcastPidInfo(13, -1, "", "", "", 0);
                        break;
                }
            }
        }
        // state is cleared only after every id has been tried.
        state = 0;
    }


    /**
     * Reads two 16-bit values, prompts once if the average is above the threshold, sends both
     * values back and collects a list of timed values. Every exit sets state to 0x13.
     */
    private void runInitExchange() {
        sendBuffer.reset();
        sendBuffer.put((byte) 0x03);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 0x01);
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0x01);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        boolean bool = true;
        int offValue = 0, averageValue = 0;
        boolean hasVersionRequested = false;
        boolean cancel=false;
        while (!cancel) {
            switch (receiveBuffer.get(2)) {
                case 0x01:
                    hexBackup01ReceiveBuffer = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    receiveBuffer.get(hexBackup01ReceiveBuffer, 0, 1021);
                    sendCommandQuiet(2000, hexBackup01ReceiveBuffer);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x03);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x01);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 0x02:
                    Logger.getInstance().log("0x02");
                    receiveBuffer.reset();
                    Logger.getInstance().log("output:" + HexUtil.bytesToHex(receiveBuffer.array()));
                    receiveBuffer.reset();
                    // offValue and averageValue are unsigned 16-bit values, high byte first: bytes
                    // 5-6 and 7-8. Example: 0x0B then 0x10 gives (11 << 8) + 16 = 2832.
                    int off = ByteConverter.toUnsigned(receiveBuffer.get(5));
                    offValue = off << 8;
                    receiveBuffer.reset();
                    offValue += ByteConverter.toUnsigned(receiveBuffer.get(6));

                    receiveBuffer.reset();
                    int avg = ByteConverter.toUnsigned(receiveBuffer.get(7));
                    averageValue = avg << 8;
                    receiveBuffer.reset();
                    averageValue += ByteConverter.toUnsigned(receiveBuffer.get(8));
                    Logger.getInstance().log("图标的offaverageValue:" + averageValue + "    " + offValue);
                    // Only the first reply above the threshold prompts. Under the x * 18.81 / 4095
                    // scale used below, 2830 comes to about 13.00.
                    if (averageValue > 2830 && bool) {
                        broadcastPidInfo(21, 0, "", "", "", 0);
                        confirmFlag = 0;
                        // Waits until the user answers the prompt
                        while (confirmFlag == 0) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // After a confirm nothing is resent, so the next pass reads the same 0x02
                        // reply again; with bool now false it takes the else branch and moves on.
                        // Any confirmFlag other than 0 or 1 ends the exchange with state 0x13.
                        if (confirmFlag == 1) {
                            bool = false;
                        } else {
                            state = 0x13;
                            return;
                        }
                    } else {
                        broadcastPidInfo(22, 0, "", "", "", 0);
                        cancel = true;
                    }
                    break;
                case 0x05:
                    Logger.getInstance().log("0x05");
                    hexBackup01 = 0;
                    frameList.clear();
                    readUntilSearch(60000);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x03);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x01);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    receiveBuffer.reset();
                    // An unknown reply kind ends the exchange with state 0x13 and no broadcast.
                    Logger.getInstance().log("default:" + (int) receiveBuffer.get(2));
                    state = 0x13;
                    return;
            }

            // This runs once. hasVersionRequested blocks a second round, and cancel is cleared so
            // the inner loop starts. Both values go back high byte first, the order they were read
            // in, and each 0xFF mask keeps one byte.
            if (cancel && !hasVersionRequested) {
                hasVersionRequested = true;
                cancel = false;
                sendBuffer.reset();
                sendBuffer.put((byte) 0x03);
                sendBuffer.put((byte) 0);
                sendBuffer.put((byte) 0x01);
                sendBuffer.put((byte) 0x02);
                sendBuffer.put((byte) 0x02);
                sendBuffer.put((byte) (offValue >> 8 & 0xFF));
                sendBuffer.put((byte) (offValue & 0xFF));
                sendBuffer.put((byte) (averageValue >> 8 & 0xFF));
                sendBuffer.put((byte) (averageValue & 0xFF));
                syncWithMain(0);

                while (!cancel) {
                    switch (receiveBuffer.get(2)) {
                        case 0x01:
                            hexBackup01ReceiveBuffer = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.position(3);
                            receiveBuffer.get(hexBackup01ReceiveBuffer, 0, 1021);
                            sendCommand(60000, hexBackup01ReceiveBuffer);
                            Logger.getInstance().log("接收方法走完");

                            sendBuffer.reset();
                            sendBuffer.put((byte) 0x03);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0);
                            syncWithMain(0);
                            break;
                        case 0x02:
                            Logger.getInstance().log("0x02");
                            hexBackup01ReceiveBuffer = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.position(5);
                            // Copies from index 5 to the end of the buffer: 5 + 1019 = 1024.
                            receiveBuffer.get(hexBackup01ReceiveBuffer, 0, 1024 - 5);
                            String receive = HexUtil.bytesToHex(hexBackup01ReceiveBuffer);
                            // Layout from index 5 on: four hex digits of record count, then
                            // records of twelve digits each, four for the value and eight for the
                            // time. The loop also stops when fewer than twelve digits remain, so a
                            // count larger than the data is cut short.
                            int count = Integer.valueOf(receive.substring(0, 4), 16);
                            receive = receive.substring(4);
                            valueList.clear();
                            timeList.clear();
                            for (int i = 0; i < count && receive.length() >= 12; i++) {
                                String tempValue = receive.substring(0, 4);
                                int x3 = Integer.valueOf(tempValue, 16);
                                // Example of the scale: 0x0FFF (4095) becomes 18.81, and 0x0800
                                // (2048) about 9.41.
                                valueList.add((float) (x3 * 18.81 / 4095.0));
                                String tempTimeS = receive.substring(4, 12);
                                // Long, not Integer: eight hex digits reach 0xFFFFFFFF, past
                                // Integer.MAX_VALUE, where Integer.valueOf would throw
                                // NumberFormatException.
                                long x2 = Long.valueOf(tempTimeS, 16);
                                timeList.add(x2);
                                receive = receive.substring(12);
                            }
                            broadcastPidInfo(19, 0, (float) (averageValue * 18.81 / 4095.0) + "", (float) (offValue * 18.81 / 4095.0) + "", "", 0);
                            Logger.getInstance().log("发送广播:" + valueList.size() + "    " + timeList.size());
                            // Ends both loops. cancel stays true and hasVersionRequested is
                            // already set, so the outer while exits as well.
                            cancel = true;
                            state = 0x13;
                            break;
                        case 0x05:
                            Logger.getInstance().log("0x05");
                            hexBackup01 = 0;
                            frameList.clear();
                            readUntilSearch(60000);

                            sendBuffer.reset();
                            sendBuffer.put((byte) 0x03);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0);
                            syncWithMain(0);
                            break;
                        default:
                            Logger.getInstance().log("default:" + HexUtil.byteToHex(receiveBuffer.get(2)));
                            cancel = true;
                            state = 0x13;
                            broadcastPidInfo(23, 0, "", "", "", 0);
                            break;
                    }
                }
            }
        }
    }

    // Reads the supported monitor ids, then the test results of each one.
    private void readTestResults() {
        monitorItemsList.clear();
        testResultsList.clear();
        sendBuffer.reset();
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 0x01);
        sendBuffer.put((byte) 0x06);
        sendBuffer.put((byte) 0);
        syncWithMain(0);

        int[] mids = null;
        int midNum = 0;
        boolean reading = true;
        while (reading) {
            switch (receiveBuffer.get(2)) {
                case 0x01:
                    // Every step checks state first. Once state is no longer 0x0b, the method
                    // returns at the next reply without sending anything more.
                    if (state != 0x0b) {
                        return;
                    }
                    hexBackup01ReceiveBuffer = new byte[1024];
                    receiveBuffer.position(3);
                    receiveBuffer.get(hexBackup01ReceiveBuffer, 0, 1021);
                    sendCommandQuiet(2000, hexBackup01ReceiveBuffer);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x06);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 0x02:
                    if (state != 0x0b) {
                        return;
                    }
                    receiveBuffer.reset();
                    midNum = ByteConverter.toUnsigned(receiveBuffer.get(5));
                    Logger.getInstance().log("midNum:" + midNum);
                    // With no ids the method returns with pidFlag untouched, so the caller still
                    // sees 1.
                    if (midNum == 0) {
                        return;
                    }
                    // pidFlag 0 tells runDiagnosticSequence that ids were found.
                    pidFlag = 0;
                    mids = new int[midNum];
                    for (int i = 0; i < midNum; i++) {
                        receiveBuffer.reset();
                        mids[i] = ByteConverter.toUnsigned(receiveBuffer.get(i + 6));
                        Logger.getInstance().log("" + mids[i]);
                    }
                    reading = false;
                    break;
                case 0x03:
                case 0x04:
                case 0x06:
                    return;
                case 0x05:
                    if (state != 0x0b) {
                        return;
                    }
                    Logger.getInstance().log("0x05");
                    hexBackup01 = 0;
                    frameList.clear();
                    readUntilSearch(60000);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x06);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    Logger.getInstance().log("不支持氧传感器");
                    return;
            }
        }

        for (int i = 0; i < midNum; i++) {
            sendBuffer.reset();
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 0x01);
            sendBuffer.put((byte) 0x06);
            sendBuffer.put((byte) mids[i]);
            syncWithMain(0);

            loopFlag = 1;
            while (loopFlag > 0) {
                switch (receiveBuffer.get(2)) {
                    case 0x01:
                        if (state != 0x0b) {
                            return;
                        }
                        hexBackup01ReceiveBuffer = new byte[1024];
                        receiveBuffer.position(3);
                        receiveBuffer.get(hexBackup01ReceiveBuffer, 0, 1021);
                        sendCommandQuiet(2000, hexBackup01ReceiveBuffer);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x06);
                        sendBuffer.put((byte) mids[i]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 0x02:
                        Logger.getInstance().log("0x02");
                        if (state != 0x0b) {
                            return;
                        }
                        if (receiveBuffer.get(5) != 0) {
                            // Both lists are cleared for each id that has data, so after the loop
                            // they hold only the last such id. Each broadcastListInfo below goes
                            // out while the lists hold that id's entries.
                            sensorTitle = "";
                            monitorItemsList.clear();
                            testResultsList.clear();
                            // Keeps a copy of the reply, the requests below overwrite the receive buffer
                            receiveBuffer.reset();
                            receiveBackup = new byte[1024];
                            receiveBuffer.get(receiveBackup, 0, receiveBackup.length);

                            sendBuffer.reset();
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 0x02);
                            sendBuffer.put((byte) 0x83);
                            sendBuffer.put((byte) 0x05);
                            // Byte 4 is read here, before syncWithMain overwrites receiveBuffer
                            // with the title reply.
                            receiveBuffer.reset();
                            sendBuffer.put(receiveBuffer.get(4));
                            sendBuffer.put((byte) 0);
                            syncWithMain(0);

                            hexBackup01ReceiveBuffer = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.get(hexBackup01ReceiveBuffer, 0, hexBackup01ReceiveBuffer.length);
                            String title = HexUtil.bytesToText(hexBackup01ReceiveBuffer);
                            if (title.contains("]")) {
                                // The title is the text from index 1 up to the first ']'. Without
                                // a ']' sensorTitle stays empty.
                                sensorTitle = title.substring(1, title.indexOf("]"));
                            }

                            // Restores this id's reply, so findEntryOffsets and the byte at index
                            // 4 come from it and not from the title reply.
                            receiveBuffer.reset();
                            receiveBuffer.put(receiveBackup, 0, receiveBackup.length);
                            hexBackup01ReceiveBuffer = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.get(hexBackup01ReceiveBuffer, 0, hexBackup01ReceiveBuffer.length);
                            receiveBuffer.reset();
                            int[] offsets = HexUtil.findEntryOffsets(hexBackup01ReceiveBuffer);
                            for (int j = 0; j < offsets.length; j++) {
                                sendBuffer.reset();
                                sendBuffer.put((byte) 0x02);
                                sendBuffer.put((byte) 0);
                                sendBuffer.put((byte) 0x02);
                                sendBuffer.put((byte) 0x83);
                                sendBuffer.put((byte) 0x05);
                                sendBuffer.put(hexBackup01ReceiveBuffer[4]);
                                sendBuffer.put(hexBackup01ReceiveBuffer[offsets[j]]);
                                sendBuffer.put((byte) 0);
                                syncWithMain(0);

                                byte[] reply = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(reply, 0, reply.length);
                                String text = HexUtil.bytesToText(reply);
                                MonitorItem item = new MonitorItem();
                                // Each reply must hold a ']' and a bracket pair at its end. min is
                                // the text from index 1 to the first ']', and max is the text
                                // inside the last pair. A reply without ']' makes substring throw
                                // StringIndexOutOfBoundsException.
                                item.setMin(text.substring(1, text.indexOf("]")))
                                        .setMax(text.substring(text.lastIndexOf("[") + 1, text.lastIndexOf("]")));
                                monitorItemsList.add(item);
                            }

                            receiveBuffer.reset();
                            receiveBuffer.put(receiveBackup, 0, receiveBackup.length);
                            hexBackup01ReceiveBuffer = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.get(hexBackup01ReceiveBuffer, 0, hexBackup01ReceiveBuffer.length);
                            String rest = HexUtil.bytesToText(hexBackup01ReceiveBuffer);
                            // Every result is five bracketed fields: min, value, max, units, pass
                            int bracketCount = rest.length() - rest.replace("]", "").length();
                            for (int m = 0; m < bracketCount / 5; m++) {
                                MonitorItem result = new MonitorItem();
                                // Each field is the text after the next '['. An empty pair []
                                // gives an empty string. rest ends up past the fifth field, so the
                                // next round starts at the following result.
                                String minPart = rest.substring(rest.indexOf("[") + 1);
                                if (!minPart.startsWith("]")) {
                                    result.setMin(minPart.substring(0, minPart.indexOf("]")));
                                } else {
                                    result.setMin("");
                                }
                                String valuePart = minPart.substring(minPart.indexOf("[") + 1);
                                if (!valuePart.startsWith("]")) {
                                    result.setValue(valuePart.substring(0, valuePart.indexOf("]")));
                                } else {
                                    result.setValue("");
                                }
                                String maxPart = valuePart.substring(valuePart.indexOf("[") + 1);
                                if (!maxPart.startsWith("]")) {
                                    result.setMax(maxPart.substring(0, maxPart.indexOf("]")));
                                } else {
                                    result.setMax("");
                                }
                                String unitsPart = maxPart.substring(maxPart.indexOf("[") + 1);
                                if (!unitsPart.startsWith("]")) {
                                    result.setUnits(unitsPart.substring(0, unitsPart.indexOf("]")));
                                } else {
                                    result.setUnits("");
                                }
                                rest = unitsPart.substring(unitsPart.indexOf("[") + 1);
                                if (!rest.startsWith("]")) {
                                    result.setPass(rest.substring(0, rest.indexOf("]")));
                                } else {
                                    result.setPass("");
                                }
                                Logger.getInstance().log("min:" + result.getMin() + "    value:" + result.getValue() + "   max:"
                                        + result.getMax() + "   units:" + result.getUnits() + "   pass:" + result.getPass());
                                testResultsList.add(result);
                            }
                            broadcastListInfo(1, sensorTitle, null);
                            // Leaves receiveBuffer holding this id's reply again, not the reply to
                            // the last sub-request.
                            receiveBuffer.reset();
                            receiveBuffer.put(receiveBackup, 0, receiveBackup.length);
                        } else {
                            Logger.getInstance().log("false");
                        }
                        loopFlag = 0;
                        break;
                    case 0x03:
                        Logger.getInstance().log("0x03");
                        loopFlag = 0;
                        break;
                    case 0x05:
                        Logger.getInstance().log("0x05");
                        hexBackup01 = 0;
                        frameList.clear();
                        readUntilSearch(60000);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x06);
                        sendBuffer.put((byte) mids[i]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 0x07:
                        Logger.getInstance().log("0x07");
                        loopFlag = 0;
                        break;
                    default:
                        // Any reply kind not listed stops the whole method and skips the remaining
                        // ids.
                        return;
                }
            }
        }
    }

    private void runDiagnosticSequence() {
        queryPidList();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Each stage runs only while state is still 0x0b, so a change of state elsewhere stops the
        // chain before the next stage. The 100 ms sleeps separate the stages.
        if (state == 0x0b) {
            readFaultCodes2();
            broadcastPidInfo(5, 0, "", "", "", 0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (state == 0x0b) {
                // pidFlag is set to 1 before a stage and passed as the last broadcast argument. It
                // stays 1 unless the stage sets it to 0.
                pidFlag = 1;
                readFreezeFrame();
                if (pidFlag == 1) {
                    broadcastPidInfo(7, 0, "", "", "", 1);
                } else {
                    broadcastPidInfo(7, 0, "", "", "", 0);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (state == 0x0b) {
                    pidFlag = 1;
                    readTestResults();
                    if (pidFlag == 1) {
                        broadcastPidInfo(25, 0, "", "", "", 1);
                    } else {
                        broadcastPidInfo(25, 0, "", "", "", 0);
                    }

                    if (state == 0x0b) {
                        pidFlag = 1;
                        requestMids();
                        if (pidFlag == 1) {
                            broadcastPidInfo(8, 3, "", "", "", 1);
                        } else {
                            broadcastPidInfo(8, 3, "", "", "", 0);
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (state == 0x0b) {
                            requestVehicleInfo();
                            broadcastPidInfo(9, 4, "", "", "", 0);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (state == 0x0b) {
                                requestPidValues();
                                broadcastPidInfo(11, 0, "", "", "", 0);
                                // state is reset to 0 only when every stage has run. An earlier
                                // stop leaves it as it was.
                                state = 0;
                            }
                        }
                    }
                }
            }
        }
    }
}
