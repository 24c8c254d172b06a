/*
 * Shows a scrolling grid of photo thumbnails loaded from the app's assets, opens a detail screen
 * when one is tapped, and offers a long-press menu to set the photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display and attaches PhotoGridAdapter. Its view holders
 * send taps to the content activity and long-presses to onCreateContextMenu, whose items come back
 * to onContextItemSelected with the action in the group id and the adapter position in the item
 * id. Setting a wallpaper may wait on a storage permission, so the position is parked in
 * selectedItemId until onRequestPermissionsResult.
 */
package com.mivorio.dev703525.app768858;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery136627 extends MivorioActivity {

    /**
     * Shared by every instance of this activity; it is only read in hasRating, with the key
     * "none".
     */
    private static AdHelper adHelper = new AdHelper();

    PhotoGridAdapter adapter;
    /**
     * Set to 2 before a permission request so the rationale dialog asks with the same code that
     * onRequestPermissionsResult handles.
     */
    int pendingRequestCode;
    /**
     * Adapter position chosen for the wallpaper action, kept across the asynchronous permission
     * request.
     */
    private int selectedItemId;
    /**
     * -1 means the theme has not been resolved yet; onCreate fills it from AppTheme only in that
     * case.
     */
    int themeId = -1;
    private int lastSelectedIndex = -1;
    /**
     * When false the wallpaper menu entry is not added, and if sharing is also off no context menu
     * listener is attached at all.
     */
    private boolean canSetWallpaper = !DeviceUtils.isRestrictedDevice();
    private boolean canShare = true;

    /**
     * True only while this activity is setting the wallpaper through WallpaperManager, so the
     * receiver toasts for changes this activity started and not for changes made elsewhere.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Computed in onCreate before the adapter is attached; ThumbnailViewHolder reads it when it
     * sizes each thumbnail, so holders created earlier would get size 0.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns and spacing; 0 or any other value selects a plain
     * vertical list.
     */
    private int layoutMode = 1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    @Override
    protected final boolean hasRating() {
        return Gallery136627.adHelper.isEnabled(this, "none");
    }

    @Override
    public final String[] getSupportedItemTypes() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate. It clears the pending flag after the
     * first toast, so a later wallpaper change made elsewhere stays silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery136627_activity_title);
    }

    /**
     * Item count and thumbnail names come from the photo_index_files array. The position of each
     * item is later used unchanged to index photo_files in getPhotoPath, so the two arrays must
     * list the photos in the same order.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {

        private BitmapLoader imageLoader = null;
        private Context context;
        int entriesArrayRes = R.array.Gallery136627_photo_index_files;
        Resources resources = Gallery136627.this.getResources();
        /**
         * Field initializers run top to bottom, so resources is already set when the string array
         * is read.
         */
        String[] photoFiles = resources.getStringArray(entriesArrayRes);
        private final LayoutInflater inflater;

        public PhotoGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.imageLoader = BitmapLoader.create(this.context);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Inflated with the parent's context rather than the stored inflater. attachToRoot is
            // false because RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
            if(thumbnailHolder == null || thumbnailHolder.thumbnail == null) return;

            // Asset-relative path; getPhotoPath builds paths with the same prefix, so a thumbnail
            // and its full photo share a folder.
            String photoFile = "Gallery136627/gallery_768858_703525_136627/" + photoFiles[position];
            final ImageLoadTask loadListener = new ImageLoadTask(thumbnailHolder.thumbnail, photoFile);
            // The view is tagged with the path before loading. When the loader returns a drawable
            // at once, the tag is cleared, so a non-null tag marks a thumbnail still waiting on
            // loadListener.
            thumbnailHolder.thumbnail.setTag(photoFile);
            BitmapDrawable bitmapDrawable = imageLoader.loadBitmap(photoFile, loadListener);
            if (bitmapDrawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            /**
             * Each holder wires its own click and context menu handlers and forces the thumbnail
             * to a square of thumbSize pixels.
             */
            public ThumbnailViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                if(canSetWallpaper || canShare)
                    view.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // updating; the value is passed on as the "index_position" extra either way.
                int pos = getAdapterPosition();
                try {
                    // The detail activity is looked up by name. If the class cannot be found, the
                    // tap silently does nothing.
                    Class<?> clazz = Class.forName("com.mivorio.dev703525.app768858.Gallery136627_Content");
                    Intent intent = new Intent(Gallery136627.this, clazz);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", pos);
                    IntentLauncher.launch(Gallery136627.this, intent);
                } catch (ClassNotFoundException ex) {}
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and the group id picks the
                // action: 1 for wallpaper, 3 for share. onContextItemSelected decodes both. If no
                // position is available, the id is -1 and the selection is handed to the
                // superclass.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected final boolean isBackEnabled() {
        return false;
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Item id -1 is the NO_POSITION case from onCreateContextMenu, so no photo can be
        // resolved.
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }

        Intent chooser;

        switch(item.getGroupId()) {
            case 1:
                if(canSetWallpaper) {
                    pendingRequestCode = 2;
                    selectedItemId = itemId;
                    // Without the storage permission, the wallpaper is set later from
                    // onRequestPermissionsResult using selectedItemId. With it, the wallpaper is
                    // set right away.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button requests the permission; cancel
                                    // just dismisses the dialog and nothing is set.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions( Gallery136627.this,
                                                                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                                pendingRequestCode);
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).
                                    setMessage(getString(R.string.file_save_permission_request)).
                                    setPositiveButton(android.R.string.ok, listener).
                                    setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Uses the literal 2, the same code as pendingRequestCode, so both
                            // request paths end in case 2 of onRequestPermissionsResult.
                            ActivityCompat.requestPermissions( this,
                                                                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                                2);
                        }
                    } else {
                        setWallpaper(selectedItemId);
                    }
                }

                break;
            case 3:
                if(canShare) {
                    chooser = null;
                    if (canShare) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" +
                                    "com.mivorio.dev703525.app768858" +
                                    ".provider.FileAssetProvider/" + photoPath));
                            chooser = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }
                    // The chooser stays null when no path was found for the position, and then
                    // nothing is started.
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            case 2:
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if ( themeId == -1) {
            themeId = AppTheme.getThemeId(this);
        }
        this.initActionBar();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            /* Start from a third of the smaller screen side, round the column
               count up, then widen the thumbnails so the columns fill the width. */
            thumbSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Worked example: a 1000x1800 display gives thumbSize min(333, 600) = 333. 1000/333.0
            // is about 3.003, which truncates to 3; since 3 < 3.003 the count becomes 4, and
            // thumbSize is then 1000/4 = 250. A 1080x1920 display gives 360, exactly 3 columns,
            // and 360 stays 360.
            spanCount = (int) (display.getWidth()/(double)thumbSize);
            if (spanCount < display.getWidth()/(double)thumbSize)
                spanCount++;
            thumbSize = display.getWidth()/spanCount;
            recyclerView.setHasFixedSize(true);
            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is created only after thumbSize is final, because its view holders size
            // themselves from that field.
            adapter = new PhotoGridAdapter(this);
            if(layoutMode == 1) {
                // Spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.showAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances registerReceiver in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // selectedItemId was stored by onContextItemSelected before the request, so
                    // the original photo is used even though the menu is gone.
                    setWallpaper(selectedItemId);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies in 8 KB chunks until read returns -1. IOExceptions are printed and rethrown so
     * getWallpaperUri can delete the partial file. Closing the buffered output also flushes its
     * last chunk, so a failure at close is rethrown too.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File dest) throws IOException {
        BufferedOutputStream os = null;
        BufferedInputStream is = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(fd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));

            int n = 0;
            while((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private static String buildUniqueFileUrl(String directory, String relativeFilePathPrefix, String fileExtension) {
        String relativeFilePath = relativeFilePathPrefix + fileExtension;
        File file = new File(directory, relativeFilePath);
        int i = 1;
        while (file.exists()) {
            relativeFilePath = relativeFilePathPrefix + i++ + fileExtension;
            file = new File(directory, relativeFilePath);
        }
        return "file://" + directory +  File.separator + relativeFilePath;
    }

    // Copies the photo asset into the public Pictures folder and returns its file URI.
    private Uri getWallpaperUri(int position, boolean canSetWallpaper) {
        Uri wpUri = null;
        File wpFile = null;
        // The result is empty when the array entry has no photo, and then no file is written and
        // null is returned.
        String photoPath = getPhotoPath(position);
        if (photoPath == "")
            return null;
        Uri uri = Uri.parse(photoPath);
        if(uri == null)
            return null;
        // For a path ending in sunset.png, fileName is "sunset.png" and fileExt is ".png".
        String fileName = uri.getLastPathSegment();
        String fileExt = fileName.substring( fileName.lastIndexOf(".") );

        // In wallpaper mode the base name becomes "wallpaper" and the original extension is kept,
        // so sunset.png is saved as wallpaper.png, or wallpaper1.png and so on if taken.
        if(canSetWallpaper) {
            if ( fileName == null || "".equals(fileName) ) {
                fileName = "wallpaper";
                fileExt = ".jpg";
            } else {
                fileExt = fileName.substring( fileName.lastIndexOf(".") );
                fileName = "wallpaper";
            }
        } else {
            if ( fileName == null || "".equals(fileName) ) {
                fileName = "image";
                fileExt = ".jpg";
            }
        }

        File imageFolder;
        // API 8 and later ask the platform for the public Pictures folder; older releases build
        // the same location by hand under the external storage root.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
            imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Jaegers Gipsy Wallpaper");
        } else {
            imageFolder = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +
                    "Jaegers Gipsy Wallpaper");
        }
        // The folder is created the first time a wallpaper is saved.
        if(!imageFolder.exists())
            imageFolder.mkdirs();

        String fileUrl = imageFolder.getAbsolutePath();
        if(fileUrl != null) {
            fileUrl = buildUniqueFileUrl(fileUrl, fileName, fileExt);
        }
        if(fileUrl != null) {
            wpUri = Uri.parse(fileUrl);
            if(wpUri != null)
                wpFile = new File(wpUri.getPath());
        }

        if(wpFile != null) {
            try {
                // openFd only works for assets stored uncompressed in the package; otherwise it
                // throws IOException and the catch below runs.
                AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                Gallery136627.copyAssetToFile(afd, wpFile);
                // Asks the media scanner to index the new file so it appears in MediaStore and
                // gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wpUri));
            } catch (IOException e) {
                e.printStackTrace();
                wpFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        // The URI is returned even if the copy failed; the partial file is deleted then, and
        // callers check whether the file exists.
        return wpUri;
    }

    /**
     * Resolves a grid position to an asset path in the photo_files array. An empty string is the
     * "no photo" result that every caller tests for.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery136627_photo_files);
        if(photoFiles[position] != "")
            photoPath = "Gallery136627/gallery_768858_703525_136627/" + photoFiles[position];
        return photoPath;
    }

    /**
     * Chooses between two routes. Below API 9, when WallpaperUtils does not ask for the chooser,
     * the asset is streamed straight into WallpaperManager. Otherwise a public copy is registered
     * in MediaStore and handed to a "set as" chooser.
     */
    private void setWallpaper(int position) {
        Intent chooser;
        Uri wpUri;
        if (canSetWallpaper && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.useSetAsChooser())) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // Set before setStream so the broadcast caused by this call finds the flag; it
                    // is reset if opening or setting the stream fails.
                    wallpaperPending = true;
                    try (InputStream in = getResources().getAssets().open(photoPath)) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(in);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        } else if (canSetWallpaper) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // Writes the public copy first; its absolute path is the key for the MediaStore
                // lookup below.
                wpUri = getWallpaperUri(position, canSetWallpaper);
                File wpFile = new File(wpUri.getPath());
                String path = wpFile.getAbsolutePath();
                // From here wpUri holds the MediaStore content URI instead of the file URI, and
                // stays null if neither lookup nor insert succeeds.
                wpUri = null;
                ContentResolver cr = getContentResolver();
                // Reuses the existing MediaStore row whose DATA column matches the path. Only when
                // there is none, and the copy still exists, is a new row inserted.
                Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{Images.Media._ID},
                        Images.Media.DATA + "=? ",
                        new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
                    wpUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    if (wpFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(Images.Media.DATA, path);
                        wpUri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                if (cursor != null) cursor.close();
                if (wpUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wpUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch(ActivityNotFoundException ex) {
                        // If no app handles the chooser, the fallback chain is WallpaperUtils' own
                        // wallpaper screen first, and then the same direct WallpaperManager route
                        // used on old platforms.
                        if(WallpaperUtils.hasWallpaperFallback()) {
                            WallpaperUtils.openWallpaperFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream in = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(in);
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch(NullPointerException npe) {}
                        }
                    }
                }
            }
        }
    } 
}
