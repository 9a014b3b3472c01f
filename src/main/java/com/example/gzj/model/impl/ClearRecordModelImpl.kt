/*
 * Sends a POST asking the server to clear the record with the given id, and reports the reply's
 * data field as a string. The network check must pass first; otherwise networkError is the only
 * callback and nothing is sent.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.ClearRecordLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class ClearRecordModelImpl : ClearRecordLoadModel {
    override fun load(listener: OnLoadListener<String>, id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params=HashMap<String,String>()
        params["id"]=id.toString()
        OkHttp.post(
            context,
            "https://api.example/appApi/v1/clearRecord",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // optString returns the data value as text, or an empty string when the key is
                    // absent. The listener therefore receives a non-null String.
                    val jsonMsg=JSONObject(response!!).optString("data")
                    listener.onSuccess(jsonMsg)
                }
            })
    }
}
