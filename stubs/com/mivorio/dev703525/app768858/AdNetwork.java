package com.mivorio.dev703525.app768858;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for an ad network, which this build does not have: it loads nothing and follows the
 * activity lifecycle without doing anything.
 */
public class AdNetwork {
    FallbackCallback fallbackCallback;
    boolean isFallback;

    /**
     * The id of the view that holds this network's ads; none here.
     */
    public int getContainerId() {
        return View.NO_ID;
    }

    public void load(final Activity activity, final View container) {
    }

    public void onCreate(final Activity activity) {
    }

    public void onResume(final Activity activity) {
    }

    public void onPause(final Activity activity) {
    }
}
