/*
 * Shows a web page inside a tab. The title and link come from instance's arguments, initView
 * configures the WebView, and loadData loads the link.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.webkit.WebViewClient

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import kotlinx.android.synthetic.main.activity_link.*

/**
 * 底部导航的外链页，WebView 打开 link
 */
class LinkFragment : BaseFragment() {

    fun instance(title: String?, link: String?): LinkFragment {
        val fragment = LinkFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("link", link)
        fragment.arguments = bundle
        return fragment
    }

    //与 LinkActivity 共用布局
    override fun getLayoutId(): Int {
        return R.layout.activity_link
    }

    override fun initView() {
        // A missing title sets null, which leaves the toolbar text blank.
        toolbar_title.text = arguments?.getString("title")
        // JavaScript and DOM storage are enabled so pages that run scripts and use web storage
        // work.
        web_view.settings.javaScriptEnabled = true
        web_view.settings.domStorageEnabled = true
        //页面内的跳转留在本页
        web_view.webViewClient = WebViewClient()
    }

    override fun loadData() {
        web_view.loadUrl(arguments?.getString("link") ?: "")
    }
}
