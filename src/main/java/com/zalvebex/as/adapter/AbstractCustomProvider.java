/*
 * Keeps the host's info and turns the subclass's partner calls and status flags into host events.
 * initNewInstance must run first, since every lookup reads the info it stores. loadAd then starts
 * the partner load and lets poll recheck the flags on the main looper until it reports AD_LOADED
 * or AD_FAILED.
 */
package com.zalvebex.as.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvebex.as.AerServEvent;
import com.zalvebex.as.AerServEventListener;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONException;

/**
 * What the banner and interstitial adapters share. The host's info carries the partner's
 * properties as strings, and the Context, the ViewGroup and the AerServEventListener under their
 * classes.
 */
public abstract class AbstractCustomProvider {

	private static final long POLL_INTERVAL = 100L;

	private final String partnerName;
	private final long timeout;
	private Properties info;

	protected AbstractCustomProvider(String partnerName, long timeout) {
		this.partnerName = partnerName;
		this.timeout = timeout;
	}

	/**
	 * Throws, naming the class, when the partner's SDK lacks it.
	 */
	protected static void checkDependency(String className) {
		try {
			// Class.forName also runs the class's static initializers.
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Missing partner class " + className, e);
		}
	}

	protected void initNewInstance(Properties info) throws JSONException {
		this.info = info;
		// info is stored first because initializePartnerAd reads properties and the context
		// through it.
		initializePartnerAd();
	}

	protected Context getContext() {
		return (Context) info.get(Context.class);
	}

	/**
	 * Returns the partner property, or throws when a required one is missing or empty.
	 */
	protected String getProperty(String name, boolean required) throws JSONException {
		// Properties.getProperty returns null for values that are not Strings, such as the objects
		// stored under Class keys.
		String value = info.getProperty(name);
		if (required && (value == null || value.isEmpty())) {
			throw new JSONException("Missing " + partnerName + " property " + name);
		}
		return value;
	}

	/**
	 * The listener is looked up on every call, so info must hold one under its class for as long
	 * as events can arrive.
	 */
	protected void onAerServEvent(AerServEvent event, Object data) {
		((AerServEventListener) info.get(AerServEventListener.class)).onAerServEvent(event, data);
	}

	/**
	 * Loads the partner's ad and reports AD_LOADED or AD_FAILED to the host.
	 */
	public void loadAd() {
		loadPartnerAd();
		// Because poll posts its first check, AD_LOADED reaches the host only after whatever the
		// partner reported inside loadPartnerAd.
		poll(this::hasPartnerAdLoaded, this::hasPartnerAdFailedToLoad,
				() -> onAerServEvent(AerServEvent.AD_LOADED, null));
	}

	public void terminate() {
		terminatePartnerAd();
	}

	/**
	 * Polls on the main thread until succeeded or failed is true or the timeout passes, then runs
	 * onSuccess, or reports AD_FAILED.
	 */
	protected void poll(BooleanSupplier succeeded, BooleanSupplier failed, Runnable onSuccess) {
		// For example, with a timeout of 1000 the checks run about every 100 ms, and the check at
		// or after 1000 ms fails unless the partner has loaded. With a timeout of 0, the first
		// check fails unless the load has already succeeded.
		long deadline = SystemClock.uptimeMillis() + timeout;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Success is tested first, so it wins when both flags are true.
				if (succeeded.getAsBoolean()) {
					onSuccess.run();
				} else if (failed.getAsBoolean() || SystemClock.uptimeMillis() >= deadline) {
					onAerServEvent(AerServEvent.AD_FAILED, null);
				} else {
					handler.postDelayed(this, POLL_INTERVAL);
				}
			}
		});
	}

	protected abstract void initializePartnerAd() throws JSONException;

	protected abstract void loadPartnerAd();

	protected abstract boolean hasPartnerAdLoaded();

	protected abstract boolean hasPartnerAdFailedToLoad();

	protected abstract void terminatePartnerAd();
}
