/*
 * Robolectric checks of when InterstitialHelperBase runs its action, how its audio receiver treats
 * broadcasts, ColorUtils' distance and darkness helpers, BitFlags, and FallbackManager's chain. A
 * fake helper fixes the ad state and whether an ad exists. runs drives showThen and then both
 * close callbacks, recording the action count after each step. The audio test sets
 * InterstitialHelperBase's static pendingAudio and audioPaused directly and reads them back after
 * each broadcast.
 */
package com.mivorio.dev703525.app768858;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 13 to 15: the interstitial rules, colour helpers and the ad fallback chain.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesAndColorsTest {

    /** Stands for an ad network's interstitial helper, the caller of the base. */
    static final class Helper extends InterstitialHelperBase {
        /**
         * Returned by getAdState; every case here passes one of the ActionTiming constants.
         */
        final int state;
        /**
         * A single flag answers tryShow, isReady and hasAd alike, so the helper either has a
         * showable ad or has none.
         */
        final boolean ad;

        Helper(int state, boolean ad) { this.state = state; this.ad = ad; }
        @Override protected boolean tryShow(Activity parent) { return ad; }
        @Override protected boolean isReady() { return ad; }
        @Override protected boolean hasAd() { return ad; }
        @Override protected int getAdState() { return state; }
        @Override protected void loadAd() {}
    }

    /** Runs showThen, then the dismiss and close callbacks, and counts the action's runs after each. */
    private static String runs(int state, boolean ad) {
        // A one-element array lets the lambda increment a counter that this method can still read.
        int[] count = new int[1];
        Helper helper = new Helper(state, ad);
        assertEquals(ad, helper.showThen(() -> count[0]++));
        // Each digit is the count after one step: showThen, then dismiss, then close. For example,
        // "011" means the action ran at dismiss and at no other step.
        String seen = "" + count[0];
        helper.onAdDismissed();
        seen += count[0];
        helper.onAdClosed();
        return seen + count[0];
    }

    @Test
    public void showThenRunsTheActionOnceAtItsStage() {
        // With BEFORE_SHOW, the action has already run when showThen returns, whether or not an ad
        // was shown.
        assertEquals("111", runs(ActionTiming.BEFORE_SHOW, true));
        assertEquals("111", runs(ActionTiming.BEFORE_SHOW, false));
        assertEquals("111", runs(ActionTiming.AFTER_SHOW, true));
        // ON_DISMISS waits for onAdDismissed, and the later onAdClosed does not run the action a
        // second time.
        assertEquals("011", runs(ActionTiming.ON_DISMISS, true));
        // ON_CLOSE ignores the dismiss callback. With no ad, the action runs straight away inside
        // showThen instead.
        assertEquals("001", runs(ActionTiming.ON_CLOSE, true));
        assertEquals("111", runs(ActionTiming.ON_CLOSE, false));
    }

    @Test
    public void audioReceiverKeepsTheFirstPausedItemOnly() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem kept = new AudioItem();
        // The receiver's state lives in static fields, so the test primes them before each
        // broadcast.
        InterstitialHelperBase.pendingAudio = kept;
        InterstitialHelperBase.audioPaused = true;
        // A Playing state leaves audioPaused set. So does a Paused state on an intent whose action
        // differs from the one used below.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.audioPaused);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.audioPaused);

        // Only Paused on the matching action clears the flag.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioPaused);
        // Once the flag is cleared, a further Paused broadcast leaves pendingAudio holding the
        // same object.
        InterstitialHelperBase.pendingAudio = kept;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertSame(kept, InterstitialHelperBase.pendingAudio);
    }

    @Test
    public void ciede2000MatchesPublishedPairsAndIsZeroForEqualColours() {
        // Equal Lab colours give exactly 0. The remaining reference pairs must match their
        // CIEDE2000 distances to four decimals.
        assertEquals(0.0, ColorUtils.ciede2000Distance(new double[] { 50, 2.5, 0 }, new double[] { 50, 2.5, 0 }), 1e-9);
        assertEquals(2.0425, ColorUtils.ciede2000Distance(new double[] { 50, 2.6772, -79.7751 }, new double[] { 50, 0, -82.7485 }), 1e-4);
        assertEquals(2.3669, ColorUtils.ciede2000Distance(new double[] { 50, 0, 0 }, new double[] { 50, -1, 2 }), 1e-4);
        assertEquals(4.3065, ColorUtils.ciede2000Distance(new double[] { 50, 2.5, 0 }, new double[] { 50, 0, -2.5 }), 1e-4);
        assertEquals(27.1492, ColorUtils.ciede2000Distance(new double[] { 50, 2.5, 0 }, new double[] { 73, 25, -18 }), 1e-4);
        assertEquals(1.2644, ColorUtils.ciede2000Distance(new double[] { 60.2574, -34.0099, 36.2677 }, new double[] { 60.4626, -34.1751, 39.4387 }), 1e-4);
    }

    @Test
    public void darkenLightnessAndBitFlags() {
        // In this case darkening scales each channel by 0.8: 200, 100 and 50 become 160, 80 and
        // 40.
        assertEquals(Color.rgb(160, 80, 40), ColorUtils.darkenColor(Color.rgb(200, 100, 50)));
        assertTrue(ColorUtils.isDarkColor(Color.BLACK));
        // Darkness is not a plain channel average here. rgb(20,100,200) averages about 107 and
        // counts as dark, while rgb(60,180,60) averages 100 and does not.
        assertTrue(ColorUtils.isDarkColor(Color.rgb(20, 100, 200)));
        assertFalse(ColorUtils.isDarkColor(Color.WHITE));
        assertFalse(ColorUtils.isDarkColor(Color.rgb(60, 180, 60)));
        // 0x0C is binary 1100, with bit 3 set; 0x04 is 0100, with only bit 2 set.
        assertTrue(BitFlags.isBit3Set(0x0C));
        assertFalse(BitFlags.isBit3Set(0x04));
    }

    @Test
    public void fallbackChainRunsWithoutANetwork() {
        // The static dispatch calls take an activity through create, resume and pause with no ad
        // network present, and must not throw.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FallbackManager.dispatchCreate(activity);
        FallbackManager.dispatchResume(activity);
        FallbackManager.dispatchPause(activity);
        FallbackManager manager = new FallbackManager();
        FrameLayout slot = new FrameLayout(activity);
        // Twelve requests keep stepping the fallback index. A reset followed by a load with a null
        // slot must also pass without error, and the slot never receives a child view.
        for (int i = 0; i < 12; i++) manager.loadNextFallback(activity, slot);
        manager.resetFallbackIndex();
        manager.loadNextFallback(activity, null);
        assertEquals(0, slot.getChildCount());
    }
}
