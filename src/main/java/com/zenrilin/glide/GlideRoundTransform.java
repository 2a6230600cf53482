/*
 * Glide bitmap transformation that centre-crops a picture to the target size, then rounds its
 * corners by a radius fixed at construction. The pixel radius takes part in the disk key, equals
 * and hashCode, so results with different radii are cached apart.
 */
package com.zenrilin.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops the picture to the target size and rounds its corners; the radius is given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.zenrilin.glide.GlideRoundTransform";

    /**
     * Corner radius in pixels.
     */
    private int radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp times screen density, rounded: 5 dp at density 2.0 gives 10 px, and at 1.5 gives 7.5,
        // rounded to 8.
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // RequestOptions.transform replaces an earlier centerCrop(), so the crop is done here.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Adds the radius as four big-endian bytes, so 8 px and 10 px give different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        // Equal only with the same pixel radius; hashCode mixes in the radius the same way, so
        // equal transforms hash alike.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }
}
