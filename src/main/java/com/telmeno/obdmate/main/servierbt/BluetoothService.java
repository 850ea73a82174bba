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
import android.os.Environment;
import android.util.Log;
import android.app.Activity;
import android.os.Binder;

import com.telmeno.obdmate.FrameStore;
import com.telmeno.obdmate.Global;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.ThreadPool;
import com.myapplication.CUseJava;
import com.myapplication.MainActivity;
import com.telmeno.obdmate.NativeLoader;
import com.telmeno.obdmate.tool.FontLoader;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.Vehicle;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.VehicleManager;
import telmeno.library.Telmeno;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.http.MemberCallback;
import com.telmeno.obdmate.member.http.MemberHttpClient;
import com.telmeno.obdmate.montiors.otwo.O2SensorResult;
import com.telmeno.obdmate.tool.DateUtil;
import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.FreezeDataConverter;
import com.telmeno.obdmate.settings.SettingsHelper;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.io.IOException;
import java.nio.Buffer;
import java.util.List;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.Set;

/**
 * 功   能:负责处理蓝牙连接已经发送和接受数据
 *
 * Android蓝牙后台服务
 *
 * Every exchange follows one pattern: rewind sendBuffer, write a frame ending in 0, call
 * syncWithMain(0), then read the status byte at index 2 of receiveBuffer. Status 1 and 5 answer
 * with a follow-up frame and keep looping. Other statuses end the exchange. sendBuffer and
 * receiveBuffer are static, so all instances share them.
 *
 * Drives request and reply exchanges with the device through shared static buffers. Each request
 * frame is 3, 0, a kind byte (1 for a first request, 2 for a continuation), two selector bytes, an
 * optional payload and a closing 0. Byte 2 of each reply is a status that picks the next step.
 *
 * This service runs request sequences over the shared static sendBuffer and receiveBuffer, and
 * each request method proceeds only while state is 11.
 *
 * The read methods loop on the shared static buffers, so only one exchange may run at a time.
 *
 * Runs the step-7 and step-8 request/reply exchanges through the shared static buffers and reports
 * their outcome with broadcastO2 codes. Byte 2 of every reply selects what happens next.
 *
 * Runs the request/response exchanges. Each request frame is 0x02, 0x00, a step byte (0x01 first
 * request, 0x02 continuation), a service byte, optional data, then a closing 0x00. After
 * syncWithMain returns, the response type is read from byte 2 of receiveBuffer. In every exchange,
 * 0x01 forwards the response body and sends a continuation with commandPayload, and 0x05 waits in
 * readUntilSearch before continuing. Each reader leaves as soon as state no longer holds its own
 * value: 1 for fault codes, 2 for freeze frames, 3 for session entry, 5 for clearing and 6 for the
 * frame loop.
 */
public class BluetoothService extends Service {
    /**
     * Every frame is rebuilt by reset() to the mark and then put, so a mark must already be set on
     * both buffers or reset() throws InvalidMarkException. The casts to Buffer keep these calls
     * bound to java.nio.Buffer methods, so code built on newer JDKs still runs on older runtimes.
     *
     * These buffers are shared by every exchange. A request is written into sendBuffer from its
     * mark and syncWithMain(0) is called. The reply is then read from receiveBuffer, and its byte
     * 2 gives the reply kind. reset() needs a mark on each buffer, or it throws
     * InvalidMarkException.
     *
     * These buffers are shared by all instances. Every request is written to sendBuffer from its
     * mark, and every reply is read from receiveBuffer with its status at offset 2.
     *
     * Shared by every instance and rewritten from its mark for each request. The casts to Buffer
     * bind reset() and position() to Buffer's methods, which exist on every runtime; ByteBuffer's
     * covariant overrides exist only from Java 9. reset() returns to the mark, so a mark must be
     * set beforehand or it throws InvalidMarkException.
     *
     * A frame is written from the mark of sendBuffer and a reply is read from the mark of
     * receiveBuffer. reset() only moves the position back to the mark and throws
     * InvalidMarkException if no mark is set. Bytes past the end of a shorter new frame keep their
     * old values.
     */
    //发送缓存
    //发送的数据
    public static ByteBuffer sendBuffer;
    /**
     * reset() is called before most reads and writes on receiveBuffer and sendBuffer, so both need
     * a mark set first; otherwise reset() throws InvalidMarkException.
     *
     * The header is read with absolute get(index), which ignores position, and block copies are
     * read from the mark. Byte 2 is the status every loop switches on.
     */
    //接收缓存
    //接收到的数据
    public static ByteBuffer receiveBuffer;
    /**
     * syncWithMain polls this until it equals 1.
     */
    public static int retryCount = 0;
    private static ByteBuffer frameBuffer2;
    private Context appContext;
    private LocalBinder localBinder;
    private BluetoothLink connection;
    /**
     * A value of 6 silences the per-command logs and the buffer trace in syncWithMain.
     */
    private int protocolMode = 0;
    private String errorMessage = "";
    private ArrayList<String> endMessages;
    private ArrayList<String> extraFrames;
    private ArrayList<Integer> codeList;
    private ArrayList<Integer> pidList;
    private ArrayList<String> commandList;
    private ArrayList<Float> sampleValues;
    private ArrayList<Long> sampleTimes;
    private int pidFlag = 1;
    ////防止蓝牙模块休眠发送
    private long lastActivityTime;
    private long lastReceiveTime;
    private boolean useSecure;
    private Vector<BluetoothDevice> bondedDevices;
    /**
     * Both lists are cleared when readPidList2 starts and refilled from its status-2 replies:
     * subtype 1 fills dataItems and subtype 2 fills activeMonitors.
     */
    private ArrayList<MonitorItem> activeMonitors;
    private ArrayList<MonitorItem> cachedMonitors;
    private ArrayList<MonitorItem> dataItems;
    private ArrayList<MonitorItem> dtcItems;
    private ArrayList<MonitorItem> cidItems;
    private ArrayList<MonitorItem> monitorItemsB;
    private ArrayList<MonitorItem> monitorItemsC;
    private ArrayList<MonitorItem> labelItems;
    private String deviceAddress;
    //手机标识唯一id
    private String phoneUuid;
    private String logDirectory, logFileName;
    private String lastMessage2;
    MainActivity mainActivity;
    private int frameIndex = 0;
    /**
     * A nonzero value ends readFrameWithHeader's wait early with a 3-byte placeholder result.
     */
    //循环标志，大于0 时继续读取
    private int loopFlag = 0;//用户终止指令识别等待
    private int frameLength = 0;//用于接收数据是 判断数据是否接收完毕
    private int expectedLength = 0;
    private int confirmFlag = 0;
    private byte[] frameBuffer; //用来缓存 发送和接收信息
    //备份接收到的数据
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
    // 蓝牙设备工具
    //蓝牙适配器
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver stateReceiver;
    private int attempts = 0;
    private char[] charBuffer;
    private boolean connected2 = false;
    private boolean running = false;
    private boolean linkReady = false;
    private String hexResponse;
    /**
     * When true, the next completion status broadcast is skipped and the flag is reset to false.
     */
    private boolean isReady = false;
    private boolean searchingReceived = false;
    private boolean deviceReady = false;
    private boolean waitingFlag = false;
    private boolean keepAliveFlag;
    private int bufferOffset;
    private boolean debugFlag = false;
    private boolean abortRequested = false;
    /**
     * The request methods keep going only while this is 11; requestPidValues sets it to 0 when the
     * PID list cannot be read.
     *
     * Set back to 0 whenever a read finishes or aborts.
     *
     * Each flow keeps going only while this holds its own number, 7 or 8. Most exit paths set it
     * back to 0, but the early returns taken after state has changed leave it unchanged.
     */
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
                        localBinder.setPollInterval(0);
                    } else {
                        localBinder.setPollInterval(21);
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
    // 为 true 时在收到广播后自动连接
    private boolean autoConnect = false;
    private int reconnectAttempts = 0;//断开后出现的重连标识位
    private boolean upgrading;
    private boolean nextEngine;
    private byte[] responseBytes;
    private byte[] requestPayload;
    private byte[] frameBytes;
    private ArrayList<byte[]> receivedFrames;
    private int indexB = 0;
    private boolean active = false;
    private int currentState = 0;
    private boolean connected = false;

    private ArrayList<String> extraBuffer;
    private ArrayList<byte[]> frameCache;

    private byte[] dataArray;
    private int hexBackup01 = 0;
    private byte[] hexBackup01ReceiveBuffer;
    private byte[] receiveBackup;
    private char[] chars;
    private long backup01Length;
    private ArrayList<Float> valueList;
    private ArrayList<Long> timeList;
    private ArrayList<Integer> indexList;

    private ArrayList<MonitorItem> monitorItemsList;
    private ArrayList<MonitorItem> testResultsList;
    private String sensorTitle;

    private boolean waiting = false;
    private boolean stopped = false;
    private boolean busy = false;
    private boolean finished = false;
    private int connectState = 0;
    private int monitorReadLoop;
    private byte[] responseCopy;
    private ArrayList<MonitorItem> monitorBeans;
    private boolean serviceFlag = false;
    // 响应处理循环标志位，大于0时继续处理
    private int responseLoop;
    private byte[] singleB;
    private byte[] spareBytes;
    private ArrayList<byte[]> singleList;
    private ArrayList<Integer> systemCodes;
    private int singleA = 0;
    private boolean receiving = false;
    private ArrayList<O2SensorResult> o2Results1;
    private ArrayList<O2SensorResult> o2Results2;
    private ArrayList<O2SensorResult> o2Results3;
    private ArrayList<O2SensorResult> o2Results4;
    private ArrayList<O2SensorResult> o2Results5;
    private ArrayList<O2SensorResult> o2Results6;
    private ArrayList<O2SensorResult> o2Results7;
    private long lastTime;                           //定时检查日志上传
	private FrameStore frameRecord;
	private LocalBinder binder;
	private boolean statusFlag;

	private boolean readingFlag;


	private byte[] responseBuffer;
	private int requestIndex = 0;
	private long lastTimestamp;

    @Override
    public void onCreate() {
        super.onCreate();
        localBinder = new LocalBinder();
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
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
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
        return localBinder;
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
    private void broadcastO2(int type, String mode, ArrayList<String> list) {
        Intent infor = new Intent("bluetoothBT---O2");
        infor.putExtra("key", type);
        infor.putExtra("id", mode);
        infor.putExtra("info", list);
        sendBroadcast(infor);
    }

    //广播发生读码
    private void broadcastErrorCode(String id, String mode, int red, int stateCode, String detal) {
        Intent infor = new Intent("bluetoothBT---errorcode");
        // The id argument is used as the extra's key, so receivers must know it in advance.
        infor.putExtra(id, mode);
        infor.putExtra("red", red);
        infor.putExtra("state", stateCode);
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
        int length = ((datas[0] & 0xFF) << 8) + (datas[1] & 0xFF);
        byte[] values = new byte[length];
        System.arraycopy(datas, 2, values, 0, length);
        //发送 指令并判断是否非法
        for (int i = 0; i < 2; i++) {
            frameBuffer3 = null;
            frameIndex = 0;
            frameList.clear();
            localBinder.sendRaw(values);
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
        int length = ((datas[0] & 0xFF) << 8) + (datas[1] & 0xFF);
        byte[] values = new byte[length];
        System.arraycopy(datas, 2, values, 0, length);
        //发送 指令并判断是否非法
        for (int i = 0; i < 2; i++) {
            frameBuffer3 = null;
            frameIndex = 0;
            frameList.clear();
            localBinder.sendRaw(values);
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
        localBinder.sendRaw(msg);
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
                        commandPayload = new byte[bufferLength];
                        System.arraycopy(dataBuffer, 0, commandPayload, 0, bufferLength);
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
                    // As in readFrameWithHeader, this copies whatever arrived into commandPayload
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

    private void upgradeFirmware() {
        long st = System.currentTimeMillis();

        byte[] cmdData = new byte[16];
        cmdData[0] = (byte) 0x55;
        cmdData[1] = (byte) 0xAA;
        cmdData[2] = 1;


        byte[] recv = new byte[16];
        cmdData[2] = 0x07;
        boolean suc = sendAndWaitReply(cmdData, recv, 200);
        if (suc && (commandPayload[2] & 0xFF) == 0x80 + cmdData[2]) {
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
                currentState = 0;
                return;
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
        if (suc && (commandPayload[2] & 0xFF) == 0x80 + cmdData[2]) {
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
                currentState = 0;
                broadcastPidInfo(17, -1, "", "", "", 0);
                return;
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
        sendBuffer.reset();
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0x00);
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0x83);
        sendBuffer.put((byte) 0x07);
        sendBuffer.put((byte) 0x00);

        syncWithMain(0);
        sendBuffer.reset();

        receiveBuffer.reset();
        Logger.getInstance().log("采数input进入03:" + HexUtil.toHexString(sendBuffer.array()));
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
            sendBuffer.reset();
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0x00);
            sendBuffer.put((byte) 0x01);
            sendBuffer.put((byte) 0x21);
            sendBuffer.put(ecuIdArray[1]);
            sendBuffer.put((byte) 0x00);
            syncWithMain(0);
            sendBuffer.reset();

            receiveBuffer.reset();
            Logger.getInstance().log("采数input进入04:" + HexUtil.toHexString(sendBuffer.array()));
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
                        sendCommandQuiet(2000L, requestPayload);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x00);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x21);
                        sendBuffer.put(ecuIdArray[1]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0x00);

                        syncWithMain(0);
                        sendBuffer.reset();

                        receiveBuffer.reset();
                        Logger.getInstance().log("采数input进入05:" + HexUtil.toHexString(sendBuffer.array()));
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
                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x00);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x21);
                        sendBuffer.put(ecuIdArray[1]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0x00);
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
        sendBuffer.reset();
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0x00);
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0x83);
        sendBuffer.put((byte) 0x07);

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

            sendBuffer.reset();
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0x00);
            sendBuffer.put((byte) 0x01);
            sendBuffer.put((byte) 0x21);
            sendBuffer.put(ecuIdArray[index]);
            sendBuffer.put((byte) 0x00);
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
                        sendCommandQuiet(2000L, requestPayload);
                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x00);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x21);
                        sendBuffer.put(ecuIdArray[index]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0x00);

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
                        sendBuffer.reset();
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x00);
                        sendBuffer.put((byte) 0x02);
                        sendBuffer.put((byte) 0x21);
                        sendBuffer.put(ecuIdArray[index]);
                        sendBuffer.put(commandPayload);
                        sendBuffer.put((byte) 0x00);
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
        sendBuffer.reset();
        sendBuffer.put((byte) 0x02);
        sendBuffer.put((byte) 0x00);
        sendBuffer.put((byte) 0x01);
        sendBuffer.put((byte) 0x03);
        sendBuffer.put((byte) 0x00);
        sendBuffer.put((byte) 0x00);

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
                    sendCommandQuiet(2000L, requestPayload);
                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x03);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0x00);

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
                    sendBuffer.reset();
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x02);
                    sendBuffer.put((byte) 0x03);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put((byte) 0x00);
                    sendBuffer.put(commandPayload);
                    sendBuffer.put((byte) 0x00);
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
            sendBuffer.reset();
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0x00);
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0x83);
            sendBuffer.put((byte) 0x03);
            sendBuffer.put((byte) ((pidList.get(j) >> 8) & 0xff));
            sendBuffer.put((byte) (pidList.get(j) & 0xff));
            sendBuffer.put((byte) 0x00);

            syncWithMain(0);
            receiveBuffer.reset();
            responseBytes = new byte[1024];
            receiveBuffer.get(responseBytes, 0, responseBytes.length);

            String readNameStr = HexUtil.decodeString(responseBytes);

            sendBuffer.reset();
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0x00);
            sendBuffer.put((byte) 0x02);
            sendBuffer.put((byte) 0x83);
            sendBuffer.put((byte) 0x04);
            sendBuffer.put((byte) ((pidList.get(j) >> 8) & 0xff));
            sendBuffer.put((byte) (pidList.get(j) & 0xff));
            sendBuffer.put((byte) 0x00);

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
                            int cidCount = Integer.parseInt(HexUtil.byteToHex(frameBuffer3[5]), 16);
                            Logger.debug().log("CID个数:" + cidCount);
                            if (cidCount != 0) {
                                // Entries are 32 bytes at a stride of 34, starting at offset 12,
                                // so entry 1 spans bytes 46 to 77. The bound keeps each entry
                                // inside the 1024-byte copy, so at most 29 entries are read (28 *
                                // 34 + 44 = 996).
                                for (int j = 0; j < cidCount && j * 34 + 12 + 32 <= frameBuffer3.length; j++) {
                                    cidList.add(HexUtil.rangeToHex(frameBuffer3, j * 34 + 12, 32));
                                }
                            }
                            //发送广播
                            broadcastO2(6, "", cidList);
                        } else {
                            ArrayList<String> cvnList = new ArrayList<String>();
                            frameBuffer3 = new byte[1024];
                            receiveBuffer.reset();
                            receiveBuffer.get(frameBuffer3, 0, frameBuffer3.length);
                            receiveBuffer.reset();
                            int cvnCount =  Integer.parseInt(HexUtil.byteToHex(frameBuffer3[5]), 16);

                            if(cvnCount != 0) {
                                // Entries are 16 bytes at a stride of 18, starting at offset 12. l
                                // * 18 + 28 must stay within 1024, so at most 56 entries are read
                                // (55 * 18 + 28 = 1018).
                                for(int l = 0 ;l< cvnCount && l * 18 + 12 + 16 <= frameBuffer3.length;l++){
                                    cvnList.add(HexUtil.rangeToHex(frameBuffer3,l*18+12,16));
                                }
                            }

                            broadcastO2(7, "", cvnList);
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
                            byte[] payload = new byte[(this.expectedLength - 6)];
                            System.arraycopy(this.frameBuffer3, 5, payload, 0, this.expectedLength - 6);
                            this.lastMessage = HexUtil.toText(payload);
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
                            byte[] payload = new byte[(this.expectedLength - 6)];
                            System.arraycopy(this.frameBuffer3, 5, payload, 0, this.expectedLength - 6);
                            // The code is kept as hex text, so matching against stored codes is an
                            // exact, case-sensitive string comparison.
                            this.errorMessage = HexUtil.toHex(payload);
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
                                DeviceProfile profile = DataStore.getInstance().getProfile(Long.valueOf(1L));
                                profile.setQuickEntryIndex(Long.valueOf(ii + 1));
                                DataStore.getInstance().saveProfile(profile);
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
                        byte[] payload = new byte[(this.expectedLength - 6)];
                        System.arraycopy(this.frameBuffer3, 5, payload, 0, this.expectedLength - 6);
                        Logger.getInstance().log("版本信息:" + HexUtil.toText(payload));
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
        boolean needsConfirm = true;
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
                    if (averageValue > 2830 && needsConfirm) {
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
                        // reply again; with needsConfirm now false it takes the else branch and
                        // moves on.
                        // Any confirmFlag other than 0 or 1 ends the exchange with state 0x13.
                        if (confirmFlag == 1) {
                            needsConfirm = false;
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
                                int rawValue = Integer.valueOf(tempValue, 16);
                                // Example of the scale: 0x0FFF (4095) becomes 18.81, and 0x0800
                                // (2048) about 9.41.
                                valueList.add((float) (rawValue * 18.81 / 4095.0));
                                String tempTimeS = receive.substring(4, 12);
                                // Long, not Integer: eight hex digits reach 0xFFFFFFFF, past
                                // Integer.MAX_VALUE, where Integer.valueOf would throw
                                // NumberFormatException.
                                long sampleTime = Long.valueOf(tempTimeS, 16);
                                timeList.add(sampleTime);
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
                            broadcastO2(1, sensorTitle, null);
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
                                localBinder.sendFrame(dtcBytes);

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
                                String bracketText = HexUtil.toBracketText(frameBuffer3);
                                if (bracketText.contains("]")) {
                                    // deviceAddress is the first bracketed field joined to the
                                    // last one; with a single field "[x]" the result is "xx".
                                    String temp = bracketText.substring(1, bracketText.indexOf("]"));
                                    bracketText = bracketText.substring(bracketText.lastIndexOf("[") + 1, bracketText.lastIndexOf("]"));

                                    deviceAddress = temp + bracketText;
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
                                int[] labelIndexes = HexUtil.findLabelIndexes(frameBuffer3);
                                for (int j =0 ; j<labelIndexes.length ; j++){//根据筛选后的数组，重新发标签指令
                                    sendBuffer.reset();
                                    sendBuffer.put((byte) 2);
                                    sendBuffer.put((byte) 0);
                                    sendBuffer.put((byte) 2);
                                    sendBuffer.put((byte) 0x83);
                                    sendBuffer.put((byte) 6);
                                    sendBuffer.put(frameBuffer3[4]);
                                    sendBuffer.put(frameBuffer3[labelIndexes[j]]);
                                    sendBuffer.put((byte) 0);
                                    syncWithMain(0);
                                    byte[] labelReply = new byte[1024];
                                    receiveBuffer.reset();
                                    receiveBuffer.get(labelReply,0,labelReply.length);
                                    String strLabel = HexUtil.toBracketText(labelReply);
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

                            String monitorText = HexUtil.toBracketText(frameBuffer3);

                            int closingBracketCount = monitorText.length() - monitorText.replace("]", "").length(); // 计算"]"的数量
                            // Each monitor result is five bracketed fields in the order min,
                            // value, max, units, pass, so the item count is the number of "]"
                            // divided by 5. With 11 closing brackets, two items are read and the
                            // last field is ignored.
                            int midItemsNum = closingBracketCount / 5; // 每5个"]"为一组
                            for (int i1 = 0; i1 < midItemsNum; i1++) {
                                MonitorItem midItem = new MonitorItem();

                                // 解析最小值
                                String text = monitorText.substring(monitorText.indexOf("[") + 1);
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
                                monitorText = text.substring(text.indexOf("[") + 1);
                                if (!monitorText.startsWith("]")) {
                                    String s = monitorText.substring(0, monitorText.indexOf("]"));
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
                // Unknown status bytes send nothing and set loopFlag to 0, as 0x02, 0x03, 0x04,
                // 0x06 and 0x07 do.
                default:
                    loopFlag = 0;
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
        syncWithMain(0);
        int pidNum = 0;
        int[] pidIds = null;
        // Each pass re-reads the status at byte 2, so the loop only moves on once syncWithMain has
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
                syncWithMain(0);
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
                syncWithMain(0);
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
            syncWithMain(0);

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
                    syncWithMain(0);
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
                    syncWithMain(0);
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
        syncWithMain(0);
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
                syncWithMain(0);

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
                syncWithMain(0);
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
            syncWithMain(0);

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
                    syncWithMain(0);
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
                    syncWithMain(0);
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

                                    byte[] labelReply = new byte[1024];
                                    receiveBuffer.reset();

                                    receiveBuffer.get(labelReply, 0, labelReply.length);
                                    String s = HexUtil.toText(labelReply);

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

                                String monitorText = HexUtil.toText(frameBytes);

                                //每5个 [..] 为一项: min, value, max, units, pass
                                int closingBracketCount = monitorText.length() - monitorText.replace("]", "").length();
                                for (int index5 = 0; index5 < closingBracketCount / 5; index5++) {
                                    MonitorItem resultItem = new MonitorItem();
                                    // Each step takes the text after the next '['. A field that
                                    // begins with ']' came from "[]" and is stored as "".
                                    String fromMin = monitorText.substring(monitorText.indexOf("[") + 1);
                                    if (!fromMin.startsWith("]")) {
                                        resultItem.setMin(fromMin.substring(0, fromMin.indexOf("]")));
                                    } else {
                                        resultItem.setMin("");
                                    }
                                    String fromValue = fromMin.substring(fromMin.indexOf("[") + 1);
                                    if (!fromValue.startsWith("]")) {
                                        resultItem.setValue(fromValue.substring(0, fromValue.indexOf("]")));
                                    } else {
                                        resultItem.setValue("");
                                    }
                                    String fromMax = fromValue.substring(fromValue.indexOf("[") + 1);
                                    if (!fromMax.startsWith("]")) {
                                        resultItem.setMax(fromMax.substring(0, fromMax.indexOf("]")));
                                    } else {
                                        resultItem.setMax("");
                                    }
                                    String fromUnits = fromMax.substring(fromMax.indexOf("[") + 1);
                                    if (!fromUnits.startsWith("]")) {
                                        resultItem.setUnits(fromUnits.substring(0, fromUnits.indexOf("]")));
                                    } else {
                                        resultItem.setUnits("");
                                    }
                                    // monitorText now starts inside the fifth pair, so the next
                                    // item's indexOf("[") finds that item's first field.
                                    monitorText = fromUnits.substring(fromUnits.indexOf("[") + 1);
                                    if (!monitorText.startsWith("]")) {
                                        resultItem.setPass(monitorText.substring(0, monitorText.indexOf("]")));
                                    } else {
                                        resultItem.setPass("");
                                    }
                                    Logger.getInstance().log("min:" + resultItem.getMin() + "    value:" + resultItem.getValue() + "   max:" + resultItem.getMax() + "   units:" + resultItem.getUnits() + "   pass:" + resultItem.getPass());
                                    this.dataItems.add(resultItem);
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

                                    byte[] labelReply = new byte[1024];
                                    receiveBuffer.reset();

                                    receiveBuffer.get(labelReply, 0, labelReply.length);
                                    String s = HexUtil.toText(labelReply);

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

                                String monitorText = HexUtil.toText(frameBytes);

                                //每5个 [..] 为一项: min, value, max, units, pass
                                int closingBracketCount = monitorText.length() - monitorText.replace("]", "").length();
                                for (int index5 = 0; index5 < closingBracketCount / 5; index5++) {
                                    MonitorItem resultItem = new MonitorItem();
                                    String fromMin = monitorText.substring(monitorText.indexOf("[") + 1);
                                    if (!fromMin.startsWith("]")) {
                                        resultItem.setMin(fromMin.substring(0, fromMin.indexOf("]")));
                                    } else {
                                        resultItem.setMin("");
                                    }
                                    String fromValue = fromMin.substring(fromMin.indexOf("[") + 1);
                                    if (!fromValue.startsWith("]")) {
                                        resultItem.setValue(fromValue.substring(0, fromValue.indexOf("]")));
                                    } else {
                                        resultItem.setValue("");
                                    }
                                    String fromMax = fromValue.substring(fromValue.indexOf("[") + 1);
                                    if (!fromMax.startsWith("]")) {
                                        resultItem.setMax(fromMax.substring(0, fromMax.indexOf("]")));
                                    } else {
                                        resultItem.setMax("");
                                    }
                                    String fromUnits = fromMax.substring(fromMax.indexOf("[") + 1);
                                    if (!fromUnits.startsWith("]")) {
                                        resultItem.setUnits(fromUnits.substring(0, fromUnits.indexOf("]")));
                                    } else {
                                        resultItem.setUnits("");
                                    }
                                    // monitorText is moved past the fifth '[' so the next item
                                    // starts at its own first bracket.
                                    monitorText = fromUnits.substring(fromUnits.indexOf("[") + 1);
                                    if (!monitorText.startsWith("]")) {
                                        resultItem.setPass(monitorText.substring(0, monitorText.indexOf("]")));
                                    } else {
                                        resultItem.setPass("");
                                    }
                                    Logger.getInstance().log("min:" + resultItem.getMin() + "    value:" + resultItem.getValue() + "   max:" + resultItem.getMax() + "   units:" + resultItem.getUnits() + "   pass:" + resultItem.getPass());
                                    this.dataItems.add(resultItem);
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
                        systemCodes = localBinder.getCodeList();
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
            // localBinder's list.
            codeList.clear();
            systemCodes = localBinder.getCodeList();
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
                            backupBuffer = new byte[1024];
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
                        int dtcCount = receiveBuffer.get(4);
                        if (dtcCount != 0) {
                            dtcCount = ByteConverter.toUnsigned(receiveBuffer.get(4));
                            int entryCount = dtcCount & 0xFF;
                            byte[] buffer = new byte[5];
                            for (int i = 0; i < entryCount; i++) {
                                receiveBuffer.reset();
                                backupBuffer = new byte[1024];
                                receiveBuffer.get(backupBuffer, 0, backupBuffer.length);
                                receiveBuffer.reset();
                                receiveBuffer.position(i * 5 + 5);
                                receiveBuffer.get(buffer, 0, buffer.length);
                                localBinder.sendFrame(buffer);
                                singleB = new byte[1024];
                                receiveBuffer.reset();
                                receiveBuffer.get(singleB, 0, singleB.length);
                                String description = HexUtil.getDtcDescription(singleB);

                                // Descriptions shorter than 3 characters are treated as not found.
                                if (description.length() < 3) {
                                    description = "The fault code is not found in the database";
                                }
                                broadcastErrorCode("key", HexUtil.formatDtcCode(buffer), n + 1, 1, description);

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
            try {
                raf.seek(file.length());
                // Encodes the line with the platform default charset. Any failure is silently dropped.
                raf.write(text.getBytes());
            } finally {
                raf.close();
            }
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

    /**
     * 按 state 执行对应的操作；空闲时保持设备唤醒，并定时检查是否需要上传日志
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            state = 0;
            lastActivityTime = System.currentTimeMillis();
            lastTime = System.currentTimeMillis() - (14400000 - 60000);

            while (true) {
                switch (state) {
                    case 0:
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //防止设备休眠
                        if (running && System.currentTimeMillis() - lastActivityTime > 20000) {
                            Logger.getInstance().log("防止休眠");
                            frameIndex = 0;
                            frameList.clear();
                            byte[] testStream = ByteConverter.hexToBytes("4154490D");
                            connection.write(testStream);
                            readUntilSearch(2000);
                            lastActivityTime = System.currentTimeMillis();
                        }
                        if (System.currentTimeMillis() - lastTime > 14400000) { //4 * 60 * 60 * 1000
                            lastTime = System.currentTimeMillis();
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    phoneUuid = (String) PreferenceUtil.get(appContext, "androiddeviceuuid", "asd");
                                    if (phoneUuid.equals("asd")) {
                                        phoneUuid = UUID.randomUUID()
                                                .toString();
                                        PreferenceUtil.put(appContext,
                                                "androiddeviceuuid",
                                                phoneUuid);
                                        Logger.getInstance().log("第一次");
                                    } else {
                                        Logger.getInstance().log("第二次");
                                    }
                                    Logger.getInstance().log("标识id:" + phoneUuid);
                                    String url = "http://m.vendor.example:8080/VendorTMS/app.do?cmd=202&params=";

                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("{");
                                    stringBuilder.append("\"phoneTag\":");
                                    stringBuilder.append("\"" + phoneUuid + "\"");
                                    stringBuilder.append("}");
                                    String paramsEncryption = Telmeno.encrypt(stringBuilder.toString());
                                    url = url + paramsEncryption;
                                    MemberHttpClient.getInstance().request(appContext, url, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                        @Override
                                        public void onSuccess(BeanMemberAll results) {
                                            Logger.getInstance().log("onSuccess:    " + results.getIsAllowedUpload());
                                            int allowUpload = 0;
                                            try {
                                                allowUpload = results.getIsAllowedUpload();
                                            } catch (Exception e) {

                                            }
                                            if (allowUpload == 1) {
                                                try {
                                                    zipFolder(getExternalStorageDir() + "/OBDCheck/logsrecord", getExternalStorageDir() + "/OBDCheck/" + DateUtil.formatDate(System.currentTimeMillis()) + ".zip");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                String fileName = getExternalStorageDir() + "/OBDCheck/" + DateUtil.formatDate(System.currentTimeMillis()) + ".zip";
                                                String uploadUrl = "http://m.vendor.example:8080/VendorTMS/upload.do";
                                                HashMap<String, Object> urlParam = new HashMap<>();
                                                urlParam.put("tag", "log");
                                                urlParam.put("fileName", "" + DateUtil.formatDateTime(System.currentTimeMillis()));
                                                urlParam.put("fileSuffix", "zip");

                                                HashMap<String, Object> paramsMap = new HashMap<>();
                                                paramsMap.put("cmd", 203);
                                                paramsMap.put("phoneTag", "" + phoneUuid);
                                                urlParam.put("data", paramsMap);

                                                MemberHttpClient.getInstance().upload(appContext, uploadUrl, urlParam, fileName, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberAll results) {
                                                        Logger.getInstance().log("文件上传成功");
                                                        deleteFile(getExternalStorageDir() + "/OBDCheck/" + DateUtil.formatDate(System.currentTimeMillis()) + ".zip");
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        Logger.getInstance().log("onError");
                                                    }

                                                    @Override
                                                    public void onNoNet() {
                                                        Logger.getInstance().log("onNoNet");
                                                    }

                                                    @Override
                                                    public void paramsError() {
                                                        Logger.getInstance().log("paramsError");
                                                    }

                                                    @Override
                                                    public void checkError() {
                                                        Logger.getInstance().log("checkError");
                                                    }

                                                    @Override
                                                    public void verfyingCodeError() {
                                                        Logger.getInstance().log("verfyingCodeError");
                                                    }

                                                    @Override
                                                    public void memberAlreadyExists() {
                                                        Logger.getInstance().log("memberAlreadyExists");
                                                    }

                                                    @Override
                                                    public void passwordNameError() {
                                                        Logger.getInstance().log("passwordNameError");
                                                    }

                                                    @Override
                                                    public void userNoeExists() {
                                                        Logger.getInstance().log("userNoeExists");
                                                    }

                                                    @Override
                                                    public void passwordError() {
                                                        Logger.getInstance().log("passwordError");
                                                    }

                                                    @Override
                                                    public void alreadySignIn() {
                                                        Logger.getInstance().log("alreadySignIn");
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            Logger.getInstance().log("onError");
                                        }

                                        @Override
                                        public void onNoNet() {
                                            Logger.getInstance().log("onNoNet");
                                        }

                                        @Override
                                        public void paramsError() {
                                            Logger.getInstance().log("paramsError");
                                        }

                                        @Override
                                        public void checkError() {
                                            Logger.getInstance().log("checkError");
                                        }

                                        @Override
                                        public void verfyingCodeError() {
                                            Logger.getInstance().log("verfyingCodeError");
                                        }

                                        @Override
                                        public void memberAlreadyExists() {
                                            Logger.getInstance().log("memberAlreadyExists");
                                        }

                                        @Override
                                        public void passwordNameError() {
                                            Logger.getInstance().log("passwordNameError");
                                        }

                                        @Override
                                        public void userNoeExists() {
                                            Logger.getInstance().log("userNoeExists");
                                        }

                                        @Override
                                        public void passwordError() {
                                            Logger.getInstance().log("passwordError");
                                        }

                                        @Override
                                        public void alreadySignIn() {
                                            Logger.getInstance().log("alreadySignIn");
                                        }

                                    });
                                }
                            });

                        }
                        break;

                    case 1:
                        if (running) {
                            readFaultCodes();
                        } else {
                            state = 0;
                        }
                        break;
                    case 2:
                        if (running) {
                            readFreezeFrames();
                        } else {
                            state = 0;
                        }
                        break;
                    case 3:
                        enterSession();
                        break;
                    case 4:
                        running = true;
                        linkReady = true;
                        state = 23;
                        break;
                    case 5:
                        if (running) {
                            clearCodes();
                        } else {
                            state = 0;
                        }
                        break;
                    case 6:
                        if (running) {
                            readFrameLoop();
                        } else {
                            state = 0;
                        }
                        break;
                    case 7:
                        if (running) {
                            runStep7Flow();
                        } else {
                            state = 0;
                        }
                        break;
                    case 8:
                        if (running) {
                            runStep8Flow();
                        } else {
                            state = 0;
                        }
                        break;
                    case 9:
                        if (running) {
                            readPidData2();
                        } else {
                            state = 0;
                        }
                        break;
                    case 10:
                        if (running) {
                            readPidList2();
                        } else {
                            state = 0;
                        }
                        break;
                    case 11:
                        if (running) {
                            runDiagnosticSequence();
                        } else {
                            state = 0;
                        }
                        break;
                    case 12:
                        if (running) {
                            readPidValues();
                        } else {
                            state = 0;
                        }
                        break;
                    case 13:
                        currentState = state;
                        upgradeFirmwareWithProgress();
                        state = currentState;
                        break;
                    case 14:
                        if (running) {
                            detectEcuAt(2);
                        } else {
                            state = 0;
                        }
                        break;
                    case 15:
                        detectEcus();
                        state = currentState;
                        break;
                    case 16:
                        if (running) {
                            detectEcuAt(1);
                        } else {
                            state = 0;
                        }
                        break;
                    case 17:
                        currentState = state;
                        upgradeFirmware();
                        state = currentState;
                        break;
                    case 18:
                        if (running) {
                            runInitExchange();
                        } else {
                            state = 0;
                        }
                        break;
                    case 19:
                        if (running) {
                            localBinder.disconnect();
                        } else {
                            state = 0;
                        }
                        break;
                    case 20:
                        readTestResults();
                        break;
                    case 21:
                        readFaultCodes2();
                        state = 0;
                        break;
                    case 22:
                        sendSetting();
                        break;
                    case 23:
                        readDualEcu();
                        break;
                    case 24:
                        requestPidValues();
                        break;
                    case 25:
                        runProtocolTwo();
                        break;
                    case 26:
                        runProtocolOne();
                        break;
                    case 27:
                        if (dataReady && dataReady2) {
                            broadcastPidInfo(31, 1, "", "", "", 0);
                            state = 0;
                        } else if (deviceReady) {
                            broadcastPidInfo(32, 1, "", "", "", 0);
                            state = 0;
                        } else {
                            currentState = state;
                            readPidList();
                            deviceReady = true;
                            broadcastPidInfo(32, 1, "", "", "", 0);
                        }
                        break;
                    default:
                        state = 0;
                        break;
                }
            }
        }
    }

    private static void addToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam)
            throws Exception {
        Logger.getInstance().log("folderString:" + folderString + "\nfileString:" + fileString + "\n==========================");
        if (zipOutputSteam == null) {
            return;
        }
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];

            while ((len = inputStream.read(buffer)) != -1) {
                zipOutputSteam.write(buffer, 0, len);
            }
            inputStream.close();
            zipOutputSteam.closeEntry();
        } else {
            // 文件夹
            String fileList[] = file.list();
            // 空文件夹也写入一个目录条目
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            // 子文件和递归
            for (int i = 0; i < fileList.length; i++) {
                addToZip(folderString + fileString + "/", fileList[i], zipOutputSteam);
            }
        }
    }

	public class LocalBinder extends Binder {

		public void initService(){
			frameList = new ArrayList<byte[]>() {
				@Override
				public synchronized boolean add(byte[] e) { return super.add(e); }
				@Override
				public synchronized byte[] get(int index) { return super.get(index); }
				@Override
				public synchronized int size() { return super.size(); }
				@Override
				public synchronized void clear() { super.clear(); }
			};
			// 33554432 chars is 32 Mi entries, or 64 MiB of UTF-16. frameBuffer2 gets the same
			// count in bytes, so 32 MiB outside the Java heap. Both buffers go to the native
			// library below.
			charBuffer = new char[33554432];
			frameBuffer2 = ByteBuffer.allocateDirect(charBuffer.length);
			sendBuffer = ByteBuffer.allocateDirect(1024);
			receiveBuffer = ByteBuffer.allocateDirect(1024);

			bufferOffset = 0;
			pidList = new ArrayList<Integer>();
			// 清空收发缓冲区并标记起始位置
			sendBuffer.clear();
			receiveBuffer.clear();
			sendBuffer.position(0);
			receiveBuffer.position(0);
			sendBuffer.mark();
			receiveBuffer.mark();

			frameBuffer3 = new byte[1024];
			responseBuffer = new byte[1024];
			dataBuffer = new byte[1024];


			codeList = new ArrayList<Integer>();

			statusFlag = false;
			readingFlag = false;


			// 初始化本地库
			FontLoader.load(BluetoothService.this, charBuffer);
			mainActivity = new MainActivity();
			mainActivity.LoadPublicLib2JNI(frameBuffer2, charBuffer);
			mainActivity.OCKLoadPublicBuf(sendBuffer, receiveBuffer);

			// Only the field is dropped after the native loads. frameBuffer2 stays referenced
			// through its static field.
			charBuffer = null;
			System.gc();


			deviceAddress = "";

			activeMonitors = new ArrayList<MonitorItem>();
			dataItems = new ArrayList<MonitorItem>();
			monitorItemsB = new ArrayList<MonitorItem>();
			monitorItemsC = new ArrayList<MonitorItem>();
			dtcItems = new ArrayList<MonitorItem>();
			cidItems = new ArrayList<MonitorItem>();
			labelItems = new ArrayList<MonitorItem>();
			cachedMonitors = new ArrayList<MonitorItem>();
			sampleValues = new ArrayList<Float>();
			sampleTimes = new ArrayList<Long>();
			requestIndex = 0;
			isReady = false;
			debugFlag = false;
			extraFrames = new ArrayList<String>();
			hexResponse = "";


			// 启动本地主线程
			new OckMainThread().start();
			startReadThread();

			commandList = new ArrayList<String>();
			commandList.add("开始标识");
			endMessages = new ArrayList<String>();

			frameBuffer = new byte[1024];
			lastMessage2 = "";
			logDirectory = getExternalStorageDir() + "/OBDCheck/logsrecord/";
			logFileName =   DateUtil.formatDate(System.currentTimeMillis()) + ".txt";
			frameRecord = new FrameStore();
			// The record inserted here counts toward the pruning limits below.
			frameRecord.setId((Long)null).setCommandList(commandList).setEndMessages(endMessages);
			FreezeDataConverter converter = FreezeDataConverter.getInstance();
			converter.insert(frameRecord);


			// 自动连接
			int connectSetting = SettingsHelper.getConnectSetting(appContext);
			// A connect setting of 0 turns on automatic connection for the broadcast below.
			if (connectSetting == 0) {
				autoConnect = true;
			}
			// 删除十天前的日志文件
			deleteFile( getExternalStorageDir()+"/OBDCheck/logsrecord/"   +     DateUtil.formatDate(System.currentTimeMillis()-864000000L)      +".txt");
			// Each check removes at most one record, the first one loadAll returns, so a backlog
			// shrinks by one per initialisation. The list is loaded again after this deletion.
			if (FreezeDataConverter.getInstance().loadAll().size()>10) {
				FrameStore oldest= (FrameStore) FreezeDataConverter.getInstance().loadAll().get(0);
				FreezeDataConverter.getInstance().delete(oldest);
			}


			// 记录超过三条时删除最早的一条
			List<FrameStore> records = FreezeDataConverter.getInstance().loadAll();
			if(records.size()>3){
				FrameStore frameStore = records.get(0);
				FreezeDataConverter.getInstance().delete(frameStore);
			}


			// 注册广播接收器
			if (stateReceiver != null) {
				BluetoothService.this.unregisterReceiver(stateReceiver);
			}
			stateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

					int type = intent.getIntExtra("type", -1);
					switch (type) {
					// Type 37 connects to the profile stored with id 1 when auto-connect is on and
					// the adapter is enabled. Any other type is ignored.
					case 37:
						if(autoConnect&&bluetoothAdapter.isEnabled() ){
							//  这里要自动连接上去
							DeviceProfile profile = DataStore.getInstance().findProfile(1L);
							String name = profile.getDeviceName();
							String address = profile.getDeviceAddress();
							localBinder.connectDevice(name, address);
							Logger.primary().log("开始连接设备"+name+address);
						}else{
							Logger.primary().log("蓝牙断开不连接");
						}
						break;

					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(AppConstants.BROADCAST_ACTION);

			BluetoothService.this.registerReceiver(stateReceiver, filter);
			Logger.primary().log("初始化完成");
		}



		/**
		 * Returns reconnectAttempts, not the static retryCount.
		 */
		public int getRetryCount() {
			return reconnectAttempts;
		}
		public void resetRetryCount() {
			Logger.primary().log("重置次数了");
			reconnectAttempts=0;
		}


		public void setAutoConnect(boolean autoConnect){
			BluetoothService.this.autoConnect=autoConnect;
		}


		public boolean isDeviceReady() {
			return deviceReady;
		}


		public String getSavedAddress(){
			// Returns lastMessage. The concatenation yields the text "null" instead of null if the
			// field is ever null.
			return  ""+ lastMessage;
		}
		public String getSavedName(){
			return  ""+ savedName;
		}

		public boolean isDataReady() {
			return dataReady;
		}


		public boolean isSending(){
			return dataReady2 ;
		}

		public String getErrorMessage(){

			return errorMessage;
		}

		public void setKeepAlive(boolean value) {
			keepAliveFlag = value;
		}

		public void setProtocolMode(int mode) {
			protocolMode = mode;
		}

		/**
		 * Stores into confirmFlag.
		 */
		public void setBaudIndex(int index) {
			confirmFlag = index;
		}

		/**
		 * Stores into cancelFlag.
		 */
		public void setRetryLimit(int limit) {
			cancelFlag = limit;
		}

		public ArrayList<Float> getSpeedValues() {
			return sampleValues;
		}

		public ArrayList<Long> getTimeStamps() {
			return sampleTimes;
		}

		public void setReadingFlag(boolean b) {
			readingFlag=b;
		}

		/**
		 * Stores into state and connectState.
		 */
		public void setPollInterval(int i ){
			state = i;
			connectState = i;
		}

		public void startReadThread(){
			ReadThread readThread = new ReadThread();
			ThreadPool.getInstance().execute(readThread);


		}

		/**
		 * Clears running, linkReady and deviceReady together. isPaused reports linkReady.
		 */
		public void disconnect() { connection.close(); running = false; linkReady=false;deviceReady=false;}
		public boolean isRunning() { return running; }
		public boolean isPaused() { return linkReady; }

		/**
		 * These getters return the service's own lists, so changes made by callers are seen by the
		 * service.
		 */
		public ArrayList<MonitorItem> getPrimaryMonitors() { return activeMonitors; }
		public ArrayList<MonitorItem> getMonitorsA() { return dataItems; }
		public ArrayList<MonitorItem> getMonitorsB() { return monitorItemsB; }
		public ArrayList<MonitorItem> getMonitorsC() { return monitorItemsC;}
		public ArrayList<MonitorItem> getMonitorsD() { return dtcItems; }
		public ArrayList<MonitorItem> getMonitorsE() { return cidItems; }
		public ArrayList<MonitorItem> getMonitorsF() { return labelItems; }
		public ArrayList<MonitorItem> getMonitorsG() { return cachedMonitors; }

		public ArrayList<Integer> getCodeList() { return codeList; }
		public void setCodeList(ArrayList<Integer> list) {
			codeList = list;
		}
		public void setDiagnosticMode(boolean mode) {
			recvPending = mode;
		}

		public ArrayList<Integer> getFrameIds() { return pidList; }

		/**
		 * The frame has 13 bytes from the mark: 02 00 02 83 01, then rateH rateL, descByte,
		 * modeByte, protH protL, type, and a closing 00.
		 */
		public void sendCommand(byte descByte, byte modeByte,byte protH, byte protL ,byte type,byte rateH,byte rateL) {

			sendBuffer.reset();
			sendBuffer.put((byte) 0x02);
			sendBuffer.put((byte) 0x00);

			sendBuffer.put( (byte) 0x02 );
			sendBuffer.put( (byte) 0x83 );
			sendBuffer.put( (byte) 0x01 );

			sendBuffer.put(rateH);
			sendBuffer.put(rateL);
			sendBuffer.put(descByte);
			sendBuffer.put(modeByte);
			sendBuffer.put( protH );
			sendBuffer.put( protL);
			sendBuffer.put(type);

			sendBuffer.put((byte) 0x00);
			dispatchCommand(0);

			// 读取本地库写入的应答
			responseBuffer = new byte[1024];
			receiveBuffer.reset();
			receiveBuffer.get(responseBuffer,0, responseBuffer.length);

			if (HexUtil.bytesToString(responseBuffer).equals("")) {
				broadcastPidInfo(0x0C, 0, "", "", "", 0);
			} else {
				broadcastPidInfo(0x0C, 0,  HexUtil.bytesToString(responseBuffer), "", "", 0);
				Logger.primary().log("解析出来的内容:" + HexUtil.bytesToString(responseBuffer));
			}
		}


		/**
		 * frameData needs at least five bytes, and only the first five are sent. They use the same
		 * 13-byte layout, with 00 00 where sendCommand puts the rate.
		 */
		public void sendFrame(byte[] frameData){

			sendBuffer.reset();
			sendBuffer.put((byte) 0x02);
			sendBuffer.put((byte) 0x00);

			sendBuffer.put( (byte) 0x02 );
			sendBuffer.put( (byte) 0x83 );
			sendBuffer.put( (byte) 0x01 );
			sendBuffer.put( (byte) 0x00 );
			sendBuffer.put((byte) 0x00);
			// 接下来是发送的内容
			sendBuffer.put( frameData[0]);
			sendBuffer.put(frameData[1]);
			sendBuffer.put(frameData[2]);
			sendBuffer.put(frameData[3]);
			sendBuffer.put(frameData[4]);
			sendBuffer.put((byte) 0x00);

			dispatchCommand(0);

		}

		public boolean isBluetoothEnabled() {
			return bluetoothAdapter.isEnabled();

		}

		/**
		 * Returns true when the enable request was launched, not when Bluetooth is on. The result
		 * reaches the activity with request code 1.
		 */
		public boolean enableBluetooth(Activity context){
			boolean result= false;
			if (!bluetoothAdapter.isEnabled()) {
				Intent intent = new Intent(
						"android.bluetooth.adapter.action.REQUEST_ENABLE");
				context.startActivityForResult(intent, 1);  // 请求打开蓝牙设备
				result =true;
				Logger.primary().log("打开蓝牙"+"---Service");

			}
			return result;
		}




		public Set<BluetoothDevice> getBondedDevices() {
			return bluetoothAdapter.getBondedDevices();
		}

		public void connectDevice(String name, String address) {

			boolean connectionFound = false;   // 是否找到匹配的设备

			bondedDevices = new Vector<BluetoothDevice>();
			for (BluetoothDevice device :bluetoothAdapter.getBondedDevices()) {
				bondedDevices.add(device);
			}
			for (BluetoothDevice device : bondedDevices) {
				if (device.getName().equals(name) && (device.getAddress().equals(address))) {
					Logger.secondary().log("进入连接");
					connection.connect(device);
					connectionFound = true;
				}
			}

			// The failure broadcast is sent only when no bonded device matches both the name and
			// the address.
			if (!connectionFound) {
				broadcastStatus("连接失败", "");
			}


		}

		public void sendRaw(byte[] data) {
			connection.write(data);
		}

		public void setWaitingReply(boolean state) {
			connected2 = state;
		}


		public void dispatchCommand(int type) { syncWithMain(type);
		}

	}

    // 运行 OCKMain 的线程
    /**
     * OCKMain runs on this new thread once it is started, not on the caller's thread.
     *
     * Runs mainActivity.OCKMain() on its own thread. super.run() does nothing here, since this
     * thread has no Runnable.
     *
     * No Runnable is passed in, so Thread.run() does nothing here. The only work done is OCKMain()
     * on this new thread.
     */
    // Runs MainActivity.OCKMain() on its own thread.
    // 在线程中运行本地主循环
    private class OckMainThread extends Thread {

        @Override
        public void run() {
            super.run();
            mainActivity.OCKMain();
        }

    }
}
