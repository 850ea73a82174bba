package com.telmeno.obdmate.main.servierbt;

import android.app.Service;
import android.os.Environment;
import com.telmeno.obdmate.NativeLoader;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.FontLoader;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.PreferenceUtil;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BluetoothService extends Service {
    public static ByteBuffer commandBuf;
    public static ByteBuffer receiveBuffer;
    public static int statusCode = 0;

    private int loopFlag;
    private boolean upgrading;
    private boolean nextEngine;
    private char[] charBuffer;
    private byte[] responseBytes;
    private byte[] requestPayload;
    private byte[] frameBytes;
    private byte[] commandPayload;
    private ArrayList<byte[]> receivedFrames;
    private ArrayList<Integer> pidList;
    private int bufferOffset;
    private int indexB = 0;
    private boolean active = false;
    private int currentState = 0;

    private class OckMainThread extends Thread {
        @Override
        public void run() {
            super.run();
            mainActivity.OCKMain();
        }
    }

    private void upgradeFirmware() {
        long st = System.currentTimeMillis();

        byte[] cmdData = new byte[16];
        cmdData[0] = (byte) 0x55;
        cmdData[1] = (byte) 0xAA;
        cmdData[2] = 1;


        byte[] recv = new byte[16];
        cmdData[2] = 0x07;
        boolean suc = sendAndWaitReply(cmdData, recv, 200);
        if (suc && commandPayload[2] == 0x80 + cmdData[2]) {
            Logger.getInstance().log("下位机第一次没有回错");
        } else {
            Logger.getInstance().log("下位机第一次回错");
            for (loopFlag = 0; loopFlag < 25; loopFlag++) {
                suc = sendAndWaitReply(cmdData, recv, 200);
                if (suc) {
                    break;
                } else if (loopFlag == 24) {
                    currentState = 0;
                    return;
                }
            }
        }
        if (currentState != 0) {
            Logger.getInstance().log("到开始读取100K了");
            byte[] buf = null;
            try {
                Logger.getInstance().log("开始读取");
                buf = FontLoader.readFile(Environment.getExternalStorageDirectory()
                        + "/DownloadFile" + PreferenceUtil.getString(this, "firmwareupname", ""), this);
                Logger.getInstance().log("读取成功");
                Logger.getInstance().log("buf:" + HexUtil.toHexString(buf));
            } catch (IOException e) {
                Logger.getInstance().log("读取失败");
                e.printStackTrace();
            }

            sendFirmwareBlocks((byte) 4,buf,buf.length,0,buf.length);
            sendFirmwareBlocks((byte) 2,cmdData,0,0,0);
            Logger.getInstance().log("完成");
            st = System.currentTimeMillis() - st;
            Logger.getInstance().log("耗时:" + st);
            upgrading = false;
            currentState = 0;
        }
    }

    private void upgradeFirmwareWithProgress() {
        long st = System.currentTimeMillis();

        byte[] cmdData = new byte[16];
        cmdData[0] = (byte) 0x55;
        cmdData[1] = (byte) 0xAA;
        cmdData[2] = 1;


        byte[] recv = new byte[16];
        cmdData[2] = 0x07;
        boolean suc = sendAndWaitReply(cmdData, recv, 200);
        if (suc && commandPayload[2] == 0x80 + cmdData[2]) {
            Logger.getInstance().log("下位机第一次没有回错");
        } else {
            Logger.getInstance().log("下位机第一次回错");
            for (loopFlag = 0; loopFlag < 25; loopFlag++) {
                suc = sendAndWaitReply(cmdData, recv, 200);
                if (suc) {
                    break;
                } else if (loopFlag == 24) {
                    currentState = 0;
                    broadcastPidInfo(17, -1, "", "", "", 0);
                    return;
                }
            }
        }
        if (currentState != 0) {
            Logger.getInstance().log("到开始读取100K了");
            broadcastPidInfo(17, 40, "", "", "", 0);
            byte[] buf = null;
            try {
                Logger.getInstance().log("开始读取");
                buf = FontLoader.readFile(Environment.getExternalStorageDirectory()
                        + "/DownloadFile" + PreferenceUtil.getString(this, "firmwareupname", ""), this);
                Logger.getInstance().log("读取成功");
                Logger.getInstance().log("buf:" + HexUtil.toHexString(buf));
            } catch (IOException e) {
                Logger.getInstance().log("读取失败");
                e.printStackTrace();
            }

            sendFirmwareBlocks((byte) 3,buf,buf.length,0,buf.length);
            sendFirmwareBlocks((byte) 2,cmdData,0,0,0);
            broadcastPidInfo(17, 100, "", "", "", 0);
            Logger.getInstance().log("完成");
            st = System.currentTimeMillis() - st;
            Logger.getInstance().log("耗时:" + st);
            upgrading = false;
            currentState = 0;
        }
    }

    private boolean sendAndWaitReply(byte[] data, byte[] out, long timeoutMs) {
        fillChecksum(data, 16);
        sendPacket(data, 16, timeoutMs);
        if (commandPayload.length == 0 || commandPayload.length != 16) {
            return false;
        }
        Logger.getInstance().log("回对了");
        return true;
    }

    private void sendPacket(byte[] data, int len, long timeoutMs) {
        copyAndSend(timeoutMs, len, data);
    }

    private void copyAndSend(long timeoutMs, int len, byte[] data) {
        byte[] tmp = new byte[len];
        System.arraycopy(data, 0, tmp, 0, len);
        sendCommandQuiet(timeoutMs, tmp);
    }

    // The last byte of the packet carries the checksum of the bytes before it
    private void fillChecksum(byte[] buf, int offset) {
        byte sum;
        buf[offset - 1] = 0;
        String hex = HexUtil.toHexString(buf);
        sum = (byte) Integer.parseInt(HexUtil.checksum(hex), 16);
        buf[offset - 1] = sum;
    }

    // Sends the image in 4096-byte frames, each announced by a 16-byte header packet
    private int sendFirmwareBlocks(byte flag, byte[] data, int remaining, int sentTotal, int orig) {

        byte[] cmdData = new byte[16];
        byte[] rtnCmdData1 = new byte[4096];
        int frm;
        if (remaining % 4096 == 0)
            frm = remaining / 4096;
        else
            frm = remaining / 4096 + 1;
        cmdData[0] = (byte) 0x55;
        cmdData[1] = (byte) 0xAA;
        cmdData[2] = (byte) (flag & 0xff);
        cmdData[3] = (byte) ((frm >> 8) & 0xff);
        cmdData[4] = (byte) (frm & 0xff);
        sendChecked(cmdData, 16, rtnCmdData1, 16);
        Logger.getInstance().log("frm:" + frm);
        int current = commandPayload.length;
        int i = 0;
        int offset = 0;
        while (true) {
            if (i >= frm) {
                break;
            }
            broadcastPidInfo(17, (int) (40 + ((((i + 0.0) / frm)) * 50)), "", "", "", 0);
            if (remaining > 4096) {
                byte[] cmdData2 = new byte[16];
                cmdData2[0] = (byte) 0x55;
                cmdData2[1] = (byte) 0xAA;
                cmdData2[2] = 1;
                cmdData2[3] = 16;
                cmdData2[4] = 0;
                cmdData2[5] = (byte) ((i >> 8) & 0xff);
                cmdData2[6] = (byte) (i & 0xff);
                sendChecked(cmdData2, 16, rtnCmdData1, 16);
                byte[] tmpData = new byte[4104];
                tmpData[0] = 0x55;
                tmpData[1] = (byte) 0xAA;
                tmpData[2] = 0x55;
                tmpData[3] = (byte) 0xAA;
                System.arraycopy(data, offset, tmpData, 4, 4096);
                long sum = 0;
                for (int j = 0; j < 4100; j++) {
                    sum += ByteConverter.toUnsigned(tmpData[j]);
                }
                byte[] sb = ByteConverter.toBytes(sum, 4);
                tmpData[4100] = sb[0];
                tmpData[4101] = sb[1];
                tmpData[4102] = sb[2];
                tmpData[4103] = sb[3];
                sendPacketInt(tmpData, 4104, 30000);
                remaining -= 4096;
                sentTotal += 4096;
                offset += 4096;
            } else {
                Logger.getInstance().log("进入准备发送最后一包");
                byte[] cmdData2 = new byte[16];
                cmdData2[0] = 0x55;
                cmdData2[1] = (byte) 0xAA;
                cmdData2[2] = 1;
                cmdData2[3] = (byte) ((remaining >> 8) & 0xff);
                cmdData2[4] = (byte) (remaining & 0xff);
                cmdData2[5] = (byte) ((i >> 8) & 0xff);
                cmdData2[6] = (byte) (i & 0xff);
                sendChecked(cmdData2, 16, rtnCmdData1, 16);
                if (flag == 2) {
                    Logger.getInstance().log("升级完成指令有声音");
                    sentTotal = 0;
                } else {
                    Logger.getInstance().log("没有因为type退出");
                    int tmpLen = commandPayload.length;

                    byte[] tmpData = new byte[4104];
                    tmpData[0] = 0x55;
                    tmpData[1] = (byte) 0xAA;
                    tmpData[2] = 0x55;
                    tmpData[3] = (byte) 0xAA;
                    Logger.getInstance().log("准备开始CmdData赋值");
                    System.arraycopy(data, offset, tmpData, 4, remaining);
                    Logger.getInstance().log("Copy进来  开始和校验");
                    long sum = 0;
                    for (int j = 0; j < 4100; j++) {
                        sum += ByteConverter.toUnsigned(tmpData[j]);
                    }
                    byte[] sb = ByteConverter.toBytes(sum, 4);
                    tmpData[4100] = sb[0];
                    tmpData[4101] = sb[1];
                    tmpData[4102] = sb[2];
                    tmpData[4103] = sb[3];
                    sendPacketInt(tmpData, 4104, 30000);
                    Logger.getInstance().log("接受完成了");
                    sentTotal += 4096;
                }
                break;
            }
            i++;
        }
        return sentTotal;
    }

    private void sendPacketInt(byte[] data, int len, int timeoutMs) {
        copyAndSend(timeoutMs,len,data);
    }



    private void sendChecked(byte[] data, int len, byte[] out, int timeoutMs) {
        fillChecksum(data, len);
        sendPacket(data, len, 30000L);
        if (commandPayload.length != len) {
            Logger.getInstance().log("出错");
        }
    }

    private void detectEcus() {
        commandBuf.reset();
        commandBuf.put((byte) 0x02);
        commandBuf.put((byte) 0x00);
        commandBuf.put((byte) 0x02);
        commandBuf.put((byte) 0x83);
        commandBuf.put((byte) 0x07);
        commandBuf.put((byte) 0x00);

        syncWithMain(0);
        commandBuf.reset();

        receiveBuffer.reset();
        Logger.getInstance().log("采数input进入03:" + HexUtil.toHexString(commandBuf.array()));
        Logger.getInstance().log("采数output进入03:" + HexUtil.toHexString(receiveBuffer.array()));
        receiveBuffer.reset();


        int ecuCount = ByteConverter.toUnsigned(receiveBuffer.get(5));
        Logger.getInstance().log("output(5)个数:" + ecuCount);

        if (ecuCount > 1) {
            broadcastStatus("双ECU", "");
        } else {
            broadcastStatus("非双ECU", "");
        }

        if (ecuCount == 0) {
            currentState = 0;
        } else if (ecuCount > 1) {
            if (6 + ecuCount > receiveBuffer.limit()) {
                currentState = 0;
                return;
            }
            nextEngine = true;
            byte[] ecuIdArray = new byte[ecuCount + 1];
            receiveBuffer.reset();
            receiveBuffer.position(5);
            receiveBuffer.get(ecuIdArray, 0, ecuIdArray.length);
            commandBuf.reset();
            commandBuf.put((byte) 0x02);
            commandBuf.put((byte) 0x00);
            commandBuf.put((byte) 0x01);
            commandBuf.put((byte) 0x21);
            commandBuf.put(ecuIdArray[1]);
            commandBuf.put((byte) 0x00);
            syncWithMain(0);
            commandBuf.reset();

            receiveBuffer.reset();
            Logger.getInstance().log("采数input进入04:" + HexUtil.toHexString(commandBuf.array()));
            Logger.getInstance().log("采数output进入04:" + HexUtil.toHexString(receiveBuffer.array()));
            while (true) {
                receiveBuffer.reset();
                int responseCode = receiveBuffer.get(2);
                switch (responseCode) {
                    case 0x01:
                        Logger.getInstance().log("0x01");
                        requestPayload = new byte[1024];
                        receiveBuffer.reset();
                        receiveBuffer.position(3);
                        receiveBuffer.get(requestPayload, 0, requestPayload.length - 3);
                        relayPayload(2000L, requestPayload);
                        commandBuf.reset();
                        commandBuf.put((byte) 0x02);
                        commandBuf.put((byte) 0x00);
                        commandBuf.put((byte) 0x02);
                        commandBuf.put((byte) 0x21);
                        commandBuf.put(ecuIdArray[1]);
                        commandBuf.put(commandPayload);
                        commandBuf.put((byte) 0x00);

                        syncWithMain(0);
                        commandBuf.reset();

                        receiveBuffer.reset();
                        Logger.getInstance().log("采数input进入05:" + HexUtil.toHexString(commandBuf.array()));
                        Logger.getInstance().log("采数output进入05:" + HexUtil.toHexString(receiveBuffer.array()));
                        break;
                    case 0x02:

                        Logger.getInstance().log("0x02");

                        receiveBuffer.reset();
                        int nextPacket = ByteConverter.toUnsigned(receiveBuffer.get(4));
                        if (nextPacket == 0) {
                            Logger.getInstance().log("output第四位是0");
                            currentState = 0;
                            return;
                        }

                        currentState = 4;
                        return;
                    case 0x05:
                        Logger.getInstance().log("0x05");
                        indexB = 0;
                        receivedFrames.clear();
                        readUntilSearch(60000L);
                        commandBuf.reset();
                        commandBuf.put((byte) 0x02);
                        commandBuf.put((byte) 0x00);
                        commandBuf.put((byte) 0x02);
                        commandBuf.put((byte) 0x21);
                        commandBuf.put(ecuIdArray[1]);
                        commandBuf.put(commandPayload);
                        commandBuf.put((byte) 0x00);
                        syncWithMain(0);
                        break;
                    default:
                        Logger.getInstance().log("都不是");
                        Logger.getInstance().log("output:" + HexUtil.toHexString(receiveBuffer.array()));
                        currentState = 0;
                        return;
                }
            }
        } else if (ecuCount == 1) {
            currentState = 4;
            Logger.getInstance().log("开始读允许PID");
        }

    }

    private void detectEcuAt(int index) {
        commandBuf.reset();
        commandBuf.put((byte) 0x02);
        commandBuf.put((byte) 0x00);
        commandBuf.put((byte) 0x02);
        commandBuf.put((byte) 0x83);
        commandBuf.put((byte) 0x07);

        syncWithMain(0);
        receiveBuffer.reset();
        int ecuCount = ByteConverter.toUnsigned(receiveBuffer.get(5));
        Logger.getInstance().log("output(5)个数:" + ecuCount);

        if (ecuCount == 0) {
            currentState = 0;
            return;
        }

        if (ecuCount > 1) {
            if (6 + ecuCount > receiveBuffer.limit() || index < 0 || index > ecuCount) {
                currentState = 0;
                return;
            }
            byte[] ecuIdArray = new byte[ecuCount + 1];
            receiveBuffer.reset();
            Logger.getInstance().log("output:" + HexUtil.toHexString(receiveBuffer.array()));
            receiveBuffer.reset();
            receiveBuffer.position(5);
            receiveBuffer.get(ecuIdArray, 0, ecuIdArray.length);

            Logger.getInstance().log("ecuIDP:" + HexUtil.toHexString(ecuIdArray));

            commandBuf.reset();
            commandBuf.put((byte) 0x02);
            commandBuf.put((byte) 0x00);
            commandBuf.put((byte) 0x01);
            commandBuf.put((byte) 0x21);
            commandBuf.put(ecuIdArray[index]);
            commandBuf.put((byte) 0x00);
            syncWithMain(0);

            Logger.getInstance().log("output:" + HexUtil.toHexString(receiveBuffer.array()));
            while (true) {
                receiveBuffer.reset();
                int responseCode = receiveBuffer.get(2);
                switch (responseCode) {


                    case 0x01:
                        Logger.getInstance().log("0x01");
                        requestPayload = new byte[1024];
                        receiveBuffer.reset();
                        receiveBuffer.position(3);
                        receiveBuffer.get(requestPayload, 0, requestPayload.length - 3);
                        relayPayload(2000L, requestPayload);
                        commandBuf.reset();
                        commandBuf.put((byte) 0x02);
                        commandBuf.put((byte) 0x00);
                        commandBuf.put((byte) 0x02);
                        commandBuf.put((byte) 0x21);
                        commandBuf.put(ecuIdArray[index]);
                        commandBuf.put(commandPayload);
                        commandBuf.put((byte) 0x00);

                        syncWithMain(0);
                        break;
                    case 0x02:
                        Logger.getInstance().log("0x02");
                        Logger.getInstance().log("output:" + HexUtil.toHexString(receiveBuffer.array()));
                        receiveBuffer.reset();
                        int nextPacket = ByteConverter.toUnsigned(receiveBuffer.get(4));
                        if (nextPacket == 0) {
                            Logger.getInstance().log("output第四位是0");
                            currentState = 0;
                            return;
                        }
                        if (currentState == 14) {
                            broadcastPidInfo(15, 1, "", "", "", 0);
                        } else if (currentState == 16) {
                            broadcastPidInfo(15, 2, "", "", "", 0);
                        }
                        currentState = 0;
                        return;
                    case 0x05:
                        Logger.getInstance().log("0x05");
                        indexB = 0;
                        receivedFrames.clear();
                        readUntilSearch(60000L);
                        commandBuf.reset();
                        commandBuf.put((byte) 0x02);
                        commandBuf.put((byte) 0x00);
                        commandBuf.put((byte) 0x02);
                        commandBuf.put((byte) 0x21);
                        commandBuf.put(ecuIdArray[index]);
                        commandBuf.put(commandPayload);
                        commandBuf.put((byte) 0x00);
                        syncWithMain(0);
                        break;
                    case 0x06:
                        Logger.getInstance().log("0x06");
                        currentState = 0;
                        return;
                    default:
                        Logger.getInstance().log("都不是");
                        Logger.getInstance().log("output:" + HexUtil.toHexString(receiveBuffer.array()));
                        currentState = 0;
                        return;
                }
            }
        } else {
            currentState = 0;
        }
    }

    private void readPidList() {
        pidList.clear();
        commandBuf.reset();
        commandBuf.put((byte) 0x02);
        commandBuf.put((byte) 0x00);
        commandBuf.put((byte) 0x01);
        commandBuf.put((byte) 0x03);
        commandBuf.put((byte) 0x00);
        commandBuf.put((byte) 0x00);

        syncWithMain(0);

        for (loopFlag = 1; loopFlag > 0; ) {
            int responseCode = receiveBuffer.get(2);
            switch (responseCode) {
                case 0x01:
                    if (currentState != 27) {
                        currentState = 0;
                        return;
                    }
                    requestPayload = new byte[1024];
                    receiveBuffer.reset();
                    receiveBuffer.position(3);
                    receiveBuffer.get(requestPayload, 0, requestPayload.length - 3);
                    relayPayload(2000L, requestPayload);
                    commandBuf.reset();
                    commandBuf.put((byte) 0x02);
                    commandBuf.put((byte) 0x00);
                    commandBuf.put((byte) 0x02);
                    commandBuf.put((byte) 0x03);
                    commandBuf.put((byte) 0x00);
                    commandBuf.put((byte) 0x00);
                    commandBuf.put(commandPayload);
                    commandBuf.put((byte) 0x00);

                    syncWithMain(0);
                    break;
                case 0x02:
                    if (currentState != 27) {
                        currentState = 0;
                        return;
                    }
                    receiveBuffer.reset();
                    bufferOffset = ByteConverter.toUnsigned(receiveBuffer.get(6)) * 256
                            + ByteConverter.toUnsigned(receiveBuffer.get(7));
                    Logger.getInstance().log("pidMun:" + bufferOffset);
                    if (8 + 2 * bufferOffset > receiveBuffer.limit()) {
                        Logger.getInstance().log("读取允许pid失败:" + bufferOffset);
                        bufferOffset = 0;
                        currentState = 0;
                        return;
                    }
                    for (int k = 0; k < bufferOffset; k++) {
                        receiveBuffer.reset();
                        pidList.add(ByteConverter.toUnsigned(receiveBuffer.get(8 + 2 * k))
                                * 256 + ByteConverter.toUnsigned(receiveBuffer.get(9 + 2 * k)));
                    }
                    loopFlag = 0;
                    break;
                case 0x05:
                    if (currentState != 27) {
                        currentState = 0;
                        return;
                    }
                    Logger.getInstance().log("0x05");
                    indexB = 0;
                    receivedFrames.clear();
                    readUntilSearch(60000L);
                    commandBuf.reset();
                    commandBuf.put((byte) 0x02);
                    commandBuf.put((byte) 0x00);
                    commandBuf.put((byte) 0x02);
                    commandBuf.put((byte) 0x03);
                    commandBuf.put((byte) 0x00);
                    commandBuf.put((byte) 0x00);
                    commandBuf.put(commandPayload);
                    commandBuf.put((byte) 0x00);
                    syncWithMain(0);

                    break;
                default:
                    receiveBuffer.reset();
                    Logger.getInstance().log("读取允许pid失败:" + receiveBuffer.get(2));
                    currentState = 0;
                    return;
            }
        }

        if (bufferOffset == 0) {
            try {
                Thread.sleep(20);
                currentState = 0;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // For each PID fetch its name (0x03) and unit (0x04) and store them
        for (int j = 0; j < bufferOffset; j++) {
            commandBuf.reset();
            commandBuf.put((byte) 0x02);
            commandBuf.put((byte) 0x00);
            commandBuf.put((byte) 0x02);
            commandBuf.put((byte) 0x83);
            commandBuf.put((byte) 0x03);
            commandBuf.put((byte) ((pidList.get(j) >> 8) & 0xff));
            commandBuf.put((byte) (pidList.get(j) & 0xff));
            commandBuf.put((byte) 0x00);

            syncWithMain(0);
            receiveBuffer.reset();
            responseBytes = new byte[1024];
            receiveBuffer.get(responseBytes, 0, responseBytes.length);

            String readNameStr = HexUtil.decodeString(responseBytes);

            commandBuf.reset();
            commandBuf.put((byte) 0x02);
            commandBuf.put((byte) 0x00);
            commandBuf.put((byte) 0x02);
            commandBuf.put((byte) 0x83);
            commandBuf.put((byte) 0x04);
            commandBuf.put((byte) ((pidList.get(j) >> 8) & 0xff));
            commandBuf.put((byte) (pidList.get(j) & 0xff));
            commandBuf.put((byte) 0x00);

            syncWithMain(0);
            receiveBuffer.reset();
            responseBytes = new byte[1024];
            receiveBuffer.get(responseBytes, 0, responseBytes.length);

            String unit = HexUtil.decodeString(responseBytes);
            if (!DtcLookup.getInstance().contains(pidList.get(j))) {
                NativeLoader cmdPacket = new NativeLoader();
                cmdPacket.setId(null).setPid(pidList.get(j)).setName(readNameStr.substring(0, readNameStr.indexOf("]")))
                        .setDetail(readNameStr.substring(readNameStr.indexOf("[") + 1,
                                readNameStr.length())).setUnit(unit.substring(0, unit.indexOf("]")));
                DtcLookup.getInstance().insert(cmdPacket);
            } else {
                DtcLookup.getInstance().update(pidList.get(j), readNameStr.substring(0, readNameStr.indexOf("]")),
                        unit.substring(0, unit.indexOf("]")), readNameStr.substring(readNameStr.indexOf("[") + 1,
                                readNameStr.length()));

            }

            if (j == bufferOffset - 1) {
                try {
                    Thread.sleep(20);
                    currentState = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
