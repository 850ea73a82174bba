package com.telmeno.decoder;

import android.content.Context;

import com.telmeno.dal.TroubleCodeAllMakerBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The trouble-code text database, the asset "dtc.bin" (read through AssetReader, which adds
 * ".bin"). The file is a run of 1024-byte blocks: five header bytes "DTCDB", at byte 5 the number
 * of records in the block, the records one after another, then zero bytes. A record starts with
 * the 7-byte key readCodeDetail takes (code letter, the four code characters in ASCII, 0x00, the
 * make; make 0 is the generic SAE text) and holds "[definition]" and, when there is one,
 * "[detail]". A record keyed 'M' "0000" 0x00 make holds "[maker name]". FaultCodeDecoder splits a
 * block into records (indexPositions) and reads their text (decodeFrame, decodeLabel).
 */
public class DtcDatabase {

  private static final int BLOCK = 1024;
  private static ArrayList<byte[]> records;

  private static synchronized ArrayList<byte[]> records(Context context) {
    if (records == null) {
      ArrayList<byte[]> all = new ArrayList<byte[]>();
      byte[] file = null;
      try {
        file = AssetReader.readAssetBytes("dtc", context);
      } catch (IOException e) {
        e.printStackTrace();
      }
      for (int pos = 0; file != null && pos + BLOCK <= file.length; pos += BLOCK) {
        byte[] block = Arrays.copyOfRange(file, pos, pos + BLOCK);
        if (FaultCodeDecoder.toUnsigned(block[5]) == 0) continue;
        int[] starts = FaultCodeDecoder.indexPositions(block);
        for (int i = 0; i < starts.length; i++) {
          all.add(Arrays.copyOfRange(block, starts[i], i + 1 < starts.length ? starts[i + 1] : BLOCK));
        }
      }
      records = all;
    }
    return records;
  }

  /** {definition, detail} of the record with this 7-byte key, or null. */
  public static String[] find(Context context, byte[] key) {
    for (byte[] record : records(context)) {
      if (record.length > 7 && Arrays.equals(Arrays.copyOf(record, 7), key)) {
        String detail = FaultCodeDecoder.decodeLabel(FaultCodeDecoder.toHexString(record).substring(14));
        return new String[]{FaultCodeDecoder.decodeFrame(record), detail};
      }
    }
    return null;
  }

  /** {definition, detail} of a code for a make, else its generic text, else null. */
  public static String[] find(Context context, String code, int make) {
    if (code == null || code.length() != 5) return null;
    byte[] key = new byte[7];
    for (int i = 0; i < 5; i++) key[i] = (byte) Character.toUpperCase(code.charAt(i));
    key[6] = (byte) make;
    String[] text = find(context, key);
    if (text == null && make != 0) {
      key[6] = 0;
      text = find(context, key);
    }
    return text;
  }

  /** The makers that give this code a meaning of their own, with their names. */
  public static ArrayList<TroubleCodeAllMakerBean.Codes.MakeBean> makers(Context context, String code) {
    ArrayList<TroubleCodeAllMakerBean.Codes.MakeBean> makers = new ArrayList<TroubleCodeAllMakerBean.Codes.MakeBean>();
    if (code == null || code.length() != 5) return makers;
    for (byte[] record : records(context)) {
      int make = FaultCodeDecoder.toUnsigned(record[6]);
      if (make != 0 && new String(record, 0, 5).equalsIgnoreCase(code)) {
        String[] name = find(context, new byte[]{'M', '0', '0', '0', '0', 0, record[6]});
        makers.add(new TroubleCodeAllMakerBean.Codes.MakeBean().setId(make).setName(name == null ? String.valueOf(make) : name[0]));
      }
    }
    return makers;
  }
}
