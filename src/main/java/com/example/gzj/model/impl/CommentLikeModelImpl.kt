/*
 * Posts a like operation on a comment and returns the server's message text. After the
 * connectivity check, operation_type is forwarded unchanged along with the comment id. Transport
 * failures go to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.CommentLikeLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class CommentLikeModelImpl : CommentLikeLoadModel {
    override fun load(listener: OnLoadListener<String>, operation_type: String, comment_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params=HashMap<String,String>()
        params["operation_type"]=operation_type
        params["comment_id"]=comment_id.toString()
        OkHttp.post(
            context,
            "https://api.example/appApi/v1/commentLike",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // Only the message field is read, and no status field is examined here. Any
                    // body that JSONObject can parse therefore ends in onSuccess.
                    val jsonMsg=JSONObject(response).optString("message")
                    listener.onSuccess(jsonMsg)
                }
            })
    }
}
