/*
 * Asks the server to clear an exam record for a given id and forwards the data field of the reply,
 * as a string, to the listener. A failed network check ends with networkError before any POST.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.StartAgainLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject
import java.util.HashMap

class StartAgainModelImpl : StartAgainLoadModel {
    override fun load(listener: OnLoadListener<String>, id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // The id is sent as decimal text because the parameter map holds only strings.
        map["id"] = id.toString()
        map["is_redo"] = "1" //是否是重新开始
        OkHttp.post(context, "https://api.example/appApi/v1/clearExamRecord", map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val data = JSONObject(response!!).optString("data")
                listener.onSuccess(data)
            }
        })
    }
}
