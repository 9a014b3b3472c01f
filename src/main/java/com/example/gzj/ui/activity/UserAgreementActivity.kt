/*
 * Shows either the user agreement or the privacy policy page in a WebView with JavaScript and DOM
 * storage on, chosen by the intent's type extra.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_agreement.*

/**
 * 用户协议
 */
class UserAgreementActivity : BaseActivity() {
    override fun initView() {
        // A missing extra defaults to 0 and shows the user agreement; any value other than 0, not
        // only 1, selects the privacy policy.
        val type = intent.getIntExtra("type", 0)
        val settings = web_view.getSettings()
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true;
        settings.loadWithOverviewMode = true;
        settings.setDefaultTextEncodingName("UTF-8")//设置编码格式

        if (type == 0) {
            toolbar_title.text = "用户协议"
            web_view.loadUrl("https://app.example/user.html")
        } else {
            toolbar_title.text = "隐私政策"
            web_view.loadUrl("https://app.example/privacy.html")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_agreement
    }
}
