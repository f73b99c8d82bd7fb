/*
 * Stand-in for the ad network, which is not rebuilt here. It has no ad to show: a banner request
 * comes back empty and its interstitial never has an ad loaded. It says it is ready right after the
 * screen that asks has been created.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mivorio.dev614544.app603503.AdConfig;
import com.mivorio.dev614544.app603503.AdState;
import com.mivorio.dev614544.app603503.InterstitialHelperBase;

public final class AdNetwork {
	public static void whenReady(Runnable onReady) {
		new Handler(Looper.getMainLooper()).post(onReady);
	}

	/**
	 * Returns the banner's view, or null when there is no ad.
	 */
	public static View requestBanner(Context context, AdConfig.AdPlacement placement) {
		return null;
	}

	public static final class Interstitial extends InterstitialHelperBase {
		@Override
		protected int getAdState() {
			return AdState.ON_COMPLETION;
		}

		@Override
		protected boolean shouldShow() {
			return isAvailable();
		}

		@Override
		protected boolean isLoaded() {
			return false;
		}

		@Override
		protected boolean canShowIn(Activity activity) {
			return isLoaded();
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected boolean isAvailable() {
			return isLoaded();
		}
	}
}
