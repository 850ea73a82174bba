// Stands in for the OBD adapter hardware: the car behind the adapter.
package stubs.adapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds the vehicle file (stubs/adapter/vehicle.properties) and answers SAE J1979 requests
 * (services 01-0A) as the car's engine ECU (0) and, when configured, its transmission ECU (1)
 * would, encoding every reply from the file's values. Messages start at the response service byte (0x40 + service); framing
 * (headers, ISO-TP, checksums) is done by {@link Elm327}. The file is read again when it changes.
 */
final class Vehicle
{
	private final File file;
	private long stamp = -1;
	private Properties props = new Properties();
	private final Map<String, String> overrides = new HashMap<>();
	private long start = System.nanoTime();
	/** Set by service 04 until the file changes: codes, freeze frame and counters are cleared. */
	private volatile boolean cleared;

	Vehicle(File file)
	{
		this.file = file;
		refresh();
	}

	/** Reads the file again when it changed since the last read. */
	synchronized void refresh()
	{
		if (file == null || file.lastModified() == stamp) return;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e)
		{
			throw new IllegalStateException("vehicle file " + file + ": " + e.getMessage(), e);
		}
		for (String key : p.stringPropertyNames())
		{
			// a trailing "# comment" after a value is dropped
			String v = p.getProperty(key);
			int hash = v.indexOf(" #");
			p.setProperty(key, (hash >= 0 ? v.substring(0, hash) : v).trim());
		}
		props = p;
		stamp = file.lastModified();
		cleared = false;
	}

	synchronized void set(String key, String value)
	{
		overrides.put(key, value);
	}

	synchronized void restartClock()
	{
		start = System.nanoTime();
	}

	synchronized String get(String key, String def)
	{
		String v = overrides.containsKey(key) ? overrides.get(key) : props.getProperty(key);
		return v == null || v.isEmpty() ? def : v;
	}

	private synchronized TreeSet<String> keys(String prefix)
	{
		TreeSet<String> out = new TreeSet<>();
		for (String k : props.stringPropertyNames()) if (k.startsWith(prefix)) out.add(k);
		out.addAll(overrides.keySet());
		out.removeIf(k -> !k.startsWith(prefix) || get(k, null) == null);
		return out;
	}

	private List<String> list(String key)
	{
		ArrayList<String> out = new ArrayList<>();
		for (String s : get(key, "").split(","))
			if (!s.trim().isEmpty()) out.add(s.trim());
		return out;
	}

	double seconds()
	{
		return (System.nanoTime() - start) / 1e9;
	}

	/**
	 * The value of an expression at the current time: "V" a constant, "A..B/T" a ramp from A to B
	 * over T seconds, "V/T" V held for T seconds; segments joined by ";" run one after another and
	 * the last value stays, unless the expression ends with "repeat", which starts it over.
	 */
	double value(String expr)
	{
		String e = expr.trim();
		boolean repeat = e.endsWith("repeat");
		if (repeat) e = e.substring(0, e.length() - 6).trim();
		String[] segs = e.split(";");
		double[][] s = new double[segs.length][3];
		double total = 0;
		for (int i = 0; i < segs.length; i++)
		{
			String seg = segs[i].trim();
			int slash = seg.indexOf('/');
			double dur = slash < 0 ? 0 : Double.parseDouble(seg.substring(slash + 1).trim());
			String range = slash < 0 ? seg : seg.substring(0, slash).trim();
			int dots = range.indexOf("..", 1);
			s[i][0] = Double.parseDouble((dots < 0 ? range : range.substring(0, dots)).trim());
			s[i][1] = dots < 0 ? s[i][0] : Double.parseDouble(range.substring(dots + 2).trim());
			s[i][2] = dur;
			total += dur;
		}
		double t = seconds();
		if (repeat && total > 0) t %= total;
		for (int i = 0; i < s.length; i++)
		{
			if (t < s[i][2] || i == s.length - 1)
				return s[i][2] <= 0 ? s[i][1] : s[i][0] + (s[i][1] - s[i][0]) * Math.min(1, t / s[i][2]);
			t -= s[i][2];
		}
		return 0;
	}

	// ------------------------------------------------------------------ the car as a whole

	int protocol()
	{
		return Integer.parseInt(get("protocol", "6"));
	}

	boolean can()
	{
		return protocol() >= 6;
	}

	boolean ignitionOn()
	{
		return !get("ignition", "on").equalsIgnoreCase("off");
	}

	double battery()
	{
		return value(get("battery", "12.6"));
	}

	/** Whether ECU 1 (transmission) is on the bus. */
	boolean present(int ecu)
	{
		return ecu == 0 || !keys("tcm.").isEmpty();
	}

	/** Bus address: CAN 11 bit 7E8/7E9 replies, otherwise 10/18. */
	int address(int ecu)
	{
		int p = protocol();
		return (p == 6 || p == 8 ? 0x7E8 : 0x10) + ecu * (p == 6 || p == 8 ? 1 : 8);
	}

	private String prefix(int ecu)
	{
		return ecu == 0 ? "" : "tcm.";
	}

	/** Stored (0), pending (1) or permanent (2) trouble codes of an ECU. */
	List<String> codes(int ecu, int kind)
	{
		if (cleared && kind < 2) return new ArrayList<>();
		return list(prefix(ecu) + "dtc." + new String[]{"stored", "pending", "permanent"}[kind]);
	}

	boolean mil()
	{
		String m = get("mil", "");
		if (cleared) return false;
		return m.isEmpty() ? !codes(0, 0).isEmpty() || !codes(1, 0).isEmpty() : m.equalsIgnoreCase("on");
	}

	/** Service 04: codes, freeze frame and readiness are reset in the ECUs until the file changes. */
	synchronized void clearCodes()
	{
		cleared = true;
	}

	static byte[] dtc(String code)
	{
		String c = code.trim().toUpperCase(Locale.US);
		int sys = "PCBU".indexOf(c.charAt(0));
		int a = (sys << 6) | (Character.digit(c.charAt(1), 16) << 4) | Character.digit(c.charAt(2), 16);
		return new byte[]{(byte) a, (byte) Integer.parseInt(c.substring(3, 5), 16)};
	}

	// ------------------------------------------------------------------ service 01/02 values

	/** J1979 PID scaling: pid, then per field bytes,scale,offset (signed with "s"); fields joined by "+". */
	private static final String[] SCALES = {
			"04 1,0.39215686", "05 1,1,-40", "06 1,0.78125,-100", "07 1,0.78125,-100", "08 1,0.78125,-100",
			"09 1,0.78125,-100", "0A 1,3", "0B 1,1", "0C 2,0.25", "0D 1,1", "0E 1,0.5,-64", "0F 1,1,-40",
			"10 2,0.01", "11 1,0.39215686", "1F 2,1", "21 2,1", "22 2,0.079", "23 2,10", "2C 1,0.39215686",
			"2D 1,0.78125,-100", "2E 1,0.39215686", "2F 1,0.39215686", "30 1,1", "31 2,1", "32 2,0.25,0,s", "33 1,1",
			"42 2,0.001", "43 2,0.39215686", "44 2,0.000030517578", "45 1,0.39215686", "46 1,1,-40",
			"47 1,0.39215686", "48 1,0.39215686", "49 1,0.39215686", "4A 1,0.39215686", "4B 1,0.39215686",
			"4C 1,0.39215686", "4D 2,1", "4E 2,1", "52 1,0.39215686", "53 2,0.005", "54 2,1,0,s", "59 2,10",
			"5A 1,0.39215686", "5B 1,0.39215686", "5C 1,1,-40", "5D 2,0.0078125,-210", "5E 2,0.05", "61 1,1,-125",
			"62 1,1,-125", "63 2,1", "A6 4,0.1"};
	private static final Map<Integer, String> SCALE = new HashMap<>();

	static
	{
		for (String s : SCALES) SCALE.put(Integer.parseInt(s.substring(0, 2), 16), s.substring(3));
		for (int p = 0x14; p <= 0x1B; p++) SCALE.put(p, "1,0.005+1,0.78125,-100");
		for (int p = 0x24; p <= 0x2B; p++) SCALE.put(p, "2,0.000030517578+2,0.00012207031");
		for (int p = 0x34; p <= 0x3B; p++) SCALE.put(p, "2,0.000030517578+2,0.00390625,-128");
		for (int p = 0x3C; p <= 0x3F; p++) SCALE.put(p, "2,0.1,-40");
		for (int p = 0x55; p <= 0x58; p++) SCALE.put(p, "1,0.78125,-100+1,0.78125,-100");
	}

	/** Physical value(s) "v1,v2" (each an expression) or "hex:.." to PID data bytes. */
	private byte[] encode(int pid, String text)
	{
		if (text.toLowerCase(Locale.US).startsWith("hex:")) return hex(text.substring(4));
		String[] values = text.split(",");
		String spec = SCALE.get(pid);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (spec == null)
		{
			long raw = Math.round(value(values[0]));
			int n = raw > 0xFFFF || raw < 0 ? 4 : raw > 0xFF ? 2 : 1;
			for (int i = n - 1; i >= 0; i--) out.write((int) (raw >> (8 * i)));
			return out.toByteArray();
		}
		String[] fields = spec.split("\\+");
		for (int f = 0; f < fields.length; f++)
		{
			String[] x = fields[f].split(",");
			int n = Integer.parseInt(x[0]);
			double scale = Double.parseDouble(x[1]), offset = x.length > 2 ? Double.parseDouble(x[2]) : 0;
			boolean signed = x.length > 3;
			long max = (1L << (8 * n)) - 1;
			long raw;
			if (f < values.length)
			{
				raw = Math.round((value(values[f]) - offset) / scale);
				raw = signed ? Math.max(-(max + 1) / 2, Math.min(max / 2, raw)) & max : Math.max(0, Math.min(max, raw));
			} else
				raw = max; // field not given: "not used"
			for (int i = n - 1; i >= 0; i--) out.write((int) (raw >> (8 * i)));
		}
		return out.toByteArray();
	}

	static byte[] hex(String s)
	{
		s = s.replaceAll("[^0-9A-Fa-f]", "");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	private static final String[] SPARK = {"MIS", "FUEL", "CCM", "CAT", "HCAT", "EVAP", "AIR", "ACRF", "O2S", "HTR", "EGR"};
	private static final String[] COMPRESSION = {"MIS", "FUEL", "CCM", "HCCAT", "NCAT", "", "BP", "", "EGS", "PM", "EGR"};

	private boolean compression()
	{
		return get("engine", "spark").equalsIgnoreCase("compression");
	}

	/** PID 01 (since codes were cleared) or PID 41 (this drive cycle, keys cycle.X) as 4 bytes. */
	private byte[] monitors(boolean cycle)
	{
		String[] names = compression() ? COMPRESSION : SPARK;
		int b = compression() ? 0x08 : 0, c = 0, d = 0;
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].isEmpty()) continue;
			String s = get((cycle && !keys("cycle.").isEmpty() ? "cycle." : "readiness.") + names[i], "");
			if (s.isEmpty() || s.equalsIgnoreCase("unsupported")) continue;
			boolean incomplete = s.equalsIgnoreCase("incomplete") || (cleared && i >= 3);
			if (i < 3)
				b |= (1 << i) | (incomplete ? 1 << (i + 4) : 0);
			else
			{
				c |= 1 << (i - 3);
				d |= incomplete ? 1 << (i - 3) : 0;
			}
		}
		int a = cycle ? 0 : (mil() ? 0x80 : 0) | Math.min(127, codes(0, 0).size());
		return new byte[]{(byte) a, (byte) b, (byte) c, (byte) d};
	}

	private boolean readiness()
	{
		return !keys("readiness.").isEmpty() || !keys("cycle.").isEmpty();
	}

	/** Service 01 PIDs an ECU supports (bitmap PIDs aside). */
	private TreeSet<Integer> pids01(int ecu)
	{
		TreeSet<Integer> out = new TreeSet<>();
		if (ecu == 0)
		{
			for (String k : keys("pid.")) out.add(Integer.parseInt(k.substring(4), 16));
			out.add(0x01);
			if (readiness()) out.add(0x41);
		} else
			for (String p : list("tcm.pids")) out.add(Integer.parseInt(p, 16));
		return out;
	}

	private byte[] pid01(int ecu, int pid)
	{
		if (pid == 0x01) return ecu == 0 ? monitors(false) : new byte[]{(byte) Math.min(127, codes(ecu, 0).size()), 0, 0, 0};
		if (pid == 0x41) return monitors(true);
		if (cleared && (pid == 0x21 || pid == 0x30 || pid == 0x31 || pid == 0x4D || pid == 0x4E)) return encode(pid, "0");
		String v = get(prefix(ecu) + "pid." + String.format("%02X", pid), ecu == 0 ? null : get(String.format("pid.%02X", pid), null));
		return v == null ? null : encode(pid, v);
	}

	/** The 4-byte bitmap of the PIDs base+1..base+32 in set, or null when base itself is unsupported. */
	private static byte[] bitmap(TreeSet<Integer> set, int base)
	{
		if (base != 0 && !set.contains(base)) return null;
		byte[] b = new byte[4];
		for (int p : set)
			if (p > base && p <= base + 32) b[(p - base - 1) / 8] |= 0x80 >> ((p - base - 1) % 8);
		if (set.higher(base + 32) != null) b[3] |= 1;
		return b;
	}

	private TreeSet<Integer> withBitmaps(TreeSet<Integer> set)
	{
		TreeSet<Integer> all = new TreeSet<>(set);
		if (!set.isEmpty())
			for (int base = 0x20; base < set.last(); base += 0x20) all.add(base);
		return all;
	}

	private TreeMap<Integer, String> freeze()
	{
		TreeMap<Integer, String> out = new TreeMap<>();
		if (cleared || get("freeze.dtc", null) == null) return out;
		for (String k : keys("freeze."))
			if (!k.equals("freeze.dtc")) out.put(Integer.parseInt(k.substring(7), 16), get(k, "0"));
		return out;
	}

	// ------------------------------------------------------------------ requests

	/**
	 * The messages ECU ecu answers to request req (service byte first); empty when it stays
	 * silent. On non-CAN buses long data comes as several numbered messages.
	 */
	List<byte[]> respond(int ecu, byte[] req)
	{
		ArrayList<byte[]> out = new ArrayList<>();
		if (req.length == 0 || !present(ecu)) return out;
		int sid = req[0] & 0xFF;
		boolean can = can();
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		m.write(sid + 0x40);
		switch (sid)
		{
			case 0x01:
			{
				TreeSet<Integer> set = withBitmaps(pids01(ecu));
				// CAN takes up to 6 PIDs in one request, other buses one
				for (int i = 1; i < req.length && i <= (can ? 6 : 1); i++)
				{
					int pid = req[i] & 0xFF;
					byte[] d = pid % 0x20 == 0 ? bitmap(set, pid) : set.contains(pid) ? pid01(ecu, pid) : null;
					if (d == null) continue;
					m.write(pid);
					m.write(d, 0, d.length);
				}
				if (m.size() > 1) out.add(m.toByteArray());
				break;
			}
			case 0x02:
			{
				TreeMap<Integer, String> frame = ecu == 0 ? freeze() : new TreeMap<>();
				if (frame.isEmpty() || req.length < 2 || (req.length > 2 && req[2] != 0)) break;
				int pid = req[1] & 0xFF;
				TreeSet<Integer> set = new TreeSet<>(frame.keySet());
				set.add(0x02);
				set = withBitmaps(set);
				byte[] d = pid % 0x20 == 0 ? bitmap(set, pid) : pid == 0x02 ? dtc(get("freeze.dtc", "P0000"))
						: frame.containsKey(pid) ? encode(pid, frame.get(pid)) : null;
				if (d == null) break;
				m.write(pid);
				m.write(0);
				m.write(d, 0, d.length);
				out.add(m.toByteArray());
				break;
			}
			case 0x03:
			case 0x07:
			case 0x0A:
			{
				List<String> codes = codes(ecu, sid == 0x03 ? 0 : sid == 0x07 ? 1 : 2);
				if (can)
				{
					m.write(codes.size());
					for (String c : codes) m.write(dtc(c), 0, 2);
					out.add(m.toByteArray());
				} else
					for (int i = 0; i == 0 || i < codes.size(); i += 3)
					{
						byte[] msg = new byte[7];
						msg[0] = (byte) (sid + 0x40);
						for (int k = 0; k < 3 && i + k < codes.size(); k++)
							System.arraycopy(dtc(codes.get(i + k)), 0, msg, 1 + 2 * k, 2);
						out.add(msg);
					}
				break;
			}
			case 0x04:
				clearCodes();
				out.add(new byte[]{0x44});
				break;
			case 0x05:
				if (!can && ecu == 0 && req.length >= 3) out.addAll(mode05(req[1] & 0xFF, req[2] & 0xFF));
				break;
			case 0x06:
				if (ecu == 0 && req.length >= 2) out.addAll(mode06(req[1] & 0xFF, can));
				break;
			case 0x08:
			{
				TreeSet<Integer> tids = new TreeSet<>();
				for (String t : list("evap.tids")) tids.add(Integer.parseInt(t, 16));
				if (ecu != 0 || tids.isEmpty() || req.length < 2) break;
				int tid = req[1] & 0xFF;
				byte[] d = tid % 0x20 == 0 ? bitmap(withBitmaps(tids), tid) : tids.contains(tid) ? new byte[5] : null;
				if (d == null) break;
				m.write(tid);
				m.write(d, 0, d.length);
				out.add(m.toByteArray());
				break;
			}
			case 0x09:
				if (req.length >= 2) out.addAll(mode09(ecu, req[1] & 0xFF, can));
				break;
			default:
				break;
		}
		return out;
	}

	/** Service 05 (non-CAN O2 sensor tests): keys o2test.TID.SENSOR=value[,min,max]. */
	private List<byte[]> mode05(int tid, int sensor)
	{
		ArrayList<byte[]> out = new ArrayList<>();
		TreeSet<Integer> tids = new TreeSet<>();
		for (String k : keys("o2test."))
		{
			String[] f = k.split("\\.");
			if (f.length == 3 && Integer.parseInt(f[2], 16) == sensor) tids.add(Integer.parseInt(f[1], 16));
		}
		if (tids.isEmpty()) return out;
		byte[] d;
		if (tid == 0)
			d = bitmap(withBitmaps(tids), 0);
		else
		{
			if (!tids.contains(tid)) return out;
			String v = get(String.format("o2test.%02X.%02X", tid, sensor), get(String.format("o2test.%X.%X", tid, sensor), "0"));
			double scale = tid == 5 || tid == 6 ? 0.004 : tid >= 9 ? 0.04 : 0.005;
			String[] f = v.split(",");
			d = new byte[f.length];
			for (int i = 0; i < f.length; i++) d[i] = (byte) Math.max(0, Math.min(255, Math.round(value(f[i]) / scale)));
		}
		byte[] msg = new byte[3 + d.length];
		msg[0] = 0x45;
		msg[1] = (byte) tid;
		msg[2] = (byte) sensor;
		System.arraycopy(d, 0, msg, 3, d.length);
		out.add(msg);
		return out;
	}

	/** Unit and scaling ids of service 06 (CAN): id, scale, offset; 0x80 and up signed. */
	private static final String UAS = "01 1;02 0.1;03 0.01;04 0.001;05 0.0000305;06 0.000305;07 0.25;08 0.01;09 1;0A 0.122;"
			+ "0B 0.001;0C 0.01;0D 0.00390625;0E 0.001;0F 0.01;10 1;11 100;12 1;13 1;14 1;15 1;16 0.1 -40;17 0.01;"
			+ "18 0.0117;19 0.079;1A 1;1B 10;1C 0.01;1D 0.5;1E 0.0000305;1F 0.05;20 0.00390625;21 1;22 1;23 1;24 1;"
			+ "25 1;26 0.1;27 0.01;28 1;29 0.25;2A 0.001;2B 1;2C 0.01;2D 0.01;2E 1;2F 0.01;30 0.001526;31 0.001;"
			+ "32 0.0000305;33 0.00024414;34 1;35 10;36 0.01;37 0.1;38 1;39 0.01 -327.68;81 1;82 0.1;83 0.01;84 0.001;"
			+ "85 0.0000305;86 0.000305;8A 0.122;8B 0.001;8C 0.01;8D 0.00390625;8E 0.001;90 1;96 0.1;99 0.1;9C 0.01;"
			+ "9D 0.5;A8 1;A9 0.25;AD 0.01;AE 0.1;AF 0.01;B0 0.003052;B1 2;FC 0.01;FD 0.001;FE 0.25";
	private static final Map<Integer, double[]> UAS_SCALE = new HashMap<>();

	static
	{
		for (String e : UAS.split(";"))
		{
			String[] f = e.split(" ");
			UAS_SCALE.put(Integer.parseInt(f[0], 16), new double[]{Double.parseDouble(f[1]), f.length > 2 ? Double.parseDouble(f[2]) : 0});
		}
	}

	private static int raw06(int uas, String v)
	{
		double[] s = UAS_SCALE.containsKey(uas) ? UAS_SCALE.get(uas) : new double[]{1, 0};
		long raw = Math.round((Double.parseDouble(v.trim()) - s[1]) / s[0]);
		return (int) (uas >= 0x80 ? Math.max(-32768, Math.min(32767, raw)) & 0xFFFF : Math.max(0, Math.min(0xFFFF, raw)));
	}

	/**
	 * Service 06: keys test.MID.TID=UASID,value,min,max (physical values). On CAN as MID records
	 * (46 MID TID UAS value min max ..), on other buses one message per test: 46 TID CID value
	 * limit, the limit being max, or min with bit 7 of the CID set when max is empty.
	 */
	private List<byte[]> mode06(int id, boolean can)
	{
		ArrayList<byte[]> out = new ArrayList<>();
		TreeMap<Integer, TreeMap<Integer, String>> tests = new TreeMap<>();
		for (String k : keys("test."))
		{
			String[] f = k.split("\\.");
			if (f.length != 3) continue;
			tests.computeIfAbsent(Integer.parseInt(f[1], 16), x -> new TreeMap<>()).put(Integer.parseInt(f[2], 16), get(k, ""));
		}
		if (tests.isEmpty()) return out;
		if (id % 0x20 == 0)
		{
			byte[] d = bitmap(withBitmaps(new TreeSet<>(tests.keySet())), id);
			if (d != null) out.add(new byte[]{0x46, (byte) id, d[0], d[1], d[2], d[3]});
			return out;
		}
		if (!tests.containsKey(id)) return out;
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		m.write(0x46);
		for (Map.Entry<Integer, String> t : tests.get(id).entrySet())
		{
			String[] f = t.getValue().split(",", -1);
			int uas = Integer.parseInt(f[0].trim(), 16);
			if (can)
			{
				m.write(id);
				m.write(t.getKey());
				m.write(uas);
				for (int i = 1; i <= 3; i++)
				{
					int raw = raw06(uas, f.length > i && !f[i].trim().isEmpty() ? f[i] : i == 3 ? "65535" : "0");
					m.write(raw >> 8);
					m.write(raw);
				}
			} else
			{
				boolean minimum = f.length < 4 || f[3].trim().isEmpty();
				int v = raw06(uas, f[1]), limit = raw06(uas, minimum ? f[2] : f[3]);
				out.add(new byte[]{0x46, (byte) id, (byte) (t.getKey() | (minimum ? 0x80 : 0)), (byte) (v >> 8), (byte) v, (byte) (limit >> 8), (byte) limit});
			}
		}
		if (can) out.add(m.toByteArray());
		return out;
	}

	/** Service 09: vin, calid (list), cvn (list, 8 hex digits each), ecuname; tcm.* for ECU 1. */
	private List<byte[]> mode09(int ecu, int type, boolean can)
	{
		ArrayList<byte[]> out = new ArrayList<>();
		String vin = ecu == 0 ? get("vin", "") : "";
		List<String> calids = list(prefix(ecu) + "calid"), cvns = list(prefix(ecu) + "cvn");
		String name = get(prefix(ecu) + "ecuname", "");
		TreeSet<Integer> types = new TreeSet<>();
		if (!vin.isEmpty()) types.add(2);
		if (!calids.isEmpty()) types.add(4);
		if (!cvns.isEmpty()) types.add(6);
		if (!name.isEmpty() && can) types.add(0x0A);
		if (!can)
			for (int t : new ArrayList<>(types))
				if (t < 8) types.add(t - 1);
		if (types.isEmpty()) return out;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int items = 1;
		switch (type)
		{
			case 0x00:
				byte[] b = bitmap(types, 0);
				if (!can) data.write(1);
				data.write(b, 0, 4);
				out.add(message(0x00, data.toByteArray()));
				return out;
			case 0x01:
			case 0x03:
			case 0x05:
				if (can || !types.contains(type)) return out;
				int n = type == 1 ? 5 : type == 3 ? 4 * calids.size() : cvns.size();
				out.add(new byte[]{0x49, (byte) type, (byte) n});
				return out;
			case 0x02:
				if (vin.isEmpty()) return out;
				byte[] v = vin.getBytes(StandardCharsets.ISO_8859_1);
				if (!can) data.write(new byte[Math.max(0, 20 - v.length)], 0, Math.max(0, 20 - v.length));
				data.write(v, 0, v.length);
				break;
			case 0x04:
				if (calids.isEmpty()) return out;
				for (String c : calids)
				{
					byte[] t = new byte[16];
					byte[] s = c.getBytes(StandardCharsets.ISO_8859_1);
					System.arraycopy(s, 0, t, 0, Math.min(16, s.length));
					data.write(t, 0, 16);
				}
				items = calids.size();
				break;
			case 0x06:
				if (cvns.isEmpty()) return out;
				for (String c : cvns)
				{
					byte[] t = hex(c);
					data.write(t, 0, Math.min(4, t.length));
				}
				items = cvns.size();
				break;
			case 0x0A:
				if (!types.contains(0x0A)) return out;
				byte[] t = new byte[20];
				byte[] s = name.getBytes(StandardCharsets.ISO_8859_1);
				System.arraycopy(s, 0, t, 0, Math.min(20, s.length));
				data.write(t, 0, 20);
				break;
			default:
				return out;
		}
		byte[] d = data.toByteArray();
		if (can)
		{
			ByteArrayOutputStream m = new ByteArrayOutputStream();
			m.write(items);
			m.write(d, 0, d.length);
			out.add(message(type, m.toByteArray()));
		} else
			for (int i = 0; i < d.length; i += 4)
			{
				byte[] msg = {0x49, (byte) type, (byte) (i / 4 + 1), 0, 0, 0, 0};
				System.arraycopy(d, i, msg, 3, Math.min(4, d.length - i));
				out.add(msg);
			}
		return out;
	}

	private static byte[] message(int type, byte[] data)
	{
		byte[] m = new byte[2 + data.length];
		m[0] = 0x49;
		m[1] = (byte) type;
		System.arraycopy(data, 0, m, 2, data.length);
		return m;
	}
}
