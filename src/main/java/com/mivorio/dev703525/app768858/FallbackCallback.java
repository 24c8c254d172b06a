package com.mivorio.dev703525.app768858;

import android.app.Activity;
import android.view.View;

/**
 * Lets an ad network that failed hand its slot on to the next fallback network.
 */
public interface FallbackCallback {
    /**
     * This starts the chain over from its first fallback network.
     */
    void resetFallbackIndex();

    /**
     * view may be null; the fallback test passes null after a reset.
     */
    void loadNextFallback(Activity activity, View view);
}
