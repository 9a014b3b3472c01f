/*
 * Fetches one micro page and turns it into a HomeBean. load checks connectivity and then sends a
 * GET with the link as the id query value. The listener gets the parsed data object, the failure
 * message, or networkError. networkError is raised before any request is built, so nothing else
 * follows it.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.HomeBean
import com.example.gzj.model.model.MicroPageLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：微主页model
 */
class MicroPageModelImpl : MicroPageLoadModel {
    override fun load(listener: OnLoadListener<HomeBean>, link: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //无网状态处理
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["id"] = link
        OkHttp.get(
            context,
            "https://api.example/appApi/v1/shopMicroPageLine",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) { //成功
                    val jsonObject = JSONObject(response)
                    // The data member is read as JSON text and mapped onto HomeBean by Gson, so
                    // the bean's fields must match the keys inside data, not the outer envelope.
                    val data = jsonObject.optString("data")
                    val homeBean =
                        Gson().fromJson(data, HomeBean::class.java)
                    listener.onSuccess(homeBean);
                }
            })
    }
}
