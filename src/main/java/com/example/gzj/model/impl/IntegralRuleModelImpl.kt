/*
 * Fetches the record served at the userPointRule URL with a GET request and hands it to the
 * listener as an IntegralRuleBean. Offline calls end at networkError, transport failures go to
 * onError with the message from OkCallback, and a successful body is parsed from its top-level
 * "data" field.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.IntegralRuleBean
import com.example.gzj.model.model.IntegralRuleLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class IntegralRuleModelImpl : IntegralRuleLoadModel {
    override fun load(listener: OnLoadListener<IntegralRuleBean>) {
        val context = MyApplication.getContext()
        // The connectivity check runs before any request is built, so when it fails the listener
        // hears only networkError and OkHttp is never called.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val url = "https://api.example/appApi/v1/userPointRule"
        OkHttp.get(context, url, null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val jsonObject = JSONObject(response)
                val dataString = jsonObject.optString("data")
                // optString gives the "data" value back as JSON text, which Gson then maps onto
                // IntegralRuleBean by field name. A body that is not a JSON object makes the
                // JSONObject constructor throw, and this callback does not catch it.
                val bean = Gson().fromJson(dataString, IntegralRuleBean::class.java)
                listener.onSuccess(bean)
            }
        })
    }
}
