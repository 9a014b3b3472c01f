/*
 * Loads the home page. With the network up it sends a parameterless GET and maps the response's
 * data object to a HomeBean. A failure message goes to onError, and no network goes to
 * networkError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.HomeBean
import com.example.gzj.model.model.HomeLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：首页
 */
class HomeModelImpl : HomeLoadModel {
    override fun load(listener: OnLoadListener<HomeBean>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.get(context, "https://api.example/appApi/v1/home", null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val data = JSONObject(response).optString("data")
                // If data is missing, optString gives an empty string and Gson returns null, so
                // onSuccess receives null rather than an empty HomeBean.
                listener.onSuccess(Gson().fromJson(data, HomeBean::class.java))
            }
        })
    }
}
