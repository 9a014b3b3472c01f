/*
 * Sends a free application for one goods_sn as a POST and passes the server's "message" string to
 * the listener. No object is parsed from the response. Offline calls stop at networkError, and
 * transport failures reach onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.LiveFreeApplyLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class LiveFreeApplyModelImpl : LiveFreeApplyLoadModel {
    override fun load(listener: OnLoadListener<String>, goods_sn: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        // A new map is built on each call, so parameters from an earlier request are never carried
        // into this one.
        val params: MutableMap<String, String> = HashMap()
        params["goods_sn"] = goods_sn

        val url = "https://api.example/appApi/v1/freeApply"
        OkHttp.post(
            context,
            url,
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonObject = JSONObject(response)
                    // Only the top-level "message" text is forwarded. No status or code field is
                    // checked, so any body that parses as a JSON object counts as success.
                    val message = jsonObject.optString("message")
                    listener.onSuccess(message)
                }
            }
        )
    }
}
