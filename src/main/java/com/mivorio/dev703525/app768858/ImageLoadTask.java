package com.mivorio.dev703525.app768858;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in its view, unless the view has since been tagged with another path
 * (it was recycled for another entry).
 */
final class ImageLoadTask implements BitmapLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    ImageLoadTask(final ImageView view, final String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public final void onLoaded(final BitmapDrawable drawable) {
        // The tag is the path set before loading; another path or null means the view moved on or
        // was already filled.
        if (this.path.equals(this.view.getTag())) {
            this.view.setImageDrawable(drawable);
            // No load is pending for this view any more.
            this.view.setTag(null);
        }
    }
}
