/*
 * Exchanges a login code with the server. After a connectivity check it sends a PUT with the code
 * plus the value from PrefUtil.getJpushRegisterId. It then parses the response's data field into
 * WechatLoginBean for the OnLoadListener.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.WechatLoginBean
import com.example.gzj.model.model.WechatLoginLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.example.gzj.util.PrefUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：微信登录
 */
class WechatLoginModelImpl : WechatLoginLoadModel {
    override fun load(listener: OnLoadListener<WechatLoginBean>, code: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["code"] = code
        // The id is read from preferences on each call, so whatever is stored at request time is
        // sent.
        params["registration_id"] = PrefUtil.getJpushRegisterId(context)
        OkHttp.put(context, "https://api.example/appApi/v1/wechatLogin", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The data object's JSON text is parsed again by Gson into WechatLoginBean.
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, WechatLoginBean::class.java))
            }
        })
    }
}
