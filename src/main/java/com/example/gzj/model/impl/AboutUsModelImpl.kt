/*
 * Fetches the about-us text. It checks connectivity first, then sends a GET with a null parameter
 * map, and passes the content string from the response's data object to the listener.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.AboutUsLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * 描述: 关于我们的逻辑实现类
 */
class AboutUsModelImpl : AboutUsLoadModel {
    override fun load(listener: OnLoadListener<String>) {
        val context = MyApplication.getContext()
        // When offline, only networkError is reported and no request is made, because of the early
        // return.
        if(!NetWorkUtil.isNetworkAvailable(context)){ //没有网络
            listener.networkError()
            return
        }

        OkHttp.get(context, "https://app.example/appApi/v1/about", null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val jsonObj = JSONObject(response!!)
                val data = jsonObj.optJSONObject("data").optString("content")
                listener.onSuccess(data)
            }
        })
    }
}
