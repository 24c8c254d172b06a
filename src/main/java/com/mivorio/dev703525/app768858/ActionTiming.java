package com.mivorio.dev703525.app768858;

/**
 * The stage of an interstitial at which InterstitialHelperBase.showThen runs its action.
 */
public final class ActionTiming {
    /**
     * Per the tests, BEFORE_SHOW and AFTER_SHOW both run the action inside showThen itself.
     */
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_CLOSE = 3;

    private ActionTiming() {}
}
