/*
 * Runs a banner and an interstitial through load, show and terminate under Robolectric. It prints
 * each reported event to standard output, prefixed with the adapter's name.
 */
package com.zalvebex.as.adapter.asyahoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvebex.as.AerServEventListener;

import java.time.Duration;
import java.util.Properties;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives both adapters as the mediation layer does, with the key and ad space given as
 * -DYahooApiKey and -DYahooAdSpace, and prints what they report. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ASYahooExample {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private Properties info(String adapter) {
		Properties info = new Properties();
		for (String name : new String[] {"YahooApiKey", "YahooAdSpace"}) {
			// A -D property that is not set is left out of info rather than stored as empty.
			if (System.getProperty(name) != null) {
				info.setProperty(name, System.getProperty(name));
			}
		}
		info.put(Context.class, activity);
		info.put(ViewGroup.class, new FrameLayout(activity));
		info.put(AerServEventListener.class,
				(AerServEventListener) (event, data) -> System.out.println(adapter + ": " + event));
		return info;
	}

	@Test
	public void run() {
		// Routes android.util.Log output, including AerServLog's, to standard output.
		ShadowLog.stream = System.out;
		try {
			ASYahooBannerProvider banner = ASYahooBannerProvider.getInstance(info("banner"));
			banner.loadAd();
			ASYahooInterstitialProvider interstitial = ASYahooInterstitialProvider.getInstance(info("interstitial"));
			interstitial.loadAd();
			// Posted poll steps run only when the main looper is idled. Advancing one second lets
			// about ten 100 ms retries of both loads run before the interstitial is shown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			interstitial.showAd();
			shadowOf(Looper.getMainLooper()).idle();
			banner.terminate();
			interstitial.terminate();
		} catch (JSONException e) {
			System.out.println(e);
		}
	}
}
