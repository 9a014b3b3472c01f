/*
 * Asks the server to remove one question from the error list, found by question_id, and hands the
 * raw data value back as a string. The network check runs first; the request is an HTTP DELETE.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.RemoveErrorLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil

import org.json.JSONObject

class RemoveErrorModelImpl : RemoveErrorLoadModel {
    override fun load(listener: OnLoadListener< String>,question_id:Int) {
        val context = MyApplication.context
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["question_id"] = question_id.toString()
        // The id goes in the parameter map; how OkHttp.delete sends that map is decided by
        // OkHttp.delete itself.
        OkHttp.delete(context,"https://app.example/appApi/v1/delError",map ,object : OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg);
            }

            override fun onResponse(response: String?) {
                // No parsing here: the data value is passed on as text, or as an empty string when
                // the key is absent.
                val json = JSONObject(response!!).optString("data")
                listener.onSuccess(json)
            }
        })
    }
}
