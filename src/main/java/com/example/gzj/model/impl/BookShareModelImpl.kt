/*
 * Tells the server that the e-book identified by goods_sn was shared, sending goods_sn as a GET
 * query parameter, and forwards the server's message text to the listener. No data payload is
 * read. Only the top-level message field is used.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.BookShareLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * 描述:  记录分享
 */
class BookShareModelImpl : BookShareLoadModel {
    override fun load(
            listener: OnLoadListener<String>,
            goods_sn: String
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //没有网络
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["goods_sn"] = goods_sn

        OkHttp.get(context, "https://app.example/appApi/v1/ebookShareNum", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val jsonObj = JSONObject(response!!)
                // optString returns an empty string instead of failing when message is absent, so
                // the listener always receives a non-null string.
                val message = jsonObj.optString("message")
                listener.onSuccess(message)
            }
        })
    }
}
