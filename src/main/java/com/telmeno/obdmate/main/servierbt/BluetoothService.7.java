package com.telmeno.obdmate.main.servierbt;
import android.app.Service;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * This service runs request sequences over the shared static sendBuffer and receiveBuffer, and
 * each request method proceeds only while state is 11.
 */
public class BluetoothService extends Service {

    /**
     * The request methods keep going only while this is 11; requestPidValues sets it to 0 when the
     * PID list cannot be read.
     */
    private int state = 0 ;
    private byte[] commandPayload  ;
    private long lastActivityTime ;
    private byte[] backupBuffer ;//备份接收到的数据
    private int frameIndex = 0;
    public static int retryCount = 0;

    /**
     * reset() is called before most reads and writes on receiveBuffer and sendBuffer, so both need
     * a mark set first; otherwise reset() throws InvalidMarkException.
     */
    public static ByteBuffer receiveBuffer;//接收缓存
    public static ByteBuffer sendBuffer;//发送缓存
    private byte[] frameBuffer3;

    private ArrayList<byte[]> frameList;
    private ArrayList<MonitorItem> cachedMonitors;
    private ArrayList<MonitorItem> cidItems;
    private ArrayList<MonitorItem> dtcItems;
    private ArrayList<MonitorItem> labelItems;


    private String deviceAddress;

    private byte[] dataBuffer;
    private boolean running = false;
    private boolean isReady = false;
    private char[] charBuffer;
    private int loopFlag;//循环标志，大于0 时继续读取
    private boolean debugFlag = false ;
    private int pidFlag = 1 ;

    private class OckMainThread extends Thread{
        @Override
        public void run() {
            super.run();
            mainActivity.OCKMain();
        }
    }

    /**
     * 读取 MID 列表，并逐个读取各 MID 的标签与测试结果
     */
    private void requestMids() {
        // In the request header, the third byte is 1 on a first request and 2 on a follow-up that
        // appends commandPayload. The fourth byte is 7 here, 9 for vehicle info and 3 for PID
        // values.
        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 7);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        int[] midArr = null;
        int midLen = 0;
        boolean flag = true;
        while(flag){
            // The status byte at index 2 of the reply drives each loop. 0x01 forwards the payload
            // and resends with commandPayload, 0x02 carries the result, 0x05 calls readUntilSearch
            // and resends, and other codes end the request. Each known case returns as soon as
            // state is not 11.
            switch (receiveBuffer.get(2)) {
                case 0x01:
                    if (state != 11){
                        return;
                    }
                    Logger.getInstance().log("0x01");
                    frameBuffer3 = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    // This forwards bytes 3 to 1023 of the reply (1021 bytes), so receiveBuffer
                    // needs a limit of at least 1024 or this get throws BufferUnderflowException.
                    // The follow-up request then repeats the header with third byte 2 and appends
                    // commandPayload.
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000L, frameBuffer3);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 7);
                    sendBuffer.put((byte) 0);
                    // put(byte[]) throws NullPointerException on null, so commandPayload must be
                    // set before any follow-up request.
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 0x02:
                    if (state != 11){
                        return;
                    }
                        Logger.getInstance().log("0x02");
                        receiveBuffer.reset();
                        // MIDs are one byte each from offset 6, and the count in byte 5 is capped
                        // by what the buffer limit allows. For example, a count of 3 reads bytes
                        // 6, 7 and 8.
                        midLen = Math.min(ByteConverter.toUnsignedInt(receiveBuffer.get(5)), receiveBuffer.limit() - 6);
                        Logger.getInstance().log("midNum:" + midLen);
                        // An empty MID list ends this loop, and the per-MID loop below then runs
                        // zero times.
                        if (midLen == 0 ) {
                            flag = false;
                            break;
                        }
                        pidFlag = 0;
                        midArr = new int[midLen];
                        for (int i = 0; i < midLen; i++) {
                            receiveBuffer.reset();
                            midArr[i] = ByteConverter.toUnsignedInt(receiveBuffer.get(i + 6));
                        }
                    flag = false;
                    break;
                case 0x05:
                    if (state != 11){
                        return;
                    }
                        Logger.getInstance().log("0x05");
                        // frameIndex and frameList are reset together before every readUntilSearch
                        // call.
                        frameIndex = 0;
                        frameList.clear();
                        readUntilSearch(60000L);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 7);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                    break;
                default:
                    if (state != 11){
                        return;
                    }
                        flag = false;
                        break;
            }
        }
        for(int i = 0; i<midLen; i++){
            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 7);
            // The cast keeps the low 8 bits of the MID in the fifth byte of the request.
            sendBuffer.put((byte) midArr[i]);
            syncWithMain(0);
            loopFlag = 1;
            while(loopFlag > 0) {
                switch (receiveBuffer.get(2)) {
                    case 0x01:
                        if (state != 11){
                            return;
                        }
                        frameBuffer3 = new byte[1024];
                        receiveBuffer.reset();
                        receiveBuffer.position(3);
                        receiveBuffer.get(frameBuffer3, 0, 1021);
                        sendCommandQuiet(2000L, frameBuffer3);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 7);
                        sendBuffer.put((byte) midArr[i]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 0x02:
                        if (state != 11){
                            return;
                        }
                            receiveBuffer.reset();
                            // A zero in byte 5 leaves nothing to parse for this MID, so only a log
                            // line is written.
                            if (receiveBuffer.get(5) != 0) {
                                // These are cleared for every MID, so they hold only the current
                                // MID's data when the broadcast below is sent.
                                deviceAddress = "";
                                labelItems.clear();
                                cachedMonitors.clear();
                                receiveBuffer.reset();
                                //把收到的数据备份下来，解析时要用
                                backupBuffer =new byte[1024];
                                receiveBuffer.get(backupBuffer,0,backupBuffer.length);
                                sendBuffer.reset();
                                sendBuffer.put((byte) 2);
                                sendBuffer.put((byte) 0);
                                sendBuffer.put((byte) 2);
                                sendBuffer.put((byte) 0x83);
                                sendBuffer.put((byte) 6);
                                receiveBuffer.reset();
                                sendBuffer.put(receiveBuffer.get(4));
                                // This request puts 0xFF where the per-label requests below put
                                // the label byte; its reply supplies the deviceAddress text.
                                sendBuffer.put((byte) -1);
                                sendBuffer.put((byte) 0);
                                syncWithMain(0);
                                frameBuffer3 = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3,0,frameBuffer3.length);
                                String strss = HexUtil.toBracketText(frameBuffer3);
                                if (strss.contains("]")) {
                                    // deviceAddress is the first bracketed field joined to the
                                    // last one; with a single field "[x]" the result is "xx".
                                    String temp = strss.substring(1, strss.indexOf("]"));
                                    strss = strss.substring(strss.lastIndexOf("[") + 1, strss.lastIndexOf("]"));

                                    deviceAddress = temp + strss;
                                }
                                receiveBuffer.reset();
                                // Restoring the MID reply first means findLabelIndexes and
                                // frameBuffer3[4] below come from that reply, not from the address
                                // reply.
                                receiveBuffer.put(backupBuffer,0,backupBuffer.length);
                                frameBuffer3  = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3,0,frameBuffer3.length);
                                receiveBuffer.reset();
                                int[] result = HexUtil.findLabelIndexes(frameBuffer3);
                                for (int j =0 ; j<result.length ; j++){//根据筛选后的数组，重新发标签指令
                                    sendBuffer.reset();
                                    sendBuffer.put((byte) 2);
                                    sendBuffer.put((byte) 0);
                                    sendBuffer.put((byte) 2);
                                    sendBuffer.put((byte) 0x83);
                                    sendBuffer.put((byte) 6);
                                    sendBuffer.put(frameBuffer3[4]);
                                    sendBuffer.put(frameBuffer3[result[j]]);
                                    sendBuffer.put((byte) 0);
                                    syncWithMain(0);
                                    byte[] strTemp = new byte[1024];
                                    receiveBuffer.reset();
                                    receiveBuffer.get(strTemp,0,strTemp.length);
                                    String strLabel = HexUtil.toBracketText(strTemp);
                                    MonitorItem labelItem = new MonitorItem();
                                    // Each label reply must begin with "[" and hold at least one
                                    // "]"; its first field becomes min and its last field becomes
                                    // max.
                                    String s = strLabel.substring(1, strLabel.indexOf("]"));
                                    labelItem.setMin(s).setMax(strLabel.substring(strLabel.lastIndexOf("[") + 1, strLabel.lastIndexOf("]")));
                                    labelItems.add(labelItem);
                                }
                                receiveBuffer.reset();
                                receiveBuffer.put(backupBuffer,0,backupBuffer.length);
                                frameBuffer3 = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3,0,frameBuffer3.length);

                            String result1 = HexUtil.toBracketText(frameBuffer3);

                            int temp1 = result1.length() - result1.replace("]", "").length(); // 计算"]"的数量
                            // Each monitor result is five bracketed fields in the order min,
                            // value, max, units, pass, so the item count is the number of "]"
                            // divided by 5. With 11 closing brackets, two items are read and the
                            // last field is ignored.
                            int midItemsNum = temp1 / 5; // 每5个"]"为一组
                            for (int i1 = 0; i1 < midItemsNum; i1++) {
                                MonitorItem midItem = new MonitorItem();

                                // 解析最小值
                                String text = result1.substring(result1.indexOf("[") + 1);
                                // An empty field appears as "[]", so text starting with "]" gives
                                // an empty string instead of a substring.
                                if (!text.startsWith("]")) {
                                    String s = text.substring(0, text.indexOf("]"));
                                    midItem.setMin(s);
                                } else {
                                    midItem.setMin("");
                                }

                                // 解析当前值
                                text = text.substring(text.indexOf("[") + 1);
                                if (!text.startsWith("]")) {
                                    String s = text.substring(0, text.indexOf("]"));
                                    midItem.setValue(s);
                                } else {
                                    midItem.setValue("");
                                }

                                // 解析最大值
                                text = text.substring(text.indexOf("[") + 1);
                                if (!text.startsWith("]")) {
                                    String s = text.substring(0, text.indexOf("]"));
                                    midItem.setMax(s);
                                } else {
                                    midItem.setMax("");
                                }

                                // 解析单位
                                text = text.substring(text.indexOf("[") + 1);
                                if (!text.startsWith("]")) {
                                    String s = text.substring(0, text.indexOf("]"));
                                    midItem.setUnits(s);
                                } else {
                                    midItem.setUnits("");
                                }

                                // 解析测试结果，下一组从这里继续
                                result1 = text.substring(text.indexOf("[") + 1);
                                if (!result1.startsWith("]")) {
                                    String s = result1.substring(0, result1.indexOf("]"));
                                    midItem.setPass(s);
                                } else {
                                    midItem.setPass("");
                                }

                                Logger.getInstance().log("min:" + midItem.getMin() + "    value:" + midItem.getValue() + "   max:" + midItem.getMax() +
                                        "   units:" + midItem.getUnits() + "   pass:" + midItem.getPass());

                                cachedMonitors.add(midItem);
                            }
                            // This is sent once per MID, after its labels and results have been
                            // parsed.
                            broadcastPidInfo(8, 1, deviceAddress, "", "", 0);
                            receiveBuffer.reset();
                            receiveBuffer.put(backupBuffer,0,backupBuffer.length);
                        }else{
                                Logger.getInstance().log("false");
                        }

                        loopFlag = 0;
                        break;
                    case 0x03:
                        if (state != 11){
                            return;
                        }
                            Logger.getInstance().log("0x03");
                            loopFlag = 0;
                            break;
                    case 0x04:
                        if (state != 11){
                            return;
                        }
                        loopFlag = 0;
                        break;
                    case 0x05:
                        if (state != 11){
                            return;
                        }
                            Logger.getInstance().log("0x05");
                            frameIndex = 0;
                            frameList.clear();
                            readUntilSearch(60000L);
                            sendBuffer.reset();
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 7);
                            sendBuffer.put((byte) midArr[i]);
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0);
                            syncWithMain(0);
                        break;
                    case 0x06:
                        if (state != 11){
                            return;
                        }
                            loopFlag = 0;
                            break;
                    case 0x07:
                        if (state != 11){
                            return;
                        }
                            Logger.getInstance().log("0x07");
                            loopFlag = 0;
                            break;
                    default:
                        if (state != 11){
                            return;
                        }
                        loopFlag = 0;
                        break;
                }
            }

        }
    }

    /**
     * 执行请求 MODE 09车辆信息数据
     */
    private void requestVehicleInfo() {
        int[] modeArr = new int[1];
        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 9);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        loopFlag = 1;
        int modeLen = 0;
        while (loopFlag > 0) {
            switch (receiveBuffer.get(2)) {
                case 0x01:
                    if (state != 11){
                        return;
                    }
                    Logger.getInstance().log("0x01");
                    frameBuffer3 = new byte[1024];
                    receiveBuffer.position(3);
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000L, frameBuffer3);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    loopFlag++;
                    break;
                case 0x02:
                    if (state != 11){
                        return;
                    }
                    Logger.getInstance().log("0x02");
                    receiveBuffer.reset();
                    // This uses the same layout as the MID list: the count is in byte 5 and there
                    // is one item byte per entry from offset 6, capped by the buffer limit.
                    modeLen = Math.min(ByteConverter.toUnsignedInt(receiveBuffer.get(5)), receiveBuffer.limit() - 6);
                    modeArr = new int[modeLen];
                    if (modeArr != null) {
                        for (int i = 0; i < modeLen; i++) {
                            modeArr[i] = ByteConverter.toUnsignedInt(receiveBuffer.get(i + 6));
                        }
                        loopFlag = 0;
                        break;
                    }
                    return;
                case 0x03:
                    if (state != 11){
                        return;
                    }
                    Logger.getInstance().log("0x03");
                    loopFlag = -1;
                    loopFlag = 0;
                    break;
                case 0x04:
                    if (state != 11){
                        return;
                    }
                    Logger.getInstance().log("0x04");
                    loopFlag = 0;
                    break;
                case 0x05:
                    if (state != 11){
                        return;
                    }
                    Logger.getInstance().log("0x05");
                    frameIndex = 0;
                    frameList.clear();
                    readUntilSearch(60000L);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 0x06:
                    if (state != 11){
                        return;
                    }
                    Logger.getInstance().log("0x06");
                    loopFlag = 0;
                    break;
                case 0x07:
                    if (state != 11){
                        return;
                    }
                    Logger.getInstance().log("0x07");
                    loopFlag = 0;
                    break;
                // Unknown status bytes leave loopFlag unchanged and send nothing. Only 0x02, 0x03,
                // 0x04, 0x06 and 0x07 set loopFlag to 0.
                default:
                    break;
            }
        }
        for (int i = 0; i < modeLen; i++) {
            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 9);
            sendBuffer.put((byte) modeArr[i]);
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            int itemFlag = 1;
            while(itemFlag > 0) {
                switch (receiveBuffer.get(2)) {
                    case 0x01:
                        if (state != 11){
                            return;
                        }
                        frameBuffer3 = new byte[1024];
                        receiveBuffer.position(3);
                        receiveBuffer.get(frameBuffer3, 0, 1021);
                        sendCommandQuiet(2000L, frameBuffer3);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 9);
                        sendBuffer.put((byte) modeArr[i]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        itemFlag++;
                        break;
                    case 0x02:
                        if (state != 11){
                            return;
                        }
                            Logger.getInstance().log("output2.0:"+HexUtil.toHexString(receiveBuffer.array()));
                            // Item 1 gives the deviceAddress text, item 2 fills dtcItems, and
                            // every other item fills cidItems. Each result is broadcast with 9 and
                            // then 1, 2 or 3.
                            if (modeArr[i] == 1) {
                                deviceAddress = "";
                                frameBuffer3 = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                                deviceAddress = HexUtil.toInfoString(frameBuffer3);
                                broadcastPidInfo(9, 1, deviceAddress,"","",0);
                            } else if (modeArr[i] == 2) {
                                dtcItems.clear();
                                frameBuffer3 = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                                receiveBuffer.reset();
                                int cidLen = Integer.parseInt(HexUtil.byteToHex(frameBuffer3[5]), 16);//条目数量
                                if (cidLen != 0) {
                                    // Entries sit 34 bytes apart from offset 12, and 32 bytes are
                                    // taken from each. The bound keeps reads inside the 1024-byte
                                    // copy, so at most 29 entries are read (28 * 34 + 44 = 996,
                                    // while 29 * 34 + 44 = 1030).
                                    for (int j = 0; j < cidLen && j * 34 + 12 + 32 <= frameBuffer3.length; j++) {//获取对应下标的内容并暂存
                                        MonitorItem midItem = new MonitorItem();
                                        midItem.setMin(HexUtil.rangeToString(frameBuffer3, j * 34 + 12, 32));
                                        dtcItems.add(midItem);
                                    }
                                }
                                broadcastPidInfo(9, 2,"","","",0);
                            } else {
                                cidItems.clear();
                                frameBuffer3 = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                                receiveBuffer.reset();
                                int cidLen = Integer.parseInt(HexUtil.byteToHex(frameBuffer3[5]), 16);//条目数量
                                Logger.getInstance().log("CID个数:"+cidLen);
                                if (cidLen != 0) {
                                    // Entries sit 18 bytes apart from offset 12, and 16 bytes are
                                    // taken from each. The bound allows at most 56 entries (55 *
                                    // 18 + 28 = 1018, while 56 * 18 + 28 = 1036).
                                    for (int j = 0; j < cidLen && j * 18 + 12 + 16 <= frameBuffer3.length; j++) {//获取对应下标的内容并暂存
                                        MonitorItem midItem = new MonitorItem();
                                        midItem.setMin(HexUtil.rangeToString(frameBuffer3, j * 18 + 12, 16));
                                        cidItems.add(midItem);
                                    }
                                }
                                broadcastPidInfo(9, 3,"","","",0);
                            }
                            itemFlag = 0;
                        break;
                    case 0x05:
                        if (state != 11){
                            return;
                        }
                        Logger.getInstance().log("0x05");
                        frameIndex = 0;
                        frameList.clear();
                        readUntilSearch(60000L);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 9);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte)modeArr[i]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 0x06:
                        if (state != 11){
                            return;
                        }
                        Logger.getInstance().log("0x06");
                        itemFlag = 0;
                        break;
                    default:
                        if (state != 11){
                            return;
                        }
                        itemFlag = 0;
                        break;
                }
            }
        }
    }

    /**
     * 执行请求数据流数据
     */
    private void requestPidValues() {

        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 3);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        loopFlag = 1;

        int pidLen = 0;
        int[] ajustValueArr = null;

        while (loopFlag > 0) {
            switch (receiveBuffer.get(2)) {
                case 0x01:
                    if (state != 11){
                        // A state other than 11 is forced to 0, and the break leads to the return
                        // at the end of the loop body.
                        state = 0;
                        break;
                    }
                        frameBuffer3 = new byte[1024];
                        receiveBuffer.reset();
                        receiveBuffer.position(3);
                        receiveBuffer.get(frameBuffer3, 0, 1021);
                        sendCommandQuiet(2000L, frameBuffer3);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                    syncWithMain(0);
                        continue;
                case 0x02:
                    if (state != 11){
                        state = 0;
                        break;
                    }
                        receiveBuffer.reset();

                        // The PID count is big-endian in bytes 6 and 7, and each PID takes two
                        // bytes from offset 8. For example, 0x00, 0x03 gives 3 PIDs at bytes 8 to
                        // 13, and a limit of 12 caps the count at (12 - 8) / 2 = 2.
                        pidLen = (ByteConverter.toUnsignedInt(receiveBuffer.get(6)) << 8)
                                + ByteConverter.toUnsignedInt(receiveBuffer.get(7));
                        pidLen = Math.min(pidLen, (receiveBuffer.limit() - 8) / 2);
                        Logger.getInstance().log("pidMun:" + pidLen);
                        ajustValueArr = new int[pidLen];
                    for (int i = 0; i < pidLen; i++) {
                            receiveBuffer.reset();
                            ajustValueArr[i] = (ByteConverter.toUnsignedInt(receiveBuffer.get(8 + i * 2)) << 8)
                                    + ByteConverter.toUnsignedInt(receiveBuffer.get(9 + i * 2));
                        }
                        loopFlag = 0;
                        continue;
                case 0x05:
                    if (state != 11){
                        state = 0;
                        break;
                    }
                    Logger.getInstance().log("0x05");
                        frameIndex = 0;
                        frameList.clear();
                        readUntilSearch(60000L);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        continue;
                default:
                    receiveBuffer.reset();
                    Logger.getInstance().log("读取允许pid失败:" + receiveBuffer.get(2));
                    state = 0;
                    break;
            }
            // Every path that leaves the switch through break reaches this return, so the method
            // ends here unless the case used continue. Only 0x01 and 0x05 repeat the loop, and
            // 0x02 clears loopFlag so the loop falls through to the per-PID requests.
            return ;
        }

        // The loop stops before the next PID as soon as state is no longer 11.
        for (int i = 0; i < ajustValueArr.length && state == 11; i++) {
            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 3);
            // The PID is sent high byte first, so 0x010C goes out as 0x01, 0x0C.
            sendBuffer.put((byte) ((ajustValueArr[i]>> 8) & 0xFF));
            sendBuffer.put((byte) (ajustValueArr[i] & 0xFF));
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            loopFlag = 1;
            while(loopFlag > 0) {
                switch (receiveBuffer.get(2)) {
                    case 0x01:
                        if (state != 11){
                            return;
                        }
                            frameBuffer3 = new byte[1024];
                            receiveBuffer.position(3);
                            receiveBuffer.get(frameBuffer3,0,1021);
                            sendCommandQuiet(2000L,frameBuffer3);
                            sendBuffer.reset();
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 3);
                            sendBuffer.put((byte) ((ajustValueArr[i]>> 8) & 0xFF));
                            sendBuffer.put((byte) (ajustValueArr[i] & 0xFF));
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0);
                        syncWithMain(0);
                            break;
                    case 0x02:
                        if (state != 11){
                            return;
                        }
                            receiveBuffer.reset();
                            // backupBuffer must already be allocated here. Its length sets how
                            // many bytes are copied from the mark, and that copy is broadcast as
                            // text together with the PID description.
                            receiveBuffer.get(backupBuffer,0,backupBuffer.length);
                            broadcastPidInfo(10,ajustValueArr[i],HexUtil.frameToString(backupBuffer),""+ DtcLookup.getInstance().describe(ajustValueArr[i]),"",0);
                        loopFlag = 0;
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 0x03:
                        if (state != 11){
                            return;
                        }
                        Logger.getInstance().log("0x03");
                            loopFlag = 0;
                        break;
                    case 0x04:
                        if (state != 11){
                            return;
                        }
                        Logger.getInstance().log("0x04");
                            loopFlag = 0;
                        break;
                    // Unlike the PID list request, 0x05 here ends the current PID without calling
                    // readUntilSearch or resending.
                    case 0x05:
                        if (state != 11){
                            return;
                        }
                        Logger.getInstance().log("0x05");
                        loopFlag = 0;
                        break;
                    case 0x06:
                        Logger.getInstance().log("0x06");
                        Logger.getInstance().log("06output:" + HexUtil.toHexString(receiveBuffer.array()));
                        loopFlag = 0;
                        break;
                    case 0x07:
                        if (state != 11){
                            return;
                        }
                        Logger.getInstance().log("0x07");
                        loopFlag = 0;
                        break;
                    default:
                        Logger.getInstance().log("都不是:"+receiveBuffer.get(2));
                        loopFlag = 0;
                }
            }

        }
    }

}
