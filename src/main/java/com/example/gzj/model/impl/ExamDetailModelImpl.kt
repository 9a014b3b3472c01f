/*
 * Fetches one exam by id from getExamDetail and delivers it as a QuestionListBean, the same type
 * ErrorListModelImpl parses. Offline calls end at networkError without a request, and transport
 * failures go to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.model.model.ExamDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 获取考试详情
 */
class ExamDetailModelImpl : ExamDetailLoadModel{
    override fun load(listener: OnLoadListener<QuestionListBean>,id:Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params = HashMap<String, String>()
        // The Int id is sent as its decimal string, so 42 becomes "42".
        params["id"] = id.toString()

        val url = "https://api.example/appApi/v1/getExamDetail"

        OkHttp.get(context,url,params,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }

            override fun onResponse(response: String) {
                val json = JSONObject(response)
                val gson = Gson()
                // Only the data object is mapped, and other top-level fields are ignored. A
                // missing data field gives Gson empty input, which yields null.
                val dataBean = gson.fromJson<QuestionListBean>(
                    json.optString("data"),
                    QuestionListBean::class.java)
                listener.onSuccess(dataBean)
            }
        })
    }
}
