package com.mivorio.dev703525.app768858;

import android.app.Application;

/**
 * The app's Application; gives code without a context of its own (FileAssetProvider's messages,
 * WallpaperUtils) the application context.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        // This is null until onCreate has run, for example inside a content provider's onCreate,
        // which runs earlier.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // It is set once per process, and the application object lives as long as the process.
        instance = this;
    }
}
