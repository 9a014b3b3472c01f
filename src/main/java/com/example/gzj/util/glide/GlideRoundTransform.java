/*
 * Rounds bitmap corners for Glide, with the radius given in dp and converted to pixels once in the
 * constructor. The pixel radius is appended to the disk cache key, so transforms with different
 * radii cache their results separately.
 */
package com.example.gzj.util.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.example.gzj.util.Utils;

import java.security.MessageDigest;

/**
 * Glide 圆角裁剪，radius 单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        // From here on only the pixel value exists, so both the rounding and the cache key use
        // pixels, not the dp that was passed in.
        this.radius = Utils.dip2px(context, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.example.gzj.util.glide.GlideRoundTransform" + radius).getBytes());
    }
}
