/*
 * Crops bitmaps to a circle for Glide by delegating to TransformationUtils.circleCrop at the
 * requested output size, and writes a fixed ID into the disk cache key so results of this
 * transform are cached apart from other transforms.
 */
package com.example.gzj.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆形裁剪
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * The bytes are constant, so every instance adds the same cache key; nothing varies per
     * instance.
     */
    private static final byte[] ID = "com.example.gzj.util.glide.GlideCircleTransform".getBytes();

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
