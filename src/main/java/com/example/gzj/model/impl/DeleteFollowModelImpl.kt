/*
 * Removes followed entries by sending followIds in a DELETE request to userFollowDel. When
 * offline, load reports networkError and stops. Otherwise failures reach onError, and a response
 * passes its message field, not data, to onSuccess.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.DeleteFollowLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * 删除关注列表
 */
class DeleteFollowModelImpl : DeleteFollowLoadModel{
    override fun load(listener: OnLoadListener<String>, followIds:String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params = HashMap<String, String>()
        // followIds is forwarded unchanged as one string. The caller supplies the whole value,
        // since nothing here splits or joins it.
        params["followIds"] = followIds

        val url = "https://api.example/appApi/v1/userFollowDel"

        OkHttp.delete(context,url,params,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }

            override fun onResponse(response: String) {
                val json = JSONObject(response)
                listener.onSuccess(json.optString("message"))
            }
        })
    }
}
