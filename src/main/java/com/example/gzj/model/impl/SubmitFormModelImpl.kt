/*
 * Sends a new collection entry to the server and reports the server's message text, not a parsed
 * object, to an OnLoadListener<String>. An offline device gets networkError and no request is
 * made. Otherwise the three fields are posted, and the OkCallback forwards failures to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.SubmitFormLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class SubmitFormModelImpl:SubmitFormLoadModel {
    override fun load(listener: OnLoadListener<String>,
                      collection_id:Int, goods_sn:String, content:String) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["collection_id"] = collection_id.toString()
        // goods_sn and content are already strings and go into the form unchanged.
        params["goods_sn"] = goods_sn
        params["content"] = content

        OkHttp.post(
            context,
            "https://api.example/appApi/v1/createCollection",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jo = JSONObject(response)
                    // Only the top-level message field is read. A missing one yields an empty
                    // string instead of an exception.
                    listener.onSuccess(jo.optString("message"))
                }
            })

    }
}
