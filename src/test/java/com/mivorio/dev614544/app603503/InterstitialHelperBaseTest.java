/*
 * Runs InterstitialHelperBase through a minimal subclass with a fixed ad state and ad
 * availability. One test records when the wrapped action runs: during showInterstitial, or only
 * after finishFailure or finishSuccess. The other sends broadcasts to AudioServiceReceiver and
 * watches the static pendingAudioItem and waitingForAudioItem fields. These fields are shared by
 * every instance, so that test sets them itself before sending anything.
 */
package com.mivorio.dev614544.app603503;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
	/** An ad network with or without an ad, in the given state. */
	private static final class Ads extends InterstitialHelperBase {
		final int state;
		final boolean hasAd;

		/**
		 * getAdState returns the given state, and each of the other hooks answers with hasAd, so
		 * one flag switches the ad on or off everywhere.
		 */
		Ads(int state, boolean hasAd) {
			this.state = state;
			this.hasAd = hasAd;
		}

		@Override protected int getAdState() { return state; }
		@Override protected boolean shouldShow() { return hasAd; }
		@Override protected boolean isLoaded() { return hasAd; }
		@Override protected boolean canShowIn(Activity activity) { return hasAd; }
		@Override protected void loadAd() { }
		@Override protected boolean isAvailable() { return hasAd; }
	}

	/**
	 * This is a one-element array so the anonymous Runnable can increment it; runsFor resets it
	 * before each pass.
	 */
	private final int[] runs = new int[1];
	private final Runnable action = new Runnable() {
		@Override
		public void run() {
			runs[0]++;
		}
	};

	/** Runs of the action after showing alone, then followed by finishFailure, then by finishSuccess. */
	private String runsFor(int state, boolean hasAd) {
		// Slot 0 counts runs after showInterstitial alone, slot 1 after a following finishFailure,
		// and slot 2 after a following finishSuccess. Each pass uses a fresh Ads so no state
		// carries over.
		final int[] result = new int[3];
		for (int finish = 0; finish < 3; finish++) {
			runs[0] = 0;
			final Ads ads = new Ads(state, hasAd);
			// showInterstitial reports whether an ad was shown, which here is exactly hasAd.
			assertEquals(hasAd, ads.showInterstitial(action));
			if (finish == 1) {
				ads.finishFailure();
			} else if (finish == 2) {
				ads.finishSuccess();
			}
			result[finish] = runs[0];
		}
		return Arrays.toString(result);
	}

	@Test
	public void actionRunsOnceAtTheStepItsAdStateNames() {
		// BEFORE_SHOW and AFTER_SHOW run the action during showInterstitial, and neither finish
		// call runs it a second time. ON_SUCCESS waits for finishSuccess alone, ON_COMPLETION for
		// either finish, and with no ad the action runs at once whatever the state.
		assertEquals("[1, 1, 1]", runsFor(AdState.BEFORE_SHOW, true));
		assertEquals("[1, 1, 1]", runsFor(AdState.AFTER_SHOW, true));
		assertEquals("[0, 0, 1]", runsFor(AdState.ON_SUCCESS, true));
		assertEquals("[0, 1, 1]", runsFor(AdState.ON_COMPLETION, true));
		assertEquals("[1, 1, 1]", runsFor(AdState.ON_COMPLETION, false));
	}

	@Test
	public void pausedBroadcastStoresTheItemOnceWhileWaiting() {
		final Application app = RuntimeEnvironment.getApplication();
		// An item read from an empty parcel is a distinct instance, so assertSame and
		// assertNotSame can tell whether it was replaced.
		final AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
		InterstitialHelperBase.pendingAudioItem = earlier;
		InterstitialHelperBase.waitingForAudioItem = true;
		// States other than "Paused" must leave both static fields untouched.
		for (String state : new String[] { "Preparing", "Playing", "Stopped" }) {
			app.sendBroadcast(new Intent("").setClass(app, InterstitialHelperBase.AudioServiceReceiver.class).putExtra("", state));
		}
		// Broadcasts are delivered on the main looper, so it must idle before the fields are read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InterstitialHelperBase.waitingForAudioItem);
		assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

		// A "Paused" broadcast while waiting clears the flag and stores a new item.
		final Intent paused = new Intent("").setClass(app, InterstitialHelperBase.AudioServiceReceiver.class).putExtra("", "Paused");
		app.sendBroadcast(paused);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(InterstitialHelperBase.waitingForAudioItem);
		assertNotSame(earlier, InterstitialHelperBase.pendingAudioItem);

		// The flag is now false, so a second "Paused" must not overwrite the restored item.
		InterstitialHelperBase.pendingAudioItem = earlier;
		app.sendBroadcast(paused);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertSame(earlier, InterstitialHelperBase.pendingAudioItem);
	}
}
