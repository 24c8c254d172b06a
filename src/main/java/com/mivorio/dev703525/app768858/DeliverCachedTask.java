/*
 * Posted by the loader's worker for a path already cached. When run, it reads the cache again and
 * calls the callback only if the soft-referenced bitmap is still there.
 */
package com.mivorio.dev703525.app768858;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class DeliverCachedTask implements Runnable {
    final BitmapLoader loader;
    final BitmapLoader.LoadRequest request;
    DeliverCachedTask(final BitmapLoader loader, final BitmapLoader.LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }
    public final void run() {
        if (this.request.callback != null) {
            final Bitmap cachedBitmap = this.loader.cache.get(this.request.path);
            if (cachedBitmap != null) {
                this.request.callback.onLoaded(new BitmapDrawable(cachedBitmap));
            }
        }
    }
}
