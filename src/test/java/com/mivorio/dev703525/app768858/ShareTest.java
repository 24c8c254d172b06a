/*
 * Checks sharing a photo from the index's long press, the viewer's share item and a long press on
 * a viewer page. Each must start a chooser titled "Share using" around an ACTION_SEND of type
 * image/jpeg. Its stream URI is the provider authority followed by the photo asset folder and the
 * file name. sharedStream unwraps and checks that chooser, and the first test reads the shared
 * bytes back through the content resolver. Two tests call the provider directly, for its type,
 * cursor columns and descriptors, and for the error on a name with no asset.
 */
package com.mivorio.dev703525.app768858;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/**
 * Jobs 5 and 6: sharing a photo, read back through FileAssetProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Asset folder of the photos, which also forms the path part of every provider URI, as in
     * PROVIDER + PHOTOS + "meadow.jpg".
     */
    private static final String PHOTOS = "Gallery136627/gallery_768858_703525_136627/";
    private static final String PROVIDER = "content://com.mivorio.dev703525.app768858.provider.FileAssetProvider/";

    @Test
    public void indexLongPressSharesThePhotoThroughTheProvider() throws Exception {
        Gallery136627 index = TestSupport.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Cell 1 holds meadow.jpg, which is the stream expected below.
        TestSupport.longPressAndChoose(grid.getChildAt(1), R.string.photo_context_menu_share);
        Uri stream = sharedStream(index);
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "meadow.jpg"), stream);
        // Reading back through the resolver proves the provider serves the asset's exact bytes,
        // not only a well-formed URI.
        assertArrayEquals(TestSupport.photo("meadow.jpg"), TestSupport.read(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)));
    }

    @Test
    public void viewerOptionsItemAndLongPressShareTheCurrentPhoto() throws Exception {
        Gallery136627_Content viewer = TestSupport.openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "harbour.jpg"), sharedStream(viewer));

        // After the viewer moves from page 2 to page 0, a long press must share sunrise.jpg, so
        // sharing follows the current page and not the launch position.
        viewer.viewPager.setCurrentItem(0);
        TestSupport.idle();
        TestSupport.longPressAndChoose(TestSupport.page(viewer, 0).getView().findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "sunrise.jpg"), sharedStream(viewer));
    }

    @Test
    public void providerAnswersQueryTypeAndBytes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "sunrise.jpg");
        byte[] bytes = TestSupport.photo("sunrise.jpg");
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("sunrise.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // The "_data" column carries the bare file name, not a file path.
            assertEquals("sunrise.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        assertArrayEquals(bytes, TestSupport.read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(bytes, TestSupport.read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void missingAssetGivesFileNotFoundWithTheUri() throws Exception {
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
            // An AssertionError is not a FileNotFoundException, so it passes through the catch and
            // fails the test.
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The message must carry the full URI that failed.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
    }

    private static Uri sharedStream(Activity activity) {
        // Each call consumes the next started activity, so successive shares are checked in the
        // order they happened.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
