/*
 * Loads one page of practice questions and returns them to the listener as a
 * PracticeQuestionListBean. After a network check, the six Int arguments go out as GET query
 * parameters, and the data part of the answer is parsed with Gson. Paging depends on page and
 * limit, which are passed to the server unchanged.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.PracticeQuestionListBean
import com.example.gzj.model.model.PracticeQuestionLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil

import com.google.gson.Gson

import org.json.JSONObject

class PracticeQuestionModelImpl : PracticeQuestionLoadModel {
    override fun load(
        listener: OnLoadListener< PracticeQuestionListBean>,
        id:Int,
        type_id: Int,
        cate: Int,
        page: Int,
        limit: Int,
        subjectId:Int
    ) {
        val context = MyApplication.context
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // All values are stringified; page and limit are not checked, so zero or negative numbers
        // go to the server unchanged.
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        // The subjectId parameter is sent under the key subject_id, next to the snake_case names
        // of the other fields.
        map["subject_id"] = subjectId.toString()
        map["type_id"] = type_id.toString()
        map["cate"] = cate.toString()
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        // Asynchronous call; load returns before any result, and only one listener method runs per
        // request.
        OkHttp.get(context,"https://app.example/appApi/v1/getPracticeList",map ,object : OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg);
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                // The data object is taken as text so Gson can build the bean from it.
                val json = JSONObject(response!!).optString("data")
                val bean = gson.fromJson(json, PracticeQuestionListBean::class.java)
                listener.onSuccess(bean)
            }
        })
    }
}
