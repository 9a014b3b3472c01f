/*
 * Lets the banner library draw each item through GlideUtil.load. The item path is turned into a
 * string, so it must not be null.
 */
package com.example.gzj.widget;

import android.content.Context;
import android.widget.ImageView;

import com.example.gzj.util.glide.GlideUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtil.load(context, path.toString(), imageView);
    }
}
