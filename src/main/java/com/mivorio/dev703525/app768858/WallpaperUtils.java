package com.mivorio.dev703525.app768858;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is made the wallpaper when the "set as" (ACTION_ATTACH_DATA) chooser is not there.
 */
public final class WallpaperUtils {
    private WallpaperUtils() {}

    /**
     * ACTION_ATTACH_DATA, the "set as" chooser, is part of every API level.
     */
    public static boolean useSetAsChooser() {
        // This is always true, so no caller reaches the fallback through this check alone.
        return true;
    }

    /**
     * Whether the system has a wallpaper picker.
     */
    public static boolean hasWallpaperFallback() {
        // The application's package manager is used, so MivorioApplication.onCreate must have run,
        // or getInstance is null.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openWallpaperFallback(final Activity activity) {
        // This throws ActivityNotFoundException when no picker exists; check hasWallpaperFallback
        // first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
