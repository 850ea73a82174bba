/*
 * Logs to Logcat under a tag built from the calling class and method. It can also append text to
 * one log file per process under the app's files directory, and it creates the app's working
 * folders. The log folder and file name are fixed when the class initializes, so every write in
 * one run goes to the same file. logToFile calls appendToFile, which calls createLogFile and,
 * through it, ensureDir before it opens the file. Debug and info output depends on logLevel.
 */
package telmeno.widget.util;

import android.os.Environment;
import android.util.Log;

import com.telmeno.sdk.Telmeno;

import telmeno.MainApplication;

import java.io.File;
import java.io.RandomAccessFile;

public class AppLogger {

    /**
     * Ends with a slash because appendToFile joins it to the file name by plain concatenation. It
     * is evaluated at class load, so the app context must exist before AppLogger is first touched.
     */
    public static final String logDirectory = AppLogger.getFilesDir() +  "/OBDCheck/logsrecord/";
    private static final String logFileName = TimeUtils.formatDate(System.currentTimeMillis()) + ".txt";

    //创建项目使用的临时文件夹
    public static void createTempDirs() {
        AppLogger.ensureDir(AppLogger.getFilesDir() +  "/OBDCheck/tempSave");
        AppLogger.ensureDir(AppLogger.getFilesDir() +  "/OBDCheck/tempUpdata");
    }

    /**
     * Any value other than 0 silences logDebug and logInfo. As a static int it is 0, so logging is
     * on until setLogLevel is called.
     */
    private static int logLevel;

    public static void setLogLevel(int level) {
        AppLogger.logLevel = level;
    }

    /**
     * Errors go through logDebug, so they show only while logLevel is 0, and nothing is thrown.
     */
    public static void logToFile(String inputLogStr) {
        try {
            appendToFile(inputLogStr, AppLogger.logDirectory, AppLogger.logFileName);
        } catch (Exception e) {
            logDebug("走到异常:" + e);
        }
    }

    private static String[] getCallerTag() {
        String[] ts = {"", "", ""};
        final StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts.length < 5) {
            Log.e("AppLog", "Stack is too shallow!!!");
            return ts;
        }
        ts[0] = "AppLog" + sts[4].getClassName().substring(sts[4].getClassName().lastIndexOf(".") + 1);
        ts[1] = sts[4].getMethodName();
        ts[2] = " " + sts[4].getLineNumber() + "]";
        return ts;
    }

    public static void logDebug(Object str) {
        if(AppLogger.logLevel == 0) {
            String[] ts = AppLogger.getCallerTag();
            // The debug tag appends "bodyp", giving e.g. AppLogFoobodyp, and the message reads
            // "run 42]" followed by the value.
            Log.d(ts[0] + "bodyp", ts[1] + ts[2] + str);
        }
    }

    public static void logInfo(Object str) {
        if(AppLogger.logLevel == 0) {
            String[] ts = AppLogger.getCallerTag();
            Log.i(ts[0], ts[1] + ts[2] + str);
        }
    }

    public static String getExternalStorageDir() {
        File externalDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalDir = Environment.getExternalStorageDirectory();
        }
        return externalDir != null ? externalDir.toString() : null;
    }

    /** The app's own folders, the same as DiagnosticManager.getStoragePath (set in MainApplication.onCreate before any use). */
    public static String getCacheDir() {
        return MainApplication.getAppContext().getCacheDir().getPath();
    }

    public static String getFilesDir() {
        return MainApplication.getAppContext().getFilesDir().getPath();
    }

    /**
     * path must end with a separator.
     */
    public static void appendToFile(String content, String path, String filename) {
        // Writes only when Telmeno.isTelmenoProduct is 1; otherwise this does nothing.
        if (Telmeno.isTelmenoProduct == 1) {
            RandomAccessFile randomAccessFile = null;

            AppLogger.createLogFile(path, filename);

            String destinationFilePath = path + filename;
            File file = new File(destinationFilePath);

            try {
                if (file.exists() == false) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                // "rwd" writes each update to storage synchronously, and seeking to the current
                // length turns the write into an append.
                randomAccessFile = new RandomAccessFile(file, "rwd");
                randomAccessFile.seek(file.length());
                randomAccessFile.write(content.getBytes());
            } catch (Exception e) {
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Returns the File even if creation failed; errors are printed, not thrown.
     */
    public static File createLogFile(String path, String filename){
        AppLogger.ensureDir(path);

        File file = null;
        try {
            file = new File(path + filename);
            if(!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Creates the folder and any missing parents. Failures are logged, not thrown.
     */
    public static void ensureDir(String dirPath) {
        try {
            File f = new File(dirPath);
            if(!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            Log.i("error:", e+"");
        }
    }
}
