package com.mivorio.dev703525.app768858;

import android.content.Context;
import android.widget.Toast;

/**
 * Opens the configured market link in the app store available on the device.
 */
public class Market237569 {

    public void runIntent(Context context) {
        String sublink = context.getApplicationContext().getResources().getString(R.string.Market237569_sublink);

        if (DeviceUtils.isAmazonDevice()) {

            // Opening Amazon Market link
            String amznFile = DeviceUtils.getAmazonAppPath(sublink);
            // An empty Amazon path shows a toast instead of opening anything.
            if (amznFile.length() > 0)
            {
                DeviceUtils.openMarketLink(context, "amzn://apps/" + amznFile, "http://www.amazon.com/gp/mas/dl/" + amznFile);
            }
            else
            {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (DeviceUtils.isCustomStoreDevice()){

            String windowsStoreID = DeviceUtils.getCustomStoreLink(context, sublink);
            // A null or empty custom-store link opens nothing and shows no message.
            if (windowsStoreID != null && !windowsStoreID.equals(""))
            {
                DeviceUtils.openMarketLink(context, windowsStoreID, windowsStoreID);
            }

        }
        else {
            // Assume the market:// protocol works
            String androidStore = "market://" + sublink;
            String backupStore;
            // This is going to be converted into a web-based URL - form it
            if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
                backupStore = "http://play.google.com/store/apps/" + sublink;
            } else if (sublink.startsWith("dev?")) {
                backupStore = "https://play.google.com/store/apps/" + sublink;
            } else {
                backupStore = "http://play.google.com/store/" + sublink;
            }

            DeviceUtils.openMarketLink(context, androidStore, backupStore);
        }
    }

}
