package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.NoticeBean
import com.example.gzj.presenter.MessageDetailPresenter
import com.example.gzj.ui.contract.MessageDetailContract
import com.example.gzj.util.HtmlColorUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils

import kotlinx.android.synthetic.main.activity_shop_message_detail.*

import java.util.regex.Pattern

class ShopMessageDetailActivity : BaseActivity(), MessageDetailContract.View {
    override fun initView() {
        // Falls back to 0 when no "id" extra is passed, and that id is still loaded.
        var msgId = intent.getIntExtra("id", 0)

        var set = web_view.settings
        set.javaScriptEnabled = true
        set.allowFileAccess = true
        set.domStorageEnabled = true; // 启用DOM存储
        set.useWideViewPort = true; // 关键点, 让布局适配手机
        set.loadWithOverviewMode = true; // 缩放至屏幕的大小
        set.defaultTextEncodingName = "UTF-8"; //统一采用UTF-8标准编码
        ll_support.setOnClickListener {
            Utils.goSupportActivity(this)
        }

        var messageDetailPresenter = MessageDetailPresenter()
        messageDetailPresenter.init(this)
        // Shown before the request. success, networkError and error each dismiss it.
        dialog.show()
        messageDetailPresenter.load(msgId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_message_detail
    }

    override fun success(data: NoticeBean) {
        dialog.dismiss()
        toolbarTitle.text = data.title
        subTitle.text = "   "
        tv_title.text = data.title
        tv_time.text = data.publish_time
        //将十六进制颜色替换为 rgb 形式
        val pattern = Pattern.compile("color:#[0-9a-fA-F]{6}\\b")

        // "color:" plus "#" is 7 characters, so offsets 7-9, 9-11 and 11 onward are red, green and
        // blue. For example, "color:#ff8000" becomes "color:rgb(255,128,0)". Only six-digit hex
        // colours match; others, such as "color:#f00", are left as they are. The matcher keeps
        // scanning the original text, so replacing in data.content does not shift it.
        val matcher = pattern.matcher(data.content)
        while (matcher.find()) {
            var rgbStr = StringBuffer().append("color:rgb(").append(Integer.parseInt(matcher.group().substring(7, 9), 16)).append(",").append(
                Integer.parseInt(matcher.group().substring(9, 11), 16)
            ).append(",").append(Integer.parseInt(matcher.group().substring(11), 16)).append(")")
            data.content = (data.content.replace(matcher.group(), rgbStr.toString(), false))
        }
        // The colour rewrite runs before HtmlColorUtil. The page is loaded as it is in UTF-8, so a
        // '#' or '%' left in it does not cut it short.
        web_view.loadDataWithBaseURL(null, Utils.getHtmlData(HtmlColorUtil.changeHtmlColor(data.content)), "text/html", "UTF-8", null)


    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }
}
