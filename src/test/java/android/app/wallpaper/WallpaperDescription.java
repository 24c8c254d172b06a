package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures,
 * so WallpaperManager fails to initialise on SDK 35 without it (robolectric issue 11520). The
 * shadow's SDK 36 methods are never called here: the class only has to exist.
 */
public final class WallpaperDescription {
    /**
     * The constructor is private because the class only has to exist and is never instantiated.
     */
    private WallpaperDescription() {}
}
