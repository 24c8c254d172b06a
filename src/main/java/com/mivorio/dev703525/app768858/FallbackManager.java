/*
 * Keeps static slots for ad-network objects and forwards Activity create, resume and pause to each
 * slot that is not null, always in the same fixed order. It also implements FallbackCallback,
 * stepping a shared static index through fallback slots 1 to maxFallbackIndex, choosing a network
 * and loading it into a container found under the given view. All fields are static, so every
 * instance shares the index and the slots.
 */
package com.mivorio.dev703525.app768858;

import android.app.Activity;
import android.view.View;

public final class FallbackManager implements FallbackCallback {
	private static final boolean fallbackEnabled = false;
	private static final boolean debugMode = false;
	private static FirstNetwork firstListener;
	private static InterstitialNetwork interstitialListener;
	private static BannerNetwork bannerListener;
	private static NativeNetwork nativeListener;
	private static VideoNetwork videoListener;
	private static FallbackNetwork fallbackNetwork;
	private static SplashNetwork splashListener;
	private static RewardNetwork rewardListener;
	private static AppOpenNetwork appOpenListener;
	private static PageNetwork pageListener;
	private static ConsentNetwork consentListener;
	/**
	 * Shared by all instances; reset to 0 by resetFallbackIndex and advanced by each
	 * loadNextFallback that has a view.
	 */
	private static int currentFallbackIndex;
	private static final int maxFallbackIndex;
	private static int primaryNetworkId;
	private static int secondaryNetworkId;
	private static int tertiaryNetworkId;
	private static int quaternaryNetworkId;
	private static int quinaryNetworkId;
	private static int nativeMarginTop;
	private static int senaryNetworkId;
	private static int septenaryNetworkId;
	private static int octonaryNetworkId;
	private static int nonaryNetworkId;
	private static int denaryNetworkId;
	private static int undenaryNetworkId;
	private static int duodenaryNetworkId;
	private static int bannerNetworkId;
	private static int interstitialNetworkId;
	private static int nativeNetworkId;
	private static int videoNetworkId;
	private static int rewardNetworkId;
	private static int splashNetworkId;
	private static int appOpenNetworkId;
	private static int pageNetworkId;
	private static int consentNetworkId;
	private static boolean fallbackActive;

	/**
	 * Calls stay in the same slot order as dispatchResume and dispatchPause.
	 */
	static void dispatchCreate(final Activity activity) {
		if (firstListener != null) {
			firstListener.onCreate(activity);
		}
		if (interstitialListener != null) {
			interstitialListener.onCreate(activity);
		}
		if (bannerListener != null) {
			bannerListener.onCreate(activity);
		}
		if (nativeListener != null) {
			nativeListener.onCreate(activity);
		}
		if (videoListener != null) {
			videoListener.onCreate(activity);
		}
		if (fallbackNetwork != null) {
			fallbackNetwork.onCreate(activity);
		}
		if (splashListener != null) {
			splashListener.onCreate(activity);
		}
		if (rewardListener != null) {
			rewardListener.onCreate(activity);
		}
		if (appOpenListener != null) {
			appOpenListener.onCreate(activity);
		}
		if (pageListener != null) {
			pageListener.onCreate(activity);
		}
		if (consentListener != null) {
			consentListener.onCreate(activity);
		}
	}
	static void clearState() {
	}
	static void dispatchResume(final Activity activity) {
		if (firstListener != null) {
			firstListener.onResume(activity);
		}
		if (interstitialListener != null) {
			interstitialListener.onResume(activity);
		}
		if (bannerListener != null) {
			bannerListener.onResume(activity);
		}
		if (nativeListener != null) {
			nativeListener.onResume(activity);
		}
		if (videoListener != null) {
			videoListener.onResume(activity);
		}
		if (fallbackNetwork != null) {
			fallbackNetwork.onResume(activity);
		}
		if (splashListener != null) {
			splashListener.onResume(activity);
		}
		if (rewardListener != null) {
			rewardListener.onResume(activity);
		}
		if (appOpenListener != null) {
			appOpenListener.onResume(activity);
		}
		if (pageListener != null) {
			pageListener.onResume(activity);
		}
		if (consentListener != null) {
			consentListener.onResume(activity);
		}
	}
	static void finishState() {
	}
	static void dispatchPause(final Activity activity) {
		if (firstListener != null) {
			firstListener.onPause(activity);
		}
		if (interstitialListener != null) {
			interstitialListener.onPause(activity);
		}
		if (bannerListener != null) {
			bannerListener.onPause(activity);
		}
		if (nativeListener != null) {
			nativeListener.onPause(activity);
		}
		if (videoListener != null) {
			videoListener.onPause(activity);
		}
		if (fallbackNetwork != null) {
			fallbackNetwork.onPause(activity);
		}
		if (splashListener != null) {
			splashListener.onPause(activity);
		}
		if (rewardListener != null) {
			rewardListener.onPause(activity);
		}
		if (appOpenListener != null) {
			appOpenListener.onPause(activity);
		}
		if (pageListener != null) {
			pageListener.onPause(activity);
		}
		if (consentListener != null) {
			consentListener.onPause(activity);
		}
	}
	static void releaseState() {
	}
	@Override
	public final void resetFallbackIndex() {
		// The next loadNextFallback then searches from slot 1.
		currentFallbackIndex = 0;
	}
	@Override
	public final void loadNextFallback(final Activity activity, final View view) {
		// A null view leaves the index unchanged and loads nothing.
		if (view != null) {
			// Advanced before the search, so the slot that was just used is skipped.
			currentFallbackIndex = currentFallbackIndex + 1;
			AdNetwork network = null;
			// Search the remaining fallback slots for an enabled network
			for (int i = currentFallbackIndex; i <= maxFallbackIndex; ++i) {
				if (fallbackEnabled && i == -1) {
					// The chosen slot becomes current, and the FallbackNetwork instance is created
					// on first use and then reused.
					currentFallbackIndex = i;
					if (fallbackNetwork == null) {
						fallbackNetwork = new FallbackNetwork();
					}
					network = fallbackNetwork;
					break;
				}
			}
			if (network != null) {
				// Points the network back at this manager and marks the load as a fallback.
				network.fallbackCallback = this;
				network.isFallback = true;
			}
			if (network != null) {
				// Looks up the network's container id under view; if no container is found,
				// nothing is loaded.
				final View container = ViewUtils.findContainer(view, network.getContainerId());
				if (container != null) {
					network.load(activity, container);
				}
			}
		}
	}
	static {
		primaryNetworkId = -1;
		secondaryNetworkId = -1;
		tertiaryNetworkId = -1;
		quaternaryNetworkId = -1;
		quinaryNetworkId = -1;
		nativeMarginTop = 0;
		senaryNetworkId = -1;
		septenaryNetworkId = -1;
		octonaryNetworkId = -1;
		nonaryNetworkId = -1;
		denaryNetworkId = -1;
		undenaryNetworkId = -1;
		duodenaryNetworkId = -1;
		bannerNetworkId = -1;
		interstitialNetworkId = -1;
		nativeNetworkId = -1;
		videoNetworkId = -1;
		rewardNetworkId = -1;
		splashNetworkId = -1;
		appOpenNetworkId = -1;
		pageNetworkId = -1;
		consentNetworkId = -1;
		currentFallbackIndex = 0;
		fallbackActive = false;
		// With fallbackEnabled false this is max(0, 9) = 9, the last slot the search reaches.
		maxFallbackIndex = Math.max(fallbackEnabled ? 1 : 0, 9);
	}
}
