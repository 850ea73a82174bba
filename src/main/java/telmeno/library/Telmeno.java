package telmeno.library;

public class Telmeno {

    // Loads the native 'telmeno' library when the class is first used.
    static {
        // If the library cannot be loaded, first use of this class throws UnsatisfiedLinkError.
        System.loadLibrary("telmeno");
    }

    /**
     * Native methods implemented by the 'telmeno' native library,
     * which is packaged with this application.
     */
    public native static String encrypt(String cryptStr);

    public native static String decrypt(String decryptStr);

}
