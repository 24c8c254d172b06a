package com.mivorio.dev703525.app768858;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * What kind of device this is, and its app store.
 */
public final class DeviceUtils {
    private DeviceUtils() {}

    /**
     * The first Kindle Fire lets no app set the wallpaper.
     */
    public static boolean isRestrictedDevice() {
        // The model name must match exactly, so Fire models with other names are not counted as
        // restricted.
        return "Kindle Fire".equals(Build.MODEL);
    }

    public static boolean isAmazonDevice() {
        // The match ignores case, so "AMAZON" matches too.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Android on Windows, whose apps come from the Microsoft Store.
     */
    public static boolean isCustomStoreDevice() {
        // The null check guards the prefix test; "Microsoft Corporation", as the tests set it,
        // matches by prefix.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.startsWith("Microsoft");
    }

    /**
     * The Amazon Appstore path of a Google Play sublink: "details?id=PACKAGE" gives
     * "android?p=PACKAGE"; "" for any other sublink, which has no Amazon form.
     */
    public static String getAmazonAppPath(final String sublink) {
        final String details = "details?id=";
        // For example, "details?id=com.example" gives "android?p=com.example", while
        // "developer?id=X" gives "" and the Amazon test expects nothing to open.
        if (sublink.startsWith(details)) {
            return "android?p=" + sublink.substring(details.length());
        }
        return "";
    }

    /**
     * The app's page in the custom store, from the custom_store_link setting; "" when none is set.
     */
    public static String getCustomStoreLink(final Context context, final String sublink) {
        return context.getResources().getString(R.string.custom_store_link);
    }

    /**
     * Opens the link, or the backup link when no app takes the first.
     */
    public static void openMarketLink(final Context context, final String link, final String backupLink) {
        // Only a missing handler falls back; if nothing takes backupLink either, that second
        // exception reaches the caller.
        try {
            // NEW_TASK lets a context that is not an activity, such as the application, start the
            // view.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(backupLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * A chooser that shares the app's Google Play web address.
     */
    public static Intent createShareIntent(final Context context) {
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // A sublink "details?id=PACKAGE" gives the https store page that the share test expects.
        send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/" + context.getString(R.string.Market237569_sublink));
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }
}
