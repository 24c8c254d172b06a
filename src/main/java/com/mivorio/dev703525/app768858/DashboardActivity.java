/*
 * Sets up dashboard screens whose subclasses choose whether the action bar is hidden and whether a
 * content ad is loaded. On creation it also finds its own position among getSupportedItemTypes().
 * It adds a share action to the options menu, routes other items to the theme handler and then the
 * superclass, and releases the header image's drawables on destroy.
 */
package com.mivorio.dev703525.app768858;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity
  extends MivorioActivity
{
  private ImageView headerImage;
  /**
   * -1 means no position has been found; onCreate searches only while it is still -1.
   */
  int currentIndex = -1;
  
  protected abstract boolean shouldHideActionBar();
  
  protected abstract boolean shouldShowContentAd();
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.headerImage = (ImageView)findViewById(R.id.headerImage);
    if (shouldHideActionBar())
    {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }
    else if (this.currentIndex == -1)
    {
      String[] itemTypes = getSupportedItemTypes();
      String className = getClass().getName();
      String packagePrefix = getPackageName() + ".";
      int index = 0;
      int count = itemTypes.length;
      while ((index < count) && (!className.equals(packagePrefix + itemTypes[index]))) {
        index++;
      }
      this.currentIndex = (index < count ? index : -1);
    }
    if (shouldShowContentAd()) {
      AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }
    // Runs whether or not a content ad was requested.
    AdLoader.initAds();
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    if (inflater != null) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }
    // Added after inflation, so the share item appears alongside the inflated menu's items.
    MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (shareItem != null)
    {
      // Shows the share item in the action bar when there is room.
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // Drops the drawables held by the header view and then the activity's own reference to that
    // view.
    if (this.headerImage != null)
    {
      this.headerImage.setImageDrawable(null);
      this.headerImage.setBackgroundDrawable(null);
      this.headerImage = null;
    }
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = true;
    switch (item.getItemId())
    {
    case R.id.share: 
      startActivity(DeviceUtils.createShareIntent(this));
      break;
    default: 
      // The theme handler is asked first, and the result is false only when neither it nor the
      // superclass handled the item.
      if ((!AppTheme.handleOptionsItem(this, item)) && (!super.onOptionsItemSelected(item))) {
        handled = false;
      }
      break;
    }
    return handled;
  }
  
  protected void onPause()
  {
    super.onPause();
  }
  
  protected void onResume()
  {
    super.onResume();
  }
  
  protected void onStart()
  {
    super.onStart();
  }
  
  protected void onStop()
  {
    super.onStop();
  }
}
