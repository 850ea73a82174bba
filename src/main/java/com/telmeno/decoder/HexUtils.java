/*
 * Converts between bytes, hexadecimal text and integers. Hex output is uppercase with two digits
 * per byte, and multi-byte integer forms are big-endian, most significant byte first. Hex parsing
 * maps each digit through the table "0123456789ABCDEF", so the parsing methods uppercase their
 * input first.
 */
package com.telmeno.decoder;

import java.io.UnsupportedEncodingException;

public class HexUtils {
	public static String bytesToString(byte[] bytes) {
		String response = null;
		try {
			response = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return response;
	}

	public static String bytesToHex(byte[] bytes) {
		return bytesToHexSpaced(bytes, false);
	}

	public static String bytesToHexSpaced(byte[] bytes, boolean spaced) {
		if (bytes == null) return null;
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF gives 0..255, so negative bytes do not sign-extend; for example -1
			// gives ff, and 10 gives a, which is padded to 0a; both are uppercased when appended.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			// Spaced output ends with a trailing space: {0x0A, 0xFF} gives "0A FF " rather than
			// "0AFF".
			if (spaced)
				result += hex.toUpperCase() + " ";
			else
				result += hex.toUpperCase();
		}
		return result;
	}

	public static byte[] hexToBytes(String hex) {
		if (hex == null || hex.equals("")) return null;

		String formattedHex = hex.toUpperCase();
		// An odd-length string drops its last digit: "ABC" gives length 1 and the single byte
		// 0xAB.
		int len = formattedHex.length() / 2;
		char[] hexChars = formattedHex.toCharArray();
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			bytes[i] = (byte) (HexUtils.hexDigitToByte(hexChars[pos]) << 4 | HexUtils.hexDigitToByte(hexChars[pos + 1]));
		}

		return bytes;
	}

	public static long hexToLong(String hex) {
		long result = 0;

		if (hex == null || hex.equals("")) return 0;

		char[] hexChars = hex.toUpperCase().toCharArray();
		for (int i = 0; i < hexChars.length; i++) {
			// Digits are weighted by descending powers of 16, e.g. "1F" gives 1*16 + 15 = 31; a
			// character outside the table contributes -1 times its weight.
			result += Math.pow(16, hexChars.length - 1 - i) * HexUtils.hexDigitToInt(hexChars[i]);
		}

		return result;
	}

	public static int hexToInt(String hex) {
		// The cast keeps the low 32 bits of the long.
		return (int) HexUtils.hexToLong(hex);
	}

	public static byte hexDigitToByte(char digit) {
		return (byte) "0123456789ABCDEF".indexOf(digit);
	}

	public static int hexDigitToInt(char digit) {
		return "0123456789ABCDEF".indexOf(digit);
	}

	public static int bytesToInt(byte[] bytes) {
		// Null input or more than four bytes gives Integer.MIN_VALUE; an empty array gives 0.
		if (bytes == null || bytes.length > 4) {
			return Integer.MIN_VALUE;
		}
		int ret = 0;
		for (int i = bytes.length - 1; i >= 0; i--) {
			// The last byte is least significant, e.g. {0x01, 0x02} gives 1*256 + 2 = 258.
			ret += ((int) bytes[i] & 0xFF) << ((bytes.length - 1 - i) * 8);
		}
		return ret;
	}

	/**
	 * Writes the low length bytes of value big-endian, e.g. 258 with length 2 gives {0x01, 0x02};
	 * a length of 0 or above 8 falls to default and returns an all-zero array of that length.
	 */
	public static byte[] longToBytes(long value, int length) {
		byte[] ab = new byte[length];
		switch (length) {
			case 8:
				ab[0] = (byte) ((int) (value >> 56 & 0xFF));
				ab[1] = (byte) ((int) (value >> 48 & 0xFF));
				ab[2] = (byte) ((int) (value >> 40 & 0xFF));
				ab[3] = (byte) ((int) (value >> 32 & 0xFF));
				ab[4] = (byte) ((int) (value >> 24 & 0xFF));
				ab[5] = (byte) ((int) (value >> 16 & 0xFF));
				ab[6] = (byte) ((int) (value >> 8 & 0xFF));
				ab[7] = (byte) ((int) (value & 0xFF));
				break;
			case 7:
				ab[0] = (byte) ((int) (value >> 48 & 0xFF));
				ab[1] = (byte) ((int) (value >> 40 & 0xFF));
				ab[2] = (byte) ((int) (value >> 32 & 0xFF));
				ab[3] = (byte) ((int) (value >> 24 & 0xFF));
				ab[4] = (byte) ((int) (value >> 16 & 0xFF));
				ab[5] = (byte) ((int) (value >> 8 & 0xFF));
				ab[6] = (byte) ((int) (value & 0xFF));
				break;
			case 6:
				ab[0] = (byte) ((int) (value >> 40 & 0xFF));
				ab[1] = (byte) ((int) (value >> 32 & 0xFF));
				ab[2] = (byte) ((int) (value >> 24 & 0xFF));
				ab[3] = (byte) ((int) (value >> 16 & 0xFF));
				ab[4] = (byte) ((int) (value >> 8 & 0xFF));
				ab[5] = (byte) ((int) (value & 0xFF));
				break;
			case 5:
				ab[0] = (byte) ((int) (value >> 32 & 0xFF));
				ab[1] = (byte) ((int) (value >> 24 & 0xFF));
				ab[2] = (byte) ((int) (value >> 16 & 0xFF));
				ab[3] = (byte) ((int) (value >> 8 & 0xFF));
				ab[4] = (byte) ((int) (value & 0xFF));
				break;
			case 4:
				ab[0] = (byte) ((int) (value >> 24 & 0xFF));
				ab[1] = (byte) ((int) (value >> 16 & 0xFF));
				ab[2] = (byte) ((int) (value >> 8 & 0xFF));
				ab[3] = (byte) ((int) (value & 0xFF));
				break;
			case 3:
				ab[0] = (byte) ((int) (value >> 16 & 0xFF));
				ab[1] = (byte) ((int) (value >> 8 & 0xFF));
				ab[2] = (byte) ((int) (value & 0xFF));
				break;
			case 2:
				ab[0] = (byte) ((int) (value >> 8 & 0xFF));
				ab[1] = (byte) ((int) (value & 0xFF));
				break;
			case 1:
				ab[0] = (byte) ((int) (value & 0xFF));
				break;
			default:
				// nothing to do
				break;
		}
		return ab;
	}

	public static byte intToByte(int value) {
		// Keeps the low 8 bits, e.g. 300 gives 44.
		return (byte) (value & 0xFF);
	}

	public static int byteToUnsignedInt(byte b) {
		return b & 0xFF;
	}
}
