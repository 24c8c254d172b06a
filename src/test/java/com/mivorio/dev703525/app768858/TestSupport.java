package com.mivorio.dev703525.app768858;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

final class TestSupport {
    private TestSupport() {}

    static void idle() {
        // Runs only what is already queued on the main looper; work still on other threads needs
        // waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until a condition holds: BitmapLoader decodes on its own thread and
     * posts the result to the main thread.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 10 ms sleep give the 5 s in the message, not counting the time idle()
        // takes.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            // The sleep gives the decoder thread time to post its result.
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 5 s");
    }

    /**
     * The photo index, started and laid out with its three thumbnails bound.
     */
    static Gallery136627 startIndex() throws InterruptedException {
        Gallery136627 index = Robolectric.buildActivity(Gallery136627.class).setup().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // The helpers and the tests assume exactly three index files.
        waitUntil(() -> grid.getChildCount() == 3);
        return index;
    }

    /**
     * The viewer as a tap on the index entry at that position starts it.
     */
    static ActivityController<Gallery136627_Content> openViewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery136627_Content.class);
        // The key must match the one the index puts on its intent, which PhotoViewerTest checks.
        intent.putExtra("index_position", position);
        ActivityController<Gallery136627_Content> controller = Robolectric.buildActivity(Gallery136627_Content.class, intent).setup();
        // Idling lets the pager create its fragments before page() looks them up.
        idle();
        return controller;
    }

    static PhotoViewerFragment page(Gallery136627_Content viewer, int position) {
        return (PhotoViewerFragment) viewer.pagerAdapter.fragmentCache.get(position).get();
    }

    /**
     * Long-presses the view and picks the context menu entry with that label, as a user does.
     */
    static void longPressAndChoose(View view, int label) {
        // performLongClick returns true only if something handled the press.
        assertTrue(view.performLongClick());
        idle();
        // The context menu is taken to be the latest dialog shown.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView entries = menu.getListView();
        String wanted = view.getContext().getString(label);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Entries are matched by label, so their order may change.
            if (wanted.equals(entries.getAdapter().getItem(i).toString())) {
                shadowOf(entries).performItemClick(i);
                idle();
                return;
            }
        }
        // WallpaperTest relies on this message prefix to detect a missing entry.
        throw new AssertionError("no context menu entry " + wanted);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /**
     * The bytes of a photo asset.
     */
    static byte[] photo(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery136627/gallery_768858_703525_136627/" + name));
    }
}
