/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.galvalio.pay.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "galvalio_pay";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text null rather than passing null on.
		Log.d(TAG, String.valueOf(msg));
	}
}
