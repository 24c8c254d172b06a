/*
 * Base class for interstitial ad helpers that runs a caller's follow-up action at the moment that
 * getAdState chooses: before showing, right after showing or when no ad is available, on dismiss,
 * or on close. showThen stores the action, and runPendingAction runs it at most once because it
 * clears it after running. AdLoader.prepareInterstitial is called after each of these points.
 * Static fields shared by all helpers hold paused-audio state updated by AudioServiceReceiver.
 */
package com.mivorio.dev703525.app768858;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The base class for an interstitial helper, including some general interstitial rules.
 */

public abstract class InterstitialHelperBase {

    private Runnable pendingAction;
    static AudioItem pendingAudio;
    static boolean audioPaused;

    static Context appContext;

    static AudioServiceReceiver audioReceiver;

    boolean enabled = true;

    /**
     * Clearing after the run means a later call finds null and does nothing, so the action never
     * runs twice.
     */
    private void runPendingAction()
    {
        if (this.pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }


    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if ("".equals(intent.getAction())){
                    PlaybackStates.PlaybackState itemStatus = PlaybackStates.PlaybackState.valueOf(intent.getStringExtra(""));
                    switch (itemStatus){
                        case Paused:
                            // Saves the paused item only while audioPaused is set and then clears
                            // it, so each time the flag is set at most one item is captured.
                            if (audioPaused) {
                                // Save off the paused audio item
                                pendingAudio = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    protected abstract boolean tryShow(Activity parent);

    protected abstract boolean isReady();

    protected abstract boolean hasAd();

    protected abstract int getAdState();

    protected abstract void loadAd();

    protected void onHidden() {  }

    /**
     * Returns whether an ad is available. With BEFORE_SHOW and no ad, the action runs in the first
     * block; the second block finds it already cleared and only prepares the next ad.
     */
    public boolean showThen(Runnable takeNextAction) {
        pendingAction = takeNextAction;

        // Run the action before the ad is shown
        if (getAdState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.prepareInterstitial();
        }

        boolean res = hasAd();
        if (!res || getAdState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdLoader.prepareInterstitial();
        }

        return res;
    }

    protected final void onAdDismissed() {
        if (getAdState() == ActionTiming.ON_DISMISS) {
            runPendingAction();
        }
        AdLoader.prepareInterstitial();
    }

    protected final void onAdClosed() {
        // ON_DISMISS actions also run on close. Whichever of the two callbacks comes first runs
        // the action, and the other finds it cleared.
        if (getAdState() == ActionTiming.ON_CLOSE || getAdState() == ActionTiming.ON_DISMISS) {
            runPendingAction();
        }
        AdLoader.prepareInterstitial();
    }
}
