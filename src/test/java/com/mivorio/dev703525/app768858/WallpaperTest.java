/*
 * Checks "set as wallpaper" from the index's context menu and from the viewer's menu item and long
 * press. A fake media provider, registered under the "media" authority before each test, keeps the
 * paths the app inserts and answers lookups by path. This lets the ACTION_ATTACH_DATA chooser's
 * data URI be checked against a row number. With the grant, the asset is copied into a folder
 * under the public Pictures directory, and later copies take numbered names. A refused grant must
 * leave no copied file, no row and no started activity. Other tests cover the rationale dialog,
 * the fallback when no activity takes ATTACH_DATA, and a device model that hides the entries.
 */
package com.mivorio.dev703525.app768858;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 7: set as wallpaper, from the index's and the viewer's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Folder under the public Pictures directory where the copies are expected.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jaegers Gipsy Wallpaper");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty list of
     * inserted paths.
     */
    private final MediaProvider media = new MediaProvider();

    /** The host's media provider: keeps the rows the app inserts and finds them by _data. */
    static final class MediaProvider extends ContentProvider {
        /**
         * A path's list index plus one is its row id, so the first insert is row 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The row URI is the insert URI plus the count after adding; the second insert returns
            // ".../2".
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
            // Expects the path as the first selection argument; an unknown path gives indexOf -1,
            // id 0 and an empty cursor.
            int id = paths.indexOf(args[0]) + 1;
            if (id > 0) cursor.addRow(new Object[] { id });
            return cursor;
        }
    }

    @Before
    public void registerMediaProvider() {
        // Registered before each test so the app's inserts and queries under the media authority
        // reach this instance.
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    @Test
    public void indexLongPressCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
        // Granting up front lets the copy run at once without a permission request.
        shadowOf(app).grantPermissions(WRITE);
        Gallery136627 index = TestSupport.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        TestSupport.longPressAndChoose(grid.getChildAt(1), R.string.photo_context_menu_wallpaper);
        File copy = new File(folder, "wallpaper.jpg");
        assertArrayEquals(TestSupport.photo("meadow.jpg"), Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getAbsolutePath(), media.paths.get(0));
        // Row "1" because this copy was the provider's first insert.
        assertAttachData(index, "1");

        // A second copy does not overwrite the first: it becomes wallpaper1.jpg and row 2.
        TestSupport.longPressAndChoose(grid.getChildAt(2), R.string.photo_context_menu_wallpaper);
        assertArrayEquals(TestSupport.photo("harbour.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertAttachData(index, "2");
    }

    @Test
    public void viewerAsksForTheGrantWithRationaleThenSetsTheSamePhoto() throws Exception {
        // Makes the app show its rationale dialog before asking for the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery136627_Content viewer = TestSupport.openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drops the activity started while asking, so assertAttachData below reads the chooser
        // started after the grant.
        shadowOf(viewer).getNextStartedActivity();

        shadowOf(app).grantPermissions(WRITE);
        // The result is delivered directly with request code 2, and the app-level grant above
        // makes a later permission check agree with it.
        viewer.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(TestSupport.photo("harbour.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertAttachData(viewer, "1");
    }

    @Test
    public void refusedGrantDoesNothing() throws Exception {
        Gallery136627 index = TestSupport.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        TestSupport.longPressAndChoose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // Without a grant, the long press asks for the storage permission alone.
        assertArrayEquals(new String[] { WRITE }, shadowOf(index).getLastRequestedPermission().requestedPermissions);
        shadowOf(index).getNextStartedActivity();
        index.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(index).getNextStartedActivity());
        // An empty folder is tolerated, but not any copied file.
        assertFalse(folder.exists() && folder.list().length > 0);
        assertTrue(media.paths.isEmpty());
    }

    @Test
    public void withoutAttachDataTheViewerOpensTheWallpaperPickerOrSetsTheWallpaperItself() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Makes a start with no matching activity fail, so ATTACH_DATA has no handler and the
        // viewer takes its own route.
        shadowOf(app).checkActivities(true);
        Gallery136627_Content viewer = TestSupport.openViewer(0).get();
        TestSupport.longPressAndChoose(TestSupport.page(viewer, 0).getView().findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertTrue(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
        // The success toast follows the wallpaper-changed broadcast, which the test sends itself.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestSupport.idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        IntentFilter picker = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        picker.addCategory(Intent.CATEGORY_DEFAULT);
        // Once an activity answers ACTION_SET_WALLPAPER in the default category, the menu item
        // must open it instead.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("android", "WallpaperPicker"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("android", "WallpaperPicker"), picker);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void restrictedDeviceShowsNoWallpaperEntries() throws Exception {
        // A device model on which the app must leave out both wallpaper entries.
        ShadowBuild.setModel("Kindle Fire");
        Gallery136627_Content viewer = TestSupport.openViewer(0).get();
        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        // Captions stays present, so the menu was built and only the wallpaper item was left out.
        assertTrue(menu.findItem(R.id.captions) != null);
        Gallery136627 index = TestSupport.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        try {
            TestSupport.longPressAndChoose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
            // An IllegalStateException is not caught below, so an entry that is shown fails the
            // test.
            throw new IllegalStateException("wallpaper entry shown");
        } catch (AssertionError expected) {
            // Only TestSupport's missing-entry failure counts as the expected outcome.
            assertTrue(expected.getMessage().startsWith("no context menu entry"));
        }
    }

    /**
     * Consumes the next started activity; row is the id the fake provider handed out for the copy.
     */
    private void assertAttachData(Activity activity, String row) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
    }
}
