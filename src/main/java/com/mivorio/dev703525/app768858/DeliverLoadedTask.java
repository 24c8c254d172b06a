/*
 * Posted by the loader's worker after a fresh decode; when run, it passes the drawable built there
 * to the request's callback, if one was given.
 */
package com.mivorio.dev703525.app768858;

import android.graphics.drawable.BitmapDrawable;

final class DeliverLoadedTask implements Runnable {
    final BitmapLoader.LoaderTask loaderTask;
    final BitmapLoader.LoadRequest request;
    final BitmapDrawable drawable;

    DeliverLoadedTask(final BitmapLoader.LoaderTask loaderTask, final BitmapLoader.LoadRequest request, final BitmapDrawable drawable) {
        this.loaderTask = loaderTask;
        this.request = request;
        this.drawable = drawable;
    }

    public final void run() {
        if (this.request.callback != null) {
            this.request.callback.onLoaded(this.drawable);
        }
    }
}
