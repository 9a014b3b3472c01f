/*
 * Fetches the getGeetest payload with a parameterless GET and returns the response's data field as
 * a raw string for the listener to parse. Offline calls end at networkError without a request, and
 * transport failures reach onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.GeetestLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class GeetestModelImpl : GeetestLoadModel{
    override fun load(listener: OnLoadListener<String>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val url = "https://api.example/appApi/getGeetest"

        OkHttp.get(context,url,null,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }

            override fun onResponse(response: String) {
                val json = JSONObject(response)
                // optString turns data into text whatever its JSON type, so an object arrives as
                // its JSON text and a missing field as an empty string.
                listener.onSuccess(json.optString("data"))
            }
        })
    }
}
