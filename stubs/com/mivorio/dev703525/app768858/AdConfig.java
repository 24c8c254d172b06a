package com.mivorio.dev703525.app768858;

/**
 * Stand-in for the ad service's configuration: where a banner is placed.
 */
public final class AdConfig {
    private AdConfig() {}

    public enum Placement {
        CONTENT
    }
}
