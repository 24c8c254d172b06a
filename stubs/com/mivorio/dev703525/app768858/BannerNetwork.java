package com.mivorio.dev703525.app768858;

/**
 * Stand-in for an ad network slot of FallbackManager; see AdNetwork.
 */
public class BannerNetwork extends AdNetwork {
}
