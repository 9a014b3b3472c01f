/*
 * Requests account removal through a parameterless GET to the unregister endpoint. When offline
 * the listener gets networkError and nothing is sent. A transport failure goes to onError, and the
 * response's data field reaches onSuccess as a string.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.DeleteAccountLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * 注销账号
 */
class DeleteAccountModelImpl : DeleteAccountLoadModel{
    override fun load(listener: OnLoadListener<String>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val url = "https://api.example/appApi/v1/unregister"

        OkHttp.get(context,url,null,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }
            override fun onResponse(response: String) {
                // The JSONObject constructor throws JSONException if the body is not a JSON
                // object. optString gives an empty string when data is missing.
                val json = JSONObject(response)
                listener.onSuccess(json.optString("data"))
            }
        })
    }
}
