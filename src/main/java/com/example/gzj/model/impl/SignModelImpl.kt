package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.SignLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * Posts a sign-in request with no body parameters.
 */
class SignModelImpl:SignLoadModel {
    override fun load(listener: OnLoadListener<String>) {
        val context = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        OkHttp.post(context,"https://api.example/appApi/v1/signin", null,object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }
            override fun onResponse(response: String?) {
                // The listener gets the "point" value as a string. optInt turns a missing or
                // non-numeric value (or a missing data object) into 0, which arrives as "0".
                val data = (JSONObject(response).optJSONObject("data")?.optInt("point") ?: 0).toString()
                listener.onSuccess(data)
            }
        })
    }
}
