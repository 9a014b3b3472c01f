/*
 * Reports a study-progress record to the server with POST and passes the server's message text
 * back to the listener. Optional identifiers are added only when they hold a real value, and the
 * three progress counters are always sent. The server therefore sees only the items the caller
 * actually has.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.AddStudyLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * 描述: 上报学习记录
 */
class AddStudyModelImpl : AddStudyLoadModel {
    override fun load(
            listener: OnLoadListener<String>,
            goods_sn: String,
            series_goods_sn: String,
            annex_id: Int,
            is_try: Int,
            study_time: Int,
            current_time: Int,
            live_id: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //没有网络
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        // An empty string means not set and leaves the key out entirely. For example, goods_sn =
        // "" with series_goods_sn = "S1" sends only series_goods_sn.
        if (goods_sn.length > 0) {
            params["goods_sn"] = goods_sn
        }
        if (series_goods_sn.length > 0) {
            params["series_goods_sn"] = series_goods_sn
        }
        // -1 marks an absent annex_id or live_id. Any other value, including 0, is sent as its
        // decimal text.
        if (annex_id != -1) {
            params["annex_id"] = annex_id.toString()
        }
        if (live_id != -1) {
            params["live_id"] = live_id.toString()
        }
        params["is_try"] = is_try.toString()
        params["study_time"] = study_time.toString()
        params["current_time"] = current_time.toString()

        OkHttp.post(context, "https://app.example/appApi/v1/studyAdd", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val jsonObj = JSONObject(response)
                val message = jsonObj.optString("message")
                listener.onSuccess(message)
            }
        })
    }
}
