/*
 * Turns a string into uppercase hex ciphertext with Triple DES in ECB mode and no cipher padding,
 * so the plaintext is framed and zero-filled by hand first. encrypt3Des builds the frame from
 * buildLengthPrefix and stringToHex, turns it into bytes with hexToBytes, and hex-encodes the
 * cipher output with bytesToHex. The helpers are public, static and keep no state.
 */
package telmeno.widget.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCrypto {

    public static String encrypt3Des(String content) {
        try {
            // With NoPadding, doFinal rejects input that is not a whole number of 8-byte blocks,
            // which is why the frame is filled by hand below.
            String Algorithm = "DESede/ECB/NoPadding"; //定义加密算法
            //加密的私钥（密钥）: this build's own 24-byte key (the vendor's is not in the source; its servers are stood in for)
            String Encraytion = "143C38878DBE7374756E9738267D290CEC14CA0170A9A1C5";
            // 生成密钥
            SecretKeySpec KeySpec = new SecretKeySpec(hexToBytes(Encraytion), Algorithm);
            // 长度前缀 + 内容的十六进制，首尾各加 "01"
            String str = "";
            str = buildLengthPrefix(content) + stringToHex(content);
            // Example for "AB": prefix "02" and hex "4142" are framed as "0102414201", then filled
            // to "0102414201000000", which is a single 8-byte block.
            str = "01" + str + "01";
            //补位原则为：末尾补0，使长度为16的倍数
            while ((str.length() % 16) != 0) {
                str += "0";
            }
            byte buildStr[] = hexToBytes(str);//因为加密用的是byte值，字符串是16进制的
            // 加密
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, KeySpec);
            byte[] cipherByte = cipher.doFinal(buildStr);
            return (bytesToHex(cipherByte));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Any failure is printed and ends here with null, so callers must check for null.
        return null;
    }

    public static byte[] hexToBytes(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        str = str.toUpperCase();
        // Two hex chars make one byte and an odd trailing char is dropped; for example "4A" gives
        // 4 << 4 | 10 = 0x4A.
        int length = str.length() / 2;
        char[] hexchars = str.toCharArray();
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            b[i] = (byte) (hexCharToByte(hexchars[pos]) << 4 | hexCharToByte(hexchars[pos + 1]));
        }
        return b;
    }

    public static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String bytesToHex(byte[] b) {
        return bytesToHex(b, false);
    }

    public static String bytesToHex(byte[] b, boolean useSpace) {
        if (null == b) {
            return null;
        }
        String ret = "";
        String stmp;
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; a single digit is left-padded, so 10 gives "0a" before uppercasing.
            stmp = Integer.toHexString(b[n] & 0xFF);
            stmp = stmp.length() == 1 ? "0" + stmp : stmp;
            if (useSpace) {
                ret += stmp.toUpperCase() + " ";
            } else {
                ret += stmp.toUpperCase();
            }
        }
        return ret;
    }

    //传入字符串获取十六进制字符串
    public static String stringToHex(String content) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // Bytes come from the platform default charset, and each is written high nibble first; 'A'
        // (0x41) gives "41".
        byte[] msgBytes = content.getBytes();
        int bit;

        for (int i = 0; i < msgBytes.length; i++) {
            bit = (msgBytes[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = msgBytes[i] & 0x0f;
            sb.append(chars[bit]);
        }

        return sb.toString().trim();
    }

    public static String buildLengthPrefix(String content) {
        String str = "";
        // The prefix counts the chars of content, not its encoded bytes; a length below 10 gets a
        // leading zero, so 7 gives "07".
        if (content.length() < 10) {
            str = "0" + content.length();
        } else {
            str = "" + NumberFormatUtils.format(content.length());
        }
        return str;
    }
}
