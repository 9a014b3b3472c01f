/*
 * Fetches one question's details by question id and chapter id, and returns them as a
 * QuestionBean. A network check comes first, then a GET with both ids as query parameters, and the
 * data part of the reply is parsed with Gson.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.QuestionBean
import com.example.gzj.model.model.QuestionDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil

import com.google.gson.Gson

import org.json.JSONObject

class QuestionDetailModelImpl : QuestionDetailLoadModel {
    override fun load(listener: OnLoadListener< QuestionBean>,id:Int,chapter_id:Int) {
        val context = MyApplication.context
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // Both ids go out as decimal strings, for example id 12 and chapter_id 3 become "12" and
        // "3".
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        map["chapter_id"] = chapter_id.toString()
        // The listener gets either onError with the message from OkCallback or onSuccess with the
        // parsed bean.
        OkHttp.get(context,"https://app.example/appApi/v1/getQuestionDetail",map ,object : OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg);
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                // The data object is read as text before Gson maps it onto QuestionBean's fields.
                val json = JSONObject(response!!).optString("data")
                val bean = gson.fromJson(json, QuestionBean::class.java)
                listener.onSuccess(bean)
            }
        })
    }
}
