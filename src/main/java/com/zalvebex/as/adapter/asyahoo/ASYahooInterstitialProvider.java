/*
 * Wraps a Flurry interstitial as a custom interstitial provider with one shared instance per
 * process: getInstance, under a lock, builds and initializes the adapter on first use and
 * reinitializes it with new properties afterwards. initializePartnerAd initializes FlurryAgent
 * with the API key and reads the ad space, and initialization is then reported as finished at
 * once. loadPartnerAd clears two status flags, creates an interstitial with a listener, starts a
 * Flurry session and fetches; showPartnerAd displays the fetched ad. On close or error the
 * listener calls cleanupPartnerAd, which terminatePartnerAd also uses, to end the session and
 * release the interstitial.
 */
package com.zalvebex.as.adapter.asyahoo;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.zalvebex.as.AerServEvent;
import com.zalvebex.as.adapter.AbstractCustomInterstitialProvider;
import com.zalvebex.as.utils.AerServLog;

import java.util.Properties;

import org.json.JSONException;

/**
 * Adapter for Yahoo ad networks.
 */
public class ASYahooInterstitialProvider extends AbstractCustomInterstitialProvider {

	private static final String LOG_TAG = ASYahooInterstitialProvider.class.getName();
	/**
	 * Guards creation and reuse of the single shared instance in getInstance.
	 */
	private static Object monitor = new Object();
	private static ASYahooInterstitialProvider instance = null;
	/**
	 * Written by the listener and cleared at the start of each load; because the instance is
	 * shared, they reflect only the latest request.
	 */
	private boolean adLoaded = false;
	private boolean adFailed = false;
	private FlurryAdInterstitial flurryAdInterstitial = null;
	private String apiKey = "";
	private String adSpace = "";
	
	/**
	 * Returns the shared instance, initialized with the information received from the ad network.
	 * @param info the information received from the ad network
	 * @throws JSONException
	 */
	public static ASYahooInterstitialProvider getInstance(Properties info) throws JSONException {
		checkDependency("com.flurry.android.ads.FlurryAdInterstitial");
		// Creation and reinitialization happen under the same lock, so two concurrent callers
		// cannot both build an instance.
		synchronized(monitor) {
			if (instance == null) {
				instance = new ASYahooInterstitialProvider();
				instance.initNewInstance(info);
			} else {
				instance.initExistingInstance(info);
			}
		}
		return instance;
	}
	
	private ASYahooInterstitialProvider() {
		super("Yahoo", 6000L);
	}

	@Override
	protected void initializePartnerAd() throws JSONException {
		apiKey = getProperty("YahooApiKey", true);
		FlurryAgent.init(getContext(), apiKey);
		adSpace = getProperty("YahooAdSpace", true);
	}

	@Override
	protected boolean hasPartnerAdInitialized() {
		return true;
	}

	@Override
	protected boolean hasPartnerAdFailedToInitialize() {
		return false;
	}

	@Override
	protected void loadPartnerAd() {
        adFailed = false;
		adLoaded = false;		
		// Replaces any previous reference without destroying it here; destroy happens only in
		// cleanupPartnerAd.
		flurryAdInterstitial = new FlurryAdInterstitial(getContext(), adSpace);
		flurryAdInterstitial.setListener(new FlurryAdInterstitialListener() {
			
			@Override
			public void onAppExit(FlurryAdInterstitial interstitial) {
			}
			
			@Override
			public void onClicked(FlurryAdInterstitial interstitial) {
				onAerServEvent(AerServEvent.AD_CLICKED, null);				
			}

			@Override
			public void onClose(FlurryAdInterstitial interstitial) {
				onAerServEvent(AerServEvent.AD_DISMISSED, null);
				// Ending the session and releasing the interstitial right after dismissal leaves
				// showPartnerAd with nothing to display until the next load.
				cleanupPartnerAd();
			}

			@Override
			public void onDisplay(FlurryAdInterstitial interstitial) {
			}

			@Override
			public void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType type, int errorCode) {
	            adFailed = true;	            
	            String errorDescription = "Unknown error";
	            // Same code-to-text mapping as the banner adapter: codes not listed keep "Unknown
	            // error", and the text is used only in the log.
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
				// A failed fetch also ends the session and releases the interstitial, so adFailed
				// stays true while the object is gone.
				cleanupPartnerAd();
			}

			@Override
			public void onFetched(FlurryAdInterstitial interstitial) {
				adLoaded = true;				
			}

			@Override
			public void onRendered(FlurryAdInterstitial interstitial) {
				onAerServEvent(AerServEvent.AD_IMPRESSION, null);
			}

			@Override
			public void onVideoCompleted(FlurryAdInterstitial interstitial) {
				onAerServEvent(AerServEvent.VIDEO_COMPLETED, null);
			}
		});
		
		FlurryAgent.onStartSession(getContext(), apiKey);
		
		if (flurryAdInterstitial != null) {
			flurryAdInterstitial.fetchAd();
		}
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
	protected void showPartnerAd() {
		// Null after cleanup from onClose, onError or terminatePartnerAd, in which case nothing is
		// shown.
		if (flurryAdInterstitial != null) {
			flurryAdInterstitial.displayAd();
		}
	}

	@Override
	protected void terminatePartnerAd() {	
		cleanupPartnerAd();
	}
	
	/**
	 * Ends the Flurry session before destroying the interstitial; nulling the field makes later
	 * show calls and repeated cleanups skip the destroy.
	 */
	private void cleanupPartnerAd() {
		FlurryAgent.onEndSession(getContext());
		
		if (flurryAdInterstitial != null) {
			flurryAdInterstitial.destroy();
			flurryAdInterstitial = null;
		}
	}

}
