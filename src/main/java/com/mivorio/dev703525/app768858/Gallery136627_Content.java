/*
 * Shows a fixed set of bundled asset photos in a swipeable ViewPager with one PhotoViewerFragment
 * per page, built from three parallel string arrays of file names, titles and captions. A single
 * captionsVisible flag is shared by every page. The options menu toggles it, pager callbacks push
 * it to the pages on or beside the screen, and it is saved and restored under the "CaptionState"
 * key. Sharing wraps a content URI for the asset in a chooser. Setting a wallpaper first checks
 * the storage write permission, then either streams the asset into WallpaperManager or copies it
 * to public storage and offers a "set as" chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast only while wallpaperPending is set.
 */
package com.mivorio.dev703525.app768858;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An activity that shows the gallery photos in a swipeable pager, with options
 * to toggle the captions, share a photo or set it as wallpaper.
 */
public class Gallery136627_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper is shared by every instance of this activity; hasRating asks it
     * whether rating is enabled.
     */
    private static MivorioActivity.AdHelper activityHelper = new MivorioActivity.AdHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" launch extra.
     */
    private boolean restoreIndexFromExtras = true;
    /**
     * Evaluated once per instance. When false, the wallpaper entries are left out of both menus
     * and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isRestrictedDevice();
    private boolean shareEnabled = true;
    /**
     * Also decides whether the captions toggle stays in the options menu at all.
     */
    private boolean captionsDefault = true;
    /**
     * Set to 2 just before each permission request; onRequestPermissionsResult matches that value
     * in its case 2.
     */
    private int permissionRequestCode;

    // Receiver for wallpaper being set
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set just before this activity writes a wallpaper stream, and cleared on failure or by the
     * first wallpaper-changed broadcast. Wallpaper changes made elsewhere therefore show no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a starting value; onCreate overwrites it from the saved state or from captionsDefault.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Created in onCreate before the adapter exists, so every fragment built by getItem receives a
     * non-null loader.
     */
    private BitmapLoader bitmapLoader = null;

    int currentPosition = -1;

    private Uri copyImageToStorage(int index, boolean saveForWallpaper)
    {
        Uri returnUri = null;

        String photoFilePath = getPhotoPath(index);
        if (photoFilePath != "")
        {
            // Get the photo url.
            Uri photoUri = Uri.parse(photoFilePath);
            if (photoUri != null)
            {
                // The last segment of the asset path is the photo's file name, and its extension
                // is kept for the copy.
                String assetFileSource = photoUri.getLastPathSegment();
                // Save the image in the default image location.
                String name = assetFileSource;
                String ext = assetFileSource.substring(assetFileSource.lastIndexOf("."));
                // For a wallpaper, the base name is fixed: asset "sea.png" is saved as
                // "wallpaper.png", or as "wallpaper1.png" if that file already exists.
                if (saveForWallpaper)
                {
                    name = "wallpaper";
                    if (assetFileSource == null || "".equals(assetFileSource))
                    {
                        ext = ".jpg";
                    }
                    else
                    {
                        ext = assetFileSource.substring(assetFileSource.lastIndexOf("."));
                    }
                }
                else if (assetFileSource == null || "".equals(assetFileSource))
                {
                    name = "image";
                    ext = ".jpg";
                }

                File dir;
                // From API 8 the platform gives the public Pictures directory; older builds put
                // together the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Jaegers Gipsy Wallpaper");
                }
                else
                {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jaegers Gipsy Wallpaper");
                }
                // mkdirs also creates any missing parent folders.
                if (!dir.exists())
                    dir.mkdirs();

                String uniqueFile = dir.getAbsolutePath();
                if (uniqueFile != null)
                {
                    // At this point, we make sure the file location is a full qualified URI
                    uniqueFile = uniqueFileUri(uniqueFile, name, ext);
                }

                File filesystemFile = null;
                if (uniqueFile != null)
                {
                    returnUri = Uri.parse(uniqueFile);
                    if (returnUri != null)
                    {
                        filesystemFile = new File(returnUri.getPath());
                    }
                }
                if (filesystemFile != null)
                {
                    try
                    {
                        // AssetManager.openFd works only on assets stored uncompressed in the
                        // package; otherwise it throws an IOException, which lands in the catch
                        // below.
                        copyStream(getResources().getAssets().openFd(photoFilePath), filesystemFile);
                        // Tell the media scanner about the new file so that it is immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partly written file so no broken image is left in the
                        // gallery.
                        filesystemFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }

        return returnUri;
    }

    private static String uniqueFileUri(String fold, String fName, String ext)
    {
        int counter = 0;

        String fileName = fName + ext;

        // Append a counter to the name until no file of that name exists
        File test = new File(fold, fileName);
        while (test.exists()) {
            counter++;
            fileName = fName + counter + ext;

            test = new File(fold, fileName);
        }

        return "file://" + fold + File.separator + fileName;
    }

    // Internal class for Viewpager instantiation
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps each position to a weak reference to the fragment last instantiated there. The
         * captions toggle walks this map to reach live fragments that are off screen, and the weak
         * references do not keep destroyed fragments alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int i)
        {
            // Creates the page fragment for position i. The title and caption arrays are indexed
            // with the same i, so they need at least as many entries as the file array that
            // getCount counts.
            Fragment fragment = null;

            Resources res = getResources();
            if (res != null)
            {
                String[] asset_filenames = res.getStringArray(R.array.Gallery136627_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery136627_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery136627_photo_captions);
                if (asset_filenames != null && titles != null && captions != null)
                {
                    // The asset path uses the same folder prefix as getPhotoPath, so sharing and
                    // wallpaper act on the file this page shows.
                    fragment = PhotoViewerFragment.newInstance("Gallery136627/gallery_768858_703525_136627/" + asset_filenames[i], titles[i], captions[i], captionsVisible, bitmapLoader);
                }
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            // The page count is the length of the file-name array, read from resources on each
            // call.
            String[] asset_filenames = getResources().getStringArray(R.array.Gallery136627_photo_files);
            return asset_filenames.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached at this position, or builds one
            // through getItem. The cast below assumes that every page is a PhotoViewerFragment.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) result;

                // Clean up the old to clear the dying objects.
                WeakReference<Fragment> weakRef = fragmentCache.get(position);
                if (weakRef != null) {
                    // Clears the earlier reference for this position before replacing it with the
                    // current fragment.
                    weakRef.clear();
                }

                weakRef = new WeakReference<Fragment>(photoFragment);
                fragmentCache.put(Integer.valueOf(position), weakRef);
            }

            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference but keeps the map entry, so later lookups get null from get()
            // and skip this position.
            WeakReference<Fragment> weakRef = fragmentCache.get(Integer.valueOf(position));
            if (weakRef != null) {
                weakRef.clear();
            }
        }
    }

    /**
     * Pushes the caption state to the page at index. The bounds check lets callers pass position+1
     * past the last page without effect. instantiateItem returns the fragment already at that
     * position or creates one.
     */
    private void applyFragmentState(int index, boolean captionsVisible, boolean immediately) {
        if (index >= 0 && index < pagerAdapter.getCount()) {

            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, immediately);
            }
        }
    }

    /**
     * Copies the asset through an 8 KB buffer into target, overwriting it. Both streams are closed
     * in finally, input first, and any IOException is rethrown to the caller after its stack trace
     * is printed.
     */
    private static void copyStream(AssetFileDescriptor source, File target) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) { in.close(); }
                if (out != null) { out.close(); }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a chooser that shares the photo at index, or null when sharing is off or the index
     * has no asset path. The stream URI uses the app's FileAssetProvider authority followed by the
     * asset path, and the MIME type is always image/jpeg.
     */
    private Intent createShareIntent(int index)
    {
        Intent result = null;

        if (shareEnabled)
        {
            Intent shareIntent = null;
            if (shareEnabled)
            {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String asset_filepath = getPhotoPath(index);
                if (asset_filepath != "") {
                    // Share the asset through the app's file asset provider.
                    Uri photo = Uri.parse("content://com.mivorio.dev703525.app768858.provider.FileAssetProvider/"+asset_filepath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photo);
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return result;
    }

    private String getPhotoPath(int index)
    {
        // An empty string marks an index out of range. Every caller compares against it before
        // using the path.
        String result = "";

        String[] asset_filenames = getResources().getStringArray(R.array.Gallery136627_photo_files);
        if (index >= 0 && index < asset_filenames.length && asset_filenames[index] != "") {
            result = "Gallery136627/gallery_768858_703525_136627/" + asset_filenames[index];
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String[] getSupportedItemTypes() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getContentType() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery136627_activity_title);
    }

    @Override
    protected boolean hasRating() {
        // Delegates to the shared static helper with the key "none".
        return activityHelper.isEnabled(this, "none");
    }


    @Override
    protected boolean isBackEnabled() {
        // allow a back button to be shown
        return true;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.photo_main);
    }


    @Override
    protected int getThemeId() {
        // Swaps each unpinned detail theme for its pinned counterpart; any other theme is returned
        // unchanged.
        int thisTheme = super.getThemeId();
        if (thisTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            thisTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (thisTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            thisTheme = R.style.DetailOverrides_PinnedNoImage;
        }
        return thisTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // First Call the base class to do regular work
        super.onCreate(savedInstanceState);

        // Now the local layout is shown
        setupLayout();

        // The caption state is settled before the adapter is created, so the first fragments are
        // built with the right visibility.
        if (savedInstanceState != null)
        {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsVisible = captionsDefault;
        }

        // Must come before the adapter is created, because getItem hands this loader to each new
        // fragment.
        bitmapLoader = BitmapLoader.create(this);

        // Create a receiver for registering for the wallpaper being set
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; registering here means broadcasts arrive
        // for the whole life of the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        // ViewPager and its adapters use support library
        // fragments, so use getSupportFragmentManager.
        pagerAdapter = new PhotoPagerAdapter(
                getSupportFragmentManager());

        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; on a display with density 2.0 that
        // gives 32.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (restoreIndexFromExtras) {
            Bundle extras = getIntent().getExtras();
            // The default of -1 means no extra was passed, and the pager stays on its first page.
            int index = -1;
            if (extras != null)
            {
                index = extras.getInt("index_position", index);
            }

            // Passing false jumps to the page without a smooth-scroll animation.
            if (index != -1)
                viewPager.setCurrentItem(index, false);
        }
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // First call the base class to do regular work
        // Then add to the navigation menu
        super.onCreateContextMenu(menu, v, menuInfo);

        // Items are told apart by group id: 1 is wallpaper and 3 is share. Every item id is 0,
        // which is why onContextItemSelected switches on getGroupId.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu, then add the share action
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            // The captions toggle exists only when captions are shown by default.
            if (!captionsDefault)
            {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            // The share action is added in code rather than in the menu resource, and it always
            // shows as an icon in the action bar.
            MenuItem curItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (curItem != null)
            {
                curItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                curItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle menu events

        boolean result = false;

        switch (item.getItemId())
        {
            case R.id.share:
                // Shares the page that is currently on screen.
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                result = true;
                break;
            case R.id.set_as_wallpaper:
                // Permission is checked first; the wallpaper is set now or after the user grants
                // it.
                checkPermissionThenSetWallpaper();
                    result = true;
                break;
            case R.id.captions:
                // Flips the shared flag, then applies it to the visible page with immediately set
                // to true.
                captionsVisible = !captionsVisible;
                int current = viewPager.getCurrentItem();
                applyFragmentState(current, captionsVisible, true);
                int itemCount = pagerAdapter.getCount();
                // Also updates every other live cached fragment with immediately set to false. The
                // current page is skipped because it was updated just above.
                for (int ix = 0; ix < itemCount; ix++) {
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentCache.get(ix);
                    PhotoViewerFragment fragment = null;
                    if (weakRef != null) {
                        fragment = (PhotoViewerFragment) weakRef.get();
                    }
                    if (ix != current && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handle menu events
        boolean result = false;
        // A local that shadows the field of the same name; it holds the page on screen now.
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        checkPermissionThenSetWallpaper();
                    }
                    result = true;
                    break;

            // Group 2 is consumed without any action.
            case 2:
                result = true;
                break;

            case 3:
                if (shareEnabled)
                {
                    Intent shareIntent = createShareIntent(currentPosition);
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                }
                result = true;
                break;

                default:

                    result = super.onContextItemSelected(item);

                    break;
            }

        }
        else
        {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * On the wallpaper changed Broadcast - show a UI message
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to a wallpaper change this activity started, then clears the flag so
            // that only one toast is shown.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Sets the photo at index as wallpaper in one of two ways. Below API 9, and when
     * WallpaperUtils.useSetAsChooser is false, the asset is streamed straight into
     * WallpaperManager. Otherwise the photo is copied to storage, given a MediaStore URI and
     * offered to apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int index)
    {
        if (wallpaperEnabled) {
            // Set the asset directly, no need to copy resource
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.useSetAsChooser()) {
                final String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {

                        // Set before the write so the wallpaper-changed broadcast that follows
                        // shows the success toast.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream even if setStream throws.
                        try (InputStream is = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Copy the image to storage and offer it to the "set as" choosers
                if (wallpaperEnabled)
                {
                    final String photoPath = getPhotoPath(index);
                    if (photoPath != "")
                    {
                        // Here wallpaperEnabled is true, so the copy is named "wallpaper" plus the
                        // asset's extension.
                        Uri backingResource = copyImageToStorage(index, wallpaperEnabled);
                        File theFile = new File(backingResource.getPath());
                        String filePath = theFile.getAbsolutePath();

                        Uri mediaUri = null;
                        // Looks up an existing MediaStore row whose DATA column equals the
                        // absolute path of the copy.
                        Cursor mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { filePath }, null);
                        if (mediaCursor != null && mediaCursor.moveToFirst())
                        {
                            // This file is backed by the media provider.
                            int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (theFile.exists())
                        {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filePath);
                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whichever branch ran.
                        if (mediaCursor != null) { mediaCursor.close(); }
                        if (mediaUri != null)
                        {
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(mediaUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // Lets the chosen app read and write the media URI.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // Starts the chooser in a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex)
                            {
                                // When no app handles the attach intent, WallpaperUtils' fallback
                                // is opened if there is one; otherwise the asset is written
                                // straight to WallpaperManager, as in the old-API branch.
                                if (WallpaperUtils.hasWallpaperFallback()) {
                                    WallpaperUtils.openWallpaperFallback(this);
                                } else {
                                    try {
                                        // Fall back to setting the asset directly
                                        if (photoPath != "") {
                                            try {

                                                wallpaperPending = true;
                                                try (InputStream is = getResources().getAssets().open(photoPath)) {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                }
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void checkPermissionThenSetWallpaper() {

        // The dialog handler and onRequestPermissionsResult both depend on this value being 2.
        permissionRequestCode = 2;

        // Check run-time permission as it is required by the application in order to set as wallpaper
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permissionGranted = (permissionCheck == PackageManager.PERMISSION_GRANTED);
        if (!permissionGranted) {

            // When the user has already denied the permission once, a rationale dialog is shown
            // first. Only its OK button asks for the permission again; Cancel does nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // Yes button clicked
                                ActivityCompat.requestPermissions(Gallery136627_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogHandler).setNegativeButton(android.R.string.cancel, dialogHandler).create().show();
            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            // With the permission already held, the wallpaper is set from the page on screen now.
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 2:
            {
                // An empty result means the request was cancelled; nothing happens then, or when
                // the permission is refused.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(viewPager.getCurrentItem());
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
        {
            // Reads the same key that onCreate already read, so both restore paths agree; the
            // default is true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Read back by both onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // During a swipe the current page and the one to its right are both visible, so both get
        // the caption state. For the last page, position+1 fails the bounds check in
        // applyFragmentState.
        applyFragmentState(position, captionsVisible, false);
        applyFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }


    @Override
    public void onPageSelected(int position)
    {
        // Clear any pending scroll lock of the pager.

        this.viewPager.scrollLockAction = null;

        applyFragmentState(position, captionsVisible, false);
    }

}
