/*
 * Loads user-centre data with a parameterless GET and delivers it as a UserDataBean. Connectivity
 * is checked first. When offline, networkError is the only callback and no request is made.
 * Failures go to onError with the transport message.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.UserDataBean
import com.example.gzj.model.model.UserCenterLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class UserCenterModelImpl:UserCenterLoadModel {
    override fun load(listener: OnLoadListener<UserDataBean>) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        OkHttp.get(context, "https://api.example/appApi/v1/userCenter",
            null,object :OkCallback(){
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                override fun onResponse(response: String?) {
                    val jsonObject = JSONObject(response)
                    val data=Gson().fromJson(jsonObject.optString("data"),
                        UserDataBean::class.java)
                    listener.onSuccess(data)
                }

            })
    }
}
