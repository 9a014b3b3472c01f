/*
 * Obtains a token for H5 pages. When the network is up it sends a GET with no parameters and
 * passes the response's data string to onSuccess; otherwise it calls networkError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.H5TokenLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * 功能：H5 token
 */
class H5TokenModelImpl : H5TokenLoadModel {
    override fun load(listener: OnLoadListener<String>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.get(context, "https://api.example/appApi/v1/h5Token", null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Missing data yields an empty string, not null, so whenever onSuccess runs it
                // gets a non-null String.
                listener.onSuccess(JSONObject(response).optString("data"))
            }
        })
    }
}
