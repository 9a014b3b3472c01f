/*
 * Fetches the live schedule for a given live_time with a GET request and returns it as a list of
 * CourseScheduleBean. After a connectivity check, the callback parses the body and takes its data
 * field as a JSON array string. Gson then turns that string into the list handed to onSuccess.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.model.model.UserLiveListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class UserLiveListModelImpl:UserLiveListLoadModel {
    override fun load(listener: OnLoadListener<List<CourseScheduleBean>>, live_time: String) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // live_time is sent exactly as the caller formats it; no date parsing happens here.
        params["live_time"] = live_time
        OkHttp.get(
            context,
            "https://api.example/appApi/v1/liveTable",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    val jo = JSONObject(response!!)
                    val data = jo.optString("data")
                    // The anonymous TypeToken keeps the element type that erasure would drop. With
                    // a plain List class, Gson would build maps instead of CourseScheduleBean
                    // objects.
                    val list: List<CourseScheduleBean> = gson.fromJson(
                        data, object : TypeToken<List<CourseScheduleBean>>() {}.type
                    )
                    listener.onSuccess(list)
                }
            })
    }

}
