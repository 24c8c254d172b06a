/*
 * Robolectric checks of the image code: BitmapLoader's background decoding, caching and
 * main-thread delivery; ColumnGridLayoutManager's span count once laid out;
 * ColorFilterImageTarget's filtering, squaring and animation control; and the Glide module found
 * in the manifest. Photos are named by paths under PHOTOS. The second loader test runs its own
 * looper thread, so that deliveries and new requests overlap with the worker's end the way they
 * would on a device.
 */
package com.mivorio.dev703525.app768858;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 10 to 12: BitmapLoader, ColumnGridLayoutManager, ColorFilterImageTarget and GlideConfiguration.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLibraryTest {
    /**
     * Folder prefix that every photo path in these tests starts with.
     */
    private static final String PHOTOS = "Gallery136627/gallery_768858_703525_136627/";

    @Test
    public void bitmapLoaderDeliversOnTheMainThreadThenFromItsCache() throws Exception {
        BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
        List<BitmapDrawable> loaded = new ArrayList<>();
        BitmapLoader.LoadCallback callback = drawable -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            loaded.add(drawable);
        };
        // A first request for a path returns null and queues a load. The missing file also returns
        // null, and it never produces a callback, since only one delivery arrives.
        assertNull(loader.loadBitmap(PHOTOS + "sunrise.jpg", callback));
        assertNull(loader.loadBitmap(PHOTOS + "missing.jpg", callback));
        TestSupport.waitUntil(() -> loaded.size() == 1);
        // sunrise.jpg decodes 320 px wide and meadow_thumb.jpg 96 px, so the two entries can be
        // told apart by width.
        assertEquals(320, loaded.get(0).getBitmap().getWidth());
        // After delivery, the same path comes straight back from the cache instead of null.
        assertNotNull(loader.loadBitmap(PHOTOS + "sunrise.jpg", callback));

        // The worker has ended by now; the next batch starts a new one.
        Thread.sleep(100);
        // A request made after the pause must still be decoded and delivered, as the second entry.
        assertNull(loader.loadBitmap(PHOTOS + "meadow_thumb.jpg", callback));
        TestSupport.waitUntil(() -> loaded.size() == 2);
        assertEquals(96, loaded.get(1).getBitmap().getWidth());
        // After a further idle there is still no late callback for missing.jpg, so the count stays
        // at 2.
        TestSupport.idle();
        assertEquals(2, loaded.size());
    }

    /**
     * Each photo is asked for from the callback of the one before, just as the worker runs out of
     * requests; every one is still delivered. The loader lives on a looper thread that runs freely,
     * as a device's main thread does.
     */
    @Test
    public void bitmapLoaderDeliversALoadAskedForAsItsWorkerEnds() throws Exception {
        String[] names = {"sunrise.jpg", "meadow.jpg", "harbour.jpg", "sunrise_thumb.jpg", "meadow_thumb.jpg", "harbour_thumb.jpg"};
        HandlerThread main = new HandlerThread("main");
        main.start();
        for (int round = 0; round < 100; round++) {
            // Each round builds a fresh loader and counts down once per delivered photo. If all
            // six do not arrive within five seconds, the round fails and is named in the message.
            CountDownLatch left = new CountDownLatch(names.length);
            new Handler(main.getLooper()).post(() -> {
                BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
                BitmapLoader.LoadCallback[] next = new BitmapLoader.LoadCallback[1];
                next[0] = drawable -> {
                    left.countDown();
                    // The count left picks the next name. With 5 of 6 left, the index is 6 - 5 =
                    // 1, meadow.jpg, and the last request made is index 5.
                    if (left.getCount() > 0) loader.loadBitmap(PHOTOS + names[names.length - (int) left.getCount()], next[0]);
                };
                // Only the first request is made here; the rest are made from inside the callback,
                // on the same looper thread.
                loader.loadBitmap(PHOTOS + names[0], next[0]);
            });
            assertTrue("round " + round, left.await(5, TimeUnit.SECONDS));
        }
        // Ends the looper thread once all hundred rounds have passed.
        main.quit();
    }

    @Test
    @Config(qualifiers = "w600dp-h900dp-large-mdpi")
    public void largeScreenGridTakesTheColumnsNearestTheTargetWidthOnceLaidOut() {
        // A 1000 px grid split into columns of about 200 px gives 1000 / 200 = 5 columns.
        assertEquals(5, laidOutSpanCount());
    }

    @Test
    public void normalScreenGridKeepsItsBaseCount() {
        // On the default normal screen the manager keeps the base count of 3 it was built with.
        assertEquals(3, laidOutSpanCount());
    }

    /** A grid of base count 3, 1000 px wide: on a 600 px screen the target column is 200 px. */
    private static int laidOutSpanCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        // The base span count of 3 can only be replaced once the recycler has a width to divide.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        // Fixes the recycler at 1000 by 400 px, so the column arithmetic has a known width.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1000, 400));
        TestSupport.idle();
        return manager.getSpanCount();
    }

    /** A GlideDrawable that keeps what the target does to it. */
    static final class RecordingDrawable extends GlideDrawable {
        final int width;
        final int height;
        /**
         * The last filter the target set; it is checked to be a colour-matrix filter.
         */
        ColorFilter filter;
        boolean running;
        /**
         * The loop count the target asked for. -1 is Glide's loop-forever value.
         */
        int loopCount;

        RecordingDrawable(int width, int height) { this.width = width; this.height = height; }
        @Override public boolean isAnimated() { return false; }
        @Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return height; }
        @Override public void draw(Canvas canvas) {}
        @Override public void setAlpha(int alpha) {}
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    @Test
    public void colorFilterTargetFiltersSquaresStartsAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // The view is 100 by 102 px, a ratio of about 0.98, close enough to square that a
        // near-square drawable gets squared.
        view.layout(0, 0, 100, 102);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 turns the matrix into a greyscale filter.
        grey.setSaturation(0);
        ColorFilterImageTarget target = new ColorFilterImageTarget(view, grey);

        ColorDrawable placeholder = new ColorDrawable(0xFF3366CC);
        // Glide's animations hand placeholders to the view through setDrawable.
        target.setDrawable(placeholder);
        assertSame(placeholder, view.getDrawable());
        assertTrue(placeholder.getColorFilter() instanceof ColorMatrixColorFilter);

        RecordingDrawable square = new RecordingDrawable(50, 51);
        target.onResourceReady(square, null);
        // The square view and the 50 by 51 drawable give a SquaringDrawable sized to the view's
        // width, 100 px.
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        assertEquals(100, view.getDrawable().getIntrinsicWidth());
        assertTrue(square.filter instanceof ColorMatrixColorFilter);
        assertTrue(square.running);
        assertEquals(-1, square.loopCount);
        // onStop and onStart follow the host's lifecycle, stopping and restarting the drawable's
        // animation.
        target.onStop();
        assertFalse(square.running);
        target.onStart();
        assertTrue(square.running);

        // At 100 by 50 px the view is twice as wide as it is high, so the same drawable is set as
        // it is, without squaring.
        view.layout(0, 0, 100, 50);
        RecordingDrawable wide = new RecordingDrawable(50, 51);
        target.onResourceReady(wide, null);
        assertSame(wide, view.getDrawable());
    }

    @Test
    public void glideFindsTheConfigurationInTheManifestAndItAsksForArgb8888() {
        // ManifestParser collects the GlideModule entries declared in the manifest; exactly one
        // must be found.
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        assertEquals(1, modules.size());
        List<DecodeFormat> asked = new ArrayList<>();
        // A GlideBuilder subclass records each decode format that applyOptions sets, and still
        // passes it on to the real builder.
        modules.get(0).applyOptions(RuntimeEnvironment.getApplication(), new GlideBuilder(RuntimeEnvironment.getApplication()) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat format) {
                asked.add(format);
                return super.setDecodeFormat(format);
            }
        });
        // The first format asked for must be ARGB_8888, full 32-bit colour.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, asked.get(0));
    }
}
