/*
 * Changes how Glide keys and fetches an image URL. A URL carrying a token parameter is cached
 * under the part before "?", so the same image fetched with a different token reuses one cache
 * entry. Any "%7C" in the built URL is turned back into "|".
 */
package com.example.gzj.util;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.MalformedURLException;
import java.net.URL;

// 带token参数的图片地址以去掉查询参数后的地址作为缓存key
public class QNCacheGlideUrl extends GlideUrl {
    private String mUrl;

    public QNCacheGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        return checkQnUrl() ? TextUtils.isEmpty(getQNCacheKey()) ? super.getCacheKey() : getQNCacheKey() : super.getCacheKey();
    }

    private String getQNCacheKey() {
        // 截取?之前的部分作为key
        int lastindex = mUrl.indexOf("?");
        if (lastindex != -1)
            return mUrl.substring(0, lastindex);
        else
            return null;
    }

    @Override
    public URL toURL() throws MalformedURLException {
        String urlString = super.toURL().toString();
        if (urlString.contains("%7C")) {
            urlString = urlString.replace("%7C", "|");
            return new URL(urlString);
        }
        return super.toURL();
    }

    private boolean checkQnUrl() {
        return !TextUtils.isEmpty(mUrl) && (mUrl.contains("&token=") || mUrl.contains("?token="));
    }
}
