/*
 * Runs an OBD-II diagnostic adapter from one background worker thread. setState records a job
 * number and wakes work(), which runs the matching case of run() and posts each JSON result to the
 * listener on the main looper. Every request goes through at(); its cleaned text is passed to
 * error() to classify failures and to messages() to get byte messages per ECU, and the service
 * helpers are built on these two. The detected bus type, the engine and gearbox responder
 * addresses, the selected ECU, the cached service 01 bitmaps and lastError are shared between
 * jobs, so what states 1, 5, 6, 25, 26 and 33 learn decides how later replies are parsed. A job
 * checks alive() between requests and stops once a newer setState arrives.
 */
package com.myapplication;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telmeno.communication.ParseDataCallBack;
import com.telmeno.communication.ParseDateBatteryCallBack;
import com.telmeno.dal.TroubleCodeAllMakerBean;
import com.telmeno.decoder.AssetReader;
import com.telmeno.decoder.DtcDatabase;
import com.telmeno.decoder.FaultCodeDecoder;
import com.telmeno.decoder.TelmenoLogger;
import com.telmeno.sdk.Device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Protocol engine for an ELM327-compatible adapter speaking SAE J1979 (OBD-II services 01-0A).
 * A state set by ObdCommandHandler runs on the engine's own thread; its result goes back as JSON
 * through ResponseListener.onMessage(state, json). Requests are ASCII ending in "\r"; a reply
 * ends at the "\r>" prompt and may start with "SEARCHING...". Headers are on (ATH1) so replies
 * are told apart per ECU: CAN 11 bit "7E8 06 41 00 BE 3F A8 13", CAN 29 bit
 * "18 DA F1 10 06 41 00 ...", J1850/ISO 9141/KWP "48 6B 10 41 00 BE 3F A8 13 C4" (last byte the
 * checksum). ISO-TP multi-frame replies come as "7E8 10 14 49 02 01 ..", "7E8 21 .." (with
 * headers off as "014", "0: ..", "1: .."). NO DATA and "7F sid nrc" mean not supported (status
 * 10), "?" a refused command (1), UNABLE TO CONNECT / CAN ERROR / BUS ERROR / silence / a lost
 * link mean no vehicle (300).
 *
 * Requests per state:
 *  1  ATZ, ATE0, ATL0, ATH1 (only after setEnabled(false)), then ATI: "ELM327 v1.5" gives
 *     firmwareVersion "1.5"; isSpeaialCar is always false
 *  2  AT@2 (device identifier, as sn)                 3, 4  nothing (fastkey "", isclosefeed false)
 *  5  ATSP0, 0100 (SEARCHING... allowed), ATDPN (protocol: 1-5 J1850/ISO/KWP, 6-9 CAN)
 *  6  0100: responders 7E8 / 10-17 are the engine ECU, 7E9 / 18-1F the gearbox
 *  7  0902 (VIN)                                      8  0101, 0141 (readiness)
 *  9, 10, 11  03, 07, 0A (stored, pending, permanent DTCs)
 *  12 020000 (+022000, ..), 020200 (DTC that stored the frame), then 02PP00 per supported PID
 *  13 ATSLThh (the adapter's sleep time, hh minutes in hex, 00 never)   14 firmware packets, see upgrade()
 *  15 01PP per requested PID (0100/0120/.. first when unknown), repeated while loop is 1
 *  16 0100, 0120, 0140, .. while the next range is supported        17 04
 *  18 CAN: 0600, 0620 and 06MM for MIDs 01-10; others: 0113, 0500SS and 05TTSS (mode 05)
 *  19 CAN: 0600, 0620, .., 06MM per supported MID; others: 0600, 0620 and 06TT per TID
 *  20 0902, 0904, 0906                                21 0800, then 0801 / 0802 + "0000000000"
 *  22 ATRV (repeated while the loop flag is 1)          23 ATRV until a cranking dip ends
 *  24, 25, 26, 30, 31  nothing                         27, 28 nothing (logging of the link on/off)
 *  29 ATI                                             32 01PP for one PID, repeated while loop is 1
 *  33 0100                                            35 0902, 0904, 0906, 090A, then 01PP per supported PID
 *  36 03, 07, 0A
 */
public class DeviceCommandHandler
{
	/** The language chosen at SDK init (0 English, 16 Chinese, ...); decides text encodings. */
	public static int language;

	/**
	 * Receives every outgoing request (onBytes), every raw adapter reply (onRawData) and one JSON
	 * string per result, keyed by state number (onMessage). onBytes and onRawData run on the
	 * engine thread. reply() and the feedback echo post onMessage to the main thread, while
	 * setLanguage calls it on the caller's thread.
	 */
	public interface ResponseListener
	{
		void onBytes(byte[] data);

		void onRawData(byte[] data);

		void onMessage(int cmd, String result);
	}

	/**
	 * ISO-8859-1 maps each byte to exactly one char and back, so replies and commands convert
	 * between bytes and String without loss.
	 */
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	/**
	 * Reply timeouts in milliseconds for device reads. AT is used for adapter settings, OBD for
	 * vehicle requests and ATZ, and QUIET for the repeated reads of live PIDs and ATRV.
	 */
	private static final long AT = 2000, OBD = 5000, QUIET = 2001;

	/**
	 * Guards the handoff of state and generation between setState on any thread and work() on the
	 * worker.
	 */
	private final Object lock = new Object();
	/**
	 * generation counts setState calls. A job keeps the value it started with and alive() compares
	 * against it, so any later setState, even one to the same state, ends the job at its next
	 * check.
	 */
	private volatile int state, generation;
	/**
	 * The last generation that work() picked up; it is read and written only inside the lock on
	 * the worker thread.
	 */
	private int handled;
	private Context context;
	private ResponseListener listener;
	/**
	 * reply() and the feedback echo in at() post through this handler, so the worker never waits
	 * for the UI.
	 */
	private final android.os.Handler mainThread = new android.os.Handler(android.os.Looper.getMainLooper());
	private Device device;
	/**
	 * When ready is false, state 1 resets the adapter first. liveData keeps running only while
	 * active is true. When feedback is true, at() echoes every exchange as a state 27 message.
	 */
	private volatile boolean ready, active, feedback;
	/**
	 * Replaced as a whole by setPidList with a copy, so the list that liveData captured at its
	 * start never changes under it.
	 */
	private volatile ArrayList<Integer> pidList = new ArrayList<>();
	/**
	 * pid is read by state 32. loop repeats states 15 and 32 while it is 1, and batteryLoop does
	 * the same for state 22. selectedEcu is 0 for the engine or 1 for the gearbox, as an index
	 * into ecuAddress. sleepTime is in minutes.
	 */
	private volatile int pid, loop, batteryLoop, selectedEcu, sleepTime;
	private volatile String firmwareName = "";
	/**
	 * can and can29 come from the protocol number in state 5; headers is true only if ATH1 was
	 * accepted in state 1. messages() uses all three to strip headers, and readCodes uses can to
	 * find where the first DTC starts.
	 */
	private boolean can = true, can29, headers = true;
	/**
	 * Source addresses of the engine ([0]) and gearbox ([1]) responders, or -1 if unknown.
	 * messages() keeps only replies from ecuAddress[selectedEcu] when that address is known.
	 */
	private final int[] ecuAddress = {-1, -1};
	/** Service 01 PIDs of the engine and the gearbox ECU, read once per connection. */
	private final boolean[][] supported01 = new boolean[2][];
	/**
	 * The lowest ATRV reading in the current state 22 run; 0 means no reading yet.
	 */
	private double minVoltage;
	/**
	 * The status of the last failed step: 300 no link or vehicle, 10 no data or not supported, 1
	 * refused. at(), error(), messages(), pidData() and read() set it; successes leave it
	 * unchanged, and fail() turns it into a reply status.
	 */
	private int lastError;

	/** Complete at the prompt; mode 1 (firmware acknowledgements) at 16 bytes. */
	private final ParseDataCallBack replyDone = new ParseDataCallBack()
	{
		@Override
		public int isReceiveComplete(LinkedList<byte[]> data, int mode)
		{
			// Chunks are joined before the check, so a prompt whose "\r" and ">" arrive in
			// different chunks is still found.
			byte[] all = join(data);
			// Mode 1 is the firmware path: 0 once 16 bytes are in, 1 before that.
			if (mode == 1) return all.length >= 16 ? 0 : 1;
			String text = new String(all, LATIN1);
			if (text.contains("\r>")) return 5;
			// Returns 2 while the text so far starts with SEARCHING... and has no prompt yet, and
			// 1 otherwise.
			return text.startsWith("SEARCHING...") ? 2 : 1;
		}
	};

	/**
	 * Completion check for sendBatteryAndRead: 5 once the prompt has arrived in the joined chunks,
	 * 1 before.
	 */
	private final ParseDateBatteryCallBack batteryDone = new ParseDateBatteryCallBack()
	{
		@Override
		public int isReceiveComplete(LinkedList<byte[]> data, int id)
		{
			return new String(join(data), LATIN1).contains("\r>") ? 5 : 1;
		}
	};

	public void initialize(Context context, String setting)
	{
		// The context is kept for firmware asset reads and DTC database lookups.
		this.context = context;
		Thread worker = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				work();
			}
		}, "obd-engine");
		// As a daemon, the worker does not keep the process alive; it waits in work() until the
		// first setState.
		worker.setDaemon(true);
		worker.start();
	}

	public void setListener(ResponseListener listener)
	{
		this.listener = listener;
	}

	/**
	 * All I/O goes through this device; work() drops any job that starts while it is null.
	 */
	public void setDevice(Device device)
	{
		this.device = device;
	}

	/** Starts the job of state n; a job still running stops at its next request. */
	public void setState(int n)
	{
		synchronized (lock)
		{
			state = n;
			// Raising generation makes alive() false for the running job, which stops at its next
			// check.
			generation++;
			// Wakes work() if it is waiting for a new generation.
			lock.notifyAll();
		}
	}

	public int getState()
	{
		return state;
	}

	/**
	 * Clears active so liveData stops, and queues state 0, which work() takes but does not run;
	 * the net effect is to cancel the current job.
	 */
	public void resetStage()
	{
		active = false;
		setState(0);
	}

	/** false makes the next connect reset and set up the adapter again. */
	public void setEnabled(boolean enabled)
	{
		ready = enabled;
	}

	public void setPidList(ArrayList<Integer> pids)
	{
		// Copies the caller's list, so the caller's later changes do not reach the engine.
		pidList = new ArrayList<>(pids);
	}

	/** The make picks maker texts from the DTC text database (DtcDatabase). */
	private volatile int make;

	public void setMake(byte make)
	{
		// Masking keeps byte values 128 to 255 positive, e.g. (byte) 0xC8 gives 200.
		this.make = make & 0xFF;
	}

	public void setPid(int pid)
	{
		this.pid = pid;
	}

	public void setLoop(int loop)
	{
		this.loop = loop;
	}

	public void setBatteryLoop(int loop)
	{
		batteryLoop = loop;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	/** Name of the firmware image asset ("0" or "1", read as "&lt;name&gt;.bin"). */
	public void setFirmwareName(String path)
	{
		firmwareName = path;
	}

	/** The adapter sleeps after sleepTime minutes without requests (0 never); state 13 sends it. */
	public void setSleepTime(int sleepTime)
	{
		this.sleepTime = sleepTime;
		// Queues state 13 at once, which also ends any job that is running.
		setState(13);
	}

	public void setLanguage(int language)
	{
		// listener must already be set, since the acknowledgement for state 30 is delivered here
		// directly.
		DeviceCommandHandler.language = language;
		listener.onMessage(30, "{\"status\":0}");
	}

	public void startBatteryChart()
	{
		if (device != null) device.startBatteryChart();
	}

	public void cancelBatteryChart()
	{
		if (device != null) device.cancelBatteryChart();
	}

	/** Manufacturer-specific codes: P1xxx, P30xx-P33xx, and B/C/U 1xxx or 2xxx. */
	public boolean isValidDtcCode(String code)
	{
		// Examples: "P1234" and "P3100" give true, "P0300" and "P3400" false, "B2AAA" true and
		// "U0100" false; codes shorter than three characters are false.
		if (code == null || code.length() < 3) return false;
		char c = Character.toUpperCase(code.charAt(0)), d = code.charAt(1);
		if (c == 'P') return d == '1' || (d == '3' && code.charAt(2) >= '0' && code.charAt(2) <= '3');
		return (c == 'C' || c == 'B' || c == 'U') && (d == '1' || d == '2');
	}

	/** Makers defining a code come from the DTC text database. */
	public ArrayList<TroubleCodeAllMakerBean.Codes.MakeBean> readMakers(String code)
	{
		return DtcDatabase.makers(context, code);
	}

	/**
	 * The description of one code from the DTC text database: the make's text, else the generic
	 * one, else the localised "not found" text. The domain names the system and whether SAE defines it.
	 */
	public String readCodeDetail(byte prefix, byte d1, byte d2, byte d3, byte d4, byte reserved, byte makeByte, int make, String code)
	{
		// The first character is matched case-insensitively against PCBU, so 'c' gives index 1
		// (Chassis); a character outside PCBU gives -1 and the domain "Unknown".
		int system = "PCBU".indexOf(Character.toUpperCase((char) prefix));
		String domain = (system < 0 ? "Unknown" : new String[]{"Powertrain", "Chassis", "Body", "Network"}[system])
				+ (isValidDtcCode(code) ? " - manufacturer specific" : " - SAE defined");
		// Looks the code up with the make byte first; if that finds no text and the make byte is
		// not zero, it looks again with 0 in the make byte's place.
		String[] text = DtcDatabase.find(context, new byte[]{prefix, d1, d2, d3, d4, reserved, makeByte});
		if (text == null && makeByte != 0) text = DtcDatabase.find(context, new byte[]{prefix, d1, d2, d3, d4, reserved, 0});
		// text[0] supplies the short definition and text[1] the detail; when no entry is found,
		// the definition is FaultCodeDecoder's fallback message and the detail is empty.
		return obj("status", 0, "code", code, "make", make, "define", text == null ? FaultCodeDecoder.getFaultMessage() : text[0], "domain", domain, "detail", text == null ? "" : text[1]).toString();
	}

	// ------------------------------------------------------------------ worker

	private void work()
	{
		while (true)
		{
			int st, job;
			synchronized (lock)
			{
				// Waits until setState has raised generation beyond the last job taken.
				while (handled == generation)
				{
					try
					{
						lock.wait();
					} catch (InterruptedException e)
					{
						// Interrupting the worker ends the thread; no later job runs.
						return;
					}
				}
				// Only the newest generation is taken, so several setState calls made while a job
				// runs collapse into one run of the last state.
				handled = job = generation;
				st = state;
			}
			// State 0, or a job that starts without a device or listener, is used up and not
			// retried.
			if (st == 0 || device == null || listener == null) continue;
			try
			{
				run(st, job);
			} catch (RuntimeException e)
			{
				// A RuntimeException in a job is logged and the worker goes on to wait for the
				// next state.
				TelmenoLogger.logException("engine state " + st, e);
			}
		}
	}

	private boolean alive(int job)
	{
		return generation == job;
	}

	private void reply(int st, int job, JsonObject json)
	{
		// Screens touch their views in the reply listeners: replies reach them on the main thread.
		final String text = json.toString();
		// Results of a job that has been replaced are dropped. The check is made when posting, not
		// when the main thread delivers the message.
		if (alive(job)) mainThread.post(() -> listener.onMessage(st, text));
	}

	private static JsonObject status(int status)
	{
		return obj("status", status);
	}

	/**
	 * Runs one job. Each case sends its requests and builds one JSON result for reply(), except
	 * the looping states 15, 22 and 32 and the firmware state 14, which reply several times.
	 */
	private void run(int st, int job)
	{
		String r;
		switch (st)
		{
			case 1:
				// Until setEnabled(true) or a completed reset, the bus type, ECU addresses,
				// selection and cached bitmaps are forgotten, so nothing learned from an earlier
				// link carries over.
				if (!ready)
				{
					can = true;
					can29 = false;
					ecuAddress[0] = ecuAddress[1] = -1;
					supported01[0] = supported01[1] = null;
					selectedEcu = 0;
					// ATZ resets the adapter and gets the longer OBD timeout. ATE0 and ATL0 turn
					// off echo and linefeeds, so replies split into clean lines.
					at("ATZ", OBD);
					at("ATE0", AT);
					at("ATL0", AT);
					String h = at("ATH1", AT);
					// headers stays true only if ATH1 answered OK; messages() relies on it for
					// non-CAN replies.
					headers = h != null && h.contains("OK");
					// ready is set even if ATH1 failed, so the next state 1 skips the reset and
					// only sends ATI.
					ready = true;
				}
				r = at("ATI", AT);
				reply(st, job, r == null ? status(300) : obj("status", 0, "firmwareVersion", version(r), "isSpeaialCar", false));
				break;
			case 2:
				r = at("AT@2", AT);
				// A reply starting with "?" means the adapter refused AT@2, and sn is then "".
				reply(st, job, r == null ? status(300) : obj("status", 0, "sn", r.startsWith("?") ? "" : r.trim()));
				break;
			case 3:
				reply(st, job, obj("status", 0, "fastkey", ""));
				break;
			case 4:
				reply(st, job, obj("status", 0, "isclosefeed", false));
				break;
			case 5:
			{
				// ATSP0 selects automatic protocol search; the 0100 that follows triggers the
				// search under the OBD timeout.
				at("ATSP0", AT);
				r = at("0100", OBD);
				int err = error(r);
				if (err == 0)
				{
					String p = at("ATDPN", AT);
					// Takes the last character of the ATDPN reply as a hex digit, e.g. "A7" gives
					// 7 (CAN, 29 bit) and "3" gives 3 (not CAN). With no reply, 6 is assumed. A
					// non-hex character gives -1, which counts as CAN.
					int protocol = p == null ? 6 : Character.digit(p.charAt(p.length() - 1), 16);
					can = protocol < 1 || protocol > 5;
					can29 = protocol == 7 || protocol == 9;
					// ECUs are looked for only when 0100 succeeded; after a failure the earlier
					// addresses stay.
					findEcus(r);
				}
				// Status 300 only when there was no reply at all. A reply such as UNABLE TO
				// CONNECT gives status 0 with isConenctCar false.
				reply(st, job, err == 300 && r == null ? status(300) : obj("status", 0, "isConenctCar", err == 0));
				break;
			}
			case 6:
				r = at("0100", OBD);
				if (r == null)
				{
					reply(st, job, status(300));
					break;
				}
				findEcus(r);
				reply(st, job, obj("status", 0, "engine", ecuAddress[0] >= 0 ? 1 : 0, "gearbox", ecuAddress[1] >= 0 ? 1 : 0));
				break;
			case 7:
			{
				r = at("0902", OBD);
				// If several ECUs return a VIN, the last one found is reported.
				List<String> vins = texts(r, 0x02, 17);
				reply(st, job, r == null ? status(300) : obj("status", 0, "vin", vins.isEmpty() ? "" : vins.get(vins.size() - 1)));
				break;
			}
			case 8:
				reply(st, job, readiness());
				break;
			case 9:
			case 10:
			case 11:
			{
				JsonArray codes = new JsonArray();
				// The index st - 9 picks the service: 9 gives 03, 10 gives 07, 11 gives 0A.
				int s = readCodes(new String[]{"03", "07", "0A"}[st - 9], codes, false);
				reply(st, job, obj("status", s, "codes", obj("codes", codes)));
				break;
			}
			case 12:
				reply(st, job, freezeFrame(job));
				break;
			case 13:
				// The minutes go as at least two hex digits, e.g. 30 gives "ATSLT1E" and 0 gives
				// "ATSLT00".
				r = at(String.format("ATSLT%02X", sleepTime), AT);
				// A reply containing OK gives 0, any other reply 1, and no reply 300.
				reply(st, job, status(r == null ? 300 : r.contains("OK") ? 0 : 1));
				break;
			case 14:
				upgrade(job);
				break;
			case 15:
				liveData(job);
				break;
			case 16:
			{
				boolean[] supported = supported(1);
				JsonArray pids = new JsonArray();
				// Every entry of the table whose J1979 PID (and O2 layout) the selected ECU
				// supports is listed; no values are read.
				if (supported != null)
					for (Pid p : PIDS)
						if (p.available(supported)) pids.add(p.info());
				reply(st, job, supported == null ? status(lastError) : obj("status", 0, "pids", pids));
				break;
			}
			case 17:
			{
				// Service 04 clears codes. Success needs a positive 44 answer from the selected
				// ECU; NO DATA and refusals give 1, and a lost link gives 300.
				r = at("04", OBD);
				int err = error(r);
				boolean ok = err == 0 && !messages(r, 0x44).isEmpty();
				reply(st, job, status(ok ? 0 : err == 300 ? 300 : 1));
				break;
			}
			case 18:
			case 19:
				// CAN vehicles get service 06 records, limited to MIDs 01-10 for state 18. Non-CAN
				// vehicles get service 05 for state 18 and legacy service 06 for state 19.
				reply(st, job, can ? monitorTests(st == 18, job) : st == 18 ? oxygenTests(job) : legacyTests(job));
				break;
			case 20:
			{
				// null asks for the vins/cids/cvns form instead of the data list of state 35.
				JsonObject json = vehicleInfo(null);
				reply(st, job, json);
				break;
			}
			case 21:
				reply(st, job, evap());
				break;
			case 22:
				// The minimum restarts with each state 22 run.
				minVoltage = 0;
				do
				{
					double v = voltage(at("ATRV", QUIET));
					// No reply (-1) gives 300 and a reply with no voltage (NaN) gives 10; both end
					// the loop after that one message.
					if (v < 0 || Double.isNaN(v))
					{
						reply(st, job, status(v < 0 ? 300 : 10));
						break;
					}
					minVoltage = minVoltage == 0 ? v : Math.min(minVoltage, v);
					reply(st, job, obj("status", 0, "voltage", v, "minVoltage", minVoltage));
					// Readings come about every half second plus the reply time; setBatteryLoop(0)
					// ends the loop after the current reading.
					pause(500);
				} while (batteryLoop == 1 && alive(job));
				break;
			case 23:
				reply(st, job, batteryChart(job));
				break;
			case 24:
				cancelBatteryChart();
				reply(st, job, status(0));
				break;
			case 25:
			case 26:
			{
				// State 25 selects the engine (0) and 26 the gearbox (1).
				int ecu = st - 25;
				// Selection is accepted if that ECU's address is known, or if no ECU has been
				// found yet. Otherwise the status is 10 and selectedEcu stays as it was.
				boolean known = ecuAddress[ecu] >= 0 || (ecuAddress[0] < 0 && ecuAddress[1] < 0);
				if (known) selectedEcu = ecu;
				reply(st, job, obj("status", known ? 0 : 10, "ecu", selectedEcu, "ecus", ecus()));
				break;
			}
			case 27:
				// From now on at() echoes every exchange as a state 27 message.
				feedback = true;
				reply(st, job, obj("status", 0, "data", ""));
				break;
			case 28:
				feedback = false;
				reply(st, job, status(0));
				break;
			case 29:
				r = at("ATI", AT);
				reply(st, job, r == null ? status(300) : obj("status", 0, "version", version(r)));
				break;
			case 31:
			{
				JsonArray pids = new JsonArray();
				// Lists table entries for the requested ids without querying the vehicle; unknown
				// ids are skipped.
				for (int id : pidList)
				{
					Pid p = pid(id);
					if (p != null) pids.add(p.info());
				}
				reply(st, job, obj("status", 0, "pids", pids));
				break;
			}
			case 32:
			{
				// An id missing from the table gives status 10 at once.
				Pid p = pid(pid);
				do
				{
					// A fresh cache on each pass makes every repetition request the PID again.
					HashMap<Integer, byte[]> cache = new HashMap<>();
					String value = p == null ? null : read(p, cache);
					if (value == null)
					{
						reply(st, job, obj("status", p == null ? 10 : lastError, "pid", pid));
						break;
					}
					// valueType is 2 for text values, 1 when the value shows decimals and 0 for
					// whole numbers.
					reply(st, job, obj("status", 0, "pid", pid, "value", obj("valueType", p.len == 0 ? 2 : value.indexOf('.') >= 0 ? 1 : 0, "value", value)));
				} while (loop == 1 && alive(job));
				break;
			}
			case 33:
				r = at("0100", OBD);
				// Refreshes the engine and gearbox addresses from whoever answers 0100.
				if (r != null) findEcus(r);
				reply(st, job, r == null ? status(300) : obj("status", 0, "ecus", ecus()));
				break;
			case 35:
			{
				JsonArray data = new JsonArray();
				JsonObject json = vehicleInfo(data);
				// On success only the data list is sent; on failure, the status object from
				// vehicleInfo.
				reply(st, job, json.get("status").getAsInt() == 0 ? obj("status", 0, "data", data) : json);
				break;
			}
			case 36:
			{
				JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
				int s = 0;
				// The loop stops early once a read reports 300.
				for (int i = 0; i < 3 && s != 300; i++)
				{
					int si = readCodes(new String[]{"03", "07", "0A"}[i], lists[i], true);
					// The status comes from the 03 read; a failure of 07 or 0A counts only if it
					// is 300.
					if (i == 0) s = si;
					else if (si == 300) s = 300;
				}
				reply(st, job, obj("status", s, "currentDTCs", lists[0], "peddingDTCs", lists[1], "permanentDTCs", lists[2]));
				break;
			}
			default:
				break;
		}
	}

	// ------------------------------------------------------------------ adapter I/O

	/**
	 * Sends one ELM327 command. Returns the reply lines without echo, prompt, "SEARCHING..." and
	 * "BUS INIT" lines, joined by "\n"; null when the link is down or the adapter stays silent.
	 */
	private String at(String command, long timeout)
	{
		// ELM327 commands end with a carriage return.
		byte[] out = (command + "\r").getBytes(LATIN1);
		listener.onBytes(out);
		// Mode 0 makes replyDone wait for the "\r>" prompt rather than a byte count.
		byte[] in = device.sendAndRead(timeout, out, replyDone, 0);
		// A null reply or a single zero byte means no link; lastError becomes 300 and null is
		// returned.
		if (in == null || (in.length == 1 && in[0] == 0))
		{
			lastError = 300;
			return null;
		}
		// The raw reply goes to the listener before any cleanup.
		listener.onRawData(in);
		String text = new String(in, LATIN1);
		// The feedback echo is posted even for a job that has been replaced, since it does not
		// pass through reply().
		if (feedback) mainThread.post(() -> listener.onMessage(27, obj("status", 0, "data", command + " > " + text.replace("\r", " ").trim() + "\n").toString()));
		StringBuilder lines = new StringBuilder();
		// Every '>' is removed and the text is split on runs of CR and LF, so blank lines
		// disappear.
		for (String line : text.replace(">", "").split("[\r\n]+"))
		{
			line = line.trim();
			// Drops an echoed command line, which can still appear before ATE0 takes effect. "BUS
			// INIT: ...OK" is dropped, but a BUS INIT line that contains ERROR is kept so error()
			// sees it. Example: "SEARCHING...\r7E8 06 41 00 BE 3F A8 13\r\r>" gives "7E8 06 41 00
			// BE 3F A8 13".
			if (line.isEmpty() || line.equalsIgnoreCase(command) || line.startsWith("SEARCHING") || (line.startsWith("BUS INIT") && !line.contains("ERROR")))
				continue;
			lines.append(lines.length() == 0 ? "" : "\n").append(line);
		}
		// A reply that was only a prompt gives "", which error() treats as NO DATA.
		return lines.toString();
	}

	/** 0 for data; 10 NO DATA; 1 "?", "STOPPED" and other refusals; 300 no vehicle / no link. */
	private int error(String reply)
	{
		int err;
		// Order matters: emptiness and NO DATA are checked first, then bus and link errors, then
		// refusals. Examples: "" and "NO DATA" give 10, "CAN ERROR" and "BUS INIT: ...ERROR" give
		// 300, "?" and "DATA ERROR" give 1.
		if (reply == null) err = 300;
		else if (reply.isEmpty() || reply.contains("NO DATA")) err = 10;
		else if (reply.contains("UNABLE TO CONNECT") || reply.contains("CAN ERROR") || reply.contains("BUS ERROR") || reply.contains("ERROR") && reply.contains("BUS INIT") || reply.matches("(?s).*ERR\\d\\d.*") || reply.contains("LV RESET"))
			err = 300;
		else if (reply.startsWith("?") || reply.contains("STOPPED") || reply.contains("BUFFER FULL") || reply.contains("DATA ERROR") || reply.contains("RX ERROR") || reply.contains("FB ERROR") || reply.contains("BUS BUSY"))
			err = 1;
		else err = 0;
		// Only failures update lastError, so a success leaves the earlier code in place.
		if (err != 0) lastError = err;
		return err;
	}

	/**
	 * The messages of a reply from the selected ECU, each starting at its service byte, with
	 * headers and checksums removed and ISO-TP frames joined. sid &gt; 0 keeps only positive answers
	 * of that service; a reply with only "7F" answers or none sets lastError 10.
	 */
	private List<byte[]> messages(String reply, int sid)
	{
		ArrayList<byte[]> result = new ArrayList<>();
		// sources is cleared on each call, so only arrays made by this call are found in it;
		// arrays kept from earlier calls read as source -1.
		sources.clear();
		if (error(reply) != 0) return result;
		// parts and sizes are keyed by source address, with -1 for a headerless multi-frame
		// message. order keeps the sources in the order their first frames arrived.
		HashMap<Integer, ByteArrayOutputStream> parts = new HashMap<>();
		HashMap<Integer, Integer> sizes = new HashMap<>();
		ArrayList<Integer> order = new ArrayList<>();
		for (String line : reply.split("\n"))
		{
			String hex = line.replace(" ", "").toUpperCase(Locale.US);
			int src = -1;
			byte[] b;
			// On CAN with headers off, a line of exactly three hex digits announces a multi-frame
			// length, e.g. "014" is 20 bytes. Lines with any character other than hex digits, such
			// as "OK" or "NO DATA" mixed in, are skipped further on.
			if (hex.matches("[0-9A-F]{3}") && can)
			{
				parts.put(-1, new ByteArrayOutputStream());
				sizes.put(-1, Integer.parseInt(hex, 16));
				order.add(-1);
				continue;
			} else if (hex.matches("[0-9A-F]:[0-9A-F]*"))
			{
				// Continuation lines such as "0: 49 02 01 .." are added to the headerless message
				// in arrival order; they are ignored before its length line.
				if (!parts.containsKey(-1)) continue;
				b = bytes(hex.substring(2));
				parts.get(-1).write(b, 0, b.length);
				continue;
			} else if (!hex.matches("[0-9A-F]+"))
				continue;
			// CAN lines start with an 11-bit or a 29-bit header; the source address is taken from
			// it and the header is stripped.
			if (can)
			{
				// An odd length means a three-digit 11-bit header, e.g. "7E8064100BE3FA813" gives
				// source 0x7E8 and the frame "064100BE3FA813".
				if (hex.length() % 2 == 1)
				{
					src = Integer.parseInt(hex.substring(0, 3), 16);
					hex = hex.substring(3);
				} else if (can29 && hex.length() > 10 && hex.startsWith("18D"))
				{
					// For 29-bit headers "18DAF110..", the fourth header byte is the sender (0x10
					// here), and all eight header characters are dropped.
					src = Integer.parseInt(hex.substring(6, 8), 16);
					hex = hex.substring(8);
				} else
				{
					// An even-length CAN line with no recognised header becomes one message with
					// no source, kept whichever ECU is selected.
					result.add(bytes(hex));
					continue;
				}
				b = bytes(hex);
				if (b.length == 0) continue;
				// The high nibble of the first byte is the ISO-TP frame type: 0 single, 1 first, 2
				// consecutive.
				int type = (b[0] & 0xF0) >> 4;
				if (type == 0)
				{
					// A single frame holds the length in its low nibble: 06 41 00 BE 3F A8 13
					// gives 41 00 BE 3F A8 13. The min stops at the line's end if the line is
					// shorter.
					int n = Math.min(b[0] & 0x0F, b.length - 1);
					result.add(sub(b, 1, n, src));
				} else if (type == 1 && b.length > 2)
				{
					// A first frame holds a 12-bit length, e.g. 10 14 is 20 bytes, and its data
					// from byte 2 on. A second first frame from the same source replaces the first
					// one's buffer.
					ByteArrayOutputStream part = new ByteArrayOutputStream();
					part.write(b, 2, b.length - 2);
					parts.put(src, part);
					sizes.put(src, ((b[0] & 0x0F) << 8) | (b[1] & 0xFF));
					order.add(src);
				} else if (type == 2 && parts.containsKey(src))
					parts.get(src).write(b, 1, b.length - 1);
			} else if (!headers)
				result.add(bytes(hex));
			else
			{
				// For J1850, ISO 9141 and KWP, the header is three bytes, or four when the first
				// byte has bit 7 set and its low six bits are zero. The source is the third byte
				// and the last byte (checksum) is dropped. "48 6B 10 41 00 BE 3F A8 13 C4" gives
				// source 0x10 and 41 00 BE 3F A8 13; lines under five bytes are skipped.
				b = bytes(hex);
				if (b.length < 5) continue;
				int header = (b[0] & 0x80) != 0 && (b[0] & 0x3F) == 0 ? 4 : 3;
				result.add(sub(b, header, b.length - header - 1, b[2] & 0xFF));
			}
		}
		// Each multi-frame message is added once, after all single frames, and cut to its
		// announced length so padding is dropped.
		for (int src : new LinkedHashSet<>(order))
		{
			byte[] all = parts.get(src).toByteArray();
			result.add(sub(all, 0, Math.min(all.length, sizes.get(src)), src));
		}
		ArrayList<byte[]> kept = new ArrayList<>();
		// With no known address for the selected ECU (-1), messages from every source are kept.
		int want = ecuAddress[selectedEcu];
		for (byte[] m : result)
		{
			int src = sources.containsKey(m) ? sources.get(m) : -1;
			// Messages with no source are always kept. A sid above 0 also drops 7F negative
			// answers and other services' replies.
			if (m.length > 0 && (src < 0 || want < 0 || src == want) && (sid <= 0 || (m[0] & 0xFF) == sid)) kept.add(m);
		}
		// An empty result sets 10 even though error() found data.
		if (kept.isEmpty()) lastError = 10;
		return kept;
	}

	/** Source address of each message made by the last messages() call. */
	private final IdentityHashMap<byte[], Integer> sources = new IdentityHashMap<>();

	private byte[] sub(byte[] b, int from, int n, int src)
	{
		// A negative n gives an empty array. Each array made here records its source for the
		// filter below and for findEcus.
		byte[] out = new byte[Math.max(0, n)];
		System.arraycopy(b, from, out, 0, out.length);
		sources.put(out, src);
		return out;
	}

	/** Notes which responders are the engine and the gearbox ECU. */
	private void findEcus(String reply)
	{
		ArrayList<Integer> found = new ArrayList<>();
		int keep = selectedEcu;
		// The earlier addresses are saved and cleared first; with ecuAddress[selectedEcu] at -1,
		// messages() keeps every responder.
		int[] saved = {ecuAddress[0], ecuAddress[1]};
		ecuAddress[0] = ecuAddress[1] = -1;
		for (byte[] m : messages(reply, 0x41))
		{
			Integer src = sources.get(m);
			if (src != null && src >= 0 && !found.contains(src)) found.add(src);
		}
		// With no positive 41 answer that carries a source, the earlier addresses are put back
		// unchanged.
		if (found.isEmpty())
		{
			ecuAddress[0] = saved[0];
			ecuAddress[1] = saved[1];
			return;
		}
		for (int src : found)
		{
			// The first engine-range and the first gearbox-range responder in reply order are
			// taken.
			boolean gearbox = src == 0x7E9 || (src >= 0x18 && src <= 0x1F);
			boolean engine = src == 0x7E8 || (src >= 0x10 && src <= 0x17);
			if (gearbox && ecuAddress[1] < 0) ecuAddress[1] = src;
			if (engine && ecuAddress[0] < 0) ecuAddress[0] = src;
		}
		// If no responder is in the engine range, the first one that is not the gearbox is used as
		// the engine, e.g. a lone 0x7EA. With only 0x7E9 answering, the engine stays -1.
		if (ecuAddress[0] < 0)
			for (int src : found)
				if (src != ecuAddress[1])
				{
					ecuAddress[0] = src;
					break;
				}
		// The previous selection stays if that slot still has an address; otherwise the engine (0)
		// is selected.
		selectedEcu = ecuAddress[keep] >= 0 ? keep : 0;
	}

	private JsonArray ecus()
	{
		JsonArray list = new JsonArray();
		for (int i = 0; i < 2; i++)
			if (ecuAddress[i] >= 0 || (i == 0 && ecuAddress[1] < 0)) list.add(obj("ecu", i));
		return list;
	}

	private static String version(String ati)
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+(\\.\\d+)+)").matcher(ati);
		// The first dotted number is returned, e.g. "v2.1.3" gives "2.1.3". With none, the whole
		// reply is returned, trimmed.
		return m.find() ? m.group(1) : ati.trim();
	}

	private static byte[] join(List<byte[]> chunks)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] c : chunks) out.write(c, 0, c.length);
		return out.toByteArray();
	}

	private static byte[] bytes(String hex)
	{
		// Two hex characters per byte; an odd trailing character is ignored.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	private static String hex(byte[] b, int from, int n)
	{
		StringBuilder s = new StringBuilder();
		// Stops at the array's end, so n may run past it.
		for (int i = from; i < from + n && i < b.length; i++) s.append(String.format("%02X", b[i] & 0xFF));
		return s.toString();
	}

	private static void pause(long ms)
	{
		try
		{
			// An interrupt cuts the pause short and is not passed on.
			Thread.sleep(ms);
		} catch (InterruptedException ignored)
		{
		}
	}

	private static JsonObject obj(Object... keyValues)
	{
		JsonObject o = new JsonObject();
		// Keys and values alternate; a trailing key with no value is ignored. JSON elements are
		// nested, numbers and booleans stay typed, null becomes "" and anything else its
		// toString().
		for (int i = 0; i + 1 < keyValues.length; i += 2)
		{
			String k = (String) keyValues[i];
			Object v = keyValues[i + 1];
			if (v instanceof com.google.gson.JsonElement) o.add(k, (com.google.gson.JsonElement) v);
			else if (v instanceof Number) o.addProperty(k, (Number) v);
			else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
			else o.addProperty(k, v == null ? "" : v.toString());
		}
		return o;
	}

	// ------------------------------------------------------------------ J1979 services

	private int fail()
	{
		// Anything other than a lost link is reported as 10, so a refusal (1) also becomes 10.
		return lastError == 300 ? 300 : 10;
	}

	/** The data bytes of PID pid of service 01, 02 (frame 0), 06 or 08, or null (see lastError). */
	private byte[] pidData(int mode, int pid, long timeout)
	{
		// Service 02 adds frame 00, e.g. PID 0C gives "010C" for service 01 and "020C00" for
		// service 02.
		String reply = at(String.format("%02X%02X%s", mode, pid, mode == 2 ? "00" : ""), timeout);
		// Service 02 answers carry the frame number after the PID, so data starts one byte later:
		// "41 0C 1A F8" gives 1A F8, and "42 0C 00 1A F8" gives the same.
		int skip = mode == 2 ? 3 : 2;
		// The first answer from the selected ECU whose PID matches is used.
		for (byte[] m : messages(reply, 0x40 + mode))
			if (m.length > skip && (m[1] & 0xFF) == pid) return Arrays.copyOfRange(m, skip, m.length);
		// If no answer matched and no error code was left by an earlier step, 10 is recorded; an
		// existing code stays.
		if (lastError == 0) lastError = 10;
		return null;
	}

	/** PIDs (or MIDs, TIDs) a service supports, from the 00/20/40.. bitmaps; null if none. */
	private boolean[] supported(int mode)
	{
		// The ECU is captured once, so the cache slot matches the ECU that was queried.
		int ecu = selectedEcu;
		if (mode == 1 && supported01[ecu] != null) return supported01[ecu];
		// 0x101 entries, so index base + 0x20 reaches 0x100; index n is PID n and index 0 stays
		// false.
		boolean[] supported = new boolean[0x101];
		boolean any = false;
		for (int base = 0; base < 0x100; base += 0x20)
		{
			// Each bitmap has 4 bytes, and the most significant bit of the first byte is PID base
			// + 1. BE 3F A8 13 at base 0 marks 01, 03-07 supported and 02, 08 not; the last bit of
			// 13 marks 20, so 0120 is asked next.
			byte[] d = pidData(mode, base, OBD);
			// A failed or short range ends the scan, and the ranges already read are kept.
			if (d == null || d.length < 4) break;
			any = true;
			for (int i = 0; i < 32; i++)
				supported[base + i + 1] = ((d[i / 8] >> (7 - i % 8)) & 1) != 0;
			if (!supported[base + 0x20]) break;
		}
		// null when even the first bitmap failed. Failures are not cached, so the next call asks
		// again.
		if (!any) return null;
		if (mode == 1) supported01[ecu] = supported;
		return supported;
	}

	/** One value the app knows by its own PID number, read from a J1979 service 01/02 PID. */
	private static final class Pid
	{
		final int id, j, off, len, min, max, layout;
		final double mul, add;
		final String name, shortName, unit;

		/** len 1 or 2 bytes (-2 signed) from byte off, times mul plus add; len 0: text kind off. */
		Pid(int id, int j, int off, int len, double mul, double add, String name, String shortName, String unit, int min, int max)
		{
			this.id = id;
			this.j = j;
			this.off = off;
			this.len = len;
			this.mul = mul;
			this.add = add;
			this.name = name;
			this.shortName = shortName;
			this.unit = unit;
			this.min = min;
			this.max = max;
			boolean o2 = (j >= 0x14 && j <= 0x1B) || (j >= 0x24 && j <= 0x2B) || (j >= 0x34 && j <= 0x3B);
			layout = !o2 ? 0 : id >= 0x7A ? 2 : 1;
		}

		/** O2 sensor values follow PID 13 (two banks, 1 layout) or PID 1D (four banks, 2). */
		boolean available(boolean[] supported)
		{
			// For O2 entries the layout must match whether PID 1D is supported. Without 1D only
			// layout 1 entries are available, with it only layout 2, even though both read the
			// same J1979 PID.
			return supported[j] && (layout == 0 || (layout == 2) == supported[0x1D]);
		}

		JsonObject info()
		{
			// valueType is 2 for text values and 0 for numbers.
			return obj("pid", id, "simpleName", shortName, "name", name, "unit", unit, "valueType", len == 0 ? 2 : 0, "value", "", "max", max, "min", min);
		}

		String value(byte[] d)
		{
			if (len == 0) return text(off, d);
			// Data too short for the value gives null.
			if (d.length < off + Math.abs(len)) return null;
			// One byte, or two big-endian bytes. len -2 reads them as a signed 16-bit value, e.g.
			// FF 38 gives -200, so evap pressure id 0x44 is -50 Pa.
			int raw = len == 1 ? d[off] & 0xFF : ((d[off] & 0xFF) << 8) | (d[off + 1] & 0xFF);
			// Engine RPM (J1979 PID 0C, 0.25 per bit) with 1A F8 gives 6904 × 0.25 = "1726";
			// coolant 7B gives 123 - 40 = "83".
			return fmt((len < 0 ? (short) raw : raw) * mul + add, mul);
		}
	}

	/**
	 * PIDS keeps table order, which sets the order of lists and reads; BY_ID finds an entry by the
	 * app's id.
	 */
	private static final ArrayList<Pid> PIDS = new ArrayList<>();
	private static final HashMap<Integer, Pid> BY_ID = new HashMap<>();

	private static void def(int id, int j, int off, int len, double mul, double add, String name, String shortName, String unit, int min, int max)
	{
		Pid p = new Pid(id, j, off, len, mul, add, name, shortName, unit, min, max);
		PIDS.add(p);
		BY_ID.put(id, p);
	}

	private static void percent(int id, int j, String name, String shortName)
	{
		// One byte scaled 0-255 to 0-100 %, e.g. 0x80 gives 50.2.
		def(id, j, 0, 1, 100 / 255.0, 0, name, shortName, "%", 0, 100);
	}

	private static Pid pid(int id)
	{
		return BY_ID.get(id);
	}

	static
	{
		// Fuel trim scaling: byte 0x80 gives 0 %, 0x00 gives -100 % and 0xFF gives 99.2 %.
		double trim = 100 / 128.0;
		// A len of 0 marks a text value whose kind is off, as decoded by text().
		def(0x02, 0x02, 0, 0, 0, 0, "DTC that caused required freeze frame data storage", "DTCFRZF", " ", 0, 100);
		def(0x03, 0x03, 1, 0, 0, 0, "Fuel system 1 status", "FUELSYS1", " ", 0, 100);
		def(0x04, 0x03, 2, 0, 0, 0, "Fuel system 2 status", "FUELSYS2", " ", 0, 100);
		percent(0x05, 0x04, "Calculated LOAD Value", "LOAD_PCT");
		def(0x06, 0x05, 0, 1, 1, -40, "Engine Coolant Temperature", "ECT", "℃", -40, 215);
		for (int k = 0; k < 8; k++)
		{
			// k = 0..7 gives Short, Short, Long, Long, Short, Short, Long, Long.
			String kind = (k / 2) % 2 == 1 ? "Long" : "Short";
			// Banks run 1, 3, 1, 3, 2, 4, 2, 4; byte A (k even) belongs to bank 1 or 2, byte B to
			// bank 3 or 4.
			int bank = (k < 4 ? 1 : 2) + (k % 2) * 2;
			// J1979 PIDs 06-09 are asked, two app ids per PID: e.g. id 0x07 reads byte A of 06
			// (short term, bank 1) and id 0x08 byte B (bank 3).
			def(0x07 + k, 0x06 + k / 2, k % 2, 1, trim, -100, kind + " Term Fuel Trim - Bank " + bank, (kind.equals("Long") ? "LONGFT" : "SHRTFT") + bank, "%", -100, 99);
			// The same pattern for the secondary O2 trims, PIDs 55-58, with ids 0x6B-0x72.
			def(0x6B + k, 0x55 + k / 2, k % 2, 1, trim, -100, kind + " Term Sec. O2 Sensor Fuel Trim-B" + bank, (kind.equals("Long") ? "LGSO2FT" : "STSO2FT") + bank, "%", -100, 99);
		}
		def(0x0F, 0x0A, 0, 1, 3, 0, "Fuel Rail Pressure (gauge)", "FRP", "kPa", 0, 765);
		def(0x10, 0x0B, 0, 1, 1, 0, "Intake Manifold Absolute Pressure", "MAP", "kPa", 0, 100);
		def(0x11, 0x0C, 0, 2, 0.25, 0, "Engine RPM", "RPM", "/min", 0, 8000);
		def(0x12, 0x0D, 0, 1, 1, 0, "Vehicle Speed", "VSS", "km/h", 0, 200);
		def(0x13, 0x0E, 0, 1, 0.5, -64, "Ignition Timing Advance for #1 Cylinder", "SPARKADV", "°", -64, 63);
		def(0x14, 0x0F, 0, 1, 1, -40, "Intake Air Temperature", "IAT", "℃", 0, 80);
		def(0x15, 0x10, 0, 2, 0.01, 0, "Air Flow Rate from Mass Air Flow Sensor", "MAF", "g/s", 0, 70);
		percent(0x16, 0x11, "Absolute Throttle Position", "TP");
		def(0x17, 0x12, 3, 0, 0, 0, "Commanded Secondary Air Status", "AIR_STAT", " ", 0, 100);
		for (int i = 0; i < 8; i++)
		{
			// two-bank layout (PID 13) at 0x18.., four-bank layout (PID 1D) at 0x7A..
			for (int four = 0; four < 2; four++)
			{
				// Two-bank: sensors 1-4 for i 0-3 on bank 1, then bank 2; four-bank: two sensors
				// per bank over banks 1-4.
				int bank = four == 0 ? i / 4 + 1 : i / 2 + 1, sensor = four == 0 ? i % 4 + 1 : i % 2 + 1;
				String bs = "(B" + bank + "-S" + sensor + ")", n = "" + bank + sensor;
				// The offsets put four-bank ids at 0x7A and up; e.g. i = 0 gives ids 0x18 and 0x19
				// for two banks and 0x7A and 0x7B for four.
				int base = four == 0 ? 0 : 0x62;
				// O2 voltage is byte A at 0.005 V per bit, e.g. 0x5A gives 0.45 V; byte B holds
				// the short term trim.
				def(0x18 + base + 2 * i, 0x14 + i, 0, 1, 0.005, 0, "Oxygen Sensor Output Voltage " + bs, "O2S" + n, "V", 0, 2);
				def(0x19 + base + 2 * i, 0x14 + i, 1, 1, trim, -100, "Short Term Fuel Trim " + bs, "SHRTFT" + n, "%", -100, 99);
				base = four == 0 ? 0 : 0x5C;
				def(0x2E + base + 2 * i, 0x24 + i, 0, 2, 1 / 32768.0, 0, "Equivalence Ratio (lambda)" + bs, "LAMBDA" + n, "", 0, 2);
				def(0x2F + base + 2 * i, 0x24 + i, 2, 2, 8 / 65536.0, 0, "Oxygen Sensor Voltage " + bs, "O2S" + n, "V", 0, 8);
				base = four == 0 ? 0 : 0x54;
				def(0x46 + base + 2 * i, 0x34 + i, 0, 2, 1 / 32768.0, 0, "Equivalence Ratio (lambda)" + bs, "LAMBDA" + n, "", 0, 2);
				def(0x47 + base + 2 * i, 0x34 + i, 2, 2, 1 / 256.0, -128, "Oxygen Sensor Current " + bs, "O2S" + n, "mA", -128, 255);
			}
		}
		def(0x28, 0x1C, 4, 0, 0, 0, "OBD requirements", "OBDSUP", " ", 0, 100);
		def(0x29, 0x1E, 5, 0, 0, 0, "Auxiliary Input Status", "PTO_STAT", " ", 0, 100);
		def(0x2A, 0x1F, 0, 2, 1, 0, "Time Since Engine Start", "RUNTM", "sec", 0, 65535);
		def(0x2B, 0x21, 0, 2, 1, 0, "Distance Traveled While MIL is Activated", "MIL_DIST", "km", 0, 62235);
		def(0x2C, 0x22, 0, 2, 0.079, 0, "Fuel Rail Pressure relative to manifold vacuum", "FRP", "kPa", 0, 5177);
		def(0x2D, 0x23, 0, 2, 10, 0, "Fuel Rail Pressure", "FRP", "kPa", 0, 655350);
		percent(0x3E, 0x2C, "Commanded EGR", "EGR_PCT");
		def(0x3F, 0x2D, 0, 1, trim, -100, "EGR Error", "EGR_ERR", "%", -100, 99);
		percent(0x40, 0x2E, "Commanded Evaporative Purge", "EVAP_PCT");
		percent(0x41, 0x2F, "Fuel Level Input", "FLI");
		def(0x42, 0x30, 0, 1, 1, 0, "Number of warm-ups since DTCs cleared", "WARM_UPS", " ", 0, 255);
		def(0x43, 0x31, 0, 2, 1, 0, "Distance traveled since DTCs cleared", "CLR_DIST", "km", 0, 65535);
		def(0x44, 0x32, 0, -2, 0.25, 0, "Evap System Vapor Pressure", "VP", "Pa", -8192, 8192);
		def(0x45, 0x33, 0, 1, 1, 0, "Barometric Pressure", "BARO", "kPa", 0, 110);
		String[] cat = {"11", "21", "12", "22"};
		// Each code is bank then sensor: i = 1 gives "21", i.e. bank 2, sensor 1, J1979 PID 3D and
		// app id 0x57.
		for (int i = 0; i < 4; i++)
			def(0x56 + i, 0x3C + i, 0, 2, 0.1, -40, "Catalyst Temperature Bank " + cat[i].charAt(0) + ",Sensor " + cat[i].charAt(1), "CATEMP" + cat[i], "℃", -40, 6531);
		def(0x5A, 0x42, 0, 2, 0.001, 0, "Control module voltage", "VPWR", "V", 0, 20);
		def(0x5B, 0x43, 0, 2, 100 / 255.0, 0, "Absolute Load Value", "LOAD_ABS", "%", 0, 29126);
		def(0x5C, 0x44, 0, 2, 1 / 32768.0, 0, "Fuel/Air Commanded Equivalence Ratio", "LAMBDA", " ", 0, 2);
		percent(0x5D, 0x45, "Relative Throttle Position", "TP_R");
		def(0x5E, 0x46, 0, 1, 1, -40, "Ambient air temperature", "AAT", "℃", -40, 215);
		percent(0x5F, 0x47, "Absolute Throttle Position B", "TP_B");
		percent(0x60, 0x48, "Absolute Throttle Position C", "TP_C");
		percent(0x61, 0x49, "Accelerator Pedal Position D", "APP_D");
		percent(0x62, 0x4A, "Accelerator Pedal Position E", "APP_E");
		percent(0x63, 0x4B, "Accelerator Pedal Position F", "APP_F");
		percent(0x64, 0x4C, "Commanded Throttle Actuator Control", "TAC_PCT");
		def(0x65, 0x4D, 0, 2, 1, 0, "Engine run time while MIL is ON", "MIL_TIME", "min", 0, 65535);
		def(0x66, 0x4E, 0, 2, 1, 0, "Engine run time since DTCs cleared", "CLR_TIME", "min", 0, 65535);
		def(0x67, 0x51, 6, 0, 0, 0, "Type of fuel currently", "FUEL_TYP", " ", 0, 100);
		percent(0x68, 0x52, "Alcohol Fuel Percentage", "ALCH_PCT");
		def(0x69, 0x53, 0, 2, 0.005, 0, "Absolute Evap System Vapor Pressure", "VPA", "kPa", 0, 328);
		def(0x6A, 0x54, 0, -2, 1, 0, "Evap System Vapor Pressure", "VP", "Pa", -32767, 32768);
		def(0x73, 0x59, 0, 2, 10, 0, "Fuel Rail Pressure (absolute)", "FRP", "kPa", 0, 65535);
		percent(0x74, 0x5A, "Relative Accelerator Pedal Position", "APP_R");
		percent(0x75, 0x5B, "Hybrid Battery Pack Remaining Life", "BAT_PWR");
		def(0x76, 0x5C, 0, 1, 1, -40, "Engine Oil Temperature", "EOT", "℃", -40, 210);
		def(0x77, 0x5D, 0, 2, 1 / 128.0, -210, "Fuel Injection Timing", "FUEL_TIMIN", "°", -210, 302);
		def(0x78, 0x5E, 0, 2, 0.05, 0, "Engine Fuel Rate", "FUELRATE", "L/h", 0, 3277);
		def(0x79, 0x5F, 7, 0, 0, 0, "Emission requirements", "EMIS_SUP", " ", 0, 100);
	}

	private static final String[] FUEL_SYSTEM = {"Open loop - insufficient engine temperature", "Closed loop", "Open loop - engine load or fuel cut", "Open loop - system failure", "Closed loop - feedback fault"};
	private static final String[] SECONDARY_AIR = {"Upstream", "Downstream of catalytic converter", "Outside atmosphere or off", "Pump commanded on for diagnostics"};
	private static final String[] OBD_STANDARD = {"OBD-II (CARB)", "OBD (EPA)", "OBD and OBD-II", "OBD-I", "Not OBD compliant", "EOBD", "EOBD and OBD-II", "EOBD and OBD", "EOBD, OBD and OBD-II", "JOBD", "JOBD and OBD-II", "JOBD and EOBD", "JOBD, EOBD and OBD-II"};
	private static final String[] FUEL_TYPE = {"Not available", "Gasoline", "Methanol", "Ethanol", "Diesel", "LPG", "CNG", "Propane", "Electric", "Bifuel running Gasoline", "Bifuel running Methanol", "Bifuel running Ethanol", "Bifuel running LPG", "Bifuel running CNG", "Bifuel running Propane", "Bifuel running Electricity", "Bifuel running electric and combustion engine", "Hybrid gasoline", "Hybrid Ethanol", "Hybrid Diesel", "Hybrid Electric", "Hybrid running electric and combustion engine", "Hybrid Regenerative", "Bifuel running diesel"};

	/** Text values: 0 DTC, 1/2 fuel system A/B, 3 secondary air, 4 OBD standard, 5 PTO, 6 fuel type, 7 hex. */
	private static String text(int kind, byte[] d)
	{
		// Empty data gives null, which callers report as "N/A" or skip.
		if (d.length == 0) return null;
		int a = d[0] & 0xFF;
		switch (kind)
		{
			case 0:
				// 00 00 means no code and gives "None".
				return d.length < 2 ? null : (a | d[1]) == 0 ? "None" : dtc(d[0], d[1]);
			case 2:
				// Kind 2 is fuel system B in byte B and falls through to kind 1's decoding.
				if (d.length < 2) return null;
				a = d[1] & 0xFF;
			case 1:
			case 3:
			{
				String[] names = kind == 3 ? SECONDARY_AIR : FUEL_SYSTEM;
				// These values are one-hot: 0x02 gives "Closed loop" and 0x04 "Open loop - engine
				// load or fuel cut". 0 gives "Not present" and any other pattern is shown as hex.
				for (int i = 0; i < names.length; i++)
					if (a == 1 << i) return names[i];
				return a == 0 ? "Not present" : String.format("%02X", a);
			}
			case 4:
				// The list is 1-based: 1 gives "OBD-II (CARB)" and 6 "EOBD".
				return a >= 1 && a <= OBD_STANDARD.length ? OBD_STANDARD[a - 1] : "Standard " + a;
			case 5:
				return (a & 1) != 0 ? "ON" : "OFF";
			case 6:
				// The list is 0-based: 1 gives "Gasoline" and 4 "Diesel".
				return a < FUEL_TYPE.length ? FUEL_TYPE[a] : "Type " + a;
			default:
				return hex(d, 0, d.length);
		}
	}

	/** v to the decimals that one step of its scaling (resolution) shows, trailing zeros dropped. */
	private static String fmt(double v, double resolution)
	{
		// Decimals come from the resolution rounded to two significant digits. 0.25 and 100/255
		// give 2, 1/32768 gives 6, and 1 or 10 give 0.
		int decimals = Math.max(0, new BigDecimal(resolution).round(new MathContext(2)).stripTrailingZeros().scale());
		// The exact double is rounded half-up, and trailing zeros are dropped, so 1726.00 prints
		// as "1726" and 0.50 as "0.5".
		return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static String dtc(byte a, byte b)
	{
		// The top two bits pick the letter, the next two the first digit, then one hex digit and
		// one byte: 01 33 gives "P0133" and C1 23 gives "U0123".
		return String.format("%c%d%X%02X", "PCBU".charAt((a >> 6) & 3), (a >> 4) & 3, a & 0x0F, b & 0xFF);
	}

	/** The value of one PID from service 01, reading each J1979 PID once per cache. */
	private String read(Pid p, HashMap<Integer, byte[]> cache)
	{
		boolean[] supported = supported(1);
		if (supported == null) return null;
		// A PID the ECU does not support is not requested and gives 10.
		if (!p.available(supported))
		{
			lastError = 10;
			return null;
		}
		// Each J1979 PID is requested once per cache, even when several ids share it (03 serves
		// ids 3 and 4), and a failed PID is cached as null and not asked again in that pass.
		if (!cache.containsKey(p.j)) cache.put(p.j, pidData(1, p.j, QUIET));
		byte[] d = cache.get(p.j);
		String value = d == null ? null : p.value(d);
		// Data that arrived but was too short for this value gives 10.
		if (value == null && d != null) lastError = 10;
		return value;
	}

	/** Event 0 per PID value as it is read, event 1 with all values after each pass. */
	private void liveData(int job)
	{
		// The list is captured once; a setPidList during the run takes effect only in a new job.
		ArrayList<Integer> ids = pidList;
		do
		{
			HashMap<Integer, byte[]> cache = new HashMap<>();
			JsonArray values = new JsonArray();
			for (int id : ids)
			{
				// A replaced job or resetStage ends the run at once, without the closing event 1.
				if (!alive(job) || !active) return;
				Pid p = pid(id);
				// Reset before each read, since successes do not clear it; this way the check
				// below sees only a 300 caused by this read.
				lastError = 10;
				String v = p == null ? null : read(p, cache);
				// A lost link ends the job with a single status 300. Other failures report the
				// value as "N/A" with valueType 2.
				if (v == null && lastError == 300)
				{
					reply(15, job, status(300));
					return;
				}
				int type = v == null || p.len == 0 ? 2 : v.indexOf('.') >= 0 ? 1 : 0;
				reply(15, job, obj("status", 0, "event", 0, "pid", id, "value", obj("valueType", type, "value", v == null ? "N/A" : v)));
				values.add(obj("pid", id, "valueType", type, "value", v == null ? "N/A" : v));
			}
			reply(15, job, obj("status", 0, "event", 1, "values", values));
		} while (loop == 1 && active && alive(job) && !ids.isEmpty());
	}

	/**
	 * Pairs of short name and long name, indexed by monitor number: 0-2 are in byte B and 3-10 in
	 * byte C.
	 */
	private static final String[] SPARK = {"MIS", "Misfire", "FUEL", "Fuel System", "CCM", "Comprehensive Component",
			"CAT", "Catalyst", "HCAT", "Heated Catalyst", "EVAP", "Evaporative System", "AIR", "Secondary Air System",
			"ACRF", "A/C Refrigerant", "O2S", "Oxygen Sensor", "HTR", "Oxygen Sensor Heater", "EGR", "EGR System"};
	/**
	 * The compression-ignition table has no monitors 5 and 7; their null pairs are skipped.
	 */
	private static final String[] COMPRESSION = {"MIS", "Misfire", "FUEL", "Fuel System", "CCM", "Comprehensive Component",
			"HCCAT", "NMHC Catalyst", "NCAT", "NOx/SCR Aftertreatment", null, null, "BP", "Boost Pressure", null, null,
			"EGS", "Exhaust Gas Sensor", "PM", "PM Filter", "EGR", "EGR/VVT System"};

	/** PID 01 (since codes were cleared) and PID 41 (this driving cycle). */
	private JsonObject readiness()
	{
		byte[] since = pidData(1, 0x01, OBD);
		// PID 01 must give at least the four bytes A-D.
		int status = since != null && since.length >= 4 ? 0 : fail();
		// PID 41 is asked only after PID 01 worked. A failed or short answer leaves cycle null,
		// and every this-cycle monitor then reports 1.
		byte[] cycle = status == 0 ? pidData(1, 0x41, OBD) : null;
		if (cycle != null && cycle.length < 4) cycle = null;
		// Bit 3 of byte B marks a compression-ignition engine and chooses its monitor names.
		String[] names = status == 0 && (since[1] & 0x08) != 0 ? COMPRESSION : SPARK;
		JsonArray sinceData = new JsonArray(), cycleData = new JsonArray();
		for (int i = 0; i < 11 && status == 0; i++)
		{
			if (names[2 * i] == null) continue;
			sinceData.add(monitor(names, i, since));
			cycleData.add(monitor(names, i, cycle));
		}
		// Byte A holds the MIL in bit 7 and the code count in the low 7 bits, e.g. 0x83 means MIL
		// on with 3 codes.
		JsonObject cleared = obj("dtcCount", status == 0 ? since[0] & 0x7F : 0, "dtcName", "DTC",
				"milStatus", status == 0 && (since[0] & 0x80) != 0 ? 1 : 0, "milName", "MIL", "data", sinceData);
		return obj("status", status, "sinceDTCsCleared", cleared, "thisDrivingCycle", obj("data", cycleData));
	}

	/** Status of monitor i: 1 not supported, 2 complete, 3 not complete. */
	private static JsonObject monitor(String[] names, int i, byte[] d)
	{
		int status = 1;
		if (d != null)
		{
			// Monitors 0-2 use bits 0-2 of byte B for support and bits 4-6 for not complete;
			// monitor i from 3 uses bit i-3 of byte C for support and of byte D for not complete.
			// B = 0x07 gives status 2 (complete) for the first three.
			boolean supported = i < 3 ? ((d[1] >> i) & 1) != 0 : ((d[2] >> (i - 3)) & 1) != 0;
			boolean incomplete = i < 3 ? ((d[1] >> (i + 4)) & 1) != 0 : ((d[3] >> (i - 3)) & 1) != 0;
			status = !supported ? 1 : incomplete ? 3 : 2;
		}
		return obj("name", names[2 * i + 1], "simpleName", names[2 * i], "status", status);
	}

	/** Service 03, 07 or 0A. NO DATA means no ECU holds such codes. */
	private int readCodes(String service, JsonArray out, boolean withMakers)
	{
		String reply = at(service, OBD);
		int err = error(reply);
		// NO DATA counts as success with no codes.
		if (err == 10) return 0;
		if (err != 0) return err;
		LinkedHashSet<String> codes = new LinkedHashSet<>();
		// CAN answers carry a count byte after the service byte, so codes start at index 2; other
		// buses start at 1. 43 02 01 33 04 20 gives P0133 and P0420. 00 00 pairs are padding and
		// skipped, and the set removes duplicates while keeping first-seen order.
		for (byte[] m : messages(reply, 0x40 + Integer.parseInt(service, 16)))
			for (int i = can ? 2 : 1; i + 1 < m.length; i += 2)
				if ((m[i] | m[i + 1]) != 0) codes.add(dtc(m[i], m[i + 1]));
		for (String code : codes)
		{
			// Text is looked up by code and the make set with setMake; with no entry,
			// FaultCodeDecoder's fallback message is used.
			String[] text = DtcDatabase.find(context, code, make);
			JsonObject item = obj("code", code, "define", text == null ? FaultCodeDecoder.getFaultMessage() : text[0]);
			// The makers list for the code is added as a JSON tree built by Gson.
			if (withMakers) item.add("make", new com.google.gson.Gson().toJsonTree(DtcDatabase.makers(context, code)));
			out.add(item);
		}
		return 0;
	}

	/** Service 02 frame 0; status 10 when no frame is stored. */
	private JsonObject freezeFrame(int job)
	{
		boolean[] supported = supported(2);
		// The cause code is asked only when the frame's bitmap lists PID 02.
		byte[] cause = supported != null && supported[2] ? pidData(2, 0x02, OBD) : null;
		// A 00 00 cause means no frame is stored. The status is then 10, or 300 if the link was
		// lost.
		if (cause == null || cause.length < 2 || (cause[0] | cause[1]) == 0) return obj("status", fail(), "pids", new JsonArray());
		HashMap<Integer, byte[]> cache = new HashMap<>();
		// Seeding the cache with the cause lets the PID 02 table entry reuse it without asking
		// again.
		cache.put(2, cause);
		JsonArray pids = new JsonArray();
		for (Pid p : PIDS)
		{
			if (!alive(job)) break;
			// Availability, including the O2 layout, uses the frame's own bitmap.
			if (!p.available(supported)) continue;
			if (!cache.containsKey(p.j)) cache.put(p.j, pidData(2, p.j, OBD));
			byte[] d = cache.get(p.j);
			String value = d == null ? null : p.value(d);
			// Values that could not be read are left out rather than reported.
			if (value == null) continue;
			JsonObject item = p.info();
			item.addProperty("value", value);
			pids.add(item);
		}
		return obj("status", 0, "pids", pids);
	}

	/** Unit and scaling ids of service 06 on CAN (id|factor|unit|offset); 0x80 and up are signed. */
	private static final String[] UNIT_AND_SCALING = {"01|1|", "02|0.1|", "03|0.01|", "04|0.001|", "05|0.0000305|", "06|0.000305|",
			"07|0.25|rpm", "08|0.01|km/h", "09|1|km/h", "0A|0.122|mV", "0B|0.001|V", "0C|0.01|V", "0D|0.00390625|mA",
			"0E|0.001|A", "0F|0.01|A", "10|1|ms", "11|100|ms", "12|1|s", "13|1|mOhm", "14|1|Ohm", "15|1|kOhm",
			"16|0.1|℃|-40", "17|0.01|kPa", "18|0.0117|kPa", "19|0.079|kPa", "1A|1|kPa", "1B|10|kPa", "1C|0.01|°",
			"1D|0.5|°", "1E|0.0000305|", "1F|0.05|", "20|0.00390625|", "21|1|mHz", "22|1|Hz", "23|1|kHz", "24|1|counts",
			"25|1|km", "26|0.1|mV/ms", "27|0.01|g/s", "28|1|g/s", "29|0.25|Pa/s", "2A|0.001|kg/h", "2B|1|switches",
			"2C|0.01|g/cyl", "2D|0.01|mg/stroke", "2E|1|", "2F|0.01|%", "30|0.001526|%", "31|0.001|L", "32|0.0000305|inch",
			"33|0.00024414|", "34|1|min", "35|10|ms", "36|0.01|g", "37|0.1|g", "38|1|g", "39|0.01|%|-327.68",
			"81|1|", "82|0.1|", "83|0.01|", "84|0.001|", "85|0.0000305|", "86|0.000305|", "8A|0.122|mV", "8B|0.001|V",
			"8C|0.01|V", "8D|0.00390625|mA", "8E|0.001|A", "90|1|ms", "96|0.1|℃", "99|0.1|kPa", "9C|0.01|°", "9D|0.5|°",
			"A8|1|g/s", "A9|0.25|Pa/s", "AD|0.01|mg/stroke", "AE|0.1|mg/stroke", "AF|0.01|%", "B0|0.003052|%",
			"B1|2|mV/s", "FC|0.01|kPa", "FD|0.001|kPa", "FE|0.25|Pa"};
	private static final HashMap<Integer, String[]> SCALING = new HashMap<>();

	static
	{
		for (String e : UNIT_AND_SCALING)
		{
			// The -1 limit keeps empty trailing fields, so an entry with no unit still has f[2] =
			// "".
			String[] f = e.split("\\|", -1);
			SCALING.put(Integer.parseInt(f[0], 16), f);
		}
	}

	private static String scaled(int scalingId, byte[] m, int at)
	{
		// Two big-endian bytes at at; ids 0x80 and up are read as signed.
		int raw = ((m[at] & 0xFF) << 8) | (m[at + 1] & 0xFF);
		String[] f = SCALING.get(scalingId);
		double v = (scalingId >= 0x80 ? (short) raw : raw);
		// An unknown id gives the raw number with no decimals. Id 0x0B with 01 F4 gives 500 ×
		// 0.001 = "0.5" V; id 0x8B with FF 9C gives "-0.1".
		return f == null ? fmt(v, 1) : fmt(v * Double.parseDouble(f[1]) + (f.length > 3 ? Double.parseDouble(f[3]) : 0), Double.parseDouble(f[1]));
	}

	/**
	 * Indexed by TID minus 1, for TIDs 01-0A.
	 */
	private static final String[] O2_TESTS = {"Rich to lean sensor threshold voltage", "Lean to rich sensor threshold voltage",
			"Low sensor voltage for switch time calculation", "High sensor voltage for switch time calculation",
			"Rich to lean sensor switch time", "Lean to rich sensor switch time", "Minimum sensor voltage for test cycle",
			"Maximum sensor voltage for test cycle", "Time between sensor transitions", "Sensor period"};

	private static String midName(int mid)
	{
		// mid 0x06 gives Bank 2 - Sensor 2 and mid 0x41 gives Bank 1 - Sensor 1; the bank repeats
		// every 16 MIDs.
		String bs = " Bank " + ((mid - 1) % 16 / 4 + 1) + " - Sensor " + ((mid - 1) % 4 + 1);
		if (mid >= 0x01 && mid <= 0x10) return "O2 Sensor Monitor" + bs;
		if (mid >= 0x41 && mid <= 0x50) return "O2 Sensor Heater Monitor" + bs;
		// Numbering counts from the start of each range, e.g. 0x22 gives "Catalyst Monitor Bank 2"
		// and 0xA3 "Misfire Cylinder 2".
		String[][] ranges = {{"21", "24", "Catalyst Monitor Bank "}, {"31", "34", "EGR Monitor Bank "}, {"35", "38", "VVT Monitor Bank "},
				{"61", "64", "Heated Catalyst Monitor Bank "}, {"71", "74", "Secondary Air Monitor "}, {"81", "84", "Fuel System Monitor Bank "},
				{"85", "88", "Boost Pressure Control Monitor Bank "}, {"90", "91", "NOx Adsorber Monitor Bank "},
				{"98", "99", "NOx/SCR Catalyst Monitor Bank "}, {"A2", "AD", "Misfire Cylinder "}, {"B0", "B1", "PM Filter Monitor Bank "}};
		for (String[] r : ranges)
		{
			int from = Integer.parseInt(r[0], 16), to = Integer.parseInt(r[1], 16);
			if (mid >= from && mid <= to) return r[2] + (mid - from + 1);
		}
		String[] evap = {"EVAP Monitor (Cap Off / 0.150\")", "EVAP Monitor (0.090\")", "EVAP Monitor (0.040\")", "EVAP Monitor (0.020\")", "Purge Flow Monitor"};
		if (mid >= 0x39 && mid <= 0x3D) return evap[mid - 0x39];
		// Any MID not named above becomes "Monitor $XX".
		return mid == 0xA1 ? "Misfire Monitor General Data" : String.format("Monitor $%02X", mid);
	}

	private static JsonObject test(String name, String min, String value, String max, String unit, int result)
	{
		return obj("name", name, "minValue", min, "value", value, "maxValue", max, "unit", unit, "result", result);
	}

	/** Service 06 on CAN: 9-byte records MID TID UASID value min max per supported MID. */
	private JsonObject monitorTests(boolean oxygenOnly, int job)
	{
		boolean[] supported = supported(6);
		JsonArray mids = new JsonArray();
		for (int mid = 1; supported != null && mid < 0x100 && alive(job); mid++)
		{
			// MIDs that are multiples of 0x20 are skipped (they report support of the next range),
			// and so, for state 18, is every MID above 0x10.
			if (!supported[mid] || mid % 0x20 == 0 || (oxygenOnly && mid > 0x10)) continue;
			JsonArray tids = new JsonArray();
			// One request per MID. Each answer after the 46 holds 9-byte records; a record naming
			// another MID is skipped.
			for (byte[] m : messages(at(String.format("06%02X", mid), OBD), 0x46))
				for (int i = 1; i + 9 <= m.length; i += 9)
				{
					if ((m[i] & 0xFF) != mid) continue;
					int tid = m[i + 1] & 0xFF, scalingId = m[i + 2] & 0xFF;
					String v = scaled(scalingId, m, i + 3), min = scaled(scalingId, m, i + 5), max = scaled(scalingId, m, i + 7);
					double value = Double.parseDouble(v);
					// Standard O2 names apply only to MIDs 01-10 with TIDs 01-0A; TIDs 0x80 and up
					// are named as manufacturer tests.
					String name = mid <= 0x10 && tid >= 1 && tid <= 0x0A ? O2_TESTS[tid - 1] : String.format(tid >= 0x80 ? "Manufacturer test $%02X" : "Test $%02X", tid);
					String[] f = SCALING.get(scalingId);
					// 0 when the value lies within min and max (inclusive), 1 otherwise. Record 01
					// 85 0B 01 F4 00 00 03 E8 gives 0.5 V in 0-1 V, result 0.
					tids.add(test(name, min, v, max, f == null ? "" : f[2], value >= Double.parseDouble(min) && value <= Double.parseDouble(max) ? 0 : 1));
				}
			if (tids.size() > 0) mids.add(obj("mid", midName(mid), "tids", tids));
		}
		// 0 if any MID produced tests, otherwise the status from fail().
		return obj("status", mids.size() > 0 ? 0 : fail(), "mids", mids);
	}

	/** Service 05 (O2 sensor tests of non-CAN vehicles): 45 TID sensor value [min max]. */
	private JsonObject oxygenTests(int job)
	{
		boolean[] supported = supported(1);
		JsonArray mids = new JsonArray();
		boolean fourBanks = supported != null && supported[0x1D];
		// The sensors-present bitmap comes from PID 1D when the ECU supports it, else from PID 13;
		// bit s-1 marks sensor s.
		byte[] present = supported == null ? null : pidData(1, fourBanks ? 0x1D : 0x13, OBD);
		int sensors = present == null || present.length == 0 ? 0 : present[0] & 0xFF;
		for (int s = 1; s <= 8 && alive(job); s++)
		{
			if (((sensors >> (s - 1)) & 1) == 0) continue;
			// TID 00 of the sensor returns a bitmap of its supported TIDs, most significant bit
			// first.
			byte[] tidBits = mode5(0, s);
			JsonArray tids = new JsonArray();
			for (int tid = 1; tidBits != null && tidBits.length >= 4 && tid <= 0x0A; tid++)
			{
				if (((tidBits[(tid - 1) / 8] >> (7 - (tid - 1) % 8)) & 1) == 0) continue;
				byte[] d = mode5(tid, s);
				if (d == null || d.length == 0) continue;
				// TIDs 5 and 6 are times at 0.004 s, TIDs 9 and 10 at 0.04 s, and the rest
				// voltages at 0.005 V, e.g. byte 0x5A for TID 1 gives 0.45 V.
				double scale = tid == 5 || tid == 6 ? 0.004 : tid >= 9 ? 0.04 : 0.005;
				String unit = scale == 0.005 ? "V" : "s";
				double v = (d[0] & 0xFF) * scale;
				if (d.length >= 3)
				{
					// With min and max present, the result is pass (0) or fail (1); with only a
					// value, the limits stay empty and the result is 2.
					double min = (d[1] & 0xFF) * scale, max = (d[2] & 0xFF) * scale;
					tids.add(test(O2_TESTS[tid - 1], fmt(min, scale), fmt(v, scale), fmt(max, scale), unit, v >= min && v <= max ? 0 : 1));
				} else
					tids.add(test(O2_TESTS[tid - 1], "", fmt(v, scale), "", unit, 2));
			}
			// The bank and sensor numbering matches the O2 entries of the PID table for the same
			// layout.
			int bank = fourBanks ? (s - 1) / 2 + 1 : (s - 1) / 4 + 1, sensor = fourBanks ? (s - 1) % 2 + 1 : (s - 1) % 4 + 1;
			if (tids.size() > 0) mids.add(obj("mid", "O2 Sensor Monitor Bank " + bank + " - Sensor " + sensor, "tids", tids));
		}
		return obj("status", mids.size() > 0 ? 0 : fail(), "mids", mids);
	}

	private byte[] mode5(int tid, int sensor)
	{
		// Requests 05 TID sensor, e.g. "050101"; the answer must echo both, and the bytes after
		// them are returned.
		for (byte[] m : messages(at(String.format("05%02X%02X", tid, sensor), OBD), 0x45))
			if (m.length > 3 && (m[1] & 0xFF) == tid && (m[2] & 0xFF) == sensor) return Arrays.copyOfRange(m, 3, m.length);
		return null;
	}

	/** Service 06 of non-CAN vehicles: 46 TID CID value limit, bit 7 of CID set for a minimum. */
	private JsonObject legacyTests(int job)
	{
		boolean[] supported = supported(6);
		JsonArray mids = new JsonArray();
		for (int tid = 1; supported != null && tid < 0x100 && alive(job); tid++)
		{
			if (!supported[tid] || tid % 0x20 == 0) continue;
			JsonArray tids = new JsonArray();
			for (byte[] m : messages(at(String.format("06%02X", tid), OBD), 0x46))
				if (m.length >= 7 && (m[1] & 0xFF) == tid)
				{
					// Each answer holds CID, a two-byte value and a two-byte limit; only the first
					// 7 bytes of each message are read.
					int cid = m[2] & 0xFF, v = ((m[3] & 0xFF) << 8) | (m[4] & 0xFF), limit = ((m[5] & 0xFF) << 8) | (m[6] & 0xFF);
					// Bit 7 of the CID makes the limit a minimum: with CID 0x81 and limit 100, a
					// value of 120 passes. Otherwise the limit is a maximum. The shown component
					// number uses the low 7 bits.
					boolean minimum = (cid & 0x80) != 0;
					tids.add(test(String.format("Component $%02X", cid & 0x7F), minimum ? "" + limit : "", "" + v, minimum ? "" : "" + limit, "",
							(minimum ? v >= limit : v <= limit) ? 0 : 1));
				}
			if (tids.size() > 0) mids.add(obj("mid", String.format("Test ID $%02X", tid), "tids", tids));
		}
		return obj("status", mids.size() > 0 ? 0 : fail(), "mids", mids);
	}

	/** Service 09 data of one info type, each message from its fourth byte on, joined. */
	private byte[] payload(String reply, int infoType)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Messages are 49, info type, then a count or index byte; data from byte 3 of every
		// matching answer is appended in order, across ECUs.
		for (byte[] m : messages(reply, 0x49))
			if (m.length > 3 && (m[1] & 0xFF) == infoType) out.write(m, 3, m.length - 3);
		return out.toByteArray();
	}

	/** VIN (17 characters, leading fill bytes dropped) or calibration ids (16 each). */
	private List<String> texts(String reply, int infoType, int size)
	{
		byte[] b = payload(reply, infoType);
		if (size == 17)
		{
			ByteArrayOutputStream kept = new ByteArrayOutputStream();
			// For a VIN, every zero byte is dropped before chunking, so fill bytes do not shift
			// the 17-character split.
			for (byte x : b)
				if (x != 0) kept.write(x);
			b = kept.toByteArray();
		}
		ArrayList<String> out = new ArrayList<>();
		// Fixed-size chunks, with a shorter last one allowed; NULs are removed and blank chunks
		// skipped, e.g. 32 calibration bytes give two ids.
		for (int i = 0; i < b.length; i += size)
		{
			String s = new String(b, i, Math.min(size, b.length - i), LATIN1).replace("\0", "").trim();
			if (!s.isEmpty()) out.add(s);
		}
		return out;
	}

	private static JsonArray list(String key, List<String> values)
	{
		JsonArray a = new JsonArray();
		for (String v : values) a.add(obj(key, v));
		return a;
	}

	/**
	 * 0902, 0904, 0906: as vins/cids/cvns, or into data as pids 1, 2 and 3; into data also the ECU
	 * name (090A) as pid 5 and each supported service 01 value as pid 0x100 + its PID number, with
	 * the value as its one tid.
	 */
	private JsonObject vehicleInfo(JsonArray data)
	{
		String vinReply = at("0902", OBD);
		// Only a missing 0902 reply aborts with 300. Later requests that fail just give empty
		// lists.
		if (vinReply == null) return status(300);
		List<String> vins = texts(vinReply, 0x02, 17);
		List<String> cids = texts(at("0904", OBD), 0x04, 16);
		ArrayList<String> cvns = new ArrayList<>();
		byte[] cvn = payload(at("0906", OBD), 0x06);
		// Each CVN is 4 bytes, shown as 8 hex digits.
		for (int i = 0; i + 4 <= cvn.length; i += 4) cvns.add(hex(cvn, i, 4));
		// With no VIN, calibration id or CVN at all, the status is 10, or 300 after a lost link.
		if (vins.isEmpty() && cids.isEmpty() && cvns.isEmpty()) return status(fail());
		if (data == null) return obj("status", 0, "vins", list("vin", vins), "cids", list("cid", cids), "cvns", list("cvn", cvns));
		String[] names = {"VIN", "Calibration ID", "Calibration Verification Number"};
		// Entries 1-3 always appear in data, even with empty value lists.
		List<?>[] values = {vins, cids, cvns};
		for (int i = 0; i < 3; i++)
			data.add(obj("pid", i + 1, "pidName", names[i], "pidValues", list("value", (List<String>) values[i]), "tids", new JsonArray()));
		// ECU names are read in 20-character chunks and added as entry 5 only when there is one.
		List<String> ecuNames = texts(at("090A", OBD), 0x0A, 20);
		if (!ecuNames.isEmpty()) data.add(obj("pid", 5, "pidName", "ECU Name", "pidValues", list("value", ecuNames), "tids", new JsonArray()));
		boolean[] supported = supported(1);
		HashMap<Integer, byte[]> cache = new HashMap<>();
		for (Pid p : PIDS)
		{
			// Every supported value is read from service 01 through one shared cache, so each
			// J1979 PID is asked once.
			String value = supported != null && p.available(supported) ? read(p, cache) : null;
			if (value == null) continue;
			JsonArray tids = new JsonArray();
			tids.add(obj("tid", p.j, "valueType", p.len == 0 ? 2 : value.indexOf('.') >= 0 ? 1 : 0, "name", p.name, "value", value, "unit", p.unit));
			// The key adds 0x100 to the app id, e.g. RPM (id 0x11) becomes 0x111, and the J1979
			// PID is its one tid.
			data.add(obj("pid", 0x100 + p.id, "pidName", p.name, "pidValues", new JsonArray(), "tids", tids));
		}
		// Results go into data in place; the returned object carries only the status.
		return status(0);
	}

	/** Service 08 TIDs 01/02 (EVAP system tests): result 1 when the ECU started the test. */
	private JsonObject evap()
	{
		boolean[] supported = supported(8);
		JsonArray data = new JsonArray();
		if (supported == null) return obj("status", fail(), "data", data);
		for (int tid = 1; tid <= 2; tid++)
		{
			if (!supported[tid]) continue;
			// TID 01 or 02 is sent with five zero data bytes, e.g. "08010000000000".
			String reply = at(String.format("08%02X0000000000", tid), OBD);
			// A lost link ends the run with 300; the results gathered so far are kept.
			if (reply == null) return obj("status", 300, "data", data);
			boolean started = false;
			// Any positive 48 answer from the selected ECU that echoes the TID counts as started;
			// unsupported TIDs are left out.
			for (byte[] m : messages(reply, 0x48)) started |= m.length > 1 && (m[1] & 0xFF) == tid;
			data.add(obj("pid", tid, "result", started ? 1 : 0));
		}
		return obj("status", 0, "data", data);
	}

	/** ATRV reply "12.6V": the voltage, -1 when there was no reply, NaN when it has no number. */
	private static double voltage(String reply)
	{
		if (reply == null) return -1;
		// The number must be followed by V: "12.6V" gives 12.6, "12V" gives 12 and "?" gives NaN.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+(\\.\\d+)?)\\s*V").matcher(reply);
		return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
	}

	/**
	 * Reads ATRV until the voltage dips 0.5 V below the first (engine off) reading, i.e. the
	 * engine is cranked, and until it is back up; the samples from 0.5 s before the dip on form
	 * the chart. Ends with status 1 when cancelled or when no start is seen within 60 s.
	 */
	private JsonObject batteryChart(int job)
	{
		ArrayList<double[]> samples = new ArrayList<>();
		long begin = System.currentTimeMillis(), dip = -1, t = 0;
		double flameout = -1;
		while (alive(job) && t < 60000)
		{
			byte[] command = "ATRV\r".getBytes(LATIN1);
			// A direct device read, outside at(), so these readings skip listener echo and
			// feedback.
			byte[] in = device.sendBatteryAndRead(QUIET, command, batteryDone, 23);
			if (in == null) return status(300);
			// A one-byte reply of 1 ends the chart with status 1.
			if (in.length == 1 && in[0] == 1) return status(1);
			double v = voltage(new String(in, LATIN1));
			// t is the time in milliseconds since the chart began; the loop gives up at 60000.
			t = System.currentTimeMillis() - begin;
			if (Double.isNaN(v)) return status(10);
			// The first reading is the reference against which the dip and the recovery are
			// measured.
			if (flameout < 0) flameout = v;
			samples.add(new double[]{t, v});
			// Before the dip, samples more than 500 ms older than the newest are dropped, keeping
			// at least one. A dip starts below reference minus 0.5 V, e.g. under 12.1 V for 12.6.
			// After it, the loop ends once the voltage is back at the reference more than 1 s
			// after the dip, or 5 s after the dip in any case.
			if (dip < 0)
			{
				while (samples.size() > 1 && t - samples.get(0)[0] > 500) samples.remove(0);
				if (v < flameout - 0.5) dip = t;
			} else if ((v >= flameout && t - dip > 1000) || t - dip > 5000)
				break;
		}
		// No dip within the loop gives status 1.
		if (dip < 0) return status(1);
		double min = Double.MAX_VALUE, max = 0;
		JsonArray data = new JsonArray();
		for (double[] s : samples)
		{
			min = Math.min(min, s[1]);
			max = Math.max(max, s[1]);
			data.add(obj("voltage", s[1], "time", (long) s[0]));
		}
		// totalTime is the time from the dip to the last sample; min and max are taken over the
		// chart's samples only.
		return obj("status", 0, "chart", obj("maxVoltage", max, "minVoltage", min, "flameoutVoltage", flameout, "totalTime", t - dip, "data", data));
	}

	/**
	 * Firmware update in the adapter's binary frames. Command packets are 16 bytes, 55 AA type
	 * a b c d 00.., the last byte the sum of the others mod 256; each packet is answered by a
	 * 16-byte acknowledgement 55 AA (0x80 + type) .. with the same checksum:
	 * 07 enter update mode (tried up to 25 times); 03 nH nL: n frames follow; for each frame
	 * 01 lH lL iH iL (frame i holds l bytes), then the frame 55 AA 55 AA + 4096 image bytes
	 * (zero padded) + the 4-byte big-endian sum of the 4100 bytes before (acknowledged with type
	 * 0x55 + 0x80); 02 done. The image is the asset "&lt;path&gt;.bin".
	 */
	private void upgrade(int job)
	{
		byte[] image = null;
		try
		{
			// The image is read from the assets under the name given by setFirmwareName.
			image = AssetReader.readAssetBytes(firmwareName, context);
		} catch (IOException e)
		{
			// A read error is logged and handled like a missing image: one status 1 reply.
			TelmenoLogger.logException("firmware image " + firmwareName, e);
		}
		if (image == null || image.length == 0)
		{
			reply(14, job, status(1));
			return;
		}
		boolean ok = false;
		// Entering update mode is tried up to 25 times, and the tries stop if the job is replaced.
		for (int i = 0; i < 25 && !ok && alive(job); i++) ok = packet(0x07, 0, 0, 0, 0);
		// Rounded up to whole 4096-byte frames: a 10000-byte image gives 3 (4096, 4096, 1808).
		int frames = (image.length + 4095) / 4096;
		ok = ok && packet(0x03, frames >> 8, frames, 0, 0);
		for (int i = 0; ok && i < frames && alive(job); i++)
		{
			int size = Math.min(4096, image.length - i * 4096);
			// 4 marker bytes, 4096 data bytes and a 4-byte sum make 4104. A short last frame stays
			// zero-padded because new arrays start zeroed.
			byte[] frame = new byte[4104];
			frame[0] = frame[2] = 0x55;
			frame[1] = frame[3] = (byte) 0xAA;
			System.arraycopy(image, i * 4096, frame, 4, size);
			long checksum = 0;
			// The sum covers markers and data, 4100 bytes, and is stored big-endian; the markers
			// alone add 0x1FE.
			for (int k = 0; k < 4100; k++) checksum += frame[k] & 0xFF;
			for (int k = 0; k < 4; k++) frame[4100 + k] = (byte) (checksum >> (24 - 8 * k));
			// The 01 header sends the frame's byte count and index; the frame itself is sent only
			// if the header was acknowledged.
			ok = packet(0x01, size >> 8, size, i >> 8, i) && acknowledged(frame);
			int done = i * 4096 + size;
			// Progress is capped at 99 until the final 02 is acknowledged; a 10000-byte image
			// after frame 0 reports 40.
			if (ok) reply(14, job, obj("status", 0, "event", 0, "progress", Math.min(99, (int) (done * 100L / image.length)), "upgradedSize", done, "totalSize", image.length));
		}
		// Done (02) is sent only if every frame went through and the job is still current.
		ok = ok && alive(job) && packet(0x02, 0, 0, 0, 0);
		// Any failure along the way ends with a single status 1.
		reply(14, job, ok ? obj("status", 0, "event", 1, "progress", 100, "upgradedSize", image.length, "totalSize", image.length) : status(1));
	}

	private boolean packet(int type, int a, int b, int c, int d)
	{
		// Arguments are cast to bytes, which keeps their low 8 bits, so frames >> 8 and frames
		// give the high and low count bytes.
		byte[] p = {0x55, (byte) 0xAA, (byte) type, (byte) a, (byte) b, (byte) c, (byte) d, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		int checksum = 0;
		for (int i = 0; i < 15; i++) checksum += p[i] & 0xFF;
		// The 16th byte is the low byte of the sum of the first 15, e.g. 55 + AA + 07 = 0x106, so
		// packet 07 ends in 06.
		p[15] = (byte) checksum;
		return acknowledged(p);
	}

	private boolean acknowledged(byte[] packet)
	{
		// Only 16-byte command packets reach onBytes; 4104-byte frames are not echoed.
		if (packet.length == 16) listener.onBytes(packet);
		// Mode 1 makes replyDone treat 16 bytes as complete, with a 30-second timeout per packet.
		byte[] ack = device.sendAndRead(30000, packet, replyDone, 1);
		if (ack == null || ack.length < 16) return false;
		listener.onRawData(ack);
		int checksum = 0;
		for (int i = 0; i < 15; i++) checksum += ack[i] & 0xFF;
		// The ack must start 55 AA, carry the sent type plus 0x80 (0x87 for 07, 0xD5 for a frame,
		// whose type byte is 0x55) and end with the low byte of its own first 15 bytes' sum; bytes
		// after the 16th are not checked.
		return (ack[0] & 0xFF) == 0x55 && (ack[1] & 0xFF) == 0xAA && (ack[2] & 0xFF) == ((0x80 + (packet[2] & 0xFF)) & 0xFF) && (ack[15] & 0xFF) == (checksum & 0xFF);
	}
}
