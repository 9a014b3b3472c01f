/*
 * Loads a page of exams from getExamList, filtered by mode and subject. It reports through an
 * OnMultiLoadListener, which receives both the items and the last page number. Offline calls end
 * at networkError before any request, and transport failures go to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ExamListBean
import com.example.gzj.model.model.ExamListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnMultiLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 获取考试列表
 */
class ExamListModelImpl : ExamListLoadModel{
    override fun load(listener: OnMultiLoadListener<List<ExamListBean>>, mode: Int,page:Int, limit:Int,subjectId:Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params = HashMap<String, String>()
        params["mode"] = mode.toString()
        // Unlike ErrorListModelImpl, this code always sends subject_id, so a value such as -1 goes
        // out as "-1" rather than being dropped.
        params["subject_id"] = subjectId.toString()
        params["page"] = page.toString()
        params["limit"] = limit.toString()

        val url = "https://api.example/appApi/v1/getExamList"

        OkHttp.get(context,url,params,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }

            override fun onResponse(response: String) {
                val json = JSONObject(response)
                val gson = Gson()

                // The list sits one level deeper here. The outer data object is a paging wrapper,
                // and its inner data array becomes the ExamListBean list. Because of the !!, a
                // missing outer data throws NullPointerException.
                val dataBean = gson.fromJson<List<ExamListBean>>(
                    json.optJSONObject("data")!!.optString("data"),
                    object : TypeToken<List<ExamListBean>>(){}.type
                )
                // last_page comes from the same wrapper, and optInt gives 0 when it is absent or
                // not a number.
                val lastPage = json.optJSONObject("data")!!.optInt("last_page")
                listener.onSuccess(dataBean,lastPage)
            }
        })
    }
}
