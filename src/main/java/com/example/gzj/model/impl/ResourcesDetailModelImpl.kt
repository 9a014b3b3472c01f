/*
 * Loads the detail of one attached resource, found by goods_sn and id, and returns it as a
 * ClassDetailBean. It checks the network, sends both values as GET query parameters and parses the
 * data part of the response with Gson.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.model.ResourcesDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil

import com.google.gson.Gson

import org.json.JSONObject

class ResourcesDetailModelImpl : ResourcesDetailLoadModel {
    override fun load(listener: OnLoadListener< ClassDetailBean>,goods_sn:String, id:Int) {
        val context = MyApplication.context
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // goods_sn is sent as given, while the Int id is first turned into a string.
        val map = HashMap<String, String>()
        map["goods_sn"] =goods_sn
        map["id"] =id.toString()
        // Asynchronous GET; the result reaches the caller only through one of the listener
        // callbacks.
        OkHttp.get(context,"https://app.example/appApi/v1/annexDetail",map ,object : OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg);
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                // The data value is taken as JSON text and Gson builds the ClassDetailBean from
                // it.
                val json = JSONObject(response).optString("data")
                val detailBean = gson.fromJson(json,ClassDetailBean::class.java)
                listener.onSuccess(detailBean)
            }
        })
    }
}
