/*
 * Robolectric checks of Market237569's store link on plain, Amazon and custom-store devices, and
 * of DashboardActivity through a small subclass. ShadowBuild sets the manufacturer that
 * DeviceUtils checks, and the shadow application records each started activity. withSettings swaps
 * in other sublink and custom store link strings. Dashboard's static flags decide whether the
 * action bar hides and whether a content ad is shown, so each test sets them before building the
 * activity.
 */
package com.mivorio.dev703525.app768858;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 8 and 9: the market link on each kind of device, and the dashboard base.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketAndDashboardTest {
    /**
     * The app's Play sublink. The tests expect it to match the default Market237569_sublink
     * string.
     */
    private static final String SUBLINK = "details?id=com.mivorio.dev703525.app768858";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void marketLinkOpensThePlayStoreOrItsWebAddress() {
        new Market237569().runIntent(app);
        assertEquals("market://" + SUBLINK, shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(app).checkActivities(true);
        handleViewOf("http");
        new Market237569().runIntent(app);
        assertEquals("http://play.google.com/store/apps/" + SUBLINK, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void amazonDeviceOpensTheAmazonStoreOrSaysItCannot() {
        // An Amazon manufacturer switches to the Amazon store link, in which details?id=PKG
        // becomes android?p=PKG.
        ShadowBuild.setManufacturer("Amazon");
        new Market237569().runIntent(app);
        assertEquals("amzn://apps/android?p=com.mivorio.dev703525.app768858", shadowOf(app).getNextStartedActivity().getDataString());

        // A developer sublink has no Amazon form. Nothing starts, and a toast says the market link
        // cannot be opened.
        new Market237569().runIntent(withSettings("developer?id=Mivorio", ""));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customStoreDeviceOpensItsLinkAndNothingWhenNoneIsSet() {
        // A Microsoft manufacturer marks a custom-store device. With the default settings, nothing
        // starts.
        ShadowBuild.setManufacturer("Microsoft Corporation");
        new Market237569().runIntent(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once a custom link is set, it opens exactly as given, whatever the sublink is.
        new Market237569().runIntent(withSettings(SUBLINK, "ms-windows-store://pdp/?ProductId=9ABC"));
        assertEquals("ms-windows-store://pdp/?ProductId=9ABC", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** A dashboard of the app, as the app's own dashboards extend the base. */
    public static class Dashboard extends DashboardActivity {
        /**
         * Static, so that each test can set them before Robolectric builds the activity.
         */
        static boolean hideBar;
        static boolean contentAd;

        @Override protected boolean shouldHideActionBar() { return hideBar; }
        @Override protected boolean shouldShowContentAd() { return contentAd; }
        @Override protected boolean hasRating() { return false; }
        /**
         * The second entry is this class's own name. The first test expects currentIndex to be 1,
         * the position of that entry.
         */
        @Override public String[] getSupportedItemTypes() { return new String[] { "Gallery136627", "MarketAndDashboardTest$Dashboard" }; }
        @Override protected String getActivityTitle() { return "Dashboard"; }
        @Override protected boolean isBackEnabled() { return false; }

        @Override
        protected void initLayout() {
            // Reuses the photo index layout and adds a header image next to the recycler, so the
            // test can check that the base releases the header's drawable on destroy.
            setContentView(R.layout.photo_index_main);
            ImageView header = new ImageView(this);
            header.setId(R.id.headerImage);
            header.setImageResource(R.drawable.ic_share_black_24dp);
            ((ViewGroup) findViewById(R.id.recycler).getParent()).addView(header);
        }
    }

    @Test
    public void dashboardSharesTheAppFindsItsIndexAndLetsTheHeaderGo() {
        Dashboard.hideBar = false;
        Dashboard.contentAd = false;
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = controller.get();
        // currentIndex points at the entry naming this dashboard. The bar shows because hideBar is
        // false.
        assertEquals(1, dashboard.currentIndex);
        assertTrue(dashboard.getSupportActionBar().isShowing());

        // The share item starts a chooser; the ACTION_SEND inside it carries the app's Play Store
        // web address.
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/" + SUBLINK, send.getStringExtra(Intent.EXTRA_TEXT));
        // The dashboard does not claim the captions item, so onOptionsItemSelected reports false.
        assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));

        ImageView header = (ImageView) dashboard.findViewById(R.id.headerImage);
        // Taking the activity through pause, stop and destroy must clear the header's drawable.
        controller.pause().stop().destroy();
        assertNull(header.getDrawable());
    }

    @Test
    public void dashboardHidesItsBarAndHandsItsAdSlotOn() {
        Dashboard.hideBar = true;
        Dashboard.contentAd = true;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // With hideBar set the bar is hidden, and in this case currentIndex is -1.
        assertFalse(dashboard.getSupportActionBar().isShowing());
        assertEquals(-1, dashboard.currentIndex);
        // With contentAd set, the content ad layout ends up GONE.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());
    }

    /**
     * Registers a fake browser activity that answers ACTION_VIEW for a single URI scheme, so only
     * links of that scheme resolve.
     */
    private void handleViewOf(String scheme) {
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * The app as built with another store sublink and custom store link.
     */
    private Context withSettings(String sublink, String customStoreLink) {
        Resources base = app.getResources();
        @SuppressWarnings("deprecation")
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market237569_sublink ? sublink : id == R.string.custom_store_link ? customStoreLink : super.getString(id);
            }
        };
        // getApplicationContext returns the wrapper itself, so code that switches to the
        // application context still sees the swapped strings.
        return new ContextWrapper(app) {
            @Override public Context getApplicationContext() { return this; }
            @Override public Resources getResources() { return resources; }
        };
    }
}
