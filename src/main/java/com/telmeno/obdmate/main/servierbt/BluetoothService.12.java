package com.telmeno.obdmate.main.servierbt;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.FrameStore;
import com.telmeno.obdmate.FreezeDataConverter;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.DateUtil;
import com.telmeno.obdmate.tool.FontLoader;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.ThreadPool;
import com.myapplication.MainActivity;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Android蓝牙后台服务
 */
public class BluetoothService extends Service
{
	private FrameStore frameRecord;

	private ArrayList<String> commandList;
	private ArrayList<String> endMessages;


	// 蓝牙设备工具
	private BluetoothAdapter bluetoothAdapter;    //蓝牙适配器
	private Vector<BluetoothDevice> bondedDevices;
	private BluetoothLink connection;
	private LocalBinder binder;
	private Context appContext;

	private boolean connected = false;
	private boolean deviceReady = false;

	private String deviceAddress;
	private int reconnectAttempts =0;


	private boolean connected2 = false;
	private ArrayList<MonitorItem> activeMonitors;
	private ArrayList<MonitorItem> dataItems;
	private ArrayList<MonitorItem> monitorItemsB;
	private ArrayList<MonitorItem> monitorItemsC;
	private ArrayList<MonitorItem> dtcItems;
	private ArrayList<MonitorItem> cidItems;
	private ArrayList<MonitorItem> labelItems;
	private ArrayList<MonitorItem> cachedMonitors;

	private int frameLength = 0;
	private String hexResponse;
	private byte[] frameBuffer3;

	private ArrayList<Integer> codeList;
	private ArrayList<byte[]> frameList;


	private int bufferOffset;


	public static ByteBuffer sendBuffer;
	public static ByteBuffer receiveBuffer;

	private static ByteBuffer frameBuffer2;

	private char[] charBuffer;

	private int confirmFlag = 0;
	private int cancelFlag=0;
	public static int retryCount = 0;


	private ArrayList<Integer> pidList;
	private ArrayList<Float> sampleValues;
	private ArrayList<Long> sampleTimes;
	private boolean statusFlag;
	private boolean linkReady = false;

	private boolean isReady = false;
	private boolean debugFlag = false;
	private ArrayList<String> extraFrames;
	private boolean recvPending = false;

	private int state = 0;


	private boolean running = false;
	private BroadcastReceiver stateReceiver;

	MainActivity mainActivity;

	private boolean keepAliveFlag = false;

	private boolean readingFlag;

	private String savedName="";

	private String lastMessage="";
	private boolean dataReady = false;
	private boolean dataReady2 = false;
	private String errorMessage = "";

	private String lastMessage2;

	private int protocolMode = 0;


	private byte[] responseBuffer;
	private byte[] dataBuffer;
	private byte[] commandPayload;

	private byte[] frameBuffer;

	private String logDirectory;
	private String logFileName;
	// 为 true 时在收到广播后自动连接
	private boolean autoConnect = false;
	private int requestIndex = 0;
	private long lastTimestamp;

	public class LocalBinder extends Binder {

		public void initService(){
			frameList = new ArrayList<byte[]>();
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
			int autoConnect2 = SettingsHelper.getConnectSetting(appContext);
			// A connect setting of 0 turns on automatic connection for the broadcast below.
			if (autoConnect2 == 0) {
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
							binder.connectDevice(name, address);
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
		 * Stores into state.
		 */
		public void setPollInterval(int i ){
			state = i;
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


		public void dispatchCommand(int type) { syncWithMain2(type);
		}

	}


	// 在线程中运行本地主循环
	private class OckMainThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			mainActivity.OCKMain();
		}
	}
}
