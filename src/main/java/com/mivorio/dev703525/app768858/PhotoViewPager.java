package com.mivorio.dev703525.app768858;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager (layout photo_main).
 */
public class PhotoViewPager extends ViewPager {
    /**
     * A pending action that locks scrolling; cleared when a page is selected.
     */
    Runnable scrollLockAction;

    /**
     * The two-argument constructor lets the photo_main layout inflate this pager from XML.
     */
    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
