/*
 * Starts a stored animation on a view when run, doing nothing if the view was collected, is GONE,
 * or no animation was given.
 */
package com.mivorio.dev703525.app768858;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    /**
     * Weak so a queued runnable does not keep the view alive.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(final View view, final Animation animation) {
        this.viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = this.viewRef.get();
        final Animation ani = this.animation;
        if (view != null && ani != null && view.getVisibility() != View.GONE) {
            view.startAnimation(ani);
        }
    }
}
