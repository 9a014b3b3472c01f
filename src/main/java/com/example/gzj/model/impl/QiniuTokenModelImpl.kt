/*
 * Requests an upload token for Qiniu and gives the listener just the token string, after checking
 * the network.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.QiniuTokenLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil

import org.json.JSONObject

class QiniuTokenModelImpl : QiniuTokenLoadModel {
    override fun load(listener: OnLoadListener<String>) {
        val context = MyApplication.context
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // Passes null as the parameter map because this GET needs no query fields.
        OkHttp.get(context,"https://app.example/appApi/v1/qiniuInfo",null ,object : OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg);
            }

            override fun onResponse(response: String?) {
                // Only data.token is kept; optString yields an empty string, not null, when the
                // token key is absent.
                val token = JSONObject(response).optJSONObject("data").optString("token")
                listener.onSuccess(token)
            }
        })
    }
}
