/*
 * Shows customer-service phone, QQ and WeChat entries, each visible only when its stored switch
 * equals 1. Phone and QQ details are parsed from stored JSON into CustomerEntity, and a null
 * result leaves the text empty. Tapping the phone entry opens the dialer, QQ opens the QQ chat
 * link and WeChat shows a QR code popup.
 */
package com.example.gzj.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.CustomerEntity
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.widget.WxQRCodePopup
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_support.*

//联系客服：电话、QQ、微信，开关与内容来自publicData
class SupportActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_support
    }

    override fun initView() {
        val tel = Gson().fromJson(PrefUtil.getCustomTel(this), CustomerEntity::class.java)
        val qq = Gson().fromJson(PrefUtil.getCustomQQ(this), CustomerEntity::class.java)
        tv_phone.text = "客服电话：${tel?.phone ?: ""}"
        tv_qq.text = "客服QQ：${qq?.qq ?: ""}"
        tv_phone.visibility = if (PrefUtil.getIsCustomTel(this) == 1) View.VISIBLE else View.GONE
        tv_qq.visibility = if (PrefUtil.getIsCustomQQ(this) == 1) View.VISIBLE else View.GONE
        tv_wechat.visibility = if (PrefUtil.getIsCustomWx(this) == 1) View.VISIBLE else View.GONE
        tv_phone.setOnClickListener {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed; Uri.encode
            // escapes characters such as # in the number.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(tel?.phone ?: ""))))
        }
        tv_qq.setOnClickListener {
            // Only the QQ link is guarded: when no app handles the mqqwpa scheme, startActivity
            // throws ActivityNotFoundException and a toast appears instead.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=${qq?.qq}&version=1")))
            } catch (e: ActivityNotFoundException) {
                ToastUtil.showShortToast(this, "未安装QQ客户端")
            }
        }
        tv_wechat.setOnClickListener {
            XPopup.Builder(this).asCustom(WxQRCodePopup(this)).show()
        }
    }
}
