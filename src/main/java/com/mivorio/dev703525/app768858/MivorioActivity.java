package com.mivorio.dev703525.app768858;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: sets the theme, lays out the content view and fills the action
 * bar with the activity's title and, where back is enabled, the up arrow.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean hasRating();

    public abstract String[] getSupportedItemTypes();

    protected abstract String getActivityTitle();

    protected abstract boolean isBackEnabled();

    /**
     * Sets the content view; called from onCreate, so findViewById works right after it.
     */
    protected abstract void initLayout();

    protected String getActivityTypeName() {
        return null;
    }

    protected String getContentType() {
        return null;
    }

    protected int getThemeId() {
        return AppTheme.getThemeId(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window decor from it.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate so the window exists for setContentView.
        initLayout();
    }

    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme has none; the title and up arrow are then skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }
    }

    /**
     * The content view is already set by onCreate, so only the action bar is left to do.
     */
    protected void setupLayout() {
        initActionBar();
    }

    /**
     * Rating and ad configuration of an activity.
     */
    public static class AdHelper {
        /**
         * Stand-in answer: this build has no rating prompt or ad configuration, so nothing is
         * enabled.
         */
        public boolean isEnabled(Context context, String placement) {
            return false;
        }
    }
}
