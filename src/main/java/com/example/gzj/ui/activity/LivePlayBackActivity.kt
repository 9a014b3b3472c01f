/*
 * Shows the "id" extra as the playback room, with the "token" extra below it, in a small HTML page
 * where nothing is played; missing extras print as "null".
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.activity_link.*

//直播回放：回放流为外部服务，这里只显示房间号和口令
class LivePlayBackActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_link
    }

    override fun initView() {
        web_view.loadDataWithBaseURL(null, Utils.getHtmlData("<p>回放房间：${intent.getStringExtra("id")}</p><p>${intent.getStringExtra("token")}</p>"),
            "text/html", "utf-8", null)
    }
}
