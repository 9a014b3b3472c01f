/*
 * Exposes openImage to JavaScript on a web page and forwards the image string as an ImageClickBean
 * event on the default EventBus.
 */
package com.example.gzj.widget;

import android.webkit.JavascriptInterface;

import com.example.gzj.model.entity.ImageClickBean;

import org.greenrobot.eventbus.EventBus;

public class MJavascriptInterface {

    @JavascriptInterface
    public void openImage(String img) {
        EventBus.getDefault().post(new ImageClickBean(img));
    }

}
