package com.mivorio.dev614544.app603503;

import android.app.Activity;
import android.content.Intent;

public final class IntentHelper {
	/**
	 * Starts the screen as the interstitial's action, so that it opens at once when there is no ad.
	 */
	public static void startActivity(final Activity activity, final Intent intent) {
		AdHelper.getInterstitial().showInterstitial(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
