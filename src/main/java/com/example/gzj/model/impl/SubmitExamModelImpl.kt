/*
 * Submits a finished exam attempt and returns the server's result through an OnLoadListener. load
 * checks connectivity first. When the device is offline it reports networkError and sends nothing.
 * Otherwise it posts the form and waits on the OkCallback, which routes a transport failure to
 * onError and a response body to onSuccess.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ExamResultBean
import com.example.gzj.model.model.SubmitExamLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class SubmitExamModelImpl:SubmitExamLoadModel {
    override fun load(listener: OnLoadListener<ExamResultBean>, id:Int, exam_id:Int, use_time:Int) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        // The map holds only strings, so each Int is converted: a use_time of 90 is sent as "90".
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        params["exam_id"] = exam_id.toString()
        params["use_time"] = use_time.toString()
        OkHttp.post(
            context,
            "https://api.example/appApi/v1/saveUserRecordExam",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    val jo = JSONObject(response!!)
                    // Only the data field is mapped onto ExamResultBean. optString returns an
                    // empty string rather than throwing when data is absent.
                    val data=gson.fromJson(jo.optString("data"),ExamResultBean::class.java)
                    listener.onSuccess(data)
                }
            })
    }
}
