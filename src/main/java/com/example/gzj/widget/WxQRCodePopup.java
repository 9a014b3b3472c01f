/*
 * Shows a centered XPopup with a WeChat ID label and a QR code image, both read from the JSON
 * string that PrefUtil.getCustomWx returns. The layout is built in code in onCreate. If the string
 * does not parse, both values stay empty, and the label and image view are still added with no
 * data.
 */
package com.example.gzj.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gzj.util.PrefUtil;
import com.example.gzj.util.glide.GlideUtil;
import com.lxj.xpopup.core.CenterPopupView;

import org.json.JSONObject;

/**
 * 客服微信弹窗：微信号 + 二维码（publicData 的 customService）
 */
public class WxQRCodePopup extends CenterPopupView {

    public WxQRCodePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        String wechat = "";
        String qrcode = "";
        try {
            JSONObject service = new JSONObject(PrefUtil.getCustomWx(getContext()));
            // optString returns an empty string for a missing key, so a JSON object lacking either
            // field gives a blank instead of an exception.
            wechat = service.optString("wechat");
            qrcode = service.optString("qrcode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView tip = new TextView(getContext());
        tip.setText("客服微信：" + wechat);
        layout.addView(tip);
        ImageView image = new ImageView(getContext());
        // The image is fixed at 600 by 600 raw pixels regardless of screen density.
        layout.addView(image, new LinearLayout.LayoutParams(600, 600));
        GlideUtil.load(getContext(), qrcode, image);
        addView(layout);
    }
}
