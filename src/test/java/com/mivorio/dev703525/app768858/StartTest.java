/*
 * Starts whatever activity the manifest names as the launcher, through the package manager's
 * launch intent, and requires it to be the photo index. It waits until the grid has one child per
 * entry of the index-files array and each child's thumbnail has a drawable. It then prints the
 * action bar title, the grid's size and columns, and each cell's bitmap size and centre colour.
 * Each shown bitmap must equal the asset decoded directly, and the thumbnails must fill the grid
 * width to within less than one pixel per column.
 */
package com.mivorio.dev703525.app768858;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, and the README's start command: starts the manifest's launcher, lays it out and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTitleAndOneThumbnailPerIndexFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // The cast fails unless the manifest's launcher is the index activity.
        Gallery136627 activity = (Gallery136627) Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] files = context.getResources().getStringArray(R.array.Gallery136627_photo_index_files);
        TestSupport.waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
            }
            // With no children the loop passes at once, so this count check keeps an unlaid grid
            // from ending the wait.
            return grid.getChildCount() == files.length;
        });

        CharSequence title = activity.getSupportActionBar().getTitle();
        System.out.println("Action bar: " + title);
        assertEquals("Photo Index", title.toString());
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        System.out.println("Grid: " + files.length + " cells, " + columns + " columns, " + grid.getWidth() + " px wide");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // The file is picked by adapter position, not child index, so the match holds however
            // the children are ordered.
            int position = grid.getChildAdapterPosition(cell);
            Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
            String asset = "Gallery136627/gallery_768858_703525_136627/" + files[position];
            Bitmap expected = BitmapFactory.decodeStream(context.getAssets().open(asset));
            int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // The mask drops the alpha byte so the colour prints as six hex digits.
            System.out.println(String.format("Cell %d: %s, bitmap %dx%d, centre #%06X", position, asset,
                    shown.getWidth(), shown.getHeight(), centre & 0xFFFFFF));
            // sameAs compares dimensions and every pixel with the freshly decoded asset.
            assertTrue(shown.sameAs(expected));
        }
        // The columns of thumbnails fill the screen width, to the pixel that the division leaves.
        int thumbSize = grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width;
        // With thumbnails of width / columns rounded down, the leftover is width mod columns,
        // which stays below columns; e.g. 1081 px over 3 columns gives 360 px thumbnails and 1 px
        // left.
        assertTrue(grid.getWidth() - columns * thumbSize < columns);
    }
}
