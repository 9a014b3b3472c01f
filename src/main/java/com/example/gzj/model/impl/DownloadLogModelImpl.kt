/*
 * Records a download by posting to addUserDownLog, and skips the request with networkError when
 * offline.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.DownloadLogLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil

/**
 * 添加下载记录
 */
class DownloadLogModelImpl : DownloadLogLoadModel{
    override fun load(listener: OnLoadListener<Any>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        // The map stays empty, so OkHttp.post receives no fields for this request.
        val params = HashMap<String, String>()

        val url = "https://api.example/appApi/v1/addUserDownLog"

        OkHttp.post(context,url,params,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }

            override fun onResponse(response: String) {
                // The response body is not read. Any response counts as success, and the listener
                // receives an empty string as its Any result.
                listener.onSuccess("")
            }
        })
    }
}
