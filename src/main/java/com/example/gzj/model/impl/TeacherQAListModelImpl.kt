/*
 * Loads one page of questions and answers for a teacher. It checks connectivity, sends teacher_id,
 * page and limit through OkHttp.get, and reports the TeacherQABean list with last_page to an
 * OnMultiLoadListener.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.TeacherQABean
import com.example.gzj.model.model.TeacherQAListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnMultiLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 功能：讲师问答列表
 */
class TeacherQAListModelImpl : TeacherQAListLoadModel {
    override fun load(listener: OnMultiLoadListener<List<TeacherQABean>>, teacher_id: Int, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        // No connection means no request: networkError is the only callback reached.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // All three values are stringified, e.g. 7, 1 and 20 become "7", "1" and "20".
        params["teacher_id"] = teacher_id.toString()
        params["page"] = page.toString()
        params["limit"] = limit.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/teacherCommentList", params, object : OkCallback() {
            // OkHttp's failure message is passed to onError unchanged.
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // data.data 为列表，data.last_page 为总页数
                val data = JSONObject(response).optJSONObject("data")!!
                val type = object : TypeToken<List<TeacherQABean>>() {}.type
                // Gson reads the inner data array's text against the TypeToken type to produce
                // typed TeacherQABean items.
                val list: List<TeacherQABean> = Gson().fromJson(data.optString("data"), type)
                listener.onSuccess(list, data.optInt("last_page"))
            }
        })
    }
}
