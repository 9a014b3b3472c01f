/*
 * Submits one practice answer and returns the reply's data field as a string to the listener. The
 * network check runs first and ends in networkError when it fails; otherwise five parameters go
 * out in a single POST.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.SubmitAnswerLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject
import java.util.HashMap

class SubmitAnswerModelImpl : SubmitAnswerLoadModel {
    override fun load(listener: OnLoadListener<String>, exam_id: Int, id: Int, chapter_id: Int, answer: String, type_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // Integer ids become decimal text, for example chapter_id 12 as "12"; answer is passed
        // through unchanged.
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        map["exam_id"] = exam_id.toString()
        map["chapter_id"] = chapter_id.toString()
        map["answer"] = answer
        map["type_id"] = type_id.toString()
        OkHttp.post(context, "https://api.example/appApi/v1/doPracticeQuestion", map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The data value is passed on as plain text, with no Gson parsing.
                val data = JSONObject(response!!).optString("data")
                listener.onSuccess(data)
            }
        })
    }
}
