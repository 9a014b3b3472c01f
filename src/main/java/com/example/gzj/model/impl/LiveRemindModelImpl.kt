/*
 * Sends a PUT for goods_sn to the liveRemind URL and reports the server's "message" string to the
 * listener. It keeps the same order as the other loaders: network check, request, then a callback
 * to the listener on either the success or the failure path.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.LiveRemindLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class LiveRemindModelImpl : LiveRemindLoadModel {
    override fun load(listener: OnLoadListener<String>, goods_sn: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["goods_sn"] = goods_sn

        val url = "https://api.example/appApi/v1/liveRemind"
        // Unlike the free-apply request, this one uses PUT with the same single goods_sn
        // parameter.
        OkHttp.put(
            context,
            url,
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonObject = JSONObject(response)
                    // The message text is passed on without checking any status field, so every
                    // body that parses as a JSON object ends in onSuccess.
                    val message = jsonObject.optString("message")
                    listener.onSuccess(message)
                }
            }
        )
    }
}
