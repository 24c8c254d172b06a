package com.mivorio.dev703525.app768858;

import android.app.Activity;
import android.view.MenuItem;

public final class AppTheme {
    private AppTheme() {}

    /**
     * The app's theme, as the manifest names it.
     */
    public static int getThemeId(final Activity activity) {
        // This is zero when the manifest's application element names no theme.
        return activity.getApplicationInfo().theme;
    }

    /**
     * The theme adds no options items of its own, so it claims none.
     */
    public static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
        // Returning false leaves the item to the caller; the dashboard test expects captions to go
        // unclaimed.
        return false;
    }
}
