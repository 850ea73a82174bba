/*
 * Turns raw device frames into display text and small status codes. Most decoders skip a
 * fixed-length header, copy the rest into a zero-filled 1024-byte buffer, render it as uppercase
 * hex text, cut a payload out using the bracket bytes 5B and 5D or a zero-byte terminator, turn
 * the hex back into bytes and decode them as ISO-8859-1, or as GB18030 when
 * ProductChecker.getProductState() returns 1. Marker searches run on the hex text, so a match can
 * straddle two bytes; several helpers test the index parity and hide odd matches behind letter
 * tokens such as ZZ or XX, which cannot collide with hex digits, before restoring them. The
 * remaining static helpers map a code byte to a category and status, sum a checksum, and pick a
 * not-found message by the static DeviceCommandHandler.language read at call time.
 */
package com.telmeno.decoder;

import com.myapplication.DeviceCommandHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FaultCodeDecoder {

  public static String decodeBlock(byte[] bytes) {
    // The product state is queried on every call, so each decode follows the current platform
    // value.
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    byte[] body = new byte[1024];
    // Skips the 6-byte header; arraycopy throws if the frame is shorter than 6 bytes or longer
    // than 1030, and shorter frames leave trailing zero bytes, so the hex text is always 2048
    // characters long.
    System.arraycopy(bytes, 6, body, 0, bytes.length - 6);

    String hexBody = toHexString(body);
    // The payload runs from just after the first "5B" to the last "5D" in the text; for body 5B 41
    // 42 5D 00 00 this gives "4142".
    String payloadHex = hexBody.substring(hexBody.indexOf("5B") + 2, hexBody.lastIndexOf("5D"));
    byte[] payload = hexStringToByte(payloadHex);

    String result = "";
    try {
      // The ISO-8859-1 text is always built first and replaced by the GB18030 text only on the
      // platform whose state is 1; if decoding throws, "" is returned.
      result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Uses the same zero-filled buffer but a 9-byte header, and hands the whole hex text to
   * decodeLabel, which takes the payload after the second aligned "5B".
   */
  public static String decodeSegment(byte[] bytes) {
    byte[] body = new byte[1024];
    System.arraycopy(bytes, 9, body, 0, bytes.length - 9);
    return decodeLabel(toHexString(body));
  }

  public static String decodeRecord(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    byte[] body = new byte[1024];
    System.arraycopy(bytes, 9, body, 0, bytes.length - 9);

    String hexBody = toHexString(body);
    // Both marker texts must appear somewhere, possibly straddling bytes; otherwise the record is
    // treated as empty before unwrapMarkers runs.
    if (!hexBody.contains("5B") || !hexBody.contains("5D")) {
      return "";
    }

    String payloadHex = unwrapMarkers(hexBody);
    byte[] payload = hexStringToByte(payloadHex);

    try {
      String result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
      return result;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Same steps as decodeRecord, with a 7-byte header instead of 9.
   */
  public static String decodeFrame(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    byte[] body = new byte[1024];
    System.arraycopy(bytes, 7, body, 0, bytes.length - 7);

    String hexBody = toHexString(body);
    if (!hexBody.contains("5B") || !hexBody.contains("5D")) {
      return "";
    }

    String payloadHex = unwrapMarkers(hexBody);
    byte[] payload = hexStringToByte(payloadHex);

    try {
      String result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
      return result;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return "";
    }
  }

  // Hex string of the frame without its 6-byte header
  public static String hexAfterHeader(byte[] bytes) {
    return toHexString(bytes).substring(12);
  }

  public static String decodePadded(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    // Works on the frame's own bytes after the 6-byte header, with no 1024-byte buffer, and keeps
    // the text up to the first zero byte.
    String hexBody = toHexString(bytes).substring(12);

    boolean scanning = true;
    while (scanning) {
      if (hexBody.contains("00")) {
        // An odd index means the "00" spans two bytes, e.g. A0 05 gives "A005"; it is masked as
        // "Z0" so the next search moves on, while an even index is a real zero byte and ends the
        // text. The loop ends once no "00" remains.
        if (hexBody.indexOf("00") % 2 == 1) {
          TelmenoLogger.logDebug("出现00在中间的了:" + hexBody);
          hexBody = hexBody.replaceFirst("00", "Z0");
        } else {
          hexBody = hexBody.substring(0, hexBody.indexOf("00"));
        }
      } else {
        scanning = false;
      }
    }

    // "Z" can only come from the mask, since hex text holds just 0-9 and A-F, so this restores the
    // hidden zeros.
    hexBody = hexBody.replaceAll("Z", "0");
    byte[] payload = hexStringToByte(hexBody);

    try {
      String result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
      return result;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return "";
    }
  }

  public static String decodeRange(byte[] bytes, int start, int length) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    // start and length count hex characters from the frame's first byte, two per byte; start 12
    // with length 8 reads bytes 6 to 9.
    String hexBody = toHexString(bytes).substring(start, length + start);
    byte[] payload = hexStringToByte(hexBody);

    String result = "";
    try {
      result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns the frame offset where each segment starts, with the first always at byte 6. bytes[5]
   * gives the count and must be at least 1. A new segment starts after each aligned "5D" not followed by
   * "5B" or by two zero bytes.
   */
  public static int[] indexPositions(byte[] bytes) {
    // Read unsigned, so a count byte of 0x80 gives 128 segments rather than a negative size.
    int segmentCount = toUnsigned(bytes[5]);
    int[] positions = new int[segmentCount];
    positions[0] = 6;

    byte[] body = new byte[1024];
    System.arraycopy(bytes, 6, body, 0, bytes.length - 6);
    String hex = toHexString(body);

    int totalLength = hex.length();
    // Counts every "5D" in the text, aligned or not, only as an upper bound for the loop. The loop
    // stops once segmentCount offsets are filled.
    int occurrences = (hex.length() - hex.replace("5D", "").length()) / 2;
    int idx = 1;

    for (int i = 0; i < occurrences; i++) {
      if (idx == segmentCount) break;
      int at = hex.indexOf("5D");
      // totalLength minus the current length is how many characters were already cut off, so
      // adding at gives the marker's place in the full text; an even place means it starts a byte.
      boolean aligned = (totalLength - hex.length() + at) % 2 == 0;
      hex = hex.substring(at + 2);
      if (aligned && !hex.substring(0, 2).equals("5B") && !hex.substring(0, 4).equals("0000")) {
        // Characters consumed through the "5D", halved into bytes and shifted by the header; for
        // body 41 5D 42 the next segment starts at byte 2 of the body, frame offset 8. Slots past
        // the last found separator stay 0.
        positions[idx] = (totalLength - hex.length()) / 2 + 6;
        idx++;
      }
    }
    return positions;
  }

  public static String decodeUntilNull(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    byte[] body = new byte[1024];
    // Skips a 5-byte header; the zero-filled tail of the buffer supplies the terminating zero byte
    // when the text runs to the end of a frame of at most 1028 bytes.
    System.arraycopy(bytes, 5, body, 0, bytes.length - 5);

    String hexBody = toHexString(body);
    // A "00" at an odd index spans two bytes and is skipped; the text ends at the first zero byte.
    int cut = hexBody.indexOf("00");
    while (cut % 2 == 1) {
      cut = hexBody.indexOf("00", cut + 1);
    }
    hexBody = hexBody.substring(0, cut);

    byte[] payload = hexStringToByte(hexBody);
    String result = "";
    try {
      result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Identical to decodeBlock except for the 7-byte header.
   */
  public static String decodeBlockAt7(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    byte[] body = new byte[1024];
    System.arraycopy(bytes, 7, body, 0, bytes.length - 7);

    String hexBody = toHexString(body);
    String payloadHex = hexBody.substring(hexBody.indexOf("5B") + 2, hexBody.lastIndexOf("5D"));
    byte[] payload = hexStringToByte(payloadHex);

    String result = "";
    try {
      result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Decodes the bracketed payload after an 8-byte header and turns a trailing code byte 07, 08 or
   * 09 into a unit sign appended after decoding.
   */
  public static String decodeWithSuffix(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    byte[] body = new byte[1024];
    System.arraycopy(bytes, 8, body, 0, bytes.length - 8);

    String hexBody = toHexString(body);
    String payloadHex = hexBody.substring(hexBody.indexOf("5B") + 2, hexBody.lastIndexOf("5D"));

    int unitCode = 0;
    // When the payload's last byte is a unit code, the text is cut to end one byte past its last
    // "5D", dropping the code byte; the three checks run in sequence, not as alternatives.
    if (payloadHex.substring(payloadHex.length() - 2).equals("07")) {
      payloadHex = payloadHex.substring(0, payloadHex.lastIndexOf("5D") + 4);
      unitCode = 7;
    }
    if (payloadHex.substring(payloadHex.length() - 2).equals("08")) {
      payloadHex = payloadHex.substring(0, payloadHex.lastIndexOf("5D") + 4);
      unitCode = 8;
    }
    if (payloadHex.substring(payloadHex.length() - 2).equals("09")) {
      payloadHex = payloadHex.substring(0, payloadHex.lastIndexOf("5D") + 4);
      unitCode = 9;
    }

    byte[] payload = hexStringToByte(payloadHex);
    String result = "";
    try {
      result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Codes 7, 8 and 9 append the Celsius, Fahrenheit and plain degree signs.
    if (unitCode == 7) {
      result = result + "℃";
    } else if (unitCode == 8) {
      result = result + "℉";
    } else if (unitCode == 9) {
      result = result + "°";
    }
    return result;
  }

  public static String decodeWithUnits(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    byte[] body = new byte[1024];
    System.arraycopy(bytes, 7, body, 0, bytes.length - 7);

    String hexBody = toHexString(body);
    // Unlike decodeBlockAt7 this keeps the outer "5B" and "5D", so the decoded text keeps its
    // surrounding brackets.
    String payloadHex = hexBody.substring(hexBody.indexOf("5B"), hexBody.lastIndexOf("5D") + 2);

    if (isCnPlatform) {
      // On the platform with state 1 only, the byte after each inner closing marker is removed
      // first; see removeMarkerPairs.
      payloadHex = removeMarkerPairs(payloadHex);
    }
    // Each bracketed code byte 07, 08 or 09 is widened into a multi-byte placeholder before
    // decoding, since the unit signs are only substituted into the decoded text below.
    if (payloadHex.contains("5B075D")) {
      payloadHex = payloadHex.replaceAll("5B075D", "5B5353444348445D");
    }
    if (payloadHex.contains("5B085D")) {
      payloadHex = payloadHex.replaceAll("5B085D", "5B4853444348445D");
    }
    if (payloadHex.contains("5B095D")) {
      payloadHex = payloadHex.replaceAll("5B095D", "5B4A444348445D");
    }

    byte[] payload = hexStringToByte(payloadHex);
    String result = "";
    try {
      result = new String(payload, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payload, "GB18030");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Placeholders become unit signs here; the brackets around them stay in the result.
    if (result.contains("SSDCHD")) {
      result = result.replaceAll("SSDCHD", "℃");
    }
    if (result.contains("HSDCHD")) {
      result = result.replaceAll("HSDCHD", "℉");
    }
    if (result.contains("JDCHD")) {
      result = result.replaceAll("JDCHD", "°");
    }
    return result;
  }

  public static String decodeLabel(String encodedHex) {
    // First pass: replace 5B/5D markers with escape tokens
    while (encodedHex.contains("5B")) {
      if (encodedHex.indexOf("5B") % 2 == 1) {
        encodedHex = encodedHex.replaceFirst("5B", "ZZ");
      } else {
        encodedHex = encodedHex.replaceFirst("5B", "QQ");
      }
    }
    while (encodedHex.contains("5D")) {
      if (encodedHex.indexOf("5D") % 2 == 1) {
        encodedHex = encodedHex.replaceFirst("5D", "XX");
      } else {
        encodedHex = encodedHex.replaceFirst("5D", "WW");
      }
    }

    encodedHex = encodedHex.replaceAll("QQ", "5B");
    encodedHex = encodedHex.replaceAll("WW", "5D");

    if (!encodedHex.contains("5B")) {
      return "";
    }
    // Needs two aligned "5B"; the payload sits between the second and the next "5D". For
    // "5B315D5B075D" the text after the second "5B" is "075D" and the payload is "07". A missing
    // marker returns "".
    String afterStart = encodedHex.substring(encodedHex.indexOf("5B") + 2);
    if (!afterStart.contains("5B")) {
      return "";
    }
    afterStart = afterStart.substring(afterStart.indexOf("5B") + 2);
    if (!afterStart.contains("5D")) {
      return "";
    }

    String payload = afterStart.substring(0, afterStart.indexOf("5D"));

    // Restore tokens
    while (payload.contains("ZZ")) {
      payload = payload.replaceFirst("ZZ", "5B");
    }
    while (payload.contains("XX")) {
      payload = payload.replaceFirst("XX", "5D");
    }

    // Only a payload that is exactly one code byte becomes a unit placeholder; the Chinese unit
    // words below replace it on both platforms.
    if (payload.equals("07")) {
      payload = "535344434844";
    }
    if (payload.equals("08")) {
      payload = "485344434844";
    }
    if (payload.equals("09")) {
      payload = "4A44434844";
    }

    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    byte[] payloadBytes = hexStringToByte(payload);

    String result = "";
    try {
      result = new String(payloadBytes, "ISO-8859-1");
      if (isCnPlatform) {
        result = new String(payloadBytes, "GB18030");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    if (!result.equals("")) {
      if (result.contains("SSDCHD")) {
        result = result.replaceAll("SSDCHD", "摄氏度");
      }
      if (result.contains("HSDCHD")) {
        result = result.replaceAll("HSDCHD", "华氏度");
      }
      if (result.contains("JDCHD")) {
        result = result.replaceAll("JDCHD", "度");
      }
    }
    return result;
  }

  public static String decodeShortField(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    // Hex characters 12 to 46 cover frame bytes 6 to 22, a 17-byte field.
    String hexBody = toHexString(bytes).substring(12, 46);

    // The test is on text, so bytes 41 00 41 ("410041") pass while 30 00 41 ("300041") return "".
    if (hexBody.contains("000")) {
      return "";
    }

    byte[] payload = hexStringToByte(hexBody);
    String result = "";
    try {
      result = new String(payload, "ISO-8859-1");
      result = isCnPlatform ? new String(payload, "GB18030") : result;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Decodes the whole array with no header; null is returned only if ISO-8859-1 decoding throws.
   */
  public static String decodeText(byte[] bytes) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;
    String result = null;
    try {
      result = new String(bytes, "ISO-8859-1");
    } catch (Exception e) {
      return result;
    }
    if (isCnPlatform) {
      try {
        result = new String(bytes, "GB18030");
      } catch (Exception e) {
        // keep ISO-8859-1 fallback
      }
    }
    return result;
  }

  // ==================== Shared helpers ====================

  public static String unwrapMarkers(String hex) {
    // Straddling "5D" are masked as XX; the first aligned "5D" ends the payload, which starts
    // after the first "5B". For "5BA5D05D" the odd match becomes "5BAXX05D", the even one yields
    // "AXX0", restored to "A5D0".
    while (hex.contains("5D")) {
      if (hex.indexOf("5D") % 2 == 1) {
        hex = hex.replaceFirst("5D", "XX");
      } else {
        hex = hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D"));
      }
    }
    while (hex.contains("XX")) {
      hex = hex.replaceFirst("XX", "5D");
    }
    return hex;
  }

  public static String removeMarkerPairs(String hex) {
    List<Integer> positions = new ArrayList<Integer>();
    String working = hex;
    // Every branch replaces exactly two characters, so indexes in working stay equal to those in
    // hex. A straddling "5D" becomes ZZ; an aligned one at the end or followed by "5B" is just
    // overwritten so the search moves on.
    while (working.contains("5D")) {
      if (working.indexOf("5D") % 2 == 1) {
        working = working.replaceFirst("5D", "ZZ");
      } else if (working.indexOf("5D") + 2 == working.length()
          || working.substring(working.indexOf("5D") + 2, working.indexOf("5D") + 4)
              .equals("5B")) {
        working = working.replaceFirst("5D", "5B");
      } else {
        // Any other aligned "5D" records the index of the byte after it; for "5B415D075B425D"
        // index 6 is recorded and the final "5D" is skipped.
        positions.add(working.indexOf("5D") + 2);
        working = working.replaceFirst("5D", "5B");
      }
    }
    if (positions.size() == 0) {
      return hex;
    }
    // Removing from the last recorded index backwards keeps earlier indexes valid, turning that
    // example into "5B415D5B425D".
    for (int i = positions.size() - 1; i >= 0; i--) {
      int pos = positions.get(i);
      hex = hex.substring(0, pos) + hex.substring(pos + 2, hex.length());
    }
    return hex;
  }

  private static byte[] hexStringToByte(String hex) {
    char[] hexChars = hex.toCharArray();
    // Expects uppercase digits as toHexString produces; a trailing odd character is ignored
    // because the length is halved.
    byte[] bytes = new byte[hex.length() / 2];
    String hexDigits = "0123456789ABCDEF";
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] =
          (byte)
              ((hexDigits.indexOf(hexChars[i * 2]) * 16 + hexDigits.indexOf(hexChars[i * 2 + 1]))
                  & 0xFF);
    }
    return bytes;
  }

  public static final String toHexString(byte[] data) {
    // Each byte becomes exactly two uppercase digits, with a leading 0 for values below 0x10, so
    // byte i starts at character 2*i.
    StringBuffer sb = new StringBuffer(data.length);
    for (int i = 0; i < data.length; i++) {
      String h = Integer.toHexString(data[i] & 0xFF);
      if (h.length() < 2) {
        sb.append(0);
      }
      sb.append(h.toUpperCase());
    }
    return sb.toString();
  }

  public static final String toHexStringTrimmed(byte[] data) {
    StringBuffer sb = new StringBuffer(data.length);
    for (int i = 0; i < data.length; i++) {
      String h = Integer.toHexString(data[i] & 0xFF);
      if (h.length() < 2) {
        sb.append(0);
      }
      sb.append(h.toUpperCase());
    }
    String result = sb.toString();
    // Cuts at the first run of six zero characters in the text, e.g. 41 42 00 00 00 gives "4142".
    if (result.indexOf("000000") != -1) {
      result = result.substring(0, result.indexOf("000000"));
    }
    return result;
  }

  public static final String byteToHex(byte data) {
    StringBuffer hex = new StringBuffer(1);
    String h = Integer.toHexString(data & 0xFF);
    if (h.length() < 2) {
      hex.append(0);
    }
    return hex.append(h.toUpperCase()).toString();
  }

  public static int toUnsigned(byte b) {
    // Masking maps the signed byte to 0..255, so (byte) 0xFF gives 255.
    return b & 0xFF;
  }

  public static String hexToText(String encodedHex) {
    boolean isCnPlatform = ProductChecker.getProductState() == 1;

    // Restores ZZ as "5D" and YY as "5B" before parsing.
    if (encodedHex.contains("ZZ") || encodedHex.contains("YY")) {
      encodedHex = encodedHex.replaceAll("ZZ", "5D").replaceAll("YY", "5B");
    }

    char[] hexChars = encodedHex.toCharArray();
    byte[] payload = new byte[encodedHex.length() / 2];
    String hexDigits = "0123456789ABCDEF";

    for (int i = 0; i < payload.length; i++) {
      // The test compares against the NUL character, not the digit '0', so only NUL characters
      // leave their byte at 0.
      if (hexChars[i * 2] != 0 && hexChars[i * 2 + 1] != 0) {
        payload[i] =
            (byte)
                ((hexDigits.indexOf(hexChars[i * 2]) * 16 + hexDigits.indexOf(hexChars[i * 2 + 1]))
                    & 0xFF);
      }
    }

    String result = "";
    try {
      result = new String(payload, "ISO-8859-1");
      result = isCnPlatform ? new String(payload, "GB18030") : result;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  public static int codeToCategory(byte[] bytes) {
    String hexStr = toHexString(bytes);
    // The category comes from the two hex characters right before the first "5B" in the text; a
    // prefix outside the table gives -1.
    String prefix = hexStr.substring(hexStr.indexOf("5B") - 2, hexStr.indexOf("5B"));
    switch (prefix) {
      case "00":
        return 1;
      case "01":
        return 1;
      case "09":
        return 1;
      case "02":
        return 2;
      case "03":
        return 2;
      case "04":
        return 2;
      case "05":
        return 2;
      case "06":
        return 2;
      case "07":
        return 2;
      case "08":
        return 3;
      case "11":
        return 2;
      case "19":
        return 2;
      case "0A":
        return 3;
      case "0B":
        return 3;
      case "0C":
        return 3;
      case "0D":
        return 3;
      case "0E":
        return 3;
      case "0F":
        return 3;
      case "10":
        return 3;
      case "12":
        return 3;
      case "13":
        return 3;
      case "14":
        return 3;
      case "15":
        return 3;
      case "16":
        return 3;
      case "17":
        return 3;
      case "18":
        return 3;
      case "1A":
        return 3;
      case "1B":
        return 3;
      case "1D":
        return 3;
      case "1E":
        return 3;
      case "1F":
        return 3;
      case "20":
        return 3;
      case "21":
        return 3;
      case "22":
        return 3;
      case "1C":
        return 5;
      default:
        return -1;
    }
  }

  public static int statusFromCode(byte[] bytes) {
    // Category 1 gives status 0, categories 2 or 4 give 1, and every other value, including 3, 5
    // and -1, gives 2; prefix "1C" maps to 5 and so to status 2.
    int category = codeToCategory(bytes);
    if (category == 1) {
      return 0;
    }
    if (category == 2 || category == 4) {
      return 1;
    }
    return 2;
  }

  public static String classifyResult(String text) {
    // Pass is checked first, so text holding both "Pass" and "---" yields "Pass"; anything else
    // without "---" yields "A".
    if (text.contains("Pass") || text.contains("通过")) {
      return "Pass";
    }
    return text.contains("---") ? "---" : "A";
  }

  public static String checksum(String hexStr) {
    // Adds each two-character hex pair as a byte, ignoring a trailing odd character, and keeps the
    // sum modulo 256 as two lowercase digits: "FF02" sums to 257, giving 1 and then "01". A
    // non-hex pair makes parseInt throw.
    if (hexStr == null || hexStr.equals("")) {
      return "";
    }
    int len = hexStr.length();
    int sum = 0;
    for (int i = 0; i < len - 1; i += 2) {
      sum += Integer.parseInt(hexStr.substring(i, i + 2), 16);
    }
    String result = Integer.toHexString(sum % 0x100);
    return result.length() < 2 ? "0" + result : result;
  }

  /**
   * Chooses the message from the static language code on each call; codes 0 and 16 give the
   * English and Chinese texts.
   */
  public static String getFaultMessage() {
    String msg;
    // Unlisted languages fall back to the English text.
    switch (DeviceCommandHandler.language) {
      case 0:
        msg = "The fault Code is not found in the database";
        break;
      case 2:
        msg = "Le code d'erreur est introuvable dans la base de données";
        break;
      case 3:
        msg = "No se encontró el código de error en la base de datos";
        break;
      case 4:
        msg = "Fehlercode wurde nicht in der Datenbank gefunden";
        break;
      case 7:
        msg = "Código de erro não encontrado no banco de dados";
        break;
      case 6:
        msg = "Il codice di errore non è stato trovato nel database";
        break;
      case 8:
        msg = "Tietokannassa ei löytynyt virhekoodia";
        break;
      case 10:
        msg = "Foutcode is niet gevonden in de database";
        break;
      case 16:
        msg = "在数据库中找不到故障代码";
        break;
      default:
        msg = "The fault Code is not found in the database";
        break;
    }
    return msg;
  }
}
