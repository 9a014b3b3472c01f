/*
 * Adds a follow record on the server for an item and reports the server's message text. The type
 * string, item id and goods_sn are posted together. Offline devices get networkError with no
 * request, and transport failures reach onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.UserFollowLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class UserFollowModelImpl: UserFollowLoadModel {
    override fun load(listener: OnLoadListener<String>, type: String, item_id: Int, goods_sn: String) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["type"] = type
        params["goods_sn"] = goods_sn
        // item_id is converted because the form holds only strings, so 42 is sent as "42".
        params["item_id"] = item_id.toString()
        OkHttp.post(
            context,
            "https://api.example/appApi/v1/userFollowAdd",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jo = JSONObject(response!!)
                    listener.onSuccess(jo.optString("message"))
                }
            })
    }
}
