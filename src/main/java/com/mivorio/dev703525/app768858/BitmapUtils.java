package com.mivorio.dev703525.app768858;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapUtils {
    private BitmapUtils() {}

    /**
     * Decodes the stream into a bitmap; null when it holds no image.
     */
    public static Bitmap decode(final InputStream in) {
        // This does not close the stream; the caller owns it and closes it.
        return BitmapFactory.decodeStream(in);
    }
}
