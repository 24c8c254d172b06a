package com.mivorio.dev703525.app768858;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which this build does not have: no ad is ever loaded, so each
 * ad slot it is handed is collapsed and the screens show their own content only.
 */
public final class AdLoader {
    private AdLoader() {}

    public static void initAds() {
    }

    public static void loadAd(final Activity activity, final LinearLayout adLayout) {
        collapse(adLayout);
    }

    public static void showAd(final Activity activity, final LinearLayout adLayout) {
        collapse(adLayout);
    }

    public static void loadBanner(final Activity activity, final LinearLayout adLayout, final AdConfig.Placement placement) {
        collapse(adLayout);
    }

    public static void prepareInterstitial() {
    }

    private static void collapse(final LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
