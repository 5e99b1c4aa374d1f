/*
 * Stand-in for the Flurry ads SDK's banner: no ad server is reached. A fetch succeeds when the
 * device is connected and a session is active, and the ad shown is a plain view naming the ad space.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class FlurryAdBanner {

	private final Context context;
	private final ViewGroup viewGroup;
	private final String adSpace;
	private FlurryAdBannerListener listener;
	private TextView view;

	public FlurryAdBanner(Context context, ViewGroup viewGroup, String adSpace) {
		this.context = context;
		this.viewGroup = viewGroup;
		this.adSpace = adSpace;
	}

	public void setListener(FlurryAdBannerListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls the listener before returning, whereas the Flurry SDK fetches over the network and
	 * reports later.
	 */
	public void fetchAndDisplayAd() {
		int errorCode = viewGroup == null ? 19 : FlurryAgent.fetchErrorCode(context);
		if (errorCode != 0) {
			listener.onError(this, FlurryAdErrorType.FETCH, errorCode);
			return;
		}
		listener.onFetched(this);
		view = new TextView(context);
		view.setText("Ad: " + adSpace);
		view.setOnClickListener(v -> listener.onClicked(this));
		viewGroup.addView(view);
		listener.onRendered(this);
	}

	public void destroy() {
		if (view != null) {
			viewGroup.removeView(view);
			view = null;
		}
	}
}
