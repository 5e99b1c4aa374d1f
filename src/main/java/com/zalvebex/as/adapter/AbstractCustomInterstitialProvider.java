/*
 * Wraps the shared load in a wait for the partner to initialize, and hands show straight to the
 * subclass.
 */
package com.zalvebex.as.adapter;

import java.util.Properties;

import org.json.JSONException;

/**
 * Base of the interstitial adapters: the partner initializes before it loads, and the host shows
 * the ad once it has loaded.
 */
public abstract class AbstractCustomInterstitialProvider extends AbstractCustomProvider {

	protected AbstractCustomInterstitialProvider(String partnerName, long timeout) {
		super(partnerName, timeout);
	}

	protected void initExistingInstance(Properties info) throws JSONException {
		initNewInstance(info);
	}

	@Override
	public void loadAd() {
		// super::loadAd binds to the base method rather than this override, so it does not
		// recurse. Each of the two polls gets its own full timeout, so a load may wait about twice
		// the timeout.
		poll(this::hasPartnerAdInitialized, this::hasPartnerAdFailedToInitialize, super::loadAd);
	}

	public void showAd() {
		showPartnerAd();
	}

	protected abstract boolean hasPartnerAdInitialized();

	protected abstract boolean hasPartnerAdFailedToInitialize();

	protected abstract void showPartnerAd();
}
