/*
 * Shows an HTML string in a WebView. loadData makes an AboutUsPresenter, binds this fragment to
 * it, shows the base dialog and calls load, and each view callback dismisses that dialog. success
 * rewrites every six-digit color:#rrggbb into color:rgb(r,g,b), passes the result through
 * HtmlColorUtil.changeHtmlColor and then Utils.getHtmlData3, and loads it with a null base URL.
 * initView sets up the WebView's settings, including JavaScript, file access and DOM storage.
 */
package com.example.gzj.ui.fragment

import android.webkit.WebView
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.presenter.AboutUsPresenter
import com.example.gzj.ui.contract.AboutUsContract
import com.example.gzj.util.HtmlColorUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import java.util.regex.Pattern

class AboutUsFragment : BaseFragment(), AboutUsContract.View {

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_us
    }

    override fun initView() {
        // requireView throws if the fragment has no view yet, so initView must run once the layout
        // is inflated.
        val webViewSettings = requireView().findViewById<WebView>(R.id.web_view).getSettings()
        webViewSettings.javaScriptEnabled = true
        //设置可以访问文件
        webViewSettings.allowFileAccess = true
        webViewSettings.domStorageEnabled = true
        webViewSettings.useWideViewPort = true
        webViewSettings.loadWithOverviewMode = true
        webViewSettings.defaultTextEncodingName = "UTF-8"
    }

    override fun loadData() {
        AboutUsPresenter().apply {
            this.init(this@AboutUsFragment)
            dialog.show()
            load()
        }
    }

    override fun success(data: String) {
        dialog.dismiss()
        var htmlData = data
        //stringbuffer是java提供用来操作字符串的一个类
        val stringBuffer = StringBuffer()
        // The \b after six digits rejects longer hex runs, so color:#ff8800aa does not match and
        // stays as it is.
        val p = Pattern.compile("color:#[0-9a-fA-F]{6}\\b")
        val m = p.matcher(htmlData)
        while (m.find()) {
            // Index 7 skips "color:#". For example, color:#ff8800 gives r 255, g 136, b 0,
            // producing color:rgb(255,136,0). Only six hex digits match, so other forms are left
            // as they are.
            val r = m.group().substring(7, 9)
            val g = m.group().substring(9, 11)
            val b = m.group().substring(11)
            stringBuffer.append("color:rgb(")
                .append(Integer.parseInt(r, 16)).append(",")
                .append(Integer.parseInt(g, 16)).append(",")
                .append(Integer.parseInt(b, 16)).append(")")
            // replace swaps every copy of this exact text at once, while the matcher keeps
            // scanning the unchanged string it was built on, so a repeated color is found again
            // but finds nothing left to replace.
            htmlData = htmlData.replace(m.group(), stringBuffer.toString())
            stringBuffer.setLength(0)//每次都要清空
        }
        requireView().findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(
            null,
            Utils.getHtmlData3(HtmlColorUtil.changeHtmlColor(htmlData)),
            "text/html",
            "UTF-8",
            null
        )
    }

    override fun networkError() {
        dialog.dismiss()
    }

    /**
     * Only error shows the message; networkError and showFailed just close the dialog.
     */
    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
    }
}
