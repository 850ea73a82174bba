/*
 * Bridges CommandHandler calls to a DeviceCommandHandler that runs as a numbered state machine.
 * Request methods parse their JSON with Gson, check ranges, pass parameters to the engine and call
 * setState. Replies return through protocolCallback.onMessage, which maps the engine's command
 * number to a response code for the ResponseCallback. Connection states chain from firmware info
 * to VIN and end in a 300 reply, and a full trouble code read chains states 9, 10 and 11 through
 * three shared lists into one 302 reply. The fields readMode and cancelled steer cases 8 to 11.
 * initialize must run first, and setResponseCallback before any reply.
 */
package com.myapplication;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telmeno.decoder.TelmenoLogger;
import com.telmeno.decoder.HexUtils;
import com.telmeno.dal.BeanAllMakerSearch;
import com.telmeno.dal.BeanGetFirmwareInfo;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.dal.SetEcuBean;
import com.telmeno.dal.TroubleCodeAllBean;
import com.telmeno.dal.TroubleCodeAllMakerBean;
import com.telmeno.dal.TroubleCodeItemBean;
import com.telmeno.dal.detail.OnlyStatusBean;
import com.telmeno.dal.detail.ReadCodesDefineBean;
import com.telmeno.dal.detail.ReadIMReadinessAll;
import com.telmeno.dal.detail.ReadIMReadinessSinceDtcs;
import com.telmeno.dal.detail.ReadIMReadinessThisDriving;
import com.telmeno.dal.detail.SDKVersionBean;
import com.telmeno.sdk.CommandHandler;
import com.telmeno.sdk.Device;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ObdCommandHandler extends CommandHandler
{
	/**
	 * The engine every request goes through. It is created in initialize, so any other method
	 * called before initialize throws NullPointerException.
	 */
	private DeviceCommandHandler diagnosticEngine;
	/**
	 * Receives every reply and is set only by setResponseCallback. A reply that arrives while it
	 * is still null throws NullPointerException.
	 */
	private ResponseCallback listener;
	/**
	 * Stored, pending and permanent codes gathered by states 9, 10 and 11 during a full read in
	 * readMode 0. They are cleared when readAllTroubleCodes starts and again after the 302 reply
	 * is serialised.
	 */
	private ArrayList<TroubleCodeAllBean.Code> storedCodes;
	private ArrayList<TroubleCodeAllBean.Code> pendingCodes;
	private ArrayList<TroubleCodeAllBean.Code> permanentCodes;
	/**
	 * Set from isConenctCar in case 5 and only used there to choose the next state.
	 */
	private boolean connected = false;
	/**
	 * 0 means a full read (all readiness, or all three code types chained), 1 a single item
	 * (readiness since DTCs cleared, or one trouble code type), and 2 readiness for this driving
	 * cycle. Case 8 and cases 9 to 11 branch on it.
	 */
	private int readMode = 0;
	private boolean ready = false;
	/**
	 * Shared parser used to pull status and single fields out of raw results without a bean class.
	 */
	private JsonParser jsonParser = new JsonParser();
	/**
	 * Device identity gathered during the connection chain (cases 1 to 7) and repeated in each 300
	 * reply.
	 */
	private String firmwareVersion = "";
	private int engineType = 0;
	private int gearboxType = 0;
	private int maxRetries = 1;
	private String vin = "";
	private String serialNumber = "";
	private boolean specialCar = false;
	private String fastKey = "";
	private boolean feedbackClosed = false;
	/**
	 * Set by readiness reads, readMultiplePidValue and readFreezeFrame, and cleared when a trouble
	 * code read starts. Only cases 9 and 10 look at it.
	 */
	private boolean cancelled = false;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this object. Replies sent through it reach the listener later, on that
	 * thread, instead of inside the calling method.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			super.handleMessage(message);

			// Every message goes to the listener with its what as the response code. The 315
			// branch carries readTroubleCodesInfo results.
			if (message.what !=315)
			{
				String result = (String) message.obj;
				listener.onResponse(message.what, result);
			} else
			{
				String result = (String) message.obj;
				listener.onResponse(315, result);
			}
		}
	};

	/**
	 * The listener the engine calls back. onBytes and onRawData only log traffic as hex, while
	 * onMessage receives each finished result together with the engine's command number.
	 */
	private DeviceCommandHandler.ResponseListener protocolCallback = new DeviceCommandHandler.ResponseListener()
	{
		@Override
		public void onBytes(byte[] data)
		{
			TelmenoLogger.logInfo("onSendToCLibrary:" + HexUtils.bytesToHex(data));
		}

		@Override
		public void onRawData(byte[] data)
		{
			TelmenoLogger.logInfo("onReceiveFromCLibrary:" + HexUtils.bytesToHex(data));
		}

		@Override
		public void onMessage(int cmd, String result)
		{
			TelmenoLogger.logInfo("cmd:" + cmd + ",response:" + result);
			// Cases 12 to 33, 35 and 36 forward the result unchanged under a fixed response code,
			// and 18/19 and 25/26 share a code (314 and 105). Cases 1 to 11 parse the result and
			// may move the engine to a next state or build a new reply. A command number with no
			// case is dropped without a reply.
			switch (cmd)
			{
				case 12:
					listener.onResponse(310, result);
					break;
				case 13:
					listener.onResponse(104, result);
					break;
				case 14:
					listener.onResponse(401, result);
					break;
				case 15:
					listener.onResponse(307, result);
					break;
				case 16:
					listener.onResponse(306, result);
					break;
				case 17:
					listener.onResponse(305, result);
					break;
				case 18:
					listener.onResponse(314, result);
					break;
				case 19:
					listener.onResponse(314, result);
					break;
				case 20:
					listener.onResponse(318, result);
					break;
				case 21:
					listener.onResponse(317, result);
					break;
				case 22:
					listener.onResponse(404, result);
					break;
				case 23:
					listener.onResponse(405, result);
					break;
				case 24:
					listener.onResponse(406, result);
					break;
				case 25:
					listener.onResponse(105, result);
					break;
				case 26:
					listener.onResponse(105, result);
					break;
				case 27:
					listener.onResponse(402, result);
					break;
				case 28:
					listener.onResponse(403, result);
					break;
				case 29:
					listener.onResponse(400, result);
					break;
				case 30:
					listener.onResponse(102, result);
					break;
				case 31:
					listener.onResponse(309, result);
					break;
				case 32:
					listener.onResponse(308, result);
					break;
				case 33:
					listener.onResponse(106, result);
					break;
				case 1:
					{
						// Result of the first connection step. A non-zero status leaves the state
						// unchanged and sends no reply, so the chain stops silently here; cases 2,
						// 3 and 4 behave the same way.
						JsonObject object = jsonParser.parse(result).getAsJsonObject();
						if(object.get("status").getAsInt() == 0)
						{
							firmwareVersion = object.get("firmwareVersion").getAsString();
							specialCar = object.get("isSpeaialCar").getAsBoolean();
							TelmenoLogger.logDebug("版本信息:" + firmwareVersion + "  是否专车:" + specialCar);
							// Special cars pass through states 2, 3 and 4 (serial number, fast
							// key, feedback) before the car check in state 5, while other cars
							// jump straight to 5 and keep whatever sn and fast key were set
							// earlier.
							if (specialCar)
							{
								//如果是专车  发送序列号
								diagnosticEngine.setState(2);
							} else
							{
								TelmenoLogger.logDebug("不是专车  直接进入");
								diagnosticEngine.setState(5);
							}
						}
						break;
					}
				case 2:
					{
						JsonObject object = jsonParser.parse(result).getAsJsonObject();
						if(object.get("status").getAsInt() == 0)
						{
							serialNumber = object.get("sn").getAsString();
							TelmenoLogger.logDebug("sn:" + serialNumber);
							diagnosticEngine.setState(3);
						}
						break;
					}
				case 3:
					{
						JsonObject object = jsonParser.parse(result).getAsJsonObject();
						if(object.get("status").getAsInt() == 0)
						{
							fastKey = object.get("fastkey").getAsString();
							TelmenoLogger.logDebug("快速进入密钥:" + fastKey);
							diagnosticEngine.setState(4);
						}
						break;
					}
				case 4:
					{
						JsonObject object = jsonParser.parse(result).getAsJsonObject();
						if(object.get("status").getAsInt() == 0)
						{
							feedbackClosed = object.get("isclosefeed").getAsBoolean();
							TelmenoLogger.logDebug("反馈状态:" + feedbackClosed);
							diagnosticEngine.setState(5);
						}
						break;
					}
				case 5:
					{
						JsonObject object = jsonParser.parse(result).getAsJsonObject();
						int status = object.get("status").getAsInt();
						if(status == 0)
						{
							// When no car is detected the engine goes back to state 0, and the
							// caller gets a 300 reply with status 1, the serial number and
							// firmware version, but no VIN or ECU fields.
							connected = object.get("isConenctCar").getAsBoolean();
							if (connected)
							{
								diagnosticEngine.setState(6);
							} else
							{
								diagnosticEngine.setState(0);
								//没有检测到车辆
								JSONObject jsonObject = new JSONObject();
								// If any put throws, json stays empty and the 300 reply carries an
								// empty string.
								String json = "";
								try
								{
									jsonObject.put("status", 1);
									jsonObject.put("sn", serialNumber);
									jsonObject.put("firmwareVersion", firmwareVersion);
									json = jsonObject.toString();
								} catch (JSONException e)
								{
									e.printStackTrace();
								}

								// Sent through uiHandler, so the reply reaches the listener only
								// after this callback has returned.
								Message message = new Message();
								message.what = 300;
								message.obj = json;
								uiHandler.sendMessage(message);
							}
						}else {
                           // 检测车辆失败

							JSONObject jsonObject = new JSONObject();
							String json = "";
							try
							{
								// The car check's own non-zero status is passed through as the 300
								// reply's status. Unlike the not-connected branch, the engine
								// state is not reset here.
								jsonObject.put("status", status);
								jsonObject.put("sn", serialNumber);
								jsonObject.put("firmwareVersion", firmwareVersion);
								json = jsonObject.toString();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}

							Message message = new Message();
							message.what = 300;
							message.obj = json;
							uiHandler.sendMessage(message);
						}

						break;
					}
				case 6:
					{
						// The ECU types read here are reported later under ecu in the 300 reply. A
						// failure resets the engine to state 0 and sends no reply, so a caller
						// waiting for 300 hears nothing.
						JsonObject object = jsonParser.parse(result).getAsJsonObject();
						if(object.get("status").getAsInt() == 0)
						{
							engineType = object.get("engine").getAsInt();
							gearboxType = object.get("gearbox").getAsInt();
							diagnosticEngine.setState(7);
						}else {
							diagnosticEngine.setState(0);
						}

						break;
					}
				case 7:
					{
						JsonObject object = jsonParser.parse(result).getAsJsonObject();
						// Success and failure both send a 300 reply with the same fields. On
						// failure, status is this step's own status and vin is empty, while ECU,
						// serial, firmware and fast key still come from the earlier steps; for a
						// car that skipped states 2 to 4, sn and fastCode are the initial empty
						// strings unless an earlier connection set them.
						int status = object.get("status").getAsInt();
						if(status == 0)
						{
							vin = object.get("vin").getAsString();
							TelmenoLogger.logDebug("vin:" + vin);

							JSONObject jsonObject = new JSONObject();
							String json = "";
							try
							{
								jsonObject.put("status", 0);
								jsonObject.put("message", "");
								jsonObject.put("firmwareVersion", firmwareVersion);
								JSONObject ecuJsonObject = new JSONObject();
								ecuJsonObject.put("engine", engineType);
								ecuJsonObject.put("gearbox", gearboxType);
								jsonObject.put("ecu", ecuJsonObject);
								jsonObject.put("vin", vin);
								jsonObject.put("sn", serialNumber);
								jsonObject.put("fastCode", fastKey);
								json = jsonObject.toString();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}

							Message message = new Message();
							message.what = 300;
							message.obj = json;
							uiHandler.sendMessage(message);

						}else {
							JSONObject jsonObject = new JSONObject();
							String json = "";
							try
							{
								jsonObject.put("status", status);
								jsonObject.put("message", "");
								jsonObject.put("firmwareVersion", firmwareVersion);
								JSONObject ecuJsonObject = new JSONObject();
								ecuJsonObject.put("engine", engineType);
								ecuJsonObject.put("gearbox", gearboxType);
								jsonObject.put("ecu", ecuJsonObject);
								jsonObject.put("vin", "");
								jsonObject.put("sn", serialNumber);
								jsonObject.put("fastCode", fastKey);
								json = jsonObject.toString();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}

							Message message = new Message();
							message.what = 300;
							message.obj = json;
							uiHandler.sendMessage(message);
						}

						break;
					}
				case 8:
					// Mode 0 forwards the raw readiness result as 311. Modes 1 and 2 parse it into
					// ReadIMReadinessAll and re-serialise only the since-cleared part as 312 or
					// only the this-driving-cycle part as 313.
					switch (readMode)
					{
						case 0:
							listener.onResponse(311, result);
							break;
						case 1:
							//DTCclear
						{
							Gson gson = new Gson();
							ReadIMReadinessAll bean = gson.fromJson(result, ReadIMReadinessAll.class);
							ReadIMReadinessAll.SinceDTCsClearedBean cleared = bean.getSinceDTCsCleared();

							ReadIMReadinessSinceDtcs sinceDtcs = new ReadIMReadinessSinceDtcs();
							ArrayList<ReadIMReadinessSinceDtcs.SinceDTCsData> data = new ArrayList<>();
							// Copies status, name and simple name of each item into the narrower
							// bean, so an empty source list gives an empty data array.
							for (int i = 0; i < cleared.getData().size(); i++)
							{
								ReadIMReadinessSinceDtcs.SinceDTCsData data1 = new ReadIMReadinessSinceDtcs.SinceDTCsData();
								data1.setStatus(cleared.getData().get(i).getStatus()).setName(cleared.getData().get(i).getName()).setSimpleName(cleared.getData().get(i).getSimpleName());
								data.add(data1);
							}

							// The reply's status is the top-level status of the whole readiness
							// result, not a per-section one.
							sinceDtcs.setStatus(bean.getStatus()).setDtcCount(cleared.getDtcCount()).setDtcName(cleared.getDtcName()).setMilStatus(cleared.getMilStatus()).
									setMilName(cleared.getMilName()).setData(data);
							listener.onResponse(312, gson.toJson(sinceDtcs));
							break;
						}
						case 2:
							//最近的一次驾驶
						{
							Gson gson = new Gson();
							ReadIMReadinessAll bean = gson.fromJson(result, ReadIMReadinessAll.class);
							ReadIMReadinessAll.ThisDrivingCycleBean driving = bean.getThisDrivingCycle();
							ReadIMReadinessThisDriving thisDriving = new ReadIMReadinessThisDriving();
							ArrayList<ReadIMReadinessThisDriving.SinceDTCsData> data = new ArrayList<>();

							for (int i = 0; i < driving.getData().size(); i++)
							{
								ReadIMReadinessThisDriving.SinceDTCsData sinceDTCsData = new ReadIMReadinessThisDriving.SinceDTCsData();
								sinceDTCsData.setStatus(driving.getData().get(i).getStatus()).setName(driving.getData().get(i).getName()).setSimpleName(driving.getData().get(i).getSimpleName());
								data.add(sinceDTCsData);
							}

							thisDriving.setStatus(bean.getStatus()).setData(data);
							listener.onResponse(313, gson.toJson(thisDriving));
							break;
						}

					}
					break;
				case 9:
					// A result that arrives after a readiness read, a data stream or
					// readFreezeFrame has set cancelled is dropped here. Case 11 has no such
					// check.
					if (cancelled)
						break;
					Gson gson1 = new Gson();
					CommonBean bean1 = gson1.fromJson(result, CommonBean.class);
					List<CommonBean.Code> list1 = bean1.getCodes().getCodes();
					// In mode 0 the codes are appended to storedCodes and the engine moves on to
					// state 10, so no reply is sent yet and this result's status is not kept. In
					// any other mode they become a 303 reply carrying the result's own status.
					if (readMode == 0)
					{
						for (int i = 0; i < list1.size(); i++)
						{
							TroubleCodeAllBean.Code code = new TroubleCodeAllBean.Code();
							code.setCode(list1.get(i).getCode()).setDefine(list1.get(i).getDefine());
							storedCodes.add(code);
						}
						diagnosticEngine.setState(10);
					} else
					{
						int status = jsonParser.parse(result).getAsJsonObject().get("status").getAsInt();
						TroubleCodeItemBean itemBean = new TroubleCodeItemBean();
						ArrayList<TroubleCodeItemBean.Codes> codes1 = new ArrayList<>();
						for (int i = 0; i < list1.size(); i++)
						{
							TroubleCodeItemBean.Codes codes = new TroubleCodeItemBean.Codes();
							codes.setCode(list1.get(i).getCode()).setDefine(list1.get(i).getDefine());
							codes1.add(codes);
						}

						itemBean.setStatus(status).setCodes(codes1);
						String json = gson1.toJson(itemBean);
						listener.onResponse(303, json);
					}
					break;
				case 10:
					if (cancelled)
						break;
					// Works like case 9 but fills pendingCodes and moves on to state 11.
					Gson gson = new Gson();
					CommonBean bean = gson.fromJson(result, CommonBean.class);
					List<CommonBean.Code> list = bean.getCodes().getCodes();
					if (readMode == 0)
					{
						for (int i = 0; i < list.size(); i++)
						{
							TroubleCodeAllBean.Code code = new TroubleCodeAllBean.Code();
							code.setCode(list.get(i).getCode()).setDefine(list.get(i).getDefine());
							pendingCodes.add(code);
						}

						diagnosticEngine.setState(11);
					} else
					{
						TroubleCodeItemBean itemBean = new TroubleCodeItemBean();
						int status = jsonParser.parse(result).getAsJsonObject().get("status").getAsInt();
						ArrayList<TroubleCodeItemBean.Codes> codes1 = new ArrayList<>();
						for (int i = 0; i < list.size(); i++)
						{
							TroubleCodeItemBean.Codes codes = new TroubleCodeItemBean.Codes();
							codes.setCode(list.get(i).getCode()).setDefine(list.get(i).getDefine());
							codes1.add(codes);
						}

						itemBean.setStatus(status).setCodes(codes1);
						String json = gson.toJson(itemBean);
						listener.onResponse(303, json);
					}
					break;
				case 11:
					Gson gson2 = new Gson();
					CommonBean bean2 = gson2.fromJson(result, CommonBean.class);
					List<CommonBean.Code> list2 = bean2.getCodes().getCodes();
					if (readMode == 0)
					{
						// Only this last step's status goes into the 302 reply; the statuses of
						// the stored and pending steps were never kept.
						int status = jsonParser.parse(result).getAsJsonObject().get("status").getAsInt();
						for (int i = 0; i < list2.size(); i++)
						{
							TroubleCodeAllBean.Code code = new TroubleCodeAllBean.Code();
							code.setCode(list2.get(i).getCode()).setDefine(list2.get(i).getDefine());
							permanentCodes.add(code);
						}

						// After a full three-part read the mode switches to 1. Later results for
						// states 9, 10 or 11 are then reported one type at a time under 303, until
						// readAllTroubleCodes or readImReadinessAll sets the mode back to 0.
						readMode = 1;
						// The codes field becomes a list of three lists in the fixed order stored,
						// pending, permanent. For example, 2 stored, 0 pending and 1 permanent
						// codes serialise as [[a,b],[],[c]].
						ArrayList allCodes = new ArrayList<>();
						allCodes.add(storedCodes);
						allCodes.add(pendingCodes);
						allCodes.add(permanentCodes);

						TroubleCodeAllBean allBean = new TroubleCodeAllBean();
						allBean.setStatus(status);
						allBean.setCodes(allCodes);
						String json = gson2.toJson(allBean);
						listener.onResponse(302, json);
						// The lists are cleared only after toJson has run, because allCodes holds
						// these same list objects and clearing them earlier would empty the reply.
						storedCodes.clear();
						pendingCodes.clear();
						permanentCodes.clear();
						break;
					} else
					{
						int status = jsonParser.parse(result).getAsJsonObject().get("status").getAsInt();
						TroubleCodeItemBean itemBean = new TroubleCodeItemBean();
						ArrayList<TroubleCodeItemBean.Codes> codes1 = new ArrayList<>();
						for (int i = 0; i < list2.size(); i++)
						{
							TroubleCodeItemBean.Codes codes = new TroubleCodeItemBean.Codes();
							codes.setCode(list2.get(i).getCode()).setDefine(list2.get(i).getDefine());
							codes1.add(codes);
						}

						itemBean.setStatus(status).setCodes(codes1);
						String json = gson2.toJson(itemBean);
						listener.onResponse(303, json);
					}
					break;
				case 36:
					listener.onResponse(319, result);
					break;
				case 35:
					listener.onResponse(320, result);
					break;
			}
		}
	};

	public ObdCommandHandler()
	{

	}

	/**
	 * Must be called before any other method. It creates the engine, registers protocolCallback as
	 * its listener and creates the three code lists that cases 9 to 11 append to.
	 */
	@Override
	public void initialize(Context mContext, String setting)
	{
		diagnosticEngine = new DeviceCommandHandler();
		diagnosticEngine.initialize(mContext, setting);
		diagnosticEngine.setListener(protocolCallback);
		storedCodes = new ArrayList<>();
		pendingCodes = new ArrayList<>();
		permanentCodes = new ArrayList<>();
	}

	/**
	 * Starts the connection chain at state 1, after setEnabled(false). The chain ends in a 300
	 * reply through cases 1 to 7.
	 */
	@Override
	public void connectVehicle()
	{
		diagnosticEngine.setEnabled(false);
		diagnosticEngine.setState(1);
	}

	/**
	 * The mode set here decides which part of the state 8 result case 8 returns. All three
	 * readiness reads set cancelled, so a late trouble code result for state 9 or 10 is dropped
	 * afterwards.
	 */
	@Override
	public void readImReadinessAll()
	{
		readMode = 0;
		cancelled = true;
		diagnosticEngine.setState(8);
	}

	@Override
	public void readReadinessSinceDtcsCleared()
	{
		readMode = 1;
		cancelled = true;
		diagnosticEngine.setState(8);
	}

	@Override
	public void readReadinessThisDrivingCycle()
	{
		readMode = 2;
		cancelled = true;
		diagnosticEngine.setState(8);
	}

	@Override
	public void readSupportPids()
	{
		diagnosticEngine.setState(16);
	}

	@Override
	public void clearTroubleCodes()
	{
		diagnosticEngine.setState(17);
	}

	@Override
	public void readMidAndTid(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		// Types other than 0 and 1 get status 3 under 314, the same code both test states
		// report under.
		if (bean.getType() >= 0 && bean.getType() <= 1)
		{
			switch (bean.getType())
			{
				case 0:
					diagnosticEngine.setState(18);
					break;
				case 1:
					diagnosticEngine.setState(19);
					break;
			}
		} else
		{
			OnlyStatusBean statusBean = new OnlyStatusBean();
			statusBean.setStatus(3);
			String json = gson.toJson(statusBean);
			listener.onResponse(314, json);
		}
	}

	/**
	 * Matches a single-character string from A to F in either case. Longer strings such as "AB"
	 * and the empty string give false.
	 */
	private boolean isHexLetter(String string)
	{
		switch (string)
		{
			case "A":
			case "a":
			case "B":
			case "b":
			case "C":
			case "c":
			case "D":
			case "d":
			case "E":
			case "e":
			case "F":
			case "f":
				return true;
		}

		return false;
	}

	/**
	 * Maps a DTC prefix letter to the ASCII code of its upper-case form, so "p" gives 0x50 ('P')
	 * and "u" gives 0x55 ('U'). Any other string also gives 0x50. readTroubleCodeDetail and
	 * readTroubleCodesInfo check the prefix first; getTroubleCodesBasicInfo does not.
	 */
	private byte toCodePrefixByte(String prefix)
	{
		switch (prefix)
		{
			case "P":
			case "p":
				return (byte) 0x50;
			case "C":
			case "c":
				return (byte) 0x43;
			case "B":
			case "b":
				return (byte) 0x42;
			case "U":
			case "u":
				return (byte) 0x55;
			case "D":
			case "d":
				return (byte) 0x44;
		}

		return (byte) 0x50;
	}

	/**
	 * Returns the ASCII code of a decimal digit, so "4" gives 52, and the upper-case ASCII code of
	 * a letter isHexLetter admits, so "a" gives 65. Anything else gives 48.
	 */
	private byte digitToByte(String digit)
	{
		switch (digit)
		{
			case "0":
				return 48;
			case "1":
				return 49;
			case "2":
				return 50;
			case "3":
				return 51;
			case "4":
				return 52;
			case "5":
				return 53;
			case "6":
				return 54;
			case "7":
				return 55;
			case "8":
				return 56;
			case "9":
				return 57;
		}

		if (isHexLetter(digit))
			return (byte) digit.toUpperCase().charAt(0);

		return 48;
	}

	/**
	 * Narrows the make code to one byte through HexUtils.intToByte for setMake and readCodeDetail.
	 * readCodeDetail also receives the int make alongside it.
	 */
	private byte encodeMake(int makeCode)
	{
		return HexUtils.intToByte(makeCode);
	}

	@Override
	public void startFeedback()
	{
		diagnosticEngine.setState(27);
	}

	@Override
	public void stopFeedback()
	{
		diagnosticEngine.setState(28);
	}

	/**
	 * Only type 0 queries the device (state 29, with the result coming back as 400). Type 1
	 * replies at once with status 10, and any other type with status 3, both as 400 through
	 * uiHandler.
	 */
	@Override
	public void getFirmwareInfo(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		if (bean.getType() >= 0 && bean.getType() <= 1)
		{
			if (bean.getType() == 0)
			{
				diagnosticEngine.setState(29);
			} else
			{
				BeanGetFirmwareInfo firmwareInfo = new BeanGetFirmwareInfo();
				firmwareInfo.setStatus(10);
				String json = gson.toJson(firmwareInfo);
				Message message = new Message();
				message.what = 400;
				message.obj = json;
				uiHandler.sendMessage(message);
			}
		} else
		{
			OnlyStatusBean statusBean = new OnlyStatusBean();
			statusBean.setStatus(3);
			String json = gson.toJson(statusBean);
			Message message = new Message();
			message.what = 400;
			message.obj = json;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Collects the pid of each entry into a list for the engine before entering state 31. Unlike
	 * readPidValue, there is no loop or range check here.
	 */
	@Override
	public void readPidInfo(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		ArrayList<Integer> pidList = new ArrayList<>();
		for (int i = 0; i < bean.getPids().size(); i++)
		{
			pidList.add(bean.getPids().get(i).getPid());
		}
		diagnosticEngine.setPidList(pidList);
		diagnosticEngine.setState(31);
	}

	/**
	 * Ecu 0 selects state 25 and ecu 1 selects state 26, both answered as 105. Any other value
	 * gets status 3 under 105 at once.
	 */
	@Override
	public void setEcuType(String data)
	{
		Gson gson = new Gson();
		SetEcuBean bean = gson.fromJson(data, SetEcuBean.class);
		if (bean.getEcu() >= 0 && bean.getEcu() <= 1)
		{
			if (bean.getEcu() == 0)
			{
				diagnosticEngine.setState(25);
			} else
			{
				diagnosticEngine.setState(26);
			}
		} else
		{
			OnlyStatusBean statusBean = new OnlyStatusBean();
			statusBean.setStatus(3);
			String json = gson.toJson(statusBean);
			Message message = new Message();
			message.what = 105;
			message.obj = json;
			uiHandler.sendMessage(message);
		}
	}

	@Override
	public void getEcuType()
	{
		diagnosticEngine.setState(33);
	}

	@Override
	public void readTroubleCodeDetail(String data)
	{
		Gson gson = new Gson();
		ReadCodeDetailBean codeDetailBean = gson.fromJson(data, ReadCodeDetailBean.class);
		String code = codeDetailBean.getCode();
		int makeCode = codeDetailBean.getMake();

		// With matches(), a one-character string fits only as a single digit 0 to 9, because a
		// sign would need a second character. Letters A to F are admitted by isHexLetter instead.
		String regex = "^[-+]?[0-9]";
		int status = 0;
		boolean isSucceed = false;
		String prefix = "";
		String digit1 = "";
		String digit2 = "";
		String digit3 = "";
		String digit4 = "";
		// Validation runs in order: length 5, else 304; a prefix of P, C, B, U or D in either
		// case, else 305; then four characters each 0 to 9 or A to F, else 306. For example,
		// "P0A1F" passes, "X0100" gives 305 and "P01G0" gives 306.
		if (code.length() == 5)
		{
			prefix = code.substring(0, 1);
			digit1 = code.substring(1, 2);
			digit2 = code.substring(2, 3);
			digit3 = code.substring(3, 4);
			digit4 = code.substring(4, 5);
			if (prefix.equals("P") || prefix.equals("p") || prefix.equals("C") ||
					prefix.equals("c") || prefix.equals("B") || prefix.equals("b") ||
					prefix.equals("U") || prefix.equals("u") ||
					prefix.equals("D") || prefix.equals("d"))
			{
				Pattern pattern = Pattern.compile(regex);
				if (pattern.matcher(digit1).matches() || isHexLetter(digit1))
				{
					if (pattern.matcher(digit2).matches() ||
							isHexLetter(digit2))
					{
						if (pattern.matcher(digit3).matches() ||
								isHexLetter(digit3))
						{
							if (pattern.matcher(digit4).matches() ||
									isHexLetter(digit4))
							{
								isSucceed = true;
								status = 0;
							} else
								status = 306;
						} else
							status = 306;
					} else
						status = 306;
				} else
					status = 306;
			} else
				status = 305;
		} else
			status = 304;
		if (isSucceed)
		{
			// The engine returns the definition directly, and that string is forwarded as the 304
			// reply. Each character is sent as its ASCII code, so "P0A1F" becomes 0x50, 48, 65,
			// 49, 70.
			String result = diagnosticEngine.readCodeDetail(toCodePrefixByte(prefix), digitToByte(digit1), digitToByte(digit2), digitToByte(digit3), digitToByte(digit4), (byte) 0x00, encodeMake(makeCode), makeCode, code);
			listener.onResponse(304, result);
		} else
		{
			// A failed check replies under the same 304 code with only the status set, straight to
			// the listener.
			ReadCodeDetailBean bean = new ReadCodeDetailBean();
			bean.setStatus(status);
			listener.onResponse(304, gson.toJson(bean));
		}
	}

	@Override
	public void readTroubleCodesInfo(String data)
	{
		Gson gson = new Gson();
		ReadCodeDetailBean codeDetailBean = gson.fromJson(data, ReadCodeDetailBean.class);
		ArrayList<ReadCodeDetailBean.Codes> codes = codeDetailBean.getCodes();
		int makeCode = codeDetailBean.getMake();
		boolean isSucceed = false;
		ArrayList<ReadCodeDetailBean.Data> dataList = new ArrayList<>();
		// status starts at 1, so an empty codes list skips the loop, leaves isSucceed false and
		// produces a 315 reply with status 1.
		int status = 1;
		String regex = "^[-+]?[0-9]";

		// Only the last code decides success; a code of wrong length aborts the loop
		for (int i = 0; i < codes.size(); i++)
		{
			isSucceed = false;
			String code = codes.get(i).getCode();
			if (code.length() == 5)
			{
				String prefix = code.substring(0, 1);
				String digit1 = code.substring(1, 2);
				String digit2 = code.substring(2, 3);
				String digit3 = code.substring(3, 4);
				String digit4 = code.substring(4, 5);
				if (prefix.equals("P") || prefix.equals("p") || prefix.equals("C") ||
						prefix.equals("c") || prefix.equals("B") || prefix.equals("b") ||
						prefix.equals("U") || prefix.equals("u") ||
						prefix.equals("D") || prefix.equals("d"))
				{
					Pattern pattern = Pattern.compile(regex);
					if (pattern.matcher(digit1).matches() || isHexLetter(digit1))
					{
						if (pattern.matcher(digit2).matches() ||
								isHexLetter(digit2))
						{
							if (pattern.matcher(digit3).matches() ||
									isHexLetter(digit3))
							{
								if (pattern.matcher(digit4).matches() ||
										isHexLetter(digit4))
								{
									isSucceed = true;
									status = 0;
									// Each valid code is looked up directly. The engine's JSON is
									// parsed back, and literal backslash-n sequences in its define
									// are turned into real newlines.
									String result = diagnosticEngine.readCodeDetail(toCodePrefixByte(prefix), digitToByte(digit1), digitToByte(digit2), digitToByte(digit3), digitToByte(digit4), (byte) 0x00, encodeMake(makeCode), makeCode, code);
									ReadCodeDetailBean bean = gson.fromJson(result, ReadCodeDetailBean.class);
									ReadCodeDetailBean.Data dataItem = new ReadCodeDetailBean.Data();
									String define = bean.getDefine().replaceAll("\\\\n", "\n");
									dataItem.setCode(bean.getCode()).setDefine(define).setDomain(bean.getDomain()).setDetail(bean.getDetail());
									dataList.add(dataItem);
								} else
									status = 306;
							} else
								status = 306;
						} else
							status = 306;
					} else
						status = 306;
				} else
					status = 305;
			} else
			{
				status = 304;
				break;
			}
		}

		// For example, codes P0100, X0100, P0200 give a success reply with the two valid codes,
		// while P0100, P0200, X0100 give only status 305.
		if (isSucceed)
		{
			ArrayList<ReadCodesDefineBean.Data> defines = new ArrayList<>();
			for (int i = 0; i < dataList.size(); i++)
			{
				ReadCodesDefineBean.Data dataItem = new ReadCodesDefineBean.Data();
				dataItem.setCode(dataList.get(i).getCode()).setDefine(dataList.get(i).getDefine()).setDomain(dataList.get(i).getDomain()).setDetail(dataList.get(i).getDetail());
				defines.add(dataItem);
			}

			ReadCodesDefineBean readCodesDefineBean = new ReadCodesDefineBean();
			// Success replies carry status 0 and echo the request's make. Items are copied one by
			// one into ReadCodesDefineBean.Data.
			readCodesDefineBean.setStatus(0).setMake(makeCode).setData(defines);

			String result = gson.toJson(readCodesDefineBean);
			Message message = new Message();
			message.obj = result;
			message.what = 315;
			uiHandler.sendMessage(message);

		} else
		{
			// The failure reply carries only the last status set, for example 304 for the first
			// wrong-length code, and no code data.
			ReadCodeDetailBean codeDetailBean1 = new ReadCodeDetailBean();
			codeDetailBean1.setStatus(status);
			String err = gson.toJson(codeDetailBean1);
			Message message = new Message();
			message.obj = err;
			message.what = 315;
			uiHandler.sendMessage(message);
		}
	}

	@Override
	public void readVehicleInfo()
	{
		diagnosticEngine.setState(20);
	}

	@Override
	public void testEvap()
	{
		diagnosticEngine.setState(21);
	}

	@Override
	public void batteryCheck(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		// Only loop values 0 and 1 are accepted; any other value gets status 3 under 404.
		if (bean.getLoop() >= 0 && bean.getLoop() <= 1)
		{
			// The loop is stored on the engine before setState, the same order that readPidValue
			// and readMultiplePidValue use.
			diagnosticEngine.setBatteryLoop(bean.getLoop());
			diagnosticEngine.setState(22);
		} else
		{
			OnlyStatusBean statusBean = new OnlyStatusBean();
			statusBean.setStatus(3);
			String json = gson.toJson(statusBean);
			Message message = new Message();
			message.what = 404;
			message.obj = json;
			uiHandler.sendMessage(message);
		}
	}

	@Override
	public void readPidValue(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		// The pid is set on the engine even when the loop value is then rejected.
		diagnosticEngine.setPid(bean.getPid());
		if (bean.getLoop() >= 0 && bean.getLoop() <= 1)
		{
			diagnosticEngine.setLoop(bean.getLoop());
			diagnosticEngine.setState(32);
		} else
		{
			OnlyStatusBean statusBean = new OnlyStatusBean();
			statusBean.setStatus(3);
			String json = gson.toJson(statusBean);
			// Unlike batteryCheck, this rejection goes to the listener directly rather than
			// through uiHandler.
			listener.onResponse(308, json);
		}
	}

	@Override
	public void readAllVehicleInfo()
	{
		diagnosticEngine.setState(35);
	}

	@Override
	public void readMultiplePidValue(String data)
	{
		// cancelled is set before validation, so even a rejected request causes later state 9 and
		// 10 results to be dropped until the next trouble code read starts.
		cancelled = true;
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		if (bean.getLoop() >= 0 && bean.getLoop() <= 1)
		{
			diagnosticEngine.setLoop(bean.getLoop());
			ArrayList<Integer> pidList = new ArrayList<>();
			for (int i = 0; i < bean.getPids().size(); i++)
			{
				pidList.add(bean.getPids().get(i).getPid());
			}
			diagnosticEngine.setPidList(pidList);
			diagnosticEngine.setActive(true);
			diagnosticEngine.setState(15);
		} else
		{
			OnlyStatusBean statusBean = new OnlyStatusBean();
			statusBean.setStatus(3);
			String json = gson.toJson(statusBean);
			listener.onResponse(307, json);
		}
	}

	/**
	 * The path is stored for both accepted types, but only type 0 starts the upgrade (state 14,
	 * answered as 401). Type 1 replies at once with status 10 under 400, and any other type gets
	 * status 3 under 401.
	 */
	@Override
	public void upgradeFirmware(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		if (bean.getType() >= 0 && bean.getType() <= 1)
		{
			diagnosticEngine.setFirmwareName(bean.getPath());
			switch (bean.getType())
			{
				case 0:
					diagnosticEngine.setState(14);
					break;
				case 1:
					BeanGetFirmwareInfo firmwareInfo = new BeanGetFirmwareInfo();
					firmwareInfo.setStatus(10);
					String json = gson.toJson(firmwareInfo);
					Message message = new Message();
					message.what = 400;
					message.obj = json;
					uiHandler.sendMessage(message);
					break;
			}
		} else
		{
			OnlyStatusBean statusBean = new OnlyStatusBean();
			statusBean.setStatus(3);
			String json = gson.toJson(statusBean);
			Message message = new Message();
			message.what = 401;
			message.obj = json;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Builds one entry per requested code, in request order, and sends them all in a single 322
	 * reply with status 0, whatever the individual lookups return.
	 */
	@Override
	public void getTroubleCodesBasicInfo(String data)
	{
		Gson gson = new Gson();
		ReadCodeDetailBean bean = gson.fromJson(data, ReadCodeDetailBean.class);

		ArrayList<ReadCodeDetailBean.Codes> codes = bean.getCodes();
		int makeCode = bean.getMake();

		ArrayList<BeanAllMakerSearch.Data> dataList = new ArrayList<>();
		for (int i = 0; i < codes.size(); i++)
		{
			String code = codes.get(i).getCode();
			BeanAllMakerSearch.Data data1 = new BeanAllMakerSearch.Data();
			data1.setCode(code);
			// Codes the engine accepts as valid DTCs get their makers from readMakers and an empty
			// definition. Other codes get no makers and a definition looked up under the request's
			// make.
			if(diagnosticEngine.isValidDtcCode(code))
			{
				data1.setDefine("");
				ArrayList<TroubleCodeAllMakerBean.Codes.MakeBean> makeList = diagnosticEngine.readMakers(code);
				ArrayList<BeanAllMakerSearch.Data.MakeBean> makeBeans = new ArrayList<>();
				for (int j = 0; j < makeList.size(); j++)
				{
					BeanAllMakerSearch.Data.MakeBean makeBean = new BeanAllMakerSearch.Data.MakeBean();
					makeBean.setId(makeList.get(j).getId()).setName(makeList.get(j).getName());
					makeBeans.add(makeBean);
				}

				data1.setMake(makeBeans);
			} else
			{
				data1.setMake(new ArrayList<BeanAllMakerSearch.Data.MakeBean>());

				// This branch needs at least five characters: a shorter code gets an empty
				// definition, and characters past the fifth are ignored.
				if (code.length() < 5)
				{
					data1.setDefine("");
					dataList.add(data1);
					continue;
				}
				String prefix = code.substring(0, 1);
				String digit1 = code.substring(1, 2);
				String digit2 = code.substring(2, 3);
				String digit3 = code.substring(3, 4);
				String digit4 = code.substring(4, 5);
				// The prefix and characters are not checked here: an unknown prefix reads as P and
				// a non-hex character as '0'. For example, "X12G4" is looked up as P, '1', '2',
				// '0', '4'.
				String result = diagnosticEngine.readCodeDetail(toCodePrefixByte(prefix), digitToByte(digit1), digitToByte(digit2), digitToByte(digit3), digitToByte(digit4), (byte) 0x00, encodeMake(makeCode), makeCode, code);
				ReadCodeDetailBean bean1 = gson.fromJson(result, ReadCodeDetailBean.class);
				data1.setDefine(bean1.getDefine());
			}
			dataList.add(data1);
		}

		BeanAllMakerSearch allMakerSearch = new BeanAllMakerSearch();
		allMakerSearch.setStatus(0).setData(dataList);
		String result = gson.toJson(allMakerSearch);
		Message message = new Message();
		message.obj = result;
		message.what = 322;
		uiHandler.sendMessage(message);
	}

	/**
	 * Resets the mode and cancelled like readAllTroubleCodes, but leaves the three code lists and
	 * the engine's make as they are, then starts state 36.
	 */
	@Override
	public void readTroubleCodes(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);

		cancelled = false;
		readMode = 0;
		diagnosticEngine.setState(36);
	}

	/**
	 * Starts the chained 9, 10, 11 read. Clearing the three lists first keeps codes from an
	 * earlier chain that stopped before case 11 out of the 302 reply.
	 */
	@Override
	public void readAllTroubleCodes(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);

		diagnosticEngine.setMake(encodeMake(bean.getMake()));
		cancelled = false;
		readMode = 0;
		storedCodes.clear();
		pendingCodes.clear();
		permanentCodes.clear();
		diagnosticEngine.setState(9);
	}

	/**
	 * Reads one code type with readMode 1, so the chosen case replies 303 without moving on. Types
	 * 1, 2 and 3 select states 9, 10 and 11; any other type sets the mode and make but starts
	 * nothing and sends no reply.
	 */
	@Override
	public void readTroubleCode(String data)
	{
		cancelled = false;
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);

		readMode = 1;
		diagnosticEngine.setMake(encodeMake(bean.getMake()));
		switch (bean.getType())
		{
			case 1:
				diagnosticEngine.setState(9);
				break;
			case 2:
				diagnosticEngine.setState(10);
				break;
			case 3:
				diagnosticEngine.setState(11);
				break;
		}
	}

	/**
	 * Answers from constants without touching the engine, through uiHandler under 100.
	 */
	@Override
	public void getSdkVersion()
	{

		SDKVersionBean bean = new SDKVersionBean();
		bean.setStatus(0).setVersionCode(1).setVersion("1.1.0");
		Gson gson = new Gson();
		String json = gson.toJson(bean);
		Message message = new Message();
		message.what = 100;
		message.obj = json;
		uiHandler.sendMessage(message);
	}

	/**
	 * Passes the value straight to the engine with no range check and no reply.
	 */
	@Override
	public void setSleepTime(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		diagnosticEngine.setSleepTime(bean.getSleepTime());
	}

	/**
	 * Like setSleepTime, the language value goes straight to the engine with no check and no
	 * reply.
	 */
	@Override
	public void setLanguage(String data)
	{
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(data, CommonBean.class);
		diagnosticEngine.setLanguage(bean.getLanguage());
	}

	/**
	 * Sets cancelled so that trouble code results still arriving from state 9 or 10 are dropped
	 * while state 12 runs.
	 */
	@Override
	public void readFreezeFrame()
	{
		cancelled = true;
		diagnosticEngine.setState(12);
	}

	@Override
	public void quitBattery()
	{
		diagnosticEngine.setState(24);
	}

	/**
	 * startBatteryChart is called before entering state 23. cancelSending undoes it with
	 * cancelBatteryChart only while the engine is still in state 23.
	 */
	@Override
	public void batteryChart()
	{
		diagnosticEngine.startBatteryChart();
		diagnosticEngine.setState(23);
	}

	@Override
	public void cancelSending()
	{
		// The state is read before resetStage, so the check sees the stage as it was when cancelSending was
		// called.
		int state = diagnosticEngine.getState();
		// 23 is the state entered by batteryChart()
		if (state == 23)
		{
			diagnosticEngine.cancelBatteryChart();
		}

		diagnosticEngine.resetStage();

		Gson gson = new Gson();
		OnlyStatusBean statusBean = new OnlyStatusBean();
		statusBean.setStatus(0);
		// cancelSending replies 103 with status 0 whether or not anything was running.
		listener.onResponse(103, gson.toJson(statusBean));
	}

	/**
	 * Forwards to the engine, so initialize must have run first.
	 */
	@Override
	public void setDevice(Device mDevice)
	{
		diagnosticEngine.setDevice(mDevice);
	}

	@Override
	public void setResponseCallback(ResponseCallback listener)
	{
		this.listener = listener;
	}

}
