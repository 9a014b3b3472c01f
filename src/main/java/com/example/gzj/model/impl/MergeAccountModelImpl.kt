/*
 * Asks the server to merge accounts for a mobile number and area code, sending the opt value, as a
 * PUT. The top-level "data" field is returned to the listener as plain text. The network check
 * runs first, so offline calls never send the request.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.MergeAccountLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class MergeAccountModelImpl : MergeAccountLoadModel {
    override fun load(listener: OnLoadListener<String>, mobile: String, area_code: String, opt: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        // All three values are sent unchanged as strings. No format checks on mobile or area_code
        // happen here, so callers must supply values the server accepts.
        val params: MutableMap<String, String> = HashMap()
        params["mobile"] = mobile
        params["area_code"] = area_code
        params["opt"] = opt

        val url = "https://api.example/appApi/v1/forcedMerge"
        OkHttp.put(
            context,
            url,
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // "data" is forwarded as text whatever its JSON kind, so an object or array
                    // arrives at the listener in its serialised string form.
                    val data = JSONObject(response!!).optString("data")
                    listener.onSuccess(data)
                }
            }
        )
    }
}
