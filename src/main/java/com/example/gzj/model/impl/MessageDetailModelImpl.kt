/*
 * Fetches one announcement by its numeric id with a GET request and delivers it as a NoticeBean.
 * The bean is parsed from the response's "data" field. The flow matches the other loaders: network
 * check, request, then the listener's success or error callback.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.NoticeBean
import com.example.gzj.model.model.MessageDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class MessageDetailModelImpl : MessageDetailLoadModel {
    override fun load(listener: OnLoadListener<NoticeBean>, id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        // The id is the only query parameter and is sent as its decimal string. For example, id =
        // 40 becomes id = "40".
        params["id"] = id.toString()

        val url = "https://api.example/appApi/v1/announcementLine"
        OkHttp.get(
            context,
            url,
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // Unlike LookParseModelImpl, the body is passed here without !!, so a null
                    // response is handed straight to the JSONObject constructor.
                    val jsonObject = JSONObject(response)
                    val dataString = jsonObject.optString("data")
                    val bean =
                        Gson().fromJson(
                            dataString,
                            NoticeBean::class.java
                        )
                    listener.onSuccess(bean)
                }
            }
        )
    }
}
