/*
 * Loads one page of a teacher's courses. It checks connectivity, sends id, page and limit through
 * OkHttp.get, and reports the course list with the server's page count to an OnMultiLoadListener.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.model.TeacherClassLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnMultiLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 功能：讲师课程
 */
class TeacherClassModelImpl : TeacherClassLoadModel {
    override fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, id: Int, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // Each Int is sent as its decimal text, so page 2 and limit 10 go out as "2" and "10".
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        params["page"] = page.toString()
        params["limit"] = limit.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/teacherCourse", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // data.data 为列表，data.last_page 为总页数
                val data = JSONObject(response).optJSONObject("data")!!
                // The anonymous TypeToken subclass keeps the erased List element type, so Gson
                // builds ClassDetailBean items instead of generic maps.
                val type = object : TypeToken<List<ClassDetailBean>>() {}.type
                val list: List<ClassDetailBean> = Gson().fromJson(data.optString("data"), type)
                // optInt yields 0 when last_page is absent, so the listener then receives a total
                // of 0.
                listener.onSuccess(list, data.optInt("last_page"))
            }
        })
    }
}
