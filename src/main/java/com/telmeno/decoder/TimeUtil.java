package com.telmeno.decoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	/**
	 * Local time as "yyyy-MM-dd HH:mm:ss.SSS", for log lines and the log file name. Milliseconds
	 * are kept because the logs time each chunk of a device reply.
	 */
	public static String formatTime(long millis) {
		// SimpleDateFormat is not thread safe, and the Bluetooth threads log too, so each call
		// makes its own.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
	}
}
