// Stands in for the OBD adapter hardware: the ELM327-compatible interpreter inside the dongle.
package stubs.adapter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Takes the bytes the app writes, cuts them into commands at '\r' (or binary firmware packets
 * starting 55 AA), answers AT commands from its own settings and OBD requests by asking the
 * {@link Vehicle}'s ECUs and framing their messages as the bus protocol and the adapter settings
 * (echo, linefeeds, spaces, headers) say. Every reply ends with the prompt "\r\r>" (one blank line).
 * Besides the ELM327 set the Telmeno 3210 keeps a sleep time: "AT SLT hh" sleeps after hh (hex)
 * minutes without a request, 00 never; it takes 00-3C (up to an hour), keeps it over resets and
 * answers OK, a value out of range gets "?". A firmware image starts with the line the adapter
 * answers to ATI once it runs it; until an update completes, that line is the vehicle file's.
 */
final class Elm327
{
	static final Charset LATIN1 = StandardCharsets.ISO_8859_1;

	private static final String[] PROTOCOLS = {"AUTO", "SAE J1850 PWM", "SAE J1850 VPW", "ISO 9141-2",
			"ISO 14230-4 (KWP 5BAUD)", "ISO 14230-4 (KWP FAST)", "ISO 15765-4 (CAN 11/500)", "ISO 15765-4 (CAN 29/500)",
			"ISO 15765-4 (CAN 11/250)", "ISO 15765-4 (CAN 29/250)", "SAE J1939 (CAN 29/250)", "USER1 (CAN 11/125)",
			"USER2 (CAN 11/50)"};

	/** A current-data (service 01) request and its answer take a real bus about this long (ms). */
	private static final long BUS_MS = 50;

	private final Vehicle car;
	private String identifier;
	private boolean echo, linefeeds, spaces, headers;
	/** Protocol kept over resets (ATSP) and the one in use (ATTP too); 0 automatic. */
	private int storedProtocol, protocol;
	private boolean storedAuto = true, auto = true;
	/** The protocol the adapter is talking on; 0 while it has not reached the car yet. */
	private int found;
	private String header;
	private String last = "";
	// firmware update session
	private boolean updating;
	private int frameSize = -1;
	private ByteArrayOutputStream image = new ByteArrayOutputStream();
	private volatile byte[] lastImage;
	private int sleepTime;

	Elm327(Vehicle car)
	{
		this.car = car;
		identifier = car.get("adapter.identifier", null);
		reset();
	}

	private void reset()
	{
		echo = true;
		linefeeds = false;
		spaces = true;
		headers = false;
		protocol = storedProtocol;
		auto = storedAuto;
		found = 0;
		header = null;
	}

	byte[] firmwareImage()
	{
		return lastImage;
	}

	synchronized int sleepTime()
	{
		return sleepTime;
	}

	/** The ATI line: the first line of the last complete firmware image, else the vehicle file's. */
	private String identification()
	{
		byte[] image = lastImage;
		if (image == null) return car.get("adapter.firmware", "ELM327 v1.5");
		String text = new String(image, LATIN1);
		return text.split("[\r\n]", 2)[0].trim();
	}

	/** Collects written bytes into whole requests: text up to '\r', or a 16-byte / 4104-byte binary packet. */
	static final class Input
	{
		private byte[] buf = new byte[0];

		synchronized List<byte[]> feed(byte[] chunk)
		{
			byte[] all = Arrays.copyOf(buf, buf.length + chunk.length);
			System.arraycopy(chunk, 0, all, buf.length, chunk.length);
			List<byte[]> out = new ArrayList<>();
			int at = 0;
			while (at < all.length)
			{
				int end;
				if (all.length - at >= 2 && all[at] == 0x55 && all[at + 1] == (byte) 0xAA)
				{
					if (all.length - at < 4) break;
					int size = all[at + 2] == 0x55 && all[at + 3] == (byte) 0xAA ? 4104 : 16;
					if (all.length - at < size) break;
					end = at + size;
				} else
				{
					int cr = at;
					while (cr < all.length && all[cr] != '\r') cr++;
					if (cr == all.length) break;
					end = cr + 1;
				}
				out.add(Arrays.copyOfRange(all, at, end));
				at = end;
			}
			buf = Arrays.copyOfRange(all, at, all.length);
			return out;
		}
	}

	/** The adapter's complete answer to one request, as bytes in ISO-8859-1. */
	synchronized String execute(byte[] request)
	{
		if (request.length >= 16 && request[0] == 0x55 && request[1] == (byte) 0xAA) return firmware(request);
		car.refresh();
		String raw = new String(request, LATIN1).replaceAll("[\\r\\n\\x00]", "");
		String cmd = raw.replaceAll("\\s", "").toUpperCase(Locale.US);
		if (cmd.isEmpty()) cmd = last;
		if (cmd.isEmpty()) return ">";
		last = cmd;
		String eol = linefeeds ? "\r\n" : "\r";
		StringBuilder out = new StringBuilder();
		if (echo) out.append(raw).append(eol);
		List<String> lines;
		try
		{
			if (cmd.startsWith("01")) pauseOnBus();
			lines = cmd.startsWith("AT") ? at(cmd.substring(2)) : obd(cmd);
		} catch (RuntimeException e)
		{
			// a value the vehicle file gets wrong: shown on stderr, refused like a bad command
			System.err.println("OBD adapter stand-in, request " + cmd + ": " + e);
			lines = Arrays.asList("?");
		}
		for (String line : lines) out.append(line).append(eol);
		return out.append(eol).append('>').toString();
	}

	/** Answers a current-data request as late as a car does, so live values come as far apart as a car's. */
	private static void pauseOnBus()
	{
		try
		{
			Thread.sleep(BUS_MS);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	// ------------------------------------------------------------------ AT commands

	private List<String> at(String c)
	{
		List<String> r = new ArrayList<>();
		String firmware = identification();
		if (c.equals("Z") || c.equals("WS"))
		{
			reset();
			r.addAll(Arrays.asList("", "", firmware));
		} else if (c.equals("I"))
			r.add(firmware);
		else if (c.equals("@1"))
			r.add(car.get("adapter.description", "OBDII to RS232 Interpreter"));
		else if (c.equals("@2"))
			r.add(identifier == null ? "?" : identifier);
		else if (c.startsWith("@3") && c.length() > 2)
		{
			identifier = c.substring(2);
			r.add("OK");
		} else if (c.matches("[ELSH][01]"))
		{
			boolean on = c.charAt(1) == '1';
			switch (c.charAt(0))
			{
				case 'E':
					echo = on;
					break;
				case 'L':
					linefeeds = on;
					break;
				case 'S':
					spaces = on;
					break;
				default:
					headers = on;
			}
			r.add("OK");
		} else if (c.equals("D"))
		{
			int keepP = protocol;
			boolean keepA = auto;
			reset();
			protocol = keepP;
			auto = keepA;
			r.add("OK");
		} else if (c.matches("(SP|TP)A?[0-9A-C]"))
		{
			boolean a = c.length() == 4 || c.endsWith("0");
			int p = Character.digit(c.charAt(c.length() - 1), 16);
			protocol = p;
			auto = a;
			if (c.startsWith("SP"))
			{
				storedProtocol = p;
				storedAuto = a;
			}
			found = 0;
			r.add("OK");
		} else if (c.equals("DP"))
			r.add((auto ? "AUTO" + (found != 0 || protocol != 0 ? ", " : "") : "") + (found != 0 ? PROTOCOLS[found] : protocol != 0 ? PROTOCOLS[protocol] : ""));
		else if (c.equals("DPN"))
			r.add((auto ? "A" : "") + Integer.toHexString(found != 0 ? found : protocol).toUpperCase(Locale.US));
		else if (c.equals("RV"))
			r.add(String.format(Locale.US, "%.1fV", car.battery()));
		else if (c.equals("IGN"))
			r.add(car.ignitionOn() ? "ON" : "OFF");
		else if (c.equals("CS"))
			r.add("T:00 R:00");
		else if (c.matches("SLT[0-9A-F]{2}") && Integer.parseInt(c.substring(3), 16) <= 0x3C)
		{
			sleepTime = Integer.parseInt(c.substring(3), 16);
			r.add("OK");
		} else if (c.matches("SH([0-9A-F]{3}|[0-9A-F]{6}|[0-9A-F]{8})"))
		{
			header = c.substring(2);
			r.add("OK");
		} else if (c.equals("PC") || c.equals("LP") || c.equals("BI") || c.equals("AR") || c.equals("AL") || c.equals("NL")
				|| c.matches("(AT[0-2]|M[01]|D[01]|V[01]|CAF[01]|CFC[01]|KW[01]|R[01]|JE|JS|JHF[01]|FE|IB(10|96|48)|IIA[0-9A-F]{2})")
				|| c.matches("(ST|SW|CP|CRA|CF|CM|FCSH|FCSD|FCSM|WM|SR|TA|BRD|BRT|PP|SS)[0-9A-FX ]*"))
			r.add("OK");
		else
			r.add("?");
		return r;
	}

	// ------------------------------------------------------------------ OBD requests

	private List<String> obd(String cmd)
	{
		List<String> r = new ArrayList<>();
		if (!cmd.matches("[0-9A-F]+")) return Arrays.asList("?");
		if (cmd.length() % 2 == 1) cmd = cmd.substring(0, cmd.length() - 1); // trailing response count
		if (cmd.isEmpty()) return Arrays.asList("?");
		byte[] req = Vehicle.hex(cmd);
		int carProtocol = car.protocol();
		boolean on = car.ignitionOn();
		if (found == 0)
		{
			if (auto)
			{
				if (protocol != carProtocol || !on) r.add("SEARCHING...");
				if (!on)
				{
					r.add("UNABLE TO CONNECT");
					return r;
				}
			} else
			{
				boolean match = on && protocol == carProtocol;
				if (protocol >= 3 && protocol <= 5) r.add(match ? "BUS INIT: ...OK" : "BUS INIT: ...ERROR");
				if (!match)
				{
					if (protocol < 3 || protocol > 5) r.add(protocol >= 6 ? "CAN ERROR" : "NO DATA");
					return r;
				}
			}
			found = carProtocol;
		} else if (!on || found != carProtocol)
		{
			r.add(found >= 6 ? "CAN ERROR" : "NO DATA");
			if (auto) found = 0;
			return r;
		}
		for (int ecu = 0; ecu < 2; ecu++)
		{
			if (!targeted(ecu)) continue;
			for (byte[] m : car.respond(ecu, req)) frame(ecu, m, r);
		}
		if (r.isEmpty() || r.get(r.size() - 1).startsWith("SEARCHING") || r.get(r.size() - 1).startsWith("BUS INIT"))
			r.add("NO DATA");
		return r;
	}

	/** Whether the request header (ATSH) reaches ECU ecu; functional headers reach all. */
	private boolean targeted(int ecu)
	{
		if (header == null) return true;
		int h = Integer.parseInt(header.length() > 6 ? header.substring(header.length() - 6) : header, 16);
		if (header.length() == 3) return h == 0x7DF || h - 0x7E0 == ecu;
		int target = (h >> 8) & 0xFF;
		return target == 0x33 || target == 0x6A || target == car.address(ecu);
	}

	/** Adds the lines an ELM327 prints for one ECU message on the current bus. */
	private void frame(int ecu, byte[] m, List<String> r)
	{
		int addr = car.address(ecu);
		if (found >= 6)
		{
			boolean ext = found == 7 || found == 9;
			String hdr = ext ? "18 DA F1 " + String.format("%02X", addr) : String.format("%03X", addr);
			if (!spaces) hdr = hdr.replace(" ", "");
			if (m.length <= 7)
			{
				byte[] f = new byte[8];
				f[0] = (byte) m.length;
				System.arraycopy(m, 0, f, 1, m.length);
				r.add(headers ? line(hdr, f) : line(null, m));
				return;
			}
			if (!headers) r.add(String.format("%03X", m.length));
			byte[] f = new byte[8];
			f[0] = (byte) (0x10 | (m.length >> 8));
			f[1] = (byte) m.length;
			System.arraycopy(m, 0, f, 2, 6);
			r.add(headers ? line(hdr, f) : line("0:", Arrays.copyOfRange(f, 2, 8)));
			for (int at = 6, seq = 1; at < m.length; at += 7, seq++)
			{
				f = new byte[8];
				f[0] = (byte) (0x20 | (seq & 0x0F));
				System.arraycopy(m, at, f, 1, Math.min(7, m.length - at));
				r.add(headers ? line(hdr, f) : line(Integer.toHexString(seq & 0x0F).toUpperCase(Locale.US) + ":", Arrays.copyOfRange(f, 1, 8)));
			}
			return;
		}
		if (!headers)
		{
			r.add(line(null, m));
			return;
		}
		byte[] h = found == 1 ? new byte[]{0x41, 0x6B, (byte) addr} : found <= 3 ? new byte[]{0x48, 0x6B, (byte) addr}
				: new byte[]{(byte) (0x80 | m.length), (byte) 0xF1, (byte) addr};
		byte[] all = new byte[h.length + m.length + 1];
		System.arraycopy(h, 0, all, 0, h.length);
		System.arraycopy(m, 0, all, h.length, m.length);
		int check = 0;
		if (found <= 2)
		{
			// SAE J1850 CRC-8: polynomial 1D, start FF, inverted
			check = 0xFF;
			for (int i = 0; i < all.length - 1; i++)
			{
				check ^= all[i] & 0xFF;
				for (int k = 0; k < 8; k++) check = (check & 0x80) != 0 ? ((check << 1) ^ 0x1D) & 0xFF : (check << 1) & 0xFF;
			}
			check ^= 0xFF;
		} else
			for (int i = 0; i < all.length - 1; i++) check += all[i] & 0xFF;
		all[all.length - 1] = (byte) check;
		r.add(line(null, all));
	}

	private String line(String prefix, byte[] b)
	{
		StringBuilder s = new StringBuilder(prefix == null ? "" : prefix);
		for (byte x : b)
		{
			if (s.length() > 0 && spaces) s.append(' ');
			s.append(String.format("%02X", x & 0xFF));
		}
		return s.toString();
	}

	// ------------------------------------------------------------------ firmware packets

	/**
	 * 16-byte command packets 55 AA type a b c d 00.. sum: 07 enter update mode, 03 frame count,
	 * 01 frame header (size, index), 02 done; 4104-byte frames 55 AA 55 AA data[4096] sum32. Each is
	 * acknowledged with 55 AA (0x80 + type) 00 a b c d 00.. sum; a bad checksum or a packet out of
	 * order with 55 AA FF type ...
	 */
	private String firmware(byte[] p)
	{
		boolean ok;
		int type;
		byte[] args = new byte[4];
		if (p.length == 4104)
		{
			type = 0x55;
			long sum = 0;
			for (int i = 0; i < 4100; i++) sum += p[i] & 0xFF;
			long given = 0;
			for (int i = 4100; i < 4104; i++) given = (given << 8) | (p[i] & 0xFF);
			ok = updating && frameSize >= 0 && (sum & 0xFFFFFFFFL) == given && p[2] == 0x55 && p[3] == (byte) 0xAA;
			if (ok)
			{
				image.write(p, 4, Math.min(4096, frameSize));
				frameSize = -1;
			}
		} else
		{
			type = p[2] & 0xFF;
			int sum = 0;
			for (int i = 0; i < 15; i++) sum += p[i] & 0xFF;
			System.arraycopy(p, 3, args, 0, 4);
			ok = p.length == 16 && (sum & 0xFF) == (p[15] & 0xFF);
			if (ok)
				switch (type)
				{
					case 0x07:
						updating = true;
						image = new ByteArrayOutputStream();
						break;
					case 0x03:
						ok = updating;
						break;
					case 0x01:
						ok = updating;
						frameSize = ((p[3] & 0xFF) << 8) | (p[4] & 0xFF);
						break;
					case 0x02:
						ok = updating;
						if (ok) lastImage = image.toByteArray();
						updating = false;
						break;
					default:
						ok = false;
				}
		}
		byte[] a = new byte[16];
		a[0] = 0x55;
		a[1] = (byte) 0xAA;
		a[2] = (byte) (ok ? 0x80 + type : 0xFF);
		a[3] = (byte) (ok ? 0 : type);
		System.arraycopy(args, 0, a, 4, 4);
		int sum = 0;
		for (int i = 0; i < 15; i++) sum += a[i] & 0xFF;
		a[15] = (byte) sum;
		return new String(a, LATIN1);
	}
}
