/*
 * Forwards verbose and debug messages to android.util.Log unchanged, dropping the int that Log
 * returns.
 */
package com.zalvebex.as.utils;

import android.util.Log;

/**
 * Logging for the adapters, over android.util.Log.
 */
public class AerServLog {

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
