package com.telmeno.obdmate.main.servierbt;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.telmeno.obdmate.FrameStore;
import com.telmeno.obdmate.Global;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.ThreadPool;
import com.myapplication.CUseJava;
import com.myapplication.MainActivity;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class BluetoothService extends Service {
    public static ByteBuffer sendBuffer;
    public static ByteBuffer receiveBuffer;
    /**
     * syncWithMain polls this until it equals 1.
     */
    public static int retryCount = 0;
    private static ByteBuffer frameBuffer2;
    private Context appContext;
    private LocalBinder frameStore;
    private BluetoothLink connection;
    /**
     * A value of 6 silences the per-command logs and the buffer trace in syncWithMain.
     */
    private int protocolMode = 1;
    private String errorMessage = "";
    private FrameStore store;
    private ArrayList<String> endMessages;
    private ArrayList<String> extraFrames;
    private ArrayList<Integer> codeList;
    private ArrayList<Integer> pidList;
    private ArrayList<String> commandList;
    private ArrayList<Float> sampleValues;
    private ArrayList<Long> sampleTimes;
    private int pidFlag;
    private long lastActivityTime;
    private long lastReceiveTime;
    private boolean useSecure;
    private Vector<BluetoothDevice> bondedDevices;
    private ArrayList<MonitorItem> activeMonitors;
    private ArrayList<MonitorItem> cachedMonitors;
    private ArrayList<MonitorItem> dataItems;
    private ArrayList<MonitorItem> dtcItems;
    private ArrayList<MonitorItem> cidItems;
    private ArrayList<MonitorItem> monitorItemsB;
    private ArrayList<MonitorItem> monitorItemsC;
    private ArrayList<MonitorItem> labelItems;
    private String deviceAddress;
    private String phoneUuid;
    private String logDirectory, logFileName;
    private String lastMessage2;
    MainActivity mainActivity;
    private int frameIndex = 0;
    /**
     * A nonzero value ends readFrameWithHeader's wait early with a 3-byte placeholder result.
     */
    private int loopFlag = 0;//用户终止指令识别等待
    private int frameLength = 0;//用于接收数据是 判断数据是否接收完毕
    private int expectedLength = 0;
    private int confirmFlag = 0;
    private byte[] frameBuffer; //用来缓存 发送和接收信息
    private byte[] backupBuffer;
    private byte[] frameBuffer3;
    private int cancelFlag = 0;
    private byte[] dataBuffer; //用于接收数据的buff 接收结果放到 里面
    // 用以表示字节数组的长度
    private int bufferLength;
    private byte[] commandPayload;//用于返回给调用方法的
    private ArrayList<byte[]> frameList;
    private String savedName = "";
    private long deadline;
    private boolean dataReady = false;
    private String lastMessage = "";
    private boolean dataReady2 = false;
    private BroadcastReceiver noopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private boolean recvPending = false;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver stateReceiver;
    private int attempts = 0;
    private char[] charBuffer;
    private boolean connected2 = false;
    private boolean running = false;
    private boolean linkReady = false;
    private String hexResponse;
    private boolean isReady = false;
    private boolean searchingReceived = false;
    private boolean deviceReady = false;
    private boolean waitingFlag = false;
    private boolean keepAliveFlag;
    private int bufferOffset;
    private boolean debugFlag = false;
    private boolean abortRequested = false;
    private int state = 0;
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            //断开后重连机制
            //利用 autoConnect 判断是否需要断开后重连
            //reconnectAttempts 用来判断重连次数的

            switch (msg.what) {
                case 3:// 成功
                    broadcastStatus("连接成功", "");
                    //设置间隔 默认21  蓝牙用0
                    if (useSecure) {
                        frameStore.setPollInterval(0);
                    } else {
                        frameStore.setPollInterval(21);
                    }
                    abortRequested = false;
                    linkReady = true;
                    // Clears the counter that messages 4 and 5 increase on each reconnect attempt.
                    reconnectAttempts = 0;//每次连接成功 就让它等于0
                    break;
                case 4:// 失败
                    Logger.info().log("连接失败");
                    broadcastStatus("连接失败", "");
                    running = false;
                    linkReady = false;
                    isReady = false;
                    deviceReady = false;
                    // Resetting these flags first means any reconnect started below begins from a
                    // not-ready state.
                    if (autoConnect) {
                        if (bluetoothAdapter.isEnabled()) {//判断蓝牙是否开启  开启 则重连
                            reconnectAttempts += 1;
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    broadcastPidInfo(37, 0, "", "", "", 0);
                                }
                            });

                        }
                    }
                    break;
                case 5:// 断开
                    // The link is stopped before the flags are cleared. abortRequested makes any
                    // running readUntilSearch end early.
                    connection.stop();
                    Logger.info().log("信息未连接");
                    running = false;
                    linkReady = false;
                    abortRequested = true;
                    isReady = false;
                    deviceReady = false;
                    // Reconnection is only requested when autoConnect is set and the adapter is
                    // enabled. The request is a type 37 info broadcast sent 3 s later from the
                    // thread pool.
                    if (autoConnect) {
                        if (bluetoothAdapter.isEnabled()) {
                            reconnectAttempts += 1;
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    broadcastPidInfo(37, 0, "", "", "", 0);
                                }
                            });

                        }
                    }
                    broadcastStatus("断开连接", "");

                    break;
                case 7://接收数据 加入集合中
                    // The read loops poll frameList for these chunks, so clearing it before a send
                    // drops replies to the previous command.
                    frameList.add(msg.getData().getByteArray("read_msg"));
                    break;
            }
        }
    };
    private boolean autoConnect = false;
    private int reconnectAttempts = 0;//断开后出现的重连标识位

    @Override
    public void onCreate() {
        super.onCreate();
        frameStore = new LocalBinder();
        appContext = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.FOUND");
        // Registered here and removed in onDestroy, so the two must stay paired.
        registerReceiver(noopReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(noopReceiver);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The adapter is only set here, so the handler's reconnect checks assume onBind has run.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        connection = BluetoothLink.getInstance(appContext);
        connection.setHandler(messageHandler);
        bondedDevices = new Vector<>();
        // A snapshot taken at bind time. Devices paired later are not in the list until the next
        // bind.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            bondedDevices.add(device);
        }
        Logger.debug().log("蓝牙适配器  初始化完成");
        return frameStore;
    }

    // 广播发生连接变化
    private void broadcastStatus(String status, String message) {
        Intent intent = new Intent(Global.ACTION_STATUS);
        intent.putExtra("msg", status);
        intent.putExtra("vin", message);
        sendBroadcast(intent);
        // Only this exact status string, with autoConnect set, triggers the type 35 info
        // broadcast.
        if (status.equals("进入成功")) {
            if (autoConnect) {
                broadcastPidInfo(35, 0, "", "", "", 0);
            }
        }
    }

    // 广播采集数据
    private void broadcastData(int carSeries, int pid, String data) {
        Intent intent = new Intent("bluetoothBT---data");
        // Receivers must read carSeries under "pid", pid under "type" and data under "date".
        intent.putExtra("pid", carSeries);
        intent.putExtra("type", pid);
        intent.putExtra("date", data);
        sendBroadcast(intent);
    }

    //广播发送  O2传感器的
    private void broadcastO2(int carSeries, String mode, ArrayList<String> pid) {
        Intent infor = new Intent("bluetoothBT---O2");
        infor.putExtra("key", carSeries);
        infor.putExtra("id", mode);
        infor.putExtra("info", pid);
        sendBroadcast(infor);
    }

    //广播发生读码
    private void broadcastErrorCode(String id, String mode, int red, int pid, String detal) {
        Intent infor = new Intent("bluetoothBT---errorcode");
        // The id argument is used as the extra's key, so receivers must know it in advance.
        infor.putExtra(id, mode);
        infor.putExtra("red", red);
        infor.putExtra("state", pid);
        infor.putExtra("detal", detal);
        sendBroadcast(infor);
    }
    //广播 传递info信息
    private void broadcastPidInfo (int cn,int con, String cna,String cs,String cv,int pidtype){
        Intent intent = new Intent(Global.ACTION_INFO);
        intent.putExtra("type", cn);
        intent.putExtra("cn", con);
        intent.putExtra("cna", cna);
        intent.putExtra("cs", cs);
        intent.putExtra("csa", cv);
        intent.putExtra("pidtype", pidtype);
        sendBroadcast(intent);
    }
    //发生过程读取返回字节 只让处理sevice 不让界面 发送数据不需要接收数据的使用这个发送多次并 添加判断是否非法
    private void sendCommand(long timeout, byte[] msg) {
        byte[] datas = msg;
        // The first two bytes of msg are a big-endian length and the payload follows them. For
        // example, 0x00 0x03 copies the 3 bytes that start at index 2.
        int length = ((int) (datas[0] << 8)) + ((int) datas[1]);
        byte[] values = new byte[length];
        System.arraycopy(datas, 2, values, 0, length);
        //发送 指令并判断是否非法
        for (int i = 0; i < 2; i++) {
            frameBuffer3 = null;
            frameIndex = 0;
            frameList.clear();
            frameStore.write(values);
            Logger.info().log("发送指令" + HexUtil.toHexString(values));
            // A first byte of 0x80 means the reply is framed with a length header. Every other
            // command is read until the 0D3E marker.
            if (HexUtil.byteToHex(values[0]).equals("80")) {
                Logger.debug().log("专车发送");
                readFrameWithHeader(timeout);
            } else {
                readUntilSearch(timeout);
            }
            if (commandPayload.length < 1) {
                break;
            }
            if (HexUtil.toUnsignedInt(commandPayload[0]) <= 128 || HexUtil.toUnsignedInt(commandPayload[0]) == 192 || HexUtil.toUnsignedInt(commandPayload[0]) == 170) {
                break;
            }
            Logger.debug().log("休眠或非法数据");
            try {
                Thread.sleep(700);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    //发生过程读取返回字节 只让处理sevice 不让界面 发送数据不需要接收数据的使用这个
    private void sendCommandQuiet(long timeout, byte[] msg) {
        byte[] datas = msg;
        int length = ((int) (datas[0] << 8)) + ((int) datas[1]);
        byte[] values = new byte[length];
        System.arraycopy(datas, 2, values, 0, length);
        //发送 指令并判断是否非法
        for (int i = 0; i < 2; i++) {
            frameBuffer3 = null;
            frameIndex = 0;
            frameList.clear();
            frameStore.write(values);
            if (state != 6) {
                Logger.info().log("发送指令" + HexUtil.toHexString(values));
            }
            if (HexUtil.byteToHex(values[0]).equals("80")) {
                Logger.debug().log("专车发送");
                readFrameHeader(timeout);
            } else {
                readUntilSearch(timeout);
            }
            if (commandPayload.length < 1) {
                break;
            }
            if (HexUtil.toUnsignedInt(commandPayload[0]) <= 128 || HexUtil.toUnsignedInt(commandPayload[0]) == 192 || HexUtil.toUnsignedInt(commandPayload[0]) == 170) {
                break;
            }

            Logger.debug().log("休眠或非法数据");
            try {
                Thread.sleep(700);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    //发生过程 用来分辩同步指令过会不反回数据使用  不需要判断表示同步指令后马上结束拉，耽误结束指令时间
    private void sendRawCommand(long timeout, byte[] msg) {
        frameBuffer3 = null;
        frameIndex = 0;
        frameList.clear();
        frameStore.write(msg);
        Logger.info().log("发送指令" + HexUtil.toHexString(msg));
        readResponse(timeout);
    }

    //把一帧数据追加到 dataBuffer 中 空间不够时扩容
    private void appendFrame(byte[] frame) {
        if (bufferLength + frame.length > dataBuffer.length) {
            // Grows to at least double the size. For example, with 1024 bytes, 1000 used and a
            // 100-byte frame, the new size is max(2048, 1100) = 2048.
            dataBuffer = Arrays.copyOf(dataBuffer, Math.max(dataBuffer.length * 2, bufferLength + frame.length));
        }
        System.arraycopy(frame, 0, dataBuffer, bufferLength, frame.length);
        bufferLength += frame.length;
    }

    //读取数据 不读取 正常结束符
    private void readResponse(long timeout) {
        bufferLength = 0;
        deadline = System.currentTimeMillis() + timeout;
        dataBuffer = new byte[1024];
        while (true) {
            if (deadline <= System.currentTimeMillis()) {
                break;
            }
            //判断数据集合 是否有 或者不为空 证明接收到数据 相同就后定 数据接收完拉
            if (((frameList.size()) != frameIndex) && (frameList.size() != 0)) {
                //把集合中的数据加入到 自定义的数组中
                frameIndex += 1;
                dataBuffer = new byte[1024];
                bufferLength = 0;
                // The whole list is copied again from the start on each pass, so dataBuffer never
                // holds a frame twice. frameIndex rises by one per pass until it equals the list
                // size.
                for (int i = 0; i < frameList.size(); i++) {
                    byte[] frame = frameList.get(i);
                    if (!(frame == null)) {
                        appendFrame(frame);
                    }
                }
                // After data starts arriving, the read ends 25 ms after the last new frame. The
                // full timeout applies only while nothing has come in.
                deadline = System.currentTimeMillis() + 25;
            }

            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        commandPayload = new byte[bufferLength];
        System.arraycopy(dataBuffer, 0, commandPayload, 0, bufferLength);
        Logger.info().log("接收转换：" + HexUtil.toHexString(commandPayload));
        frameBuffer3 = null;
    }

    //专车读结果使用 判断长度的 如果有头 按照头+长度 处理的
    private void readFrameWithHeader(long timeout) {
        bufferLength = 0;
        deadline = System.currentTimeMillis() + timeout;
        // Keeps the first deadline so that a wait with no valid header can be told apart after the
        // loop.
        long start = deadline;
        dataBuffer = new byte[1024];
        frameLength = 0;
        loopFlag = 0;
        while (true) {
            if (deadline <= System.currentTimeMillis()) {
                break;
            }
            // A nonzero loopFlag ends the wait at once, and the result becomes the 3-byte
            // placeholder.
            if (loopFlag == 0) {
                //判断数据集合 是否有 或者不为空 证明接收到数据 相同就后定 数据接收完拉
                if (((frameList.size()) != frameIndex) && (frameList.size() != 0)) {
                    frameIndex += 1;
                    dataBuffer = new byte[1024];
                    bufferLength = 0;
                    for (int i = 0; i < frameList.size(); i++) {
                        byte[] frame = frameList.get(i);
                        if (!(frame == null)) {
                            appendFrame(frame);
                        }
                    }
                    //假如第一位就是不对 就不继续判断拉  return 跳出方法
                    if (!(HexUtil.byteToHex(dataBuffer[0]).equals("C0"))) {
                        Logger.debug().log("第一位就不对");
                        return;
                    }
                    if (bufferLength > 2) {
                        // Bytes 1 and 2 are a big-endian body length, and 4 bytes are added for
                        // the header and control bytes. For example, 0x00 0x05 gives 9, so the
                        // loop ends once 9 or more bytes have arrived.
                        frameLength = HexUtil.toUnsignedInt(dataBuffer[1]);
                        frameLength *= 256;
                        frameLength += HexUtil.toUnsignedInt(dataBuffer[2]);
                        //此处加一个4位控制码位的长度
                        frameLength += 4;
                        // Each valid header frame pushes the deadline forward. That is why start
                        // can still equal deadline below only when no such frame arrived.
                        deadline = System.currentTimeMillis() + timeout;
                        if (frameLength <= bufferLength) {
                            Logger.debug().log("usDataLength:" + frameLength);
                            Logger.debug().log("长度符合接收完成");
                            break;// 如果长度相同 则退出 此循环
                        }
                    }
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } else {
                Logger.debug().log("Service收到那里用户点击取消按钮了");
                break;
            }
        }
        Logger.debug().log("length:" + bufferLength);
        commandPayload = new byte[bufferLength];
        System.arraycopy(dataBuffer, 0, commandPayload, 0, bufferLength);

        Logger.info().log("接收转换：" + HexUtil.toHexString(commandPayload));
        frameBuffer3 = null;
        //超时 或者用户点击取消 返回长度为3的假数据
        if (start == deadline) {// 假令开始计时时相同 则是超时
            // Timeouts and cancels both give the caller a 3-byte zero-filled payload instead of
            // partial data.
            commandPayload = new byte[3];
            Logger.debug().log("等待超时或者用户取消");
        }

        if (loopFlag != 0) {
            //如果 用户点了取消  返回假数据
            commandPayload = new byte[3];
            Logger.debug().log("用户取消  填的假数据");
        }
    }

    //专车读结果使用 判断长度的 如果有头 按照头+长度 处理的
    private void readFrameHeader(long timeout) {
        bufferLength = 0;
        deadline = System.currentTimeMillis() + timeout;
        dataBuffer = new byte[1024];
        frameLength = 0;
        while (true) {
            if (deadline <= System.currentTimeMillis()) {
                break;
            }
            if (((frameList.size()) != frameIndex) && (frameList.size() != 0)) {
                //把集合中的数据加入到 自定义的数组中
                frameIndex += 1;
                dataBuffer = new byte[1024];
                bufferLength = 0;
                for (int i = 0; i < frameList.size(); i++) {
                    byte[] frame = frameList.get(i);
                    if (!(frame == null)) {
                        appendFrame(frame);
                    }
                }
                //假如第一位就是不对 就不继续判断拉  return 跳出方法
                if (!(HexUtil.byteToHex(dataBuffer[0]).equals("C0"))) {
                    Logger.debug().log("第一位就不对");
                    // Unlike readFrameWithHeader, this copies whatever arrived into commandPayload
                    // before returning early.
                    commandPayload = new byte[bufferLength];
                    System.arraycopy(dataBuffer, 0, commandPayload, 0, bufferLength);

                    Logger.info().log("接收转换：" + HexUtil.toHexString(commandPayload));
                    frameBuffer3 = null;
                    return;
                }
                if (bufferLength > 2) {
                    frameLength = HexUtil.toUnsignedInt(dataBuffer[1]);
                    frameLength *= 256;
                    frameLength += HexUtil.toUnsignedInt(dataBuffer[2]);
                    //此处加一个4位控制码位的长度
                    frameLength += 4;
                    deadline = System.currentTimeMillis() + timeout;
                    if (frameLength <= bufferLength) {
                        // Records the full expected frame size, header included, for later use.
                        expectedLength = frameLength;
                        Logger.debug().log("usDataLength:" + frameLength);
                        break;// 如果长度相同 则退出 此循环
                    }
                }
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        Logger.debug().log("length:" + bufferLength);
        commandPayload = new byte[bufferLength];
        System.arraycopy(dataBuffer, 0, commandPayload, 0, bufferLength);

        Logger.info().log("接收转换：" + HexUtil.toHexString(commandPayload));
        frameBuffer3 = null;
    }

    //读取数据 直到收到 0D3E 结束符 返回最后使用的超时时间
    private long readUntilSearch(long timeout) {
        bufferLength = 0;
        deadline = System.currentTimeMillis() + timeout;
        dataBuffer = new byte[1024];
        searchingReceived = false;
        while (true) {
            if (deadline <= System.currentTimeMillis()) {
                break;
            }
            if (((frameList.size()) != frameIndex) && (frameList.size() != 0)) {
                //把集合中的数据加入到 自定义的数组中
                frameIndex += 1;
                dataBuffer = new byte[1024];
                bufferLength = 0;
                for (int i = 0; i < frameList.size(); i++) {
                    byte[] frame = frameList.get(i);
                    if (!(frame == null)) {
                        appendFrame(frame);
                    }
                }
                //判断是否是 SEARCHING。。。
                if ((bufferLength == 13) && (dataBuffer[bufferLength - 1] == 13) && (dataBuffer[bufferLength - 5] == 71) && (dataBuffer[bufferLength - 6] == 78) && (dataBuffer[bufferLength - 7] == 73) && (dataBuffer[bufferLength - 8] == 72) && (dataBuffer[bufferLength - 9] == 67) && (dataBuffer[bufferLength - 10] == 82) && (dataBuffer[bufferLength - 11] == 65) && (dataBuffer[bufferLength - 12] == 69) && (dataBuffer[bufferLength - 13] == 83)) {
                    Logger.debug().log("到SEARCHING...   了  看下一条对不对");
                    // After this reply, the returned timeout and every later deadline reset in
                    // this call use 60 s instead of the caller's value.
                    timeout = 60000;
                    deadline = System.currentTimeMillis() + timeout;
                    searchingReceived = true;
                }
                //缺屏准备判断是否含有 0D3E 若有 并且长度对等 就不在接收拉
                //判断缺屏 是否拼接成功和截取数据
                if (recvPending) {
                    frameBuffer3 = new byte[bufferLength]; //数据总长度
                    System.arraycopy(dataBuffer, 0, frameBuffer3, 0, bufferLength);
                    hexResponse = HexUtil.toHexString(frameBuffer3);
                    // Positions are in hex characters, so the offsets are twice the byte offsets.
                    // With the marker at char 0, chars 8 to 11 are read by ByteConverter.hexToInt.
                    // The text from char 12 onward must be at least that value long before it is
                    // saved to extraFrames and the loop ends.
                    if(hexResponse.contains("0D3E")&&(hexResponse.indexOf("0D3E")+12)<=(bufferLength*2)&&hexResponse.substring((hexResponse.indexOf("0D3E")+12)).length()>= ByteConverter.hexToInt(hexResponse.substring(hexResponse.indexOf("0D3E")+8,hexResponse.indexOf("0D3E")+12))){
                        extraFrames.add(hexResponse.substring((hexResponse.indexOf("0D3E")+12)));
                        break;
                    }
                }else {
                    frameBuffer3 = new byte[bufferLength]; //数据总长度
                    System.arraycopy(dataBuffer, 0, frameBuffer3, 0, bufferLength);
                    hexResponse = HexUtil.toHexString(frameBuffer3);
                    if (hexResponse.contains("0D3E")) {
                        break;
                    }
                }
                deadline = System.currentTimeMillis() + timeout;
            }
            //处理 在判断超时的地方判断是否被用户取消
            if (abortRequested) {
                // A deadline of 0 ends the loop at the next check. A disconnect (message 5) sets
                // this flag.
                deadline = 0;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        if (!(searchingReceived)) {
            commandPayload = new byte[bufferLength];
            System.arraycopy(dataBuffer, 0, commandPayload, 0, bufferLength);
            if (state != 6) {
                Logger.info().log("接收转换：" + HexUtil.toHexString(commandPayload));
            }
            frameBuffer3 = null;
        } else {
            //去掉开头 13 字节的 SEARCHING...
            bufferLength = bufferLength - 13;
            commandPayload = new byte[bufferLength];
            System.arraycopy(dataBuffer, 13, commandPayload, 0, bufferLength);
            Logger.info().log("接收转换：" + HexUtil.toHexString(commandPayload));
            frameBuffer3 = null;
        }
        // On abort the caller gets a single-byte payload and state returns to 0. The flag is
        // cleared so the next read is not cut short.
        if (abortRequested) {
            abortRequested = false;
            state = 0;
            commandPayload = new byte[1];
        }
        return timeout;
    }

    //通知main执行 并等待完成
    public void syncWithMain(int waitMs) {
        // States 0 and 6 skip the before/after trace. ByteBuffer.reset throws unless a mark was
        // set on both buffers earlier, and 100 bytes must remain after the mark.
        if (state != 6&& state != 0) {
            sendBuffer.reset();
            frameBuffer = new byte[100];
            sendBuffer.get(frameBuffer, 0, 100);
            lastMessage2 = "";
            lastMessage2 = "调之前的input:" + HexUtil.toHexString(frameBuffer) + "  调之后的output:";
        }
        // The other side signals completion by setting retryCount to 1.
        CUseJava.OCK_SendMessage(2);//通知main执行
        // waitMs counts 10 ms polls, so 300 gives about 3 s. A value of 0 or less waits with no
        // limit.
        if(waitMs>0){
            while (retryCount != 1&& waitMs >0 ){
                waitMs--;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            };
        }else {
            while (retryCount != 1 ){
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            };
        }
        if (state != 6 && state != 0) {
            receiveBuffer.reset();
            frameBuffer = new byte[100];
            receiveBuffer.get(frameBuffer, 0, 100);
            lastMessage2 = lastMessage2 + HexUtil.toHexString(frameBuffer);
            appendLine(lastMessage2, logDirectory, logFileName);
        }
        // Both buffers go back to their marks whether or not the trace ran, so the next call reads
        // from the same start.
        receiveBuffer.reset();
        sendBuffer.reset();
    }

    // 运行 OCKMain 的线程
    private class OckMainThread extends Thread {

        @Override
        public void run() {
            super.run();
            mainActivity.OCKMain();
        }

    }
}
