package com.mivorio.dev614544.app603503;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs a caller's action around an interstitial ad. getAdState decides whether the action runs
 * before the ad, right after showing it, or when the ad finishes.
 */
public abstract class InterstitialHelperBase {
    static Context appContext = null;
    static AudioServiceReceiver serviceReceiver = null;
    static boolean waitingForAudioItem = false;
    static AudioItem pendingAudioItem = null;

    private Runnable pendingAction;
    boolean adsEnabled = true;

    public InterstitialHelperBase() {
    }

    final protected void finishSuccess() {
        // finishSuccess runs the action for ON_SUCCESS and ON_COMPLETION. finishFailure runs it
        // only for ON_COMPLETION, so under ON_SUCCESS a failed ad drops the action.
        if (getAdState() == AdState.ON_SUCCESS || getAdState() == AdState.ON_COMPLETION) {
            this.runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    final protected void finishFailure() {
        if (getAdState() == AdState.ON_COMPLETION) {
            this.runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected void onAdClosed() {}

    private void runPendingAction() {
        if (pendingAction != null) {
            // Cleared before running, so each action runs at most once even if several finish paths
            // fire or it throws, and an action it stores itself stays pending.
            final Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    // Returns true if an interstitial ad is available, false if not.
    final public boolean showInterstitial(Runnable runnable) {
        // Replaces any action still pending from an earlier call.
        pendingAction = runnable;

        if (getAdState() == AdState.BEFORE_SHOW) {
            // Run the pending action before the ad is shown.
            this.runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        final boolean availableHere = this.shouldShow();
        // Also runs when no ad is available, so the action is never skipped for lack of an ad. In
        // BEFORE_SHOW it has already run, and this call finds nothing pending.
        if (!availableHere || getAdState() == AdState.AFTER_SHOW) {
            // No ad was shown, or the action runs right after showing it.
            this.runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return availableHere;
    }

    // Ad Implementation

    protected abstract int getAdState();

    protected abstract boolean shouldShow();

    protected abstract boolean isLoaded();

    protected abstract boolean canShowIn(Activity activity);

    protected abstract void loadAd();

    protected abstract boolean isAvailable();

    public static class AudioServiceReceiver extends BroadcastReceiver {
        public AudioServiceReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                // valueOf throws IllegalArgumentException for a name that is not a PlaybackState
                // constant.
                AudioState.PlaybackState changedState = AudioState.PlaybackState.valueOf(intent.getStringExtra(""));
                switch (changedState) {
                    case Preparing: {
                        // Ignored.
                        break;
                    }
                    case Stopped: {
                        // Ignored.
                        break;
                    }
                    case Paused: {
                        // Only a pause while waitingForAudioItem is set stores the item. Clearing
                        // the flag makes later pauses ignored.
                        if (waitingForAudioItem) {
                            pendingAudioItem = intent.getParcelableExtra("");
                            waitingForAudioItem = false;
                        }
                        break;
                    }
                    case Playing: {
                        // Ignored.
                        break;
                    }
                }
            }
        }
    }
}
