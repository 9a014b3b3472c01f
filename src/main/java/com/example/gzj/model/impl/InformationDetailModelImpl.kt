/*
 * Loads one article's details by id. After checking the network it sends a GET with the id, then
 * gives onSuccess the response's data mapped to an InformationDetailBean, or gives onError the
 * failure text.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.InformationDetailBean
import com.example.gzj.model.model.InformationDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：资讯详情
 */
class InformationDetailModelImpl : InformationDetailLoadModel {
    override fun load(listener: OnLoadListener<InformationDetailBean>, id: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["id"] = id
        OkHttp.get(context, "https://api.example/appApi/v1/articleDetail", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val data = JSONObject(response).optString("data")
                // Gson fills only fields whose names match keys in data; keys with no matching
                // field are ignored, and unmatched fields keep their defaults.
                listener.onSuccess(Gson().fromJson(data, InformationDetailBean::class.java))
            }
        })
    }
}
