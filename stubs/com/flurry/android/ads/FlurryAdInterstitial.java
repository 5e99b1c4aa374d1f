/*
 * Stand-in for the Flurry ads SDK's interstitial: no ad server is reached. A fetch succeeds when
 * the device is connected and a session is active, and the ad shown is a plain Dialog naming the
 * ad space.
 */
package com.flurry.android.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class FlurryAdInterstitial {

	private final Context context;
	private final String adSpace;
	private FlurryAdInterstitialListener listener;
	private boolean fetched;
	private Dialog dialog;

	public FlurryAdInterstitial(Context context, String adSpace) {
		this.context = context;
		this.adSpace = adSpace;
	}

	public void setListener(FlurryAdInterstitialListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports onFetched or onError before returning, whereas the Flurry SDK's fetch runs over the
	 * network and reports later.
	 */
	public void fetchAd() {
		int errorCode = FlurryAgent.fetchErrorCode(context);
		if (errorCode != 0) {
			listener.onError(this, FlurryAdErrorType.FETCH, errorCode);
		} else {
			fetched = true;
			listener.onFetched(this);
		}
	}

	public void displayAd() {
		if (!fetched) {
			listener.onError(this, FlurryAdErrorType.RENDER, 17);
			return;
		}
		TextView view = new TextView(context);
		view.setText("Ad: " + adSpace);
		view.setOnClickListener(v -> listener.onClicked(this));
		dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.setOnDismissListener(d -> listener.onClose(this));
		dialog.show();
		listener.onDisplay(this);
		listener.onRendered(this);
	}

	/** Dismisses the ad without reporting a close. */
	public void destroy() {
		if (dialog != null) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
			dialog = null;
		}
	}
}
