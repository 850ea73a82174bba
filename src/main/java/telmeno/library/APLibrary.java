/*
 * Declares native methods that each take or return a String, or return an int version, implemented
 * in the "telmeno" library loaded when the class initializes.
 */
package telmeno.library;

public class APLibrary {
    static {
        System.loadLibrary("telmeno");
    }
    public static native String encrypt(String string);

    public static native String decrypt(String string);

    public static native String encryptV2(String string);

    public static native String decryptV2(String string);

    public static native String check(String string);
    public static native int getVersion();

}
