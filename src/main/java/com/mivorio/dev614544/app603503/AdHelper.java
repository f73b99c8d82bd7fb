/*
 * Shares one interstitial helper across the app and fills banner containers with banners from the
 * ad network. When an interstitial finishes, the same helper loads the next one.
 */
package com.mivorio.dev614544.app603503;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

public final class AdHelper {
	private static final InterstitialHelperBase interstitial = new AdNetwork.Interstitial();

	static InterstitialHelperBase getInterstitial() {
		return interstitial;
	}

	public static void loadBannerAd(Activity activity, LinearLayout container) {
		loadBannerAd(activity, container, AdConfig.AdPlacement.CONTENT);
	}

	/**
	 * Fills the container with a banner, or hides it when the ad network has none.
	 */
	public static void loadBannerAd(Activity activity, LinearLayout container, AdConfig.AdPlacement placement) {
		final View banner = AdNetwork.requestBanner(activity, placement);
		// The container is cleared before either branch, so repeated loads never stack banners and
		// a hidden container is left empty.
		container.removeAllViews();
		if (banner != null) {
			container.addView(banner);
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Readies the next interstitial.
	 */
	public static void onInterstitialFinished() {
		interstitial.loadAd();
	}
}
