/*
 * Saves the time a user has spent on an exam with a POST of id, exam_id and use_time, each sent as
 * decimal text. After the connectivity check, the response's data member goes to the listener as a
 * raw string, with no Gson parsing.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.NextContinueLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

class NextContinueModelImpl : NextContinueLoadModel {
    override fun load(listener: OnLoadListener<String>, id: Int, exam_id: Int, use_time: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //无网状态处理
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        params["exam_id"] = exam_id.toString()
        params["use_time"] = use_time.toString()
        OkHttp.post(
            context,
            "https://api.example/appApi/v1/saveUserExamTime",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonObject: JSONObject = JSONObject(response!!)
                    // optString turns data into text whatever its JSON type, so an object or a
                    // number in data arrives as its string form.
                    val data = jsonObject.optString("data")
                    listener.onSuccess(data);
                }
            })
    }
}
