/*
 * Loads bitmaps from the app's assets on a background thread and hands them to callbacks through a
 * Handler. loadBitmap returns a drawable at once when the cache still holds the bitmap. Otherwise
 * it queues a LoadRequest, makes sure a worker thread is running and returns null. The worker
 * drains the queue in order: cached paths get a DeliverCachedTask, others are decoded with
 * BitmapUtils.decode, cached, and delivered by a DeliverLoadedTask. The queue's lock guards both
 * the queue and the draining flag, so a new worker is started only after the previous one has
 * committed to exiting.
 */
package com.mivorio.dev703525.app768858;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BitmapLoader {
    private static final String logTag;
    private final Handler mainHandler;
    private final LoaderTask loaderTask;
    /**
     * Package-visible because DeliverCachedTask reads the bitmap again when it runs.
     */
    final BitmapLoader.BitmapCache cache;
    private final List<BitmapLoader.LoadRequest> pendingRequests;
    /**
     * Weak so the loader does not keep the Context alive; once it is collected, queued requests
     * are dropped and get no callback.
     */
    private WeakReference<Context> contextRef;
    private Thread loaderThread;
    // Set when a worker is started and cleared by the worker as it ends, both under the queue's lock.
    private boolean draining;

    private BitmapLoader(final BitmapLoader.BitmapCache cache, final Context context) {
        // The no-argument Handler binds to the Looper of the thread that calls create, so every
        // callback runs on that thread.
        this.mainHandler = new Handler();
        this.loaderTask = new LoaderTask();
        this.contextRef = null;
        // Created but not started; the first loadBitmap starts it.
        this.loaderThread = new Thread(this.loaderTask);
        this.cache = cache;
        this.pendingRequests = Collections.synchronizedList(new ArrayList());
        this.contextRef = new WeakReference(context);
    }

    public static BitmapLoader create(final Context ctx) {
        return new BitmapLoader(new MapBitmapCache(), ctx);
    }

    public final BitmapDrawable loadBitmap(final String url, final BitmapLoader.LoadCallback cb) {
        // contains can be true while get returns null, because entries are soft references; a
        // cleared entry falls through and is queued again.
        if (this.cache.contains(url)) {
            final Bitmap cachedBitmap = this.cache.get(url);
            if (cachedBitmap != null) {
                return new BitmapDrawable(cachedBitmap);
            }
        }
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(new LoadRequest(url, cb));
            // A Thread cannot be restarted, so once the worker has left its loop a new one is
            // created over the same task.
            if (this.loaderThread.getState() == Thread.State.NEW) {
                this.loaderThread.start();
            } else if (!this.draining) {
                this.loaderThread = new Thread(this.loaderTask);
                this.loaderThread.start();
            }
            // Set on every call, including when the worker is already running, so the worker's
            // exit check sees the new request.
            this.draining = true;
        }

        // Null means the result, if any, arrives later through cb.
        return null;
    }

    static {
        logTag = BitmapLoader.class.getName();
    }

    final class LoadRequest {
        final String path;
        final BitmapLoader.LoadCallback callback;

        public LoadRequest(final String url, final BitmapLoader.LoadCallback listener) {
            this.path = url;
            this.callback = listener;
        }
    }

    /**
     * get is called only after contains has returned true, because MapBitmapCache.get dereferences
     * the stored entry.
     */
    protected interface BitmapCache {
        Bitmap get(String key);
        void put(String key, Bitmap bitmap);
        boolean contains(String key);
    }

    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure, which
     * leaves a key with no bitmap.
     */
    protected static final class MapBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> entries;

        public MapBitmapCache() {
            this.entries = new HashMap();
        }

        public final synchronized Bitmap get(final String url) {
            return (Bitmap)((SoftReference)this.entries.get(url)).get();
        }

        public final synchronized void put(final String url, final Bitmap bm) {
            this.entries.put(url, new SoftReference(bm));
        }

        public final synchronized boolean contains(final String url) {
            return this.entries.containsKey(url);
        }
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable drawable);
    }

    final class LoaderTask implements Runnable {
        private LoaderTask() {
        }

        public final void run() {
            // Holding the task's monitor keeps two threads running this task from draining the
            // queue at once.
            synchronized (this) {
                while (true) {
                    if (BitmapLoader.this.pendingRequests.size() > 0) {
                        // remove(0) takes the oldest request, so requests are served in the order
                        // they were queued.
                        LoadRequest request = (LoadRequest) BitmapLoader.this.pendingRequests.remove(0);
                        if (request != null) {
                            if (BitmapLoader.this.cache.contains(request.path) && BitmapLoader.this.cache.get(request.path) != null) {
                                // Delivery reads the cache again on the Handler's thread instead
                                // of passing the bitmap.
                                BitmapLoader.this.mainHandler.post(new DeliverCachedTask(BitmapLoader.this, request));
                            } else {
                                InputStream in = null;

                                Context ctx = null;
                                if (BitmapLoader.this.contextRef != null) {
                                    ctx = (Context) BitmapLoader.this.contextRef.get();
                                }

                                // With no Context the request is dropped without a callback.
                                if (ctx != null) {
                                    try {
                                        in = ctx.getResources().getAssets().open(request.path);

                                        try {
                                            Bitmap bm = BitmapUtils.decode(in);
                                            // A null decode result caches nothing and calls no
                                            // callback.
                                            if (bm != null) {
                                                BitmapLoader.this.cache.put(request.path, bm);
                                                BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), bm);
                                                BitmapLoader.this.mainHandler.post(new DeliverLoadedTask(this, request, drawable));
                                            }
                                        } finally {
                                            // Closed even when decode throws; an IOException from
                                            // open, decode or close drops the request silently.
                                            in.close();
                                        }
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                            // Goes back to the top of the loop to take the next request.
                            continue;
                        }
                    }

                    // The worker ends only if no request came in since the check above.
                    synchronized (BitmapLoader.this.pendingRequests) {
                        if (BitmapLoader.this.pendingRequests.size() > 0) {
                            continue;
                        }
                        // Cleared under the queue's lock, so the next loadBitmap sees it and
                        // starts a fresh thread.
                        BitmapLoader.this.draining = false;
                    }
                    return;
                }
            }
        }
    }
}
