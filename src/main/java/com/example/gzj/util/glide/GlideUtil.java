/*
 * Loads images into ImageViews through Glide. Each public loader builds its own RequestOptions
 * with placeholder and error drawables, then wraps a non-empty url in QNCacheGlideUrl before
 * loading. The round and circle loaders share two lazily created transformation objects held in
 * static fields, so every call after the first reuses the same instance. getBitmap only checks for
 * an already saved file and shows a toast when it exists, and getCacheUrl cuts a url at its first
 * "it".
 */
package com.example.gzj.util.glide;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.gzj.R;
import com.example.gzj.util.FileUtil;
import com.example.gzj.util.QNCacheGlideUrl;
import com.example.gzj.util.ToastUtil;

public class GlideUtil {

    /**
     * String.split in getCacheUrl treats this as a regular expression.
     */
    private static String splitTag = "it";
    private static GlideCircleTransform circleTransform; // 圆形裁剪
    private static GlideRoundTransform roundTransform;  //圆角裁剪

    public static GlideCircleTransform transform(Context context) {
        // Created on the first call and reused after that. The context argument is not used.
        if (circleTransform == null) circleTransform = new GlideCircleTransform();
        return circleTransform;
    }

    public static GlideRoundTransform transform(Context context, int radius) {
        // Built once, with the context and radius of the first call, and returned as is on every
        // later call.
        if (roundTransform == null)
            roundTransform = new GlideRoundTransform(context, radius);
        return roundTransform;
    }

    /**
     * 加载圆角图片
     */
    public static void loadRound(Context context, String url, ImageView imageView, int radius) {
        // RequestOptions keeps only the last diskCacheStrategy set, so RESOURCE (the transformed
        // result) is the one in force. The same holds in every loader below.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.error_img)
                .error(R.drawable.error_img)
                .dontAnimate()
                .fitCenter()
                .transform(transform(context, radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // A null or empty url goes to Glide as an empty string instead of a QNCacheGlideUrl.
        Glide.with(context).load(TextUtils.isEmpty(url) ? "" : new QNCacheGlideUrl(url)).apply(options).into(imageView);
    }


    /**
     * 加载头像，固定宽高，圆形裁剪
     */
    public static void loadHead(Context context, String url, ImageView imageView) {
        // override(400, 400) asks for a 400×400 px target whatever the ImageView's size, and
        // circleCrop then crops that result.
        RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_head_default)
                    .error(R.mipmap.icon_head_default)
                    .override(400, 400)
                    .dontAnimate()
                    .fitCenter()
                    .circleCrop()
                    .transform(transform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(TextUtils.isEmpty(url) ? "" : new QNCacheGlideUrl(url)).apply(options).into(imageView);

    }

    /**
     * 加载图片，固定宽高，圆形裁剪
     */
    public static void loadCircle(Context context, String url, ImageView imageView) {
        // Same setup as loadHead, but with the general error_img drawable instead of the default
        // head icon.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.error_img)
                .error(R.drawable.error_img)
                .override(400, 400)
                .dontAnimate()
                .fitCenter()
                .circleCrop()
                .transform(transform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(TextUtils.isEmpty(url) ? "" : new QNCacheGlideUrl(url)).apply(options).into(imageView);
    }

    /**
     * 按原图尺寸加载图片
     */
    public static void load(Context context, String url, ImageView imageView) {
        // SIZE_ORIGINAL decodes at the image's full pixel size instead of the view's size, so
        // large images take more memory.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.error_img)
                .error(R.drawable.error_img)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(TextUtils.isEmpty(url) ? "" : new QNCacheGlideUrl(url)).apply(options).into(imageView);
    }

    /**
     * 检查图片是否已下载
     */
    public static void getBitmap(final Context context, String url, final String imgName) {


        // The path is the external storage root plus "/gzj/pic/". For imgName "a.jpg" the check
        // below looks at ".../gzj/pic//a.jpg".
        String filePath = Environment.getExternalStorageDirectory() + "/gzj"
                + "/pic/";

        // When the file is absent nothing happens. The url argument is not read.
        if (FileUtil.exist(filePath + "/" + imgName)) {
            ToastUtil.showShortToast(context, "图片已下载");
        }

    }


    // 取 splitTag 之前的部分作为缓存地址
    private static String getCacheUrl(String url) {
        if (url != null) {
            String[] parts = url.split(splitTag);
            if (parts.length > 0) {
                return parts[0];
            }
        }
        return "";
    }
}
