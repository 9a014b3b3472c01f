/*
 * Loads the home page live list. After the network check it sends a parameterless GET and turns
 * the response's data array into a List of ClassDetailBean for onSuccess; a request failure goes
 * to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.model.HomeLiveLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 功能：首页直播
 */
class HomeLiveModelImpl : HomeLiveLoadModel {
    override fun load(listener: OnLoadListener<List<ClassDetailBean>>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.get(context, "https://api.example/appApi/v1/homeLive", null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val data = JSONObject(response).optString("data")
                // The anonymous TypeToken subclass keeps the element type ClassDetailBean at
                // runtime, which a plain List class literal would lose to erasure.
                val type = object : TypeToken<List<ClassDetailBean>>() {}.type
                listener.onSuccess(Gson().fromJson(data, type))
            }
        })
    }
}
