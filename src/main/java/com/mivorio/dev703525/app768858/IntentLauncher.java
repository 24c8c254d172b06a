/*
 * Starts an intent from an activity. An intent that nothing handles throws
 * ActivityNotFoundException.
 */
package com.mivorio.dev703525.app768858;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {}

    public static void launch(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
