package com.dorderix.app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Simple and clean way to receive the result of loading an image.
 */

public interface ImageLoadListener {
    /**
     * Callback called when the image loading finished.
     * @param uri is the original uri that was received.
     * @param bitmap is the result of the loading.
     */
    void onImageLoaded(Uri uri, Bitmap bitmap);
}
