/*
 * Adds the host's ViewGroup to the shared provider setup. It reads the ViewGroup from info before
 * calling the base init, so initializePartnerAd can already attach the banner there; the field is
 * null when info holds none.
 */
package com.zalvebex.as.adapter;

import android.view.ViewGroup;

import java.util.Properties;

import org.json.JSONException;

/**
 * Base of the banner adapters: the banner is shown in the host's ViewGroup.
 */
public abstract class AbstractCustomBannerProvider extends AbstractCustomProvider {

	protected ViewGroup viewGroup;

	protected AbstractCustomBannerProvider(String partnerName, long timeout) {
		super(partnerName, timeout);
	}

	@Override
	protected void initNewInstance(Properties info) throws JSONException {
		viewGroup = (ViewGroup) info.get(ViewGroup.class);
		super.initNewInstance(info);
	}
}
