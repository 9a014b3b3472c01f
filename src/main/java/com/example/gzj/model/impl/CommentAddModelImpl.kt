/*
 * Posts a new comment on a course item and passes the server's message text to the listener.
 * Parameters are built after the connectivity check. The reply is reduced to its message field and
 * is not mapped to an entity.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.CommentAddLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class CommentAddModelImpl : CommentAddLoadModel {
    override fun load(listener: OnLoadListener<String>, goods_sn: String, content: String, lib_details_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params=HashMap<String,String>()
        params["goods_sn"]=goods_sn
        params["content"]=content
        // -1 is the sentinel for no lib_details_id. For example, a value of -1 sends only goods_sn
        // and content, while 7 also adds lib_details_id=7.
        if(lib_details_id!=-1){
            params["lib_details_id"]=lib_details_id.toString()
        }
        OkHttp.post(
            context,
            "https://api.example/appApi/v1/commentAdd",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonMsg=JSONObject(response).optString("message")
                    listener.onSuccess(jsonMsg)
                }
            })
    }
}
