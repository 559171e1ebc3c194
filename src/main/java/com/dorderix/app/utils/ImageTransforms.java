/*
 * Supplies Picasso transformations; roundedCorners paints the source through a bitmap shader into
 * a same-size ARGB bitmap, inside a rounded rectangle.
 */
package com.dorderix.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformations for photos.
 */
public class ImageTransforms {

    /**
     * Rounds the bitmap's corners with the given radius in pixels.
     */
    public static Transformation roundedCorners(final int radiusPx) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // CLAMP only affects pixels outside the bitmap, which the full-size rectangle
                // never reaches.
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                        radiusPx, radiusPx, paint);
                // Picasso's Transformation contract requires the source to be recycled when a
                // different bitmap is returned.
                source.recycle();
                return output;
            }

            @Override
            public String key() {
                // Picasso caches by this key, so the radius must be part of it; for example,
                // radius 8 and radius 16 are cached apart.
                return "roundedCorners(" + radiusPx + ")";
            }
        };
    }
}
