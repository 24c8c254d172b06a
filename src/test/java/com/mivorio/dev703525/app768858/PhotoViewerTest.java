/*
 * Checks, under Robolectric, the path from the photo index into the paged viewer and the viewer's
 * caption toggle. A tapped grid cell must start the viewer with its position in the
 * "index_position" extra, and a viewer opened with that extra must show that page. Pages are read
 * through TestSupport.page, which reads the pager adapter's fragment cache, so a page must already
 * exist before it is inspected. After each menu click, swipe or recreation, the main looper is
 * idled so that posted work has run.
 */
package com.mivorio.dev703525.app768858;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Jobs 2 to 4: from the index to the viewer, its pages, and the captions.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() throws Exception {
        Gallery136627 index = TestSupport.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Child 1 is the second cell; startIndex has already waited for three bound children.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery136627_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail visibly instead of passing as position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void pagesShowPhotoTitleAndCaptionFromTheLaunchingIndex() throws Exception {
        Gallery136627_Content viewer = TestSupport.openViewer(2).get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        View page = TestSupport.page(viewer, 2).getView();
        assertEquals("Harbour", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue sail in the harbour.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo is decoded off the main thread and posted back, so the drawable stays null
        // until the looper runs that post.
        TestSupport.waitUntil(() -> photo.getDrawable() != null);
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(0xFF2050D0, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(160, 120));
    }

    @Test
    public void captionsToggleAnimatedOnTheCurrentPageAndFollowSwipesAndRecreation() throws Exception {
        ActivityController<Gallery136627_Content> controller = TestSupport.openViewer(0);
        Gallery136627_Content viewer = controller.get();
        // Frames wait, so the fade is still running when it is looked at.
        ShadowChoreographer.setPaused(true);
        // While frames are paused the fade started by the toggle cannot finish, so the panel still
        // carries its animation when checked below.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        TestSupport.idle();
        View current = captionPanel(viewer, 0);
        View neighbour = captionPanel(viewer, 1);
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.INVISIBLE, neighbour.getVisibility());
        // Only the current page animates; the neighbour page, already built by the pager, is
        // hidden without an animation.
        assertNull(neighbour.getAnimation());
        ShadowChoreographer.setPaused(false);

        viewer.viewPager.setCurrentItem(2);
        TestSupport.idle();
        // The hidden state also reaches a page that was not current when captions were toggled.
        assertEquals(View.INVISIBLE, captionPanel(viewer, 2).getVisibility());

        Bundle saved = new Bundle();
        // The state is saved before the teardown so the bundle holds the caption setting, and the
        // same intent reopens the viewer at the same position.
        controller.saveInstanceState(saved).pause().stop().destroy();
        viewer = Robolectric.buildActivity(Gallery136627_Content.class, viewer.getIntent()).setup(saved).get();
        TestSupport.idle();
        assertEquals(View.INVISIBLE, captionPanel(viewer, viewer.viewPager.getCurrentItem()).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        TestSupport.idle();
        // A second toggle after recreation shows the captions, so the restored setting was the
        // hidden one.
        assertEquals(View.VISIBLE, captionPanel(viewer, viewer.viewPager.getCurrentItem()).getVisibility());
    }

    private static View captionPanel(Gallery136627_Content viewer, int position) {
        return TestSupport.page(viewer, position).getView().findViewById(R.id.caption_panel);
    }
}
