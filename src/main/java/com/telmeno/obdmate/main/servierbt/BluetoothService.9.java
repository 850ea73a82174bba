package com.telmeno.obdmate.main.servierbt;

import android.app.Service;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Runs the step-7 and step-8 request/reply exchanges through the shared static buffers and reports
 * their outcome with broadcastO2 codes. Byte 2 of every reply selects what happens next.
 */
public class BluetoothService extends Service {

    public static int retryCount = 0;

    /**
     * A frame is written from the mark of sendBuffer and a reply is read from the mark of
     * receiveBuffer. reset() only moves the position back to the mark and throws
     * InvalidMarkException if no mark is set. Bytes past the end of a shorter new frame keep their
     * old values.
     */
    public static ByteBuffer sendBuffer, receiveBuffer;

    /**
     * No Runnable is passed in, so Thread.run() does nothing here. The only work done is OCKMain()
     * on this new thread.
     */
    private class OckMainThread extends Thread{

        @Override
        public void run() {
            super.run();
            mainActivity.OCKMain();
        }
    }

    private ArrayList<MonitorItem> dataItems;
    private int monitorReadLoop;
    private byte[] responseCopy;
    private byte[] frameBytes;
    private byte[] commandPayload;
    private ArrayList<byte[]> frameList;
    private String deviceAddress;
    private ArrayList<MonitorItem> monitorBeans;
    private int frameIndex = 0;
    private boolean serviceFlag = false;
    /**
     * Each flow keeps going only while this holds its own number, 7 or 8. Most exit paths set it
     * back to 0, but the early returns taken after state has changed leave it unchanged.
     */
    private int state = 0;

    /**
     * Phase one sends the list request and answers code 1 and code 5 replies until a code 2 reply
     * delivers the id list. Phase two repeats the same exchange for each id and parses the
     * five-field results. Compared with runStep7Flow, the fourth byte is 7 instead of 6, the
     * detail request adds 0xFF, both bracket texts go into deviceAddress, and results are
     * broadcast with code 3 instead of 1.
     */
    private void runStep8Flow() {
        boolean matched = true;
        int size = 0;
        int[] monitors = null;
        sendBuffer.reset();

        // The opening request has third byte 1 and id 0. Follow-ups use third byte 2 and carry
        // commandPayload.
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 7);
        sendBuffer.put((byte) 0);
        syncWithMain(0);

        // The loop ends normally only through a code 2 reply with a non-empty list. Every other
        // way out returns from the method.
        while (matched) {
            switch (receiveBuffer.get(2)) {
                case 1:
                    Logger.getInstance().log("0x01");
                    if (state == 8) {
                        frameBytes = new byte[1024];
                        receiveBuffer.reset();
                        // position() keeps the mark only if the mark is at or below 3. The later
                        // reset() calls rely on that mark.
                        receiveBuffer.position(3);
                        // 1021 = 1024 - 3, so bytes 3..1023 of the reply are copied. Fewer than
                        // 1021 remaining bytes throws BufferUnderflowException.
                        receiveBuffer.get(frameBytes, 0, 1021);
                        sendCommandQuiet(2000, frameBytes);

                        //设置 发送数据  [ ]
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 7);

                        sendBuffer.put((byte) 0);
                        // commandPayload must be non-null, because put(null) throws
                        // NullPointerException. Together with the 7 header bytes it must fit in
                        // sendBuffer, or BufferOverflowException is thrown.
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);

                        sendBuffer.reset();
                        receiveBuffer.reset();
                        // array() returns the whole backing array, so this log also shows stale
                        // bytes left from earlier, longer frames.
                        Logger.getInstance().log("input1.1:" + HexUtil.toHex(sendBuffer.array()));
                        Logger.getInstance().log("output1.1:" + HexUtil.toHex(receiveBuffer.array()));
                    } else {
                        return;
                    }
                    break;
                case 2:
                    if (state == 8) {
                        receiveBuffer.reset();
                        // Byte 5 holds the id count, and the ids follow one per byte from byte 6.
                        // The reply must therefore reach byte 5 + size.
                        size = ByteConverter.toUnsigned(receiveBuffer.get(5));
                        Logger.getInstance().log("midNum:" + size);
                        // An empty list is reported with code 12 and ends the flow before phase
                        // two.
                        if (size == 0) {
                            broadcastO2(12, "", null);
                            state = 0;
                            return;
                        }
                        // Example: byte 5 = 3 and bytes 6..8 = 0x01, 0x21, 0x40 give monitors =
                        // {1, 33, 64}.
                        monitors = new int[size];
                        for (int index = 0; index < size; index++) {
                            receiveBuffer.reset();
                            monitors[index] = ByteConverter.toUnsigned(receiveBuffer.get(index + 6));    //所有的MID
                            Logger.getInstance().log("" + monitors[index]);
                        }
                        matched = false;
                    } else {
                        return;
                    }
                    break;
                case 5:
                    if (state == 8) {
                        Logger.getInstance().log("0x05");
                        // Clears the frame state before readUntilSearch, then repeats the
                        // follow-up request with id 0.
                        this.frameIndex = 0;
                        this.frameList.clear();
                        readUntilSearch(60000);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 7);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                    } else {
                        return;
                    }
                    break;
                default:
                    // Any code other than 1, 2 or 5 is reported with both 12 and 9, and state
                    // returns to 0.
                    Logger.getInstance().log("default:"+receiveBuffer.get(2));
                    broadcastO2(12, "", null);
                    broadcastO2(9, "", null);
                    state = 0;
                    return;
            }
        }

        Logger.getInstance().log("退出while循环  开始循环读里面的东西了");
        int index2 = 0;
        // Phase two: one full exchange per id, in list order. size > 0 and monitors is non-null
        // here, because phase one returned otherwise.
        while (index2 < size) {    //循环读Monitor ID
            sendBuffer.reset();

            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 7);
            // The cast keeps the low 8 bits of the id.
            sendBuffer.put((byte) monitors[index2]);
            syncWithMain(0);

            sendBuffer.reset();
            receiveBuffer.reset();
            Logger.getInstance().log("input2.0:" + HexUtil.toHex(sendBuffer.array()));
            Logger.getInstance().log("output2.0:" + HexUtil.toHex(receiveBuffer.array()));

            // Set to 0 to move on to the next id. A return abandons all the ids that remain.
            monitorReadLoop = 1;
            while (monitorReadLoop > 0) {
                switch (receiveBuffer.get(2)) {
                    case 1:
                        if (state == 8) {
                            frameBytes = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.position(3);
                            receiveBuffer.get(frameBytes, 0, 1021);
                            sendCommandQuiet(2000, frameBytes);

                            sendBuffer.reset();
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 7);
                            sendBuffer.put((byte) monitors[index2]);
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0);
                            syncWithMain(0);

                            sendBuffer.reset();
                            receiveBuffer.reset();
                            Logger.getInstance().log("input2.1:" + HexUtil.toHex(sendBuffer.array()));
                            Logger.getInstance().log("output2.1:" + HexUtil.toHex(receiveBuffer.array()));
                        } else {
                            return;
                        }
                        break;
                    case 2:
                        Logger.getInstance().log("0x02");
                        if (state == 8) {

                            receiveBuffer.reset();
                            Logger.getInstance().log("021.0:"+HexUtil.toHex(receiveBuffer.array()));

                            receiveBuffer.reset();
                            // A zero at byte 5 means no result for this id. "false" is logged,
                            // nothing is broadcast, and the flow continues with the next id.
                            if (receiveBuffer.get(5) != 0) {
                                this.deviceAddress = "";
                                this.monitorBeans.clear();
                                this.dataItems.clear();

                                receiveBuffer.reset();
                                // The detail and name requests below overwrite receiveBuffer, so
                                // this copy of the result reply is put back before each parse. It
                                // needs 1024 bytes from the mark.
                                responseCopy = new byte[1024];
                                receiveBuffer.get(responseCopy, 0, responseCopy.length);

                                //set data
                                sendBuffer.reset();
                                sendBuffer.put((byte) 2);
                                sendBuffer.put((byte) 0);
                                sendBuffer.put((byte) 2);
                                // (byte) 131 is -125, which is 0x83 on the wire.
                                sendBuffer.put((byte) 131);
                                sendBuffer.put((byte) 6);
                                receiveBuffer.reset();
                                // Echoes byte 4 of the result reply.
                                sendBuffer.put(receiveBuffer.get(4));
                                // (byte) -1 sends 0xFF. Only step 8 adds this byte to the detail
                                // request.
                                sendBuffer.put((byte) -1);
                                sendBuffer.put((byte) 0);
                                syncWithMain(0);
                                receiveBuffer.reset();

                                Logger.getInstance().log("022.0:"+HexUtil.toHex(receiveBuffer.array()));


                                sendBuffer.reset();
                                receiveBuffer.reset();
                                Logger.getInstance().log("input2.3:" + HexUtil.toHex(sendBuffer.array()));
                                Logger.getInstance().log("output2.3:" + HexUtil.toHex(receiveBuffer.array()));


                                Logger.getInstance().log("input:" + HexUtil.toHex(sendBuffer.array()));
                                Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));

                                frameBytes = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBytes, 0, frameBytes.length);
                                String testName = HexUtil.toText(frameBytes);
                                if (testName.contains("]")) {
                                    // Joins the first and the last bracket texts. Example:
                                    // "[AB][x][CD]" gives "AB" + "CD" = "ABCD". substring(1, …)
                                    // assumes the text starts with '['.
                                    this.deviceAddress = testName.substring(1,testName.indexOf("]"))+testName.substring(testName.lastIndexOf("[")+1,testName.lastIndexOf("]"));
                                }


                                //恢复之前保存的返回数据
                                receiveBuffer.reset();
                                // put() leaves the position at 1024. The reset() on the next read
                                // brings it back to the mark.
                                receiveBuffer.put(responseCopy, 0, responseCopy.length);

                                frameBytes = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBytes, 0, frameBytes.length);
                                receiveBuffer.reset();
                                //参数
                                int[] indices = HexUtil.findFieldPositions(frameBytes);
                                for (int index4 = 0; index4 < indices.length; index4++) {
                                    Logger.getInstance().log("06测试项  位置更新集合:" + indices[index4]);
                                }

                                for (int index3 = 0; index3 < indices.length; index3++) {

                                    //set data
                                    sendBuffer.reset();
                                    sendBuffer.put((byte) 2);
                                    sendBuffer.put((byte) 0);
                                    sendBuffer.put((byte) 2);
                                    sendBuffer.put((byte) 131);
                                    sendBuffer.put((byte) 6);
                                    // frameBytes was reloaded from responseCopy, so this is the
                                    // same byte 4 that was echoed above.
                                    sendBuffer.put(frameBytes[4]);
                                    sendBuffer.put(frameBytes[indices[index3]]);
                                    sendBuffer.put((byte) 0);
                                    syncWithMain(0);
                                    sendBuffer.reset();
                                    receiveBuffer.reset();
                                    Logger.getInstance().log("input2.4:" + HexUtil.toHex(sendBuffer.array()));
                                    Logger.getInstance().log("output2.4:" + HexUtil.toHex(receiveBuffer.array()));



                                    Logger.getInstance().log("input:" + HexUtil.toHex(sendBuffer.array()));
                                    Logger.getInstance().log("output:" + HexUtil.toHex(receiveBuffer.array()));

                                    byte[] outBytes6 = new byte[1024];
                                    receiveBuffer.reset();

                                    receiveBuffer.get(outBytes6, 0, outBytes6.length);
                                    String s = HexUtil.toText(outBytes6);

                                    MonitorItem monitorItem = new MonitorItem();
                                    // min takes the first bracket text and max the last one. A
                                    // reply without ']' makes substring throw
                                    // StringIndexOutOfBoundsException.
                                    monitorItem.setMin(s.substring(1, s.indexOf("]"))).setMax(s.substring(s.lastIndexOf("[") + 1, s.lastIndexOf("]")));
                                    this.monitorBeans.add(monitorItem);
                                }


                                receiveBuffer.reset();
                                // The name requests overwrote receiveBuffer, so the saved result
                                // reply is restored once more before the five-field parse.
                                receiveBuffer.put(responseCopy, 0, responseCopy.length);

                                frameBytes = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBytes, 0, frameBytes.length);

                                String out1 = HexUtil.toText(frameBytes);

                                //每5个 [..] 为一项: min, value, max, units, pass
                                int iValue = out1.length() - out1.replace("]", "").length();
                                for (int index5 = 0; index5 < iValue / 5; index5++) {
                                    MonitorItem monitorItem2 = new MonitorItem();
                                    // Each step takes the text after the next '['. A field that
                                    // begins with ']' came from "[]" and is stored as "".
                                    String substring2 = out1.substring(out1.indexOf("[") + 1);
                                    if (!substring2.startsWith("]")) {
                                        monitorItem2.setMin(substring2.substring(0, substring2.indexOf("]")));
                                    } else {
                                        monitorItem2.setMin("");
                                    }
                                    String substring3 = substring2.substring(substring2.indexOf("[") + 1);
                                    if (!substring3.startsWith("]")) {
                                        monitorItem2.setValue(substring3.substring(0, substring3.indexOf("]")));
                                    } else {
                                        monitorItem2.setValue("");
                                    }
                                    String substring4 = substring3.substring(substring3.indexOf("[") + 1);
                                    if (!substring4.startsWith("]")) {
                                        monitorItem2.setMax(substring4.substring(0, substring4.indexOf("]")));
                                    } else {
                                        monitorItem2.setMax("");
                                    }
                                    String substring5 = substring4.substring(substring4.indexOf("[") + 1);
                                    if (!substring5.startsWith("]")) {
                                        monitorItem2.setUnits(substring5.substring(0, substring5.indexOf("]")));
                                    } else {
                                        monitorItem2.setUnits("");
                                    }
                                    // out1 now starts inside the fifth pair, so the next item's
                                    // indexOf("[") finds that item's first field.
                                    out1 = substring5.substring(substring5.indexOf("[") + 1);
                                    if (!out1.startsWith("]")) {
                                        monitorItem2.setPass(out1.substring(0, out1.indexOf("]")));
                                    } else {
                                        monitorItem2.setPass("");
                                    }
                                    Logger.getInstance().log("min:" + monitorItem2.getMin() + "    value:" + monitorItem2.getValue() + "   max:" + monitorItem2.getMax() + "   units:" + monitorItem2.getUnits() + "   pass:" + monitorItem2.getPass());
                                    this.dataItems.add(monitorItem2);
                                }

                                // Result code 3 for this flow, with deviceAddress as its text.
                                // runStep7Flow sends code 1.
                                broadcastO2(3, deviceAddress, null);
                                receiveBuffer.reset();
                                // Leaves the saved result reply in receiveBuffer when the code 2
                                // branch ends.
                                receiveBuffer.put(responseCopy, 0, responseCopy.length);

                            } else {
                                Logger.getInstance().log("false");
                            }
                            monitorReadLoop = 0;
                        } else {
                            return;
                        }
                        break;
                    // Codes 3 and 7 report 12 and skip to the next id. Codes 4 and 6 and unknown
                    // codes report 12 and abandon the whole list.
                    case 3:
                        Logger.getInstance().log("0x03");
                        broadcastO2(12, "", null);
                        monitorReadLoop = 0;
                        break;
                    case 4:
                        broadcastO2(12, "", null);
                        state = 0;
                        return;
                    case 5:
                        // Unlike codes 1 and 2, this branch runs without checking state.
                        Logger.getInstance().log("0x05");
                        this.frameIndex = 0;
                        this.frameList.clear();
                        readUntilSearch(60000);

                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 7);
                        sendBuffer.put((byte) monitors[index2]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 6:
                        broadcastO2(12, "", null);
                        state = 0;
                        return;
                    case 7:
                        Logger.getInstance().log("0x07");
                        broadcastO2(12, "", null);
                        monitorReadLoop = 0;
                        break;
                    default:
                        broadcastO2(12, "", null);
                        state = 0;
                        return;
                }
            }
            index2++;
        }

        // Phase two finishes without broadcasting 12, unlike runStep7Flow.
        state = 0;
    }

    /**
     * Same two-phase exchange as runStep8Flow, with fourth byte 6. The detail request has no 0xFF
     * byte, deviceAddress takes only the first bracket text, and results go out as code 1. A full
     * pass ends with a code 12 broadcast.
     */
    private void runStep7Flow() {
        boolean matched = true;
        int size = 0;
        int[] monitors = null;
        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 6);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        while (matched) {
            switch (receiveBuffer.get(2)) {
                case 1:
                    if (state == 7) {
                        frameBytes = new byte[1024];
                        // There is no reset() before this line, but position(3) is absolute, so
                        // the copy still starts at byte 3.
                        receiveBuffer.position(3);
                        // Copies 1021 = 1024 - 3 bytes. Fewer remaining bytes throw
                        // BufferUnderflowException.
                        receiveBuffer.get(frameBytes, 0, 1021);
                        sendCommandQuiet(2000, frameBytes);

                        //设置 发送数据  [ ]
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 6);
                        sendBuffer.put((byte) 0);
                        // commandPayload must be non-null and must fit after the header, or put()
                        // throws.
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                    } else {
                        return;
                    }
                    break;
                case 2:
                    if (state == 7) {
                        receiveBuffer.reset();
                        // Id count at byte 5, ids from byte 6 onward, one per byte.
                        size = ByteConverter.toUnsigned(receiveBuffer.get(5));
                        Logger.getInstance().log("midNum:" + size);
                        // An empty list ends the flow with code 12 before phase two.
                        if (size == 0) {
                            broadcastO2(12, "", null);
                            state = 0;
                            return;
                        }
                        monitors = new int[size];
                        for (int index = 0; index < size; index++) {
                            receiveBuffer.reset();
                            monitors[index] = ByteConverter.toUnsigned(receiveBuffer.get(index + 6));
                            Logger.getInstance().log("" + monitors[index]);
                        }
                        matched = false;
                    } else {
                        return;
                    }
                    break;
                case 5:
                    if (state == 7) {

                        Logger.getInstance().log("0x05");
                        this.frameIndex = 0;
                        this.frameList.clear();
                        readUntilSearch(60000);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 6);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                    } else {
                        return;
                    }
                    break;
                default:
                    // Any code other than 1, 2 or 5 is reported with both 12 and 9.
                    Logger.getInstance().log("不支持");
                    broadcastO2(12, "", null);
                    broadcastO2(9, "", null);
                    state = 0;
                    return;
            }
        }
        int index2 = 0;

        // One exchange per id. An abort through codes 4 or 6, an unknown code, or a state change
        // skips all the ids that remain.
        while (index2 < size) {    //循环读Monitor ID
            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 6);
            sendBuffer.put((byte) monitors[index2]);
            syncWithMain(0);

            sendBuffer.reset();
            receiveBuffer.reset();
            Logger.getInstance().log("input4.0:" + HexUtil.toHex(sendBuffer.array()));
            Logger.getInstance().log("output4.0:" + HexUtil.toHex(receiveBuffer.array()));

            monitorReadLoop = 1;
            while (monitorReadLoop > 0) {

                switch (receiveBuffer.get(2)) {
                    case 1:
                        if (state == 7) {
                            frameBytes = new byte[1024];
                            receiveBuffer.position(3);
                            receiveBuffer.get(frameBytes, 0, 1021);
                            sendCommandQuiet(2000, frameBytes);

                            sendBuffer.reset();
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 6);
                            sendBuffer.put((byte) monitors[index2]);
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0);
                            syncWithMain(0);

                            sendBuffer.reset();
                            receiveBuffer.reset();
                            Logger.getInstance().log("input5.0:" + HexUtil.toHex(sendBuffer.array()));
                            Logger.getInstance().log("output5.0:" + HexUtil.toHex(receiveBuffer.array()));
                        } else {
                            return;
                        }
                        break;
                    case 2:
                        Logger.getInstance().log("0x02");
                        if (state == 7) {
                            sendBuffer.reset();
                            receiveBuffer.reset();
                            Logger.getInstance().log("input6.0:" + HexUtil.toHex(sendBuffer.array()));
                            Logger.getInstance().log("output6.0:" + HexUtil.toHex(receiveBuffer.array()));

                            // A zero at byte 5 means no result for this id. The flow moves to the
                            // next id without broadcasting.
                            if (receiveBuffer.get(5) != 0) {
                                this.deviceAddress = "";
                                this.monitorBeans.clear();
                                this.dataItems.clear();

                                receiveBuffer.reset();
                                // Saved because the requests below overwrite receiveBuffer. It is
                                // restored before each parse and once more at the end.
                                responseCopy = new byte[1024];
                                receiveBuffer.get(responseCopy, 0, responseCopy.length);

                                //set data
                                sendBuffer.reset();
                                sendBuffer.put((byte) 2);
                                sendBuffer.put((byte) 0);
                                sendBuffer.put((byte) 2);
                                // (byte) 131 is -125, which is 0x83. This flow sends 5 where step
                                // 8 sends 6, and adds no 0xFF byte.
                                sendBuffer.put((byte) 131);
                                sendBuffer.put((byte) 5);
                                receiveBuffer.reset();
                                sendBuffer.put(receiveBuffer.get(4));
                                sendBuffer.put((byte) 0);
                                syncWithMain(0);

                                sendBuffer.reset();
                                receiveBuffer.reset();
                                Logger.getInstance().log("input7.0:" + HexUtil.toHex(sendBuffer.array()));
                                Logger.getInstance().log("output7.0:" + HexUtil.toHex(receiveBuffer.array()));

                                receiveBuffer.reset();
                                Logger.getInstance().log("氧传感器2.0:"+HexUtil.toHex(receiveBuffer.array()));
                                frameBytes = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBytes, 0, frameBytes.length);
                                String testName = HexUtil.toText(frameBytes);
                                if (testName.contains("]")) {
                                    // Only the first bracket text is kept, and the text is assumed
                                    // to start with '['. Example: "[AB][CD]" gives "AB".
                                    this.deviceAddress = testName.substring(1,testName.indexOf("]"));
                                }

                                //恢复之前保存的返回数据
                                receiveBuffer.reset();
                                receiveBuffer.put(responseCopy, 0, responseCopy.length);

                                frameBytes = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBytes, 0, frameBytes.length);
                                Logger.getInstance().log("准备转换的outCopy:"+HexUtil.toHex(frameBytes));
                                receiveBuffer.reset();
                                //参数
                                int[] indices = HexUtil.findFieldPositions(frameBytes);

                                for (int index4 = 0; index4 < indices.length; index4++) {
                                    //set data
                                    sendBuffer.reset();  //frameBytes[indices[index4]] 存的是monitorId
                                    sendBuffer.put((byte) 2);
                                    sendBuffer.put((byte) 0);
                                    sendBuffer.put((byte) 2);
                                    sendBuffer.put((byte) 131);
                                    sendBuffer.put((byte) 5);
                                    sendBuffer.put(frameBytes[4]);
                                    // The byte at each found position is sent after byte 4 of the
                                    // saved reply.
                                    sendBuffer.put(frameBytes[indices[index4]]);
                                    sendBuffer.put((byte) 0);
                                    syncWithMain(0);
                                    sendBuffer.reset();
                                    receiveBuffer.reset();
                                    Logger.getInstance().log("input8.0:" + HexUtil.toHex(sendBuffer.array()));
                                    Logger.getInstance().log("output8.0:" + HexUtil.toHex(receiveBuffer.array()));

                                    receiveBuffer.reset();
                                    Logger.getInstance().log("取名字:"+HexUtil.toHex(receiveBuffer.array()));

                                    byte[] outBytes6 = new byte[1024];
                                    receiveBuffer.reset();

                                    receiveBuffer.get(outBytes6, 0, outBytes6.length);
                                    String s = HexUtil.toText(outBytes6);

                                    MonitorItem monitorItem = new MonitorItem();
                                    // A reply without ']' makes substring throw
                                    // StringIndexOutOfBoundsException.
                                    monitorItem.setMin(s.substring(1, s.indexOf("]"))).setMax(s.substring(s.lastIndexOf("[") + 1, s.lastIndexOf("]")));    //monitorid    Corresponding monitorName
                                    this.monitorBeans.add(monitorItem);
                                }


                                receiveBuffer.reset();
                                // Restores the saved result reply that the name requests
                                // overwrote.
                                receiveBuffer.put(responseCopy, 0, responseCopy.length);

                                frameBytes = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(frameBytes, 0, frameBytes.length);

                                String out1 = HexUtil.toText(frameBytes);

                                //每5个 [..] 为一项: min, value, max, units, pass
                                int iValue = out1.length() - out1.replace("]", "").length();
                                for (int index5 = 0; index5 < iValue / 5; index5++) {
                                    MonitorItem monitorItem2 = new MonitorItem();
                                    String substring2 = out1.substring(out1.indexOf("[") + 1);
                                    if (!substring2.startsWith("]")) {
                                        monitorItem2.setMin(substring2.substring(0, substring2.indexOf("]")));
                                    } else {
                                        monitorItem2.setMin("");
                                    }
                                    String substring3 = substring2.substring(substring2.indexOf("[") + 1);
                                    if (!substring3.startsWith("]")) {
                                        monitorItem2.setValue(substring3.substring(0, substring3.indexOf("]")));
                                    } else {
                                        monitorItem2.setValue("");
                                    }
                                    String substring4 = substring3.substring(substring3.indexOf("[") + 1);
                                    if (!substring4.startsWith("]")) {
                                        monitorItem2.setMax(substring4.substring(0, substring4.indexOf("]")));
                                    } else {
                                        monitorItem2.setMax("");
                                    }
                                    String substring5 = substring4.substring(substring4.indexOf("[") + 1);
                                    if (!substring5.startsWith("]")) {
                                        monitorItem2.setUnits(substring5.substring(0, substring5.indexOf("]")));
                                    } else {
                                        monitorItem2.setUnits("");
                                    }
                                    // out1 is moved past the fifth '[' so the next item starts at
                                    // its own first bracket.
                                    out1 = substring5.substring(substring5.indexOf("[") + 1);
                                    if (!out1.startsWith("]")) {
                                        monitorItem2.setPass(out1.substring(0, out1.indexOf("]")));
                                    } else {
                                        monitorItem2.setPass("");
                                    }
                                    Logger.getInstance().log("min:" + monitorItem2.getMin() + "    value:" + monitorItem2.getValue() + "   max:" + monitorItem2.getMax() + "   units:" + monitorItem2.getUnits() + "   pass:" + monitorItem2.getPass());
                                    this.dataItems.add(monitorItem2);
                                }


                                // Result code 1 for this flow, with the first bracket text as its
                                // payload.
                                broadcastO2(1, deviceAddress, null);

                                receiveBuffer.reset();
                                receiveBuffer.put(responseCopy, 0, responseCopy.length);

                            } else {
                                Logger.getInstance().log("false");
                            }
                            monitorReadLoop = 0;
                        } else {
                            return;
                        }
                        break;
                    case 3:
                        Logger.getInstance().log("0x03");
                        broadcastO2(12, "", null);
                        monitorReadLoop = 0;
                        break;
                    case 4:
                        broadcastO2(12, "", null);
                        state = 0;
                        return;
                    case 5:
                        // Runs without checking state, then repeats the follow-up request for the
                        // current id.
                        Logger.getInstance().log("0x05");
                        this.frameIndex = 0;
                        this.frameList.clear();
                        readUntilSearch(60000);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 6);
                        sendBuffer.put((byte) monitors[index2]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 6:
                        broadcastO2(12, "", null);
                        state = 0;
                        return;
                    case 7:
                        Logger.getInstance().log("0x07");
                        broadcastO2(12, "", null);
                        monitorReadLoop = 0;
                        break;
                    default:
                        broadcastO2(12, "", null);
                        state = 0;
                        return;
                }
            }
            index2++;
        }
        // A completed pass reports code 12 before state returns to 0.
        broadcastO2(12, "", null);
        state = 0;
    }
}
