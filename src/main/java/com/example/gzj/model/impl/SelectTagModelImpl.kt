/*
 * Loads the article tag list and delivers it as a List of InformationListBean to the listener.
 * After the network check, which otherwise ends the call with networkError, it sends a GET with an
 * empty parameter map.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.model.model.SelectTagLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.HashMap

class SelectTagModelImpl : SelectTagLoadModel {
    override fun load(listener: OnLoadListener<List<InformationListBean>>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.get(context, "https://api.example/appApi/v1/articleTagList", HashMap(), object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val data = JSONObject(response).optString("data")
                // The anonymous TypeToken subclass keeps the generic List element type at runtime,
                // so Gson builds InformationListBean items rather than untyped maps.
                val bean = Gson().fromJson<List<InformationListBean>>(data, object : TypeToken<List<InformationListBean>>() {}.type)
                listener.onSuccess(bean)
            }
        })
    }
}
