/*
 * Reads two screen facts from a context's resources: the size class and the current width in
 * pixels.
 */
package com.mivorio.dev703525.app768858;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {
    private ScreenUtils() {}

    /**
     * True for large and extra-large screens.
     */
    public static boolean isLargeScreen(final Context context) {
        // The mask keeps only the size bits of screenLayout. Only LARGE and XLARGE compare at or
        // above LARGE; UNDEFINED, SMALL and NORMAL fall below.
        final int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
