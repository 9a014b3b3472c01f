/*
 * Dialog that shows the official-account QR code: the image address is read from preferences and
 * GlideUtil loads it into iv_img.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.example.gzj.R
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.glide.GlideUtil

/**
 * 关注微信公众号：显示店铺配置的公众号二维码
 */
class FocusWechatFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_focus_wechat, container, false)
        // The image is loaded each time the view is created, so a changed preference appears the
        // next time the dialog opens.
        GlideUtil.load(context, PrefUtil.getWechatQrcode(context), view.findViewById<AppCompatImageView>(R.id.iv_img))
        return view
    }
}
