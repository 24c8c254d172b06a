package com.mivorio.dev703525.app768858;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide target that applies an optional ColorMatrix filter to placeholders and loaded drawables,
 * and tracks the current drawable so it can be started and stopped.
 */
public class ColorFilterImageTarget extends com.bumptech.glide.f.b.c {
    private com.bumptech.glide.load.resource.a.b animation;
    private int loopCount;
    private ColorMatrix colorMatrix;

    public ColorFilterImageTarget(final ImageView view, final ColorMatrix colorMatrix) {
        super(view);
        // -1 is handed to the drawable's a(int) along with the resource.
        this.loopCount = -1;
        this.colorMatrix = null;
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(final com.bumptech.glide.load.resource.a.b drawable) {
        ImageView imageView = (ImageView) this.h;
        imageView.setImageDrawable(drawable);
        return;
    }

    @Override
    public final void a() {
        if (this.animation != null) {
            this.animation.start();
        }
        return;
    }

    /**
     * Reapplies the filter to the current drawable at once; setting null leaves the existing
     * filter on it.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.animation != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() goes before setColorFilter so the filter does not spread to other drawables
            // that share the same constant state.
            this.animation.mutate();
            this.animation.setColorFilter(filter);
            this.animation.a(this.loopCount);
            this.showDrawable(this.animation);
        }
        return;
    }

    @Override
    public void a(final Drawable placeholder) {
        super.a(placeholder);
    }

    public void onResourceReady(final com.bumptech.glide.load.resource.a.b resource,
            final com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        com.bumptech.glide.load.resource.a.b resourceCopy = resource;
        // Both ratios are width over height: a 100x102 view gives about 0.98, which is within 0.05
        // of 1.
        if (!resourceCopy.a()) {
            float width = (float) ((ImageView) this.h).getWidth();
            final float viewRatio = width / (float) ((ImageView) this.h).getHeight();
            width = (float) resourceCopy.getIntrinsicWidth();
            width /= (float) resourceCopy.getIntrinsicHeight();
            // Both the view and the drawable are nearly square: square the drawable to the view width
            if (Math.abs(viewRatio - 1.0F) <= 0.05F && Math.abs(width - 1.0F) <= 0.05F) {
                resourceCopy = new com.bumptech.glide.f.b.h(resourceCopy, ((ImageView) this.h).getWidth());
            }
        }

        if (resourceCopy != null && this.colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
            resourceCopy.mutate();
            resourceCopy.setColorFilter(filter);
        }

        // The drawable is handed to the superclass first, then stored and started, so b() and
        // setColorMatrix act on the one being shown.
        super.a(resourceCopy, glideAnimation);
        this.animation = resourceCopy;
        resourceCopy.a(this.loopCount);
        resourceCopy.start();
    }

    @Override
    public void a(final Exception e, final Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    protected final void a(final Object resource) {
        this.showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(final Object resource, final com.bumptech.glide.f.a.c glideAnimation) {
        this.onResourceReady((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
    }

    @Override
    public final void b() {
        if (this.animation != null) {
            this.animation.stop();
        }
    }

    @Override
    public final void b(final Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void c(final Drawable placeholder) {
        // Assumes placeholder is non-null whenever a matrix is set.
        if (this.colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(filter);
        }

        ImageView imageView = (ImageView) this.h;
        imageView.setImageDrawable(placeholder);
        return;
    }
}
