/*
 * Glide target for an ImageView that applies a ColorMatrix filter to placeholders and loaded
 * drawables. Static images in a nearly square view get squared to the view width. The last
 * drawable from onResourceReady is kept, so onStart and onStop can start and stop it and
 * setColorMatrix can filter it again and show it.
 */
package com.mivorio.dev703525.app768858;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorFilterImageTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {
    /**
     * The last drawable given to onResourceReady; it stays null until then, and the lifecycle
     * methods skip it while null.
     */
    private com.bumptech.glide.load.resource.drawable.GlideDrawable animation;
    private int loopCount;
    private ColorMatrix colorMatrix;

    public ColorFilterImageTarget(final ImageView view, final ColorMatrix colorMatrix) {
        super(view);
        // -1 is handed to the drawable's setLoopCount along with the resource.
        this.loopCount = -1;
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(final com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        ImageView imageView = (ImageView) this.view;
        imageView.setImageDrawable(drawable);
        return;
    }

    @Override
    public final void onStart() {
        if (this.animation != null) {
            this.animation.start();
        }
        return;
    }

    /**
     * A null matrix is stored for later loads but leaves the filter already set on the current
     * drawable.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.animation != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // Mutating first keeps the filter off other drawables that share this one's state.
            this.animation.mutate();
            this.animation.setColorFilter(filter);
            this.animation.setLoopCount(this.loopCount);
            this.showDrawable(this.animation);
        }
        return;
    }

    @Override
    public void onLoadStarted(final Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(final com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
            final com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
        com.bumptech.glide.load.resource.drawable.GlideDrawable resourceCopy = resource;
        if (!resourceCopy.isAnimated()) {
            float width = (float) ((ImageView) this.view).getWidth();
            // Example: a 200x196 view gives about 1.02, and a 100x100 image gives 1.0. Both are
            // within 0.05 of 1, so the image is squared to 200. A 200x190 view gives about 1.053
            // and is left alone.
            final float viewRatio = width / (float) ((ImageView) this.view).getHeight();
            // width is reused to hold the drawable's aspect ratio.
            width = (float) resourceCopy.getIntrinsicWidth();
            width /= (float) resourceCopy.getIntrinsicHeight();
            // Both the view and the drawable are nearly square: square the drawable to the view width
            if (Math.abs(viewRatio - 1.0F) <= 0.05F && Math.abs(width - 1.0F) <= 0.05F) {
                resourceCopy = new com.bumptech.glide.request.target.SquaringDrawable(resourceCopy, ((ImageView) this.view).getWidth());
            }
        }

        if (resourceCopy != null && this.colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
            resourceCopy.mutate();
            resourceCopy.setColorFilter(filter);
        }

        // The drawable is handed to the superclass first, then stored and started, so onStop() and
        // setColorMatrix act on the one being shown.
        super.onResourceReady(resourceCopy, glideAnimation);
        this.animation = resourceCopy;
        resourceCopy.setLoopCount(this.loopCount);
        resourceCopy.start();
    }

    @Override
    public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    protected final void setResource(final com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
        this.showDrawable(resource);
    }

    @Override
    public final void onStop() {
        if (this.animation != null) {
            this.animation.stop();
        }
    }

    @Override
    public final void onLoadCleared(final Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    /**
     * When a matrix is set, placeholder must not be null, because it is mutated and filtered
     * before being shown.
     */
    @Override
    public final void setDrawable(final Drawable placeholder) {
        if (this.colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(filter);
        }

        ImageView imageView = (ImageView) this.view;
        imageView.setImageDrawable(placeholder);
        return;
    }
}
