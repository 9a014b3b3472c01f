/*
 * Loads the vipInfo data with a parameterless GET and hands it on as a VipDataBean. Offline
 * devices receive networkError and nothing is sent. Otherwise transport failures go to onError,
 * and a response body is parsed so its data field can be mapped for onSuccess.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.VipDataBean
import com.example.gzj.model.model.VipDataLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class VipDataModelImpl:VipDataLoadModel {
    override fun load(listener: OnLoadListener<VipDataBean>) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        OkHttp.get(
            context,
            "https://api.example/appApi/v1/vipInfo",
            null,
            object :OkCallback(){
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson=Gson()
                    val jo=JSONObject(response!!)
                    // Only data is read from the reply. optString yields an empty string instead
                    // of throwing when that field is missing.
                    val data=jo.optString("data")
                    listener.onSuccess(gson.fromJson(data,VipDataBean::class.java))
                }
            }
        )
    }
}
