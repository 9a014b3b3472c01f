/*
 * Fetches the live schedule for one goods_sn with a GET request and returns it as a list of
 * CourseScheduleBean. The top-level "data" field is expected to hold a JSON array. It is extracted
 * as text and then parsed by Gson with a TypeToken so the element type survives erasure.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.model.model.LiveScheduleLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LiveScheduleModelImpl : LiveScheduleLoadModel {
    override fun load(listener: OnLoadListener<List<CourseScheduleBean>>, goods_sn: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["goods_sn"] = goods_sn

        val url = "https://api.example/appApi/v1/classLiveList"
        OkHttp.get(
            context,
            url,
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonObject = JSONObject(response)
                    // Here "data" is read as the text of an array rather than an object. If the
                    // server sends an object instead, Gson throws inside this callback because the
                    // target type is a List.
                    val dataString = jsonObject.optString("data")
                    val gson = Gson()
                    // Without the anonymous TypeToken subclass, Gson would only see a raw List and
                    // would fill it with generic maps instead of CourseScheduleBean instances.
                    val type = object : TypeToken<List<CourseScheduleBean>>() {
                    }.type
                    val list: List<CourseScheduleBean> = gson.fromJson(dataString, type)
                    listener.onSuccess(list)
                }
            }
        )
    }
}
