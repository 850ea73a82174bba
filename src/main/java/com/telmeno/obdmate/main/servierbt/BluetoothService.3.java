package com.telmeno.obdmate.main.servierbt;

import android.app.Service;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Every exchange follows one pattern: rewind sendBuffer, write a frame ending in 0, call
 * syncWithMain(0), then read the status byte at index 2 of receiveBuffer. Status 1 and 5 answer
 * with a follow-up frame and keep looping. Other statuses end the exchange. sendBuffer and
 * receiveBuffer are static, so all instances share them.
 */
public class BluetoothService extends Service  {



    public static ByteBuffer sendBuffer;
    public static ByteBuffer receiveBuffer;
    private static ByteBuffer frameBuffer2;
    private byte[] frameBuffer3;
    private byte[] commandPayload;

    private int frameIndex = 0;
    private int loopFlag;
    private boolean isReady = false;
    private int state = 0;
    private boolean dataReady = false;
    private int protocolMode = 0;
    private boolean keepAliveFlag;
    private boolean connected = false;
    private String deviceAddress;
    public static int retryCount  = 0;

    private ArrayList<String> extraBuffer;
    private ArrayList<byte[]> frameCache;

    private byte[] dataArray;


    private class OckMainThread extends  Thread{
        @Override
        public void run() {
            super.run();
            mainActivity.OCKMain();
        }
    }


    /**
     * 发送 03 09 02, 直到收到 0x03 或其他结束应答
     */
    private void runProtocolOne() {


        // reset() moves back to the mark, so each new frame is written from the mark over the
        // previous one. If no mark was set, it throws InvalidMarkException.
        sendBuffer.reset();
        sendBuffer.put((byte) 3);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 9);
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        loopFlag = 1;
        while (loopFlag > 0) {
            // get(2) is an absolute read and ignores the buffer position, so the position(3) moves
            // in other cases do not affect it. The loop ends only on a status other than 1 or 5.
            switch (receiveBuffer.get(2)) {
                case 1:
                    frameBuffer3 = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    // Copying 1021 bytes from index 3 needs a receiveBuffer limit of at least
                    // 1024, otherwise get throws BufferUnderflowException.
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000,frameBuffer3);

                    // The follow-up frame repeats the request with 2 in the third byte and appends
                    // commandPayload before the closing 0. Every follow-up frame in this class
                    // keeps that shape.
                    sendBuffer.reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 2);
                    // put(byte[]) throws NullPointerException if commandPayload is null, and
                    // BufferOverflowException if the frame no longer fits.
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 3:
                    Logger.debug().log("0x03");
                    Logger.debug().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                    // This method differs from runProtocolTwo only here and in the fifth request
                    // byte. Here status 3 clears extraBuffer and sets connected to false, while
                    // runProtocolTwo sets it to true.
                    loopFlag = 0;

                    extraBuffer.clear();
                    connected = false;
                    break;
                case 5:
                    Logger.info().log("0x05");
                    frameIndex = 0;
                    frameCache.clear();
                    // On status 5 the frame index and cache are cleared and readUntilSearch(60000)
                    // runs before the same follow-up frame is sent again.
                    readUntilSearch(60000);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    Logger.debug().log("default:" + receiveBuffer.get(2));
                    loopFlag = 0;
                    break;
            }
            }
        // state returns to 0 on every exit from the loop, including unknown statuses.
        state = 0;
    }


    /**
     * 发送 03 09 01, 直到收到 0x03 或其他结束应答
     */
    private void runProtocolTwo() {

        sendBuffer.reset();
        sendBuffer.put((byte) 3);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 9);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        loopFlag = 1;
        while (loopFlag > 0) {
            switch (receiveBuffer.get(2)) {
                case 1:
                    frameBuffer3 = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000,frameBuffer3);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                case 3:
                    Logger.debug().log("0x03");
                    Logger.debug().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                    loopFlag = 0;
                    connected = true;
                    break;
                case 5:
                    Logger.info().log("0x05");
                    frameIndex = 0;
                    frameCache.clear();
                    readUntilSearch(60000);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 3);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 1);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    break;
                default:
                    Logger.debug().log("default:" + receiveBuffer.get(2));
                    loopFlag = 0;
                    break;
            }
        }
        // Reached on every exit, whether or not status 3 set connected.
        state = 0;
    }


    /**
     * 进入采数状态
     */
    private void readDualEcu(){
        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) -127);    // 0x81
        sendBuffer.put((byte) 0);
        syncWithMain(0);

        // The logs below print the whole backing arrays, so rewinding does not change what they
        // show.
        sendBuffer.reset();
        receiveBuffer.reset();

        Logger.debug().log("采数input进入01:" + HexUtil.toHex(sendBuffer.array()));
        Logger.debug().log("采数output进入01:" + HexUtil.toHex(receiveBuffer.array()));


        loopFlag = 1;
       while (loopFlag>0) {
            // Cases that end with continue (1, 3, 5) go back to the loop test. Cases that end with
            // break (4 and default) fall through to the return below and end the method. So only
            // status 3 reaches the ECU count step.
            switch (receiveBuffer.get(2)) {

                case 1:
                    //如果是0x01 发送确认帧
                    frameBuffer3 = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    receiveBuffer.get(frameBuffer3, 0, 1021);
                    sendCommandQuiet(2000,frameBuffer3);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) -127);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);



                    continue;
                case 3:
                    //如果收到0x03 结束指令 跳出循环
                    loopFlag = 0;
                    Logger.info().log("进入成功现在开始读取是否双ECU");
                    continue;
                case 4:
                    Logger.debug().log("0x04");
                    this.state = 0;
                    broadcastPidInfo(28, 0, "", "", "", 0);
                    break;
                case 5:
                    Logger.info().log("0x05");
                    frameIndex = 0;
                    frameCache.clear();
                    readUntilSearch(60000);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) -127);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    continue;
                default:
                    receiveBuffer.reset();
                    Logger.debug().log("进入失败:" + receiveBuffer.get(2));
                    this.state = 0;
                    broadcastPidInfo(28, 0, "", "", "", 0);
                    break;
            }
            return;  // 结束本次方法的执行


        }
          Logger.debug().log("接下来开始读取ECU 并且重新设置 ");   //读取ECU个数


        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 2);
        // -125 is 0x83 as a signed byte, written the same way as the 0x81 frame above.
        sendBuffer.put((byte) -125);
        sendBuffer.put((byte) 7);
        sendBuffer.put((byte) 0);
        syncWithMain(0);

        //读取个数
        receiveBuffer.reset();
        // Byte 5 is read unsigned, so the count ranges from 0 to 255. A count of 0 broadcasts 28
        // with 0, 1 broadcasts 28 with 1 at once, and more than 1 selects an entry first.
        int vehicleCount = ByteConverter.toUnsigned(receiveBuffer.get(5));   //从零开始的 下标为5  第6位
        Logger.debug().log("output(5)个数:" +vehicleCount);

        if(vehicleCount==0){
            this.state = 0;
            broadcastPidInfo(28, 0, "", "", "", 0);
        }else if (vehicleCount  > 1) {
            this.keepAliveFlag = true;

            // The copy starts at byte 5, so frameBuffer4[0] is the count itself and
            // frameBuffer4[1] is byte 6 of the reply, the value echoed in every frame below. A
            // reply with 2 at byte 5 and 0x11 at byte 6 gives {2, 0x11, 0} and sends 0x11.
            // vehicleCount is at least 2 here, so index 1 always exists.
            byte[] frameBuffer4 = new byte[vehicleCount + 1];
            receiveBuffer.reset();
            receiveBuffer.position(5);
            // Clamps the copy to the bytes before the limit. A short reply then leaves the tail of
            // frameBuffer4 as zero instead of throwing BufferUnderflowException.
            int available = Math.min(vehicleCount + 1, receiveBuffer.limit() - 5);
            receiveBuffer.get(frameBuffer4, 0, Math.max(available, 0));

            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 33);
            sendBuffer.put(frameBuffer4[1]);
            sendBuffer.put((byte) 0);
            syncWithMain(0);

                // vehicleCount is never decremented here. The loop keeps sending follow-up frames
                // on status 1 and 5 and leaves only through the returns in case 2 and the default
                // branch.
                while (vehicleCount>0) {

                    receiveBuffer.reset();
                    switch (receiveBuffer.get(2)) {
                        case 1:
                            Logger.debug().log("0x01");
                            //如果是0x01 发送确认帧
                            frameBuffer3 = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.position(3);
                            receiveBuffer.get(frameBuffer3, 0, 1021);
                            sendCommandQuiet(2000,frameBuffer3);

                            sendBuffer.reset();
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 33);
                            sendBuffer.put(frameBuffer4[1]);
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0);
                            syncWithMain(0);
                            sendBuffer.reset();
                            receiveBuffer.reset();

                            Logger.debug().log("采数input进入05:" + HexUtil.toHex(sendBuffer.array()));
                            Logger.debug().log("采数output进入05:" + HexUtil.toHex(receiveBuffer.array()));
                            break;
                        case 2:
                           Logger.debug().log("0x02");
                            receiveBuffer.reset();
                            // A zero at byte 4 ends the method without a broadcast. Any other
                            // value broadcasts 28 with 1.
                            int fourthPos = ByteConverter.toUnsigned(receiveBuffer.get(4));
                            if(fourthPos == 0){
                                Logger.debug().log("output第四位是0");
                                this.state = 0;
                                return;
                            }else{
                                this.state = 0;
                                broadcastPidInfo(28, 1, "", "", "", 0);
                                return;
                            }
                        case 5:
                            Logger.debug().log("0x05");
                            frameIndex = 0;
                            frameCache.clear();
                            readUntilSearch(60000);
                            sendBuffer.reset();
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 0);
                            sendBuffer.put((byte) 2);
                            sendBuffer.put((byte) 33);
                            sendBuffer.put(frameBuffer4[1]);
                            sendBuffer.put(commandPayload);
                            sendBuffer.put((byte) 0);
                            syncWithMain(0);
                            break;
                        default:
                            Logger.debug().log("都不是");
                            Logger.debug().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                            this.state = 0;
                            broadcastPidInfo(28, 0, "", "", "", 0);
                            return;
                    }
                }

        } else if(vehicleCount == 1){
            this.state = 0;
            Logger.debug().log("vehicleCount = 1  结束");
            broadcastPidInfo(28, 1, "", "", "", 0);
        }


    }

    /**
     * 读取采数
     */
    private void readPidData(){

        // Starts as a one-element array so it is never null. Only entries below dualEcuNum are
        // read, and dualEcuNum stays 0 unless status 2 sets it.
        int[] dualEcuArray = new int[1];

        sendBuffer.reset();
        sendBuffer.put((byte) 2);
        sendBuffer.put((byte) 0);
        sendBuffer.put((byte) 1);
        sendBuffer.put((byte) 9);
        sendBuffer.put((byte) 0);
        syncWithMain(0);
        loopFlag = 1;
        int dualEcuNum = 0;
        // Only status 2 with a nonzero count leaves the loop with entries to check. Status 3 and
        // unknown statuses break into the return below. A zero count also exits with loopFlag 0,
        // and since no entry is then checked, the method reports "unknow".
        while (loopFlag > 0) {
            switch (receiveBuffer.get(2)) {
                case 1:
                    Logger.debug().log("0x01");
                    frameBuffer3 = new byte[1024];
                    receiveBuffer.position(3);
                    receiveBuffer.get(frameBuffer3, 0, 1021);

                    sendCommandQuiet(2000,frameBuffer3);

                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    Logger.debug().log(HexUtil.toHex(receiveBuffer.array()));
                    // Counts follow-up rounds for the log. Any positive value keeps the loop
                    // running.
                    loopFlag++;
                    Logger.info().log("i = " + loopFlag);
                    continue;
                case 2:
                    Logger.debug().log("0x02");
                    Logger.debug().log("output1.0:" + HexUtil.toHex(receiveBuffer.array()));
                    receiveBuffer.reset();
                    dualEcuNum =ByteConverter.toUnsigned(receiveBuffer.get(5));
                    // Clamps the count so get(j + 6) stays below the limit. With 4 at byte 5 and a
                    // limit of 8, only 2 entries are read.
                    dualEcuNum = Math.max(0, Math.min(dualEcuNum, receiveBuffer.limit() - 6));
                    if(dualEcuNum == 0){
                      broadcastO2(12,"",null);
                        loopFlag=0;
                        state = 0;
                        continue;
                    }
                    dualEcuArray = new int[dualEcuNum];

                    if(dualEcuArray!=null){
                        for(int j = 0 ;j<dualEcuNum;j++){
                            dualEcuArray[j] = ByteConverter.toUnsigned(receiveBuffer.get(j+6));

                        }
                        loopFlag = 0;
                        continue;
                    }
                    break;
                case 3:
                    Logger.debug().log("0x03");
                    broadcastO2(12,"",null);
                    loopFlag=-1;
                    state = 0;


                    // isReady suppresses one status broadcast. When it is set, it is cleared
                    // instead of reporting, so the next call reports again.
                    if (!this.isReady) {
                        broadcastStatus("进入成功", "");
                    } else {
                        this.isReady = false;
                    }

                    break;
                case 5:
                    Logger.debug().log("0x05");
                    frameIndex = 0;
                    frameCache.clear();
                    readUntilSearch(60000);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put((byte) 2);
                    sendBuffer.put((byte) 9);
                    sendBuffer.put((byte) 0);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0);
                    syncWithMain(0);
                    continue;

                default:
                    Logger.debug().log("defalut"+receiveBuffer.get(2));
                    broadcastO2(12,"",null);
                    broadcastO2(9,"",null);

                    if (!this.isReady) {
                        broadcastStatus("进入成功", "unknow");
                    } else {
                        this.isReady = false;
                    }
                    state = 0;
                    break;
            }
            return;
        }


        Logger.debug().log("读取对应的PID数据");

        Logger.debug().log("pidnum="+ dualEcuNum);

        // Set only when some entry equals exactly 1. Any other nonzero value counts the same as 0.
        boolean hasNon00bitmapFlag = false;
    for(int h = 0 ;h < dualEcuNum ;h++){
        Logger.debug().log("v = "+dualEcuArray[h]);
        if(dualEcuArray[h] == 1) {
            hasNon00bitmapFlag = true;
        }
    }
    if(!hasNon00bitmapFlag){
         broadcastStatus("进入成功", "unknow");

    }else{

        int [] hex_array = {0x01};
        // Each code in hex_array runs its own request and reply loop. With only 0x01 present, k is
        // always 0 and only the first branch of case 2 runs.
        for(int k=0;k<hex_array.length;k++){
            sendBuffer.reset();
            sendBuffer.put((byte) 2);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 9);
            sendBuffer.put((byte) hex_array[k]);
            sendBuffer.put((byte) 0);
            syncWithMain(0);

            int x = 1;
            while((x > 0)){
                switch (receiveBuffer.get(2)) {
                    case 1:
                        frameBuffer3 = new byte[1024];
                        receiveBuffer.position(3);
                        receiveBuffer.get(frameBuffer3, 0, 1021);

                        sendCommandQuiet(2000,frameBuffer3);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 9);
                        sendBuffer.put((byte) hex_array[k]);                //发送确认帧
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        x++;
                        break;
                    case 2:
                        Logger.debug().log("output2.0:"+ HexUtil.toHex(receiveBuffer.array()));

                        if (hex_array[k] == 0x01) {
                            deviceAddress = "";
                            frameBuffer3 = new byte[1024];
                            receiveBuffer.reset();
                            // Reads 1024 bytes starting at the mark, so receiveBuffer needs at
                            // least that many bytes after the mark.
                            receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                            deviceAddress = HexUtil.frameToString(frameBuffer3);
                            broadcastO2(5, deviceAddress, null);
                        } else if (hex_array[k] == 0x02) {
                            ArrayList<String> cidList = new ArrayList<String>();
                            frameBuffer3 = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                            receiveBuffer.reset();
                            //获取个数
                            int Jnum = Integer.parseInt(HexUtil.byteToHex(frameBuffer3[5]), 16);
                            Logger.debug().log("CID个数:" + Jnum);
                            if (Jnum != 0) {
                                // Entries are 32 bytes at a stride of 34, starting at offset 12,
                                // so entry 1 spans bytes 46 to 77. The bound keeps each entry
                                // inside the 1024-byte copy, so at most 29 entries are read (28 *
                                // 34 + 44 = 996).
                                for (int j = 0; j < Jnum && j * 34 + 12 + 32 <= frameBuffer3.length; j++) {
                                    cidList.add(HexUtil.rangeToHex(frameBuffer3, j * 34 + 12, 32));
                                }
                            }
                            //发送广播
                            broadcastO2(6, "", cidList);
                        } else {
                            ArrayList<String> pidList = new ArrayList<String>();
                            frameBuffer3 = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                            receiveBuffer.reset();
                            int Hnum =  Integer.parseInt(HexUtil.byteToHex(frameBuffer3[5]), 16);

                            if(Hnum != 0) {
                                // Entries are 16 bytes at a stride of 18, starting at offset 12. l
                                // * 18 + 28 must stay within 1024, so at most 56 entries are read
                                // (55 * 18 + 28 = 1018).
                                for(int l = 0 ;l< Hnum && l * 18 + 12 + 16 <= frameBuffer3.length;l++){
                                    pidList.add(HexUtil.rangeToHex(frameBuffer3,l*18+12,16));
                                }
                            }

                            broadcastO2(7, "", pidList);
                        }

                        // Only the first code reports the entry status, so later codes do not send
                        // it again.
                        if (k == 0) {
                            Logger.debug().log("穿进去的:"+deviceAddress);
                            broadcastStatus("进入成功", "" + deviceAddress);
                        }
                        x = 0;
                        break;
                    case 5:
                        Logger.debug().log("0x05");
                        frameIndex = 0;
                        frameCache.clear();
                        readUntilSearch(60000);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 9);
                        sendBuffer.put((byte) hex_array[k]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 6:
                        // deviceAddress is a field, so on this path it still holds the value from
                        // an earlier reply. If it is still null, the string concatenation yields
                        // the text "null".
                        if (k == 0) {
                            Logger.debug().log("穿进去的:"+deviceAddress);
                            broadcastStatus("进入成功", "" + deviceAddress);
                        }
                     Logger.debug().log("0x06");


                        broadcastO2(12, "", null);
                        x= 0;
                        break;
                    default:
                        if (k == 0) {
                            Logger.debug().log("穿进去的:"+deviceAddress);
                            broadcastStatus("进入成功", "" + deviceAddress);
                        }

                        broadcastO2(12, "", null);
                        x=0;
                        break;
                }
            }
        }

    }

    this.state = 0;

    }


   private void sendSetting() {
        // protocolMode maps to the rate byte: 0→1, 1→2, 2→5, 3→10, 4→30, 5→0. Any other mode falls
        // back to 1.
        byte fcRate = 0;
        switch (this.protocolMode) {
            case 0:
                fcRate = ByteConverter.toByte(1);
                break;
            case 1:
                fcRate = ByteConverter.toByte(2);
                break;
            case 2:
                fcRate = ByteConverter.toByte(5);
                break;
            case 3:
                fcRate = ByteConverter.toByte(10);
                break;
            case 4:
                fcRate = ByteConverter.toByte(30);
                break;
            case 5:
                fcRate = 0;
                break;
            default:
                fcRate = ByteConverter.toByte(1);
                break;
        }

        // Without dataReady no frame is sent, and 26 with 0 is broadcast directly.
        if (this.dataReady) {
            sendBuffer.reset();
            sendBuffer.put((byte) 3);
            sendBuffer.put((byte) 0);
            sendBuffer.put((byte) 1);
            sendBuffer.put((byte) 8);
            sendBuffer.put(fcRate);
            sendBuffer.put((byte) 0);
            syncWithMain(0);
            int i = 1;
            while (i != 0) {
                // Status 3 broadcasts 26 with 1. Statuses 2, 4 and unknown ones broadcast 26 with
                // 0. Statuses 1 and 5 resend the follow-up frame and keep waiting.
                switch (receiveBuffer.get(2)) {
                    case 1:
                        frameBuffer3 = new byte[1024];
                        receiveBuffer.reset();
                        receiveBuffer.position(3);
                        receiveBuffer.get(frameBuffer3, 0, 1021);
                        //发送确认帧
                        sendCommandQuiet(2000,frameBuffer3);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 8);
                        sendBuffer.put(fcRate);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    case 2:
                        Logger.debug().log("0x02");
                        Logger.debug().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        broadcastPidInfo(26, 0, "", "", "", 0);
                        i = 0;
                        break;
                    case 3:
                        Logger.debug().log("0x03" + "   设置成功");
                        Logger.debug().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        broadcastPidInfo(26, 1, "", "", "", 0);
                        i = 0;

                        break;
                    case 4:
                        Logger.debug().log("0x04");
                        Logger.debug().log("output:" + HexUtil.toHex(receiveBuffer.array()));
                        broadcastPidInfo(26, 0, "", "", "", 0);
                        i = 0;
                        break;
                    case 5:
                        Logger.debug().log("0x05");
                        frameIndex = 0;
                        frameCache.clear();
                        readUntilSearch(60000);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 3);
                        sendBuffer.put((byte) 0);
                        sendBuffer.put((byte) 2);
                        sendBuffer.put((byte) 8);
                        sendBuffer.put(fcRate);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0);
                        syncWithMain(0);
                        break;
                    default:
                        Logger.debug().log("default:" + receiveBuffer.get(2));
                        this.state = 0;
                        broadcastPidInfo(26, 0, "", "", "", 0);
                        i = 0;
                        break;
                }
            }
        } else {
            broadcastPidInfo(26, 0, "", "", "", 0);
        }

        // Sent on every path after the result broadcast, so listeners always see 26 with 2 last.
        broadcastPidInfo(26, 2, "", "", "", 0);
        this.state = 0;
    }




}
