/*
 * Shows the "token" extra in a small HTML page in web_view, with nothing loaded from the network;
 * a missing extra prints as "null".
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.activity_link.*

//云直播间：直播流为外部服务，这里只显示进入直播间的口令
class LiveActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_link
    }

    override fun initView() {
        web_view.loadDataWithBaseURL(null, Utils.getHtmlData("<p>直播间</p><p>${intent.getStringExtra("token")}</p>"),
            "text/html", "utf-8", null)
    }
}
