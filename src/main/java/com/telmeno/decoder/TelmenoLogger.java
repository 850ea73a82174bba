/*
 * Writes log lines to Logcat, tagged with the calling class, method and line, and appends text to
 * a log file under a fixed app directory. Logcat output happens only while logLevel is 0; file
 * output happens only when Telmeno.isTelmenoProduct is 1. The file name is built once from the
 * time the class loads, so every append in that run goes to the same file.
 */
package com.telmeno.decoder;

import android.util.Log;

import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.io.RandomAccessFile;

public class TelmenoLogger {

	//日志等级,为0时,输出日志，否则不输出日志
	private static int logLevel = 0;

	public static final String logDir = getLogDir() + "/OBDCheck/logsrecord/";
	private static final String logFileName = TimeUtil.formatTime(System.currentTimeMillis()) + ".txt";

	public static void logToFile(String msg) {
		try {
			appendToFile(msg, logDir, logFileName);
		} catch (Exception e) {
			logDebug("走到异常:" + e);
		}
	}

	private static String[] getCallerInfo() {
		StackTraceElement[] callerStack;
		String[] callerInfo = new String[]{"", "", ""};

		callerStack = Thread.currentThread().getStackTrace();
		// Element 4 is read as the log method's caller, so calling a log method through another
		// helper reports that helper instead.
		if (callerStack.length < 5) {
			Log.e("ExampleVendor", "Stack is too shallow!!!");
			return callerInfo;
		}
		callerInfo[0] = "ExampleVendor" + callerStack[4].getClassName().substring(callerStack[4].getClassName().lastIndexOf(".") + 1);
		callerInfo[1] = callerStack[4].getMethodName();
		callerInfo[2] = " " + callerStack[4].getLineNumber() + "]";
		return callerInfo;
	}

	public static void logDebug(Object obj) {
		String[] callerInfo;
		if (logLevel == 0) {
			callerInfo = getCallerInfo();
			Log.d(callerInfo[0] + "bodyp", callerInfo[1] + callerInfo[2] + obj);
		}
	}

	public static void logInfo(Object obj) {
		String[] callerInfo;
		if (logLevel == 0) {
			callerInfo = getCallerInfo();
			Log.i(callerInfo[0], callerInfo[1] + callerInfo[2] + obj);
		}
	}

	public static void logWarn(Object obj) {
		String[] callerInfo;
		if (logLevel == 0) {
			callerInfo = getCallerInfo();
			Log.w(callerInfo[0], callerInfo[1] + callerInfo[2] + obj);
		}
	}

	public static void logError(Object obj) {
		String[] callerInfo;
		if (logLevel == 0) {
			callerInfo = getCallerInfo();
			Log.e(callerInfo[0], callerInfo[1] + callerInfo[2] + obj);
		}
	}

	public static void logException(Object obj, Exception e) {
		String[] callerInfo;
		if (logLevel == 0) {
			callerInfo = getCallerInfo();
			Log.e(callerInfo[0], callerInfo[1] + callerInfo[2] + obj);
			e.printStackTrace();
		}
	}

	public static void appendToFile(String log, String sDir, String destFileName) {
		if (Telmeno.isTelmenoProduct != 1) return;
		// createLogFile makes only the last directory level, so the mkdirs below covers missing
		// parents.
		createLogFile(sDir, destFileName);
		String destFilePath = sDir + destFileName;
		// 追加内容：
		try {
			File file = new File(destFilePath);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// Mode "rwd" writes content to storage synchronously, and seeking to the current
			// length makes each write an append. Any failure is ignored.
			RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
			try {
				long fileLength = file.length();
				randomFile.seek(fileLength);// 移动文件记录指针的位置,
				randomFile.write(log.getBytes());
			} finally {
				randomFile.close();
			}
		} catch (Exception e) {

		}
	}

	public static File createLogFile(String sDir, String destFileName) {
		File file = null;
		//建立logs文件目录
		ensureDirectory(sDir);
		try {
			file = new File(sDir + destFileName);
			//有就不动无则创建一个全新的文件
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void ensureDirectory(String fpath) {
		try {
			File file = new File(fpath);
			if (!file.exists())  //判断是否存在此目录
			{
				// mkdir creates only this last level and returns false without creating anything
				// if a parent is missing; the result is not checked.
				file.mkdir();
			}
		} catch (Exception e) {
			Log.i("error:", e + "");
		}
	}

	public static String getLogDir() {
		return "/data/user/0/com.example.obdmate/files";
	}
}
