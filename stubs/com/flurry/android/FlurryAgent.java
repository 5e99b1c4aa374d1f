/*
 * Stand-in for the Flurry SDK's FlurryAgent, which no registry here serves in the form the adapters
 * call: it keeps the API key and whether a session is active, and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class FlurryAgent {

	private static String apiKey;
	private static boolean sessionActive;

	public static void init(Context context, String key) {
		apiKey = key;
	}

	public static void onStartSession(Context context) {
		sessionActive = apiKey != null;
	}

	/** Starts a session only with the key that init was given. */
	public static void onStartSession(Context context, String key) {
		sessionActive = apiKey != null && apiKey.equals(key);
	}

	public static void onEndSession(Context context) {
		sessionActive = false;
	}

	/**
	 * For the ads stand-in: the error code that a fetch fails with now, or 0 when it may go on.
	 */
	public static int fetchErrorCode(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return 1;
		}
		return sessionActive ? 0 : 2;
	}
}
