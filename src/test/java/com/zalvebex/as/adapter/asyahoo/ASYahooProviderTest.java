/*
 * Checks both Yahoo adapters against the Flurry classes: the event order for banner and
 * interstitial, the banner view in the shared FrameLayout, the interstitial dialog, and the
 * refusals and failures. Every info shares one listener that records events in order, so the
 * assertions read positions in that list.
 */
package com.zalvebex.as.adapter.asyahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.zalvebex.as.AerServEvent;
import com.zalvebex.as.AerServEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ASYahooProviderTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FrameLayout viewGroup = new FrameLayout(activity);
	private final List<AerServEvent> events = new ArrayList<>();

	private Properties info(Context context, String apiKey) {
		Properties info = new Properties();
		info.setProperty("YahooApiKey", apiKey);
		info.setProperty("YahooAdSpace", "space");
		info.put(Context.class, context);
		info.put(ViewGroup.class, viewGroup);
		info.put(AerServEventListener.class, (AerServEventListener) (event, data) -> events.add(event));
		return info;
	}

	private void idle() {
		// Runs everything posted to the main looper, including the adapters' poll steps.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerLoadsShowsClicksAndTerminates() throws JSONException {
		ASYahooBannerProvider banner = ASYahooBannerProvider.getInstance(info(activity, "key"));
		banner.loadAd();
		idle();
		// The impression comes from the partner rendering inside loadAd, and AD_LOADED from the
		// poll step that idle runs, hence this order.
		assertEquals(List.of(AerServEvent.AD_IMPRESSION, AerServEvent.AD_LOADED), events);
		assertEquals(1, viewGroup.getChildCount());

		viewGroup.getChildAt(0).performClick();
		assertEquals(AerServEvent.AD_CLICKED, events.get(2));
		banner.terminate();
		assertEquals(0, viewGroup.getChildCount());
		// Error code 2 means connected but without a session, so terminate ended the Flurry
		// session.
		assertEquals("session ended", 2, FlurryAgent.fetchErrorCode(activity));
	}

	@Test
	public void interstitialLoadsShowsAndIsDismissed() throws JSONException {
		ASYahooInterstitialProvider interstitial = ASYahooInterstitialProvider.getInstance(info(activity, "key"));
		interstitial.loadAd();
		idle();
		// Unlike the banner, the interstitial reports no impression until showAd.
		assertEquals(List.of(AerServEvent.AD_LOADED), events);

		interstitial.showAd();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(AerServEvent.AD_IMPRESSION, events.get(1));
		dialog.dismiss();
		// The dialog's dismiss listener is delivered through a posted message, so the looper must
		// idle before AD_DISMISSED appears.
		idle();
		assertEquals(AerServEvent.AD_DISMISSED, events.get(2));
		// A second getInstance call hands back the interstitial object it already made.
		assertSame(interstitial, ASYahooInterstitialProvider.getInstance(info(activity, "key")));
	}

	@Test
	public void refusesBadInfoAndReportsFailureWithoutNetwork() throws JSONException {
		assertThrows(JSONException.class, () -> ASYahooBannerProvider.getInstance(info(activity, "")));
		// An application context, rather than the Activity, is refused with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> ASYahooBannerProvider.getInstance(info(activity.getApplicationContext(), "key")));

		// With no active network the Flurry fetch fails with code 1, so each load reports
		// AD_FAILED and no view is added. The refused calls above recorded no events.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ASYahooBannerProvider.getInstance(info(activity, "key")).loadAd();
		ASYahooInterstitialProvider.getInstance(info(activity, "key")).loadAd();
		idle();
		assertEquals(List.of(AerServEvent.AD_FAILED, AerServEvent.AD_FAILED), events);
		assertEquals(0, viewGroup.getChildCount());
	}
}
