/*
 * Registers a file with the server by posting its title, type, hash and path, then returns the
 * server's data as an ImageBean. Only these four strings are posted; no file bytes are sent here.
 * Offline devices get networkError, and transport failures go to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ImageBean
import com.example.gzj.model.model.UploadFileLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class UploadFileModelImpl:UploadFileLoadModel {
    override fun load(
        listener: OnLoadListener<ImageBean>,
        title: String,
        file_path: String,
        file_type: String,
        hash: String
    ) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        // All four values are already strings and are placed in the form as given, with no
        // validation or trimming.
        val params = HashMap<String, String>()
        params["title"] = title
        params["file_type"] = file_type
        params["hash"] = hash
        params["file_path"] = file_path
        OkHttp.post(
            context,
            "https://api.example/appApi/v1/createAnnexFile",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jo = JSONObject(response)
                    val gson = Gson()
                    // data is pulled out as a JSON string first so Gson can map it onto ImageBean
                    // in one step.
                    val data = jo.optString("data")
                    listener.onSuccess(gson.fromJson(data, ImageBean::class.java))
                }
            })
    }
}
