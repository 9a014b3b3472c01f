/*
 * Posts text content tied to a teacher id and reports the server's message text. When offline it
 * calls networkError and returns before building the request. Otherwise transport failures reach
 * onError, and the message field of the reply reaches onSuccess.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.TeacherQAAddLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class TeacherQAAddModelImpl: TeacherQAAddLoadModel {
    override fun load(listener: OnLoadListener<String>, teacherId: Int,content:String) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // The Kotlin argument teacherId is sent under the key teacher_id.
        params["teacher_id"] = teacherId.toString()
        params["content"] = content

        OkHttp.post(
            context,
            "https://api.example/appApi/v1/teacherCommentAdd",
            params,
            object :OkCallback(){
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonObject=JSONObject(response)
                    // optString returns an empty string rather than throwing if the reply has no
                    // message field.
                    listener.onSuccess(jsonObject.optString("message"))
                }
            })
    }
}
