/*
 * Names four playback states in a nested package-private enum.
 */
package com.mivorio.dev703525.app768858;

public final class PlaybackStates {
	enum PlaybackState {
		Stopped,
		Preparing,
		Playing,
		Paused,
	}
}
