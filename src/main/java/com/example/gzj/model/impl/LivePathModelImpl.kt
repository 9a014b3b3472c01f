/*
 * Requests the live-stream path for one goods_sn, optionally narrowed to a single live_id. It
 * parses the "data" field of the response into a LivePathBean for the listener. The network check
 * comes first, and transport failures go to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.LivePathBean
import com.example.gzj.model.model.LivePathLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class LivePathModelImpl : LivePathLoadModel {
    override fun load(listener: OnLoadListener<LivePathBean>, goods_sn: String, live_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["goods_sn"] = goods_sn
        // -1 marks "no specific live", so live_id is only sent for other values. For example,
        // live_id = 5 adds live_id = "5", and -1 sends goods_sn alone.
        if (live_id != -1) {
            params["live_id"] = live_id.toString()
        }

        val url = "https://api.example/appApi/v1/livePath"
        OkHttp.get(
            context,
            url,
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonObject = JSONObject(response)
                    val dataString = jsonObject.optString("data")
                    // Gson maps the "data" JSON text onto LivePathBean by field name, and fields
                    // that are absent in the JSON are left unset by Gson.
                    val bean = Gson().fromJson(dataString, LivePathBean::class.java)
                    listener.onSuccess(bean)
                }
            }
        )
    }
}
