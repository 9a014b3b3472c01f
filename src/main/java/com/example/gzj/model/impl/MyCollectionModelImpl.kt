/*
 * Loads the user's followed items as a list of ClassDetailBean. load stops at networkError when
 * there is no connection. Otherwise it sends a GET whose type parameter is the Int as text, so 2
 * becomes "2". The parsed data array goes to onSuccess, or the failure message goes to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.model.MyCollectionLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 功能：我的收藏API返回处理
 */

class MyCollectionModelImpl : MyCollectionLoadModel {
    override fun load(listener: OnLoadListener<List<ClassDetailBean>>, type: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //无网状态处理
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/userFollow", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                //成功,json格式数据
                val jsonObject =
                    JSONObject(response)
                val data = jsonObject.optString("data")
                // The anonymous TypeToken subclass keeps the List element type at runtime, which
                // Gson needs to build ClassDetailBean items instead of untyped maps.
                val listType = object : TypeToken<List<ClassDetailBean?>?>() {}.type
                val classDetailData: List<ClassDetailBean> =
                    Gson().fromJson(data, listType)
                listener.onSuccess(classDetailData);
            }
        })
    }
}
