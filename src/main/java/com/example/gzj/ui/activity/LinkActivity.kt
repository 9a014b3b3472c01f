/*
 * Shows a web page inside the app. The toolbar title and the URL come from the intent extras
 * "title" and "link". The page loads in web_view with JavaScript and DOM storage turned on.
 */
package com.example.gzj.ui.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.example.gzj.R
import com.example.gzj.base.BaseActivity

class LinkActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_link
    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        toolbarTitle.setText(title)
        // A missing link extra falls back to an empty string.
        val link = intent.getStringExtra("link") ?: ""

        val settings = findViewById<WebView>(R.id.web_view).settings
        settings.javaScriptEnabled = true//设置WebView属性,运行执行js脚本
        settings.allowFileAccess = false//设置不可以访问文件
        settings.domStorageEnabled = true //开启 DOM storage 功能
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.defaultTextEncodingName = "UTF-8"


        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load every link the user follows itself, rather
            // than handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }
        }

        findViewById<WebView>(R.id.web_view).loadUrl(link)

    }


}
