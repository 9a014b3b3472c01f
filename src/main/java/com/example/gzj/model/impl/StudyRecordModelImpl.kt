/*
 * Loads one page of study records for a goods type. After the network check it sends page, limit
 * and goods_type as a GET and maps the response's data object to a StudyRecordBean with the
 * records and last_page.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.StudyRecordBean
import com.example.gzj.model.model.StudyRecordLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：学习记录
 */
class StudyRecordModelImpl : StudyRecordLoadModel {
    override fun load(listener: OnLoadListener<StudyRecordBean>, page: Int, limit: Int, goods_type: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["limit"] = limit.toString()
        // goods_type is sent as its decimal string like the paging values; with a type of 2 the
        // request carries goods_type=2.
        params["goods_type"] = goods_type.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/studyRecord", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, StudyRecordBean::class.java))
            }
        })
    }
}
