/*
 * Wraps a Flurry banner as a custom banner provider: getInstance checks for the Flurry banner
 * class, builds an adapter and passes the properties to initNewInstance, after which
 * initializePartnerAd reads the API key and ad space and initializes FlurryAgent. loadPartnerAd
 * clears two status flags, starts a Flurry session, places a new banner in viewGroup, and fetches
 * and shows it. The Flurry listener is the only writer of adLoaded and adFailed, which the two
 * status methods report back, and it forwards clicks, full-screen closes, renders and finished
 * videos as AerServEvents. terminatePartnerAd destroys the banner and ends the session.
 */
package com.zalvebex.as.adapter.asyahoo;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.zalvebex.as.AerServEvent;
import com.zalvebex.as.adapter.AbstractCustomBannerProvider;
import com.zalvebex.as.utils.AerServLog;

import java.util.Properties;

import org.json.JSONException;

/**
 * Adapter for Yahoo ad networks.
 */
public class ASYahooBannerProvider extends AbstractCustomBannerProvider {

	private static final String LOG_TAG = ASYahooBannerProvider.class.getName();
	
	/**
	 * Created anew by each loadPartnerAd call and null until the first load, which
	 * terminatePartnerAd checks before ending the session.
	 */
	private FlurryAdBanner flurryAdBanner = null;
	private String apiKey = "";
	private String adSpace = "";
	/**
	 * Set only from the Flurry listener and cleared at the start of every load, so they describe
	 * the latest request only; both stay false while a fetch is pending.
	 */
	private boolean adLoaded = false;
	private boolean adFailed = false;
	
	/**
	 * Constructs a new instance based on the information received from the ad network.
	 * @param info the information received from the ad network
	 * @throws JSONException
	 */
	public static ASYahooBannerProvider getInstance(Properties info) throws JSONException {
		checkDependency("com.flurry.android.ads.FlurryAdBanner");
		ASYahooBannerProvider adapter = new ASYahooBannerProvider();
		adapter.initNewInstance(info);
		return adapter;
	}
	
	private ASYahooBannerProvider() {
		super("Yahoo", 6000L);
	}

	@Override
	protected void initializePartnerAd() throws JSONException {
		// The banner needs an Activity context; any other context ends initialization with an
		// IllegalArgumentException whose message marks it as a fail-over.
		if (!(getContext() instanceof Activity)) {
			throw new IllegalArgumentException("Context is not of type Activity.  Failing over.");		
		}		
		apiKey = getProperty("YahooApiKey", true);
		adSpace = getProperty("YahooAdSpace", true);
		// Initializes FlurryAgent with the key read above, ahead of the session and banner that
		// loadPartnerAd creates.
		FlurryAgent.init(getContext(), apiKey);
	}

	@Override
	protected boolean hasPartnerAdLoaded() {
		return adLoaded;
	}

	@Override
	protected boolean hasPartnerAdFailedToLoad() {
		return adFailed;
	}

	@Override
	protected void loadPartnerAd() {
        // Clears the results of any earlier load so the status checks report only this request.
        adLoaded = false;
        adFailed = false;

		FlurryAgent.onStartSession(getContext());
		// The banner is attached to the inherited viewGroup and tied to the ad space read during
		// initialization.
		flurryAdBanner = new FlurryAdBanner(getContext(), viewGroup, adSpace);
		flurryAdBanner.setListener(new FlurryAdBannerListener() {
			
			@Override
			public void onAppExit(FlurryAdBanner banner) {
				AerServLog.v(LOG_TAG, "Partner's ad app exit");
			}
			
			@Override
			public void onClicked(FlurryAdBanner banner) {
				AerServLog.v(LOG_TAG, "Partner's ad clicked");
				onAerServEvent(AerServEvent.AD_CLICKED, null);
			}

			@Override
			public void onCloseFullscreen(FlurryAdBanner banner) {
				AerServLog.v(LOG_TAG, "Partner's ad closed full screen");
				onAerServEvent(AerServEvent.AD_DISMISSED, null);
			}

			@Override
			public void onError(FlurryAdBanner banner, FlurryAdErrorType type, int errorCode) {
	            adFailed = true;               
	            String errorDescription = "Unknown error";
	            // Turns the numeric Flurry code into readable text for the log only; codes not
	            // listed keep "Unknown error". For example, 20 is logged as "Ad was unfilled".
	            switch (errorCode) {
	            	case 22:
	            		errorDescription = "Device locked";
	            		break;
	            	case 17:
	            		errorDescription = "Ad not ready";
	            		break;
	            	case 4:
	            		errorDescription = "Invalid ad unit";
	            		break;
	            	case 21:
	            		errorDescription = "Incorrect class for ad space";
	            		break;
	            	case 2:
	            		errorDescription = "Missing ad controller";
	            		break;
	            	case 1:
	            		errorDescription = "No network connectivity";
	            		break;
	            	case 3:
	            		errorDescription = "No context";
	            		break;
	            	case 19:
	            		errorDescription = "No view group";
	            		break;
	            	case 18:
	            		errorDescription = "Wrong orientation";
	            		break;
	            	case 20:
	            		errorDescription = "Ad was unfilled";
	            		break;	            		            
	            }
	            AerServLog.d(LOG_TAG, "Partner ad failed with type " + type.name() + " and error code " + errorDescription);
			}

			@Override
			public void onFetched(FlurryAdBanner banner) {
				AerServLog.v(LOG_TAG, "Partner's ad fetched");
				// Success is marked on fetch, not on render; the impression event comes later from
				// onRendered.
				adLoaded = true;
			}

			@Override
			public void onRendered(FlurryAdBanner banner) {
				AerServLog.v(LOG_TAG, "Partner's ad rendered");
				onAerServEvent(AerServEvent.AD_IMPRESSION, null);
			}

			@Override
			public void onShowFullscreen(FlurryAdBanner banner) {
				AerServLog.v(LOG_TAG, "Partner's ad shown full screen");				
			}

			@Override
			public void onVideoCompleted(FlurryAdBanner banner) {
				AerServLog.v(LOG_TAG, "Partner's ad completed video");
				onAerServEvent(AerServEvent.VIDEO_COMPLETED, null);
			}	
		});
		// Requests and shows the ad in one call; the outcome arrives asynchronously through the
		// listener set above.
		flurryAdBanner.fetchAndDisplayAd();
	}

	@Override
	protected void terminatePartnerAd() {
		// Null until loadPartnerAd has run, which also started the session ended here.
		if (flurryAdBanner != null) {
			flurryAdBanner.destroy();
			FlurryAgent.onEndSession(getContext());
		}
	}
}
