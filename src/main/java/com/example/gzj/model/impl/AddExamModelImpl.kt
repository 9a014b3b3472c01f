/*
 * Asks the server to create an exam record for the given id and bank_id, and returns the new
 * record's id through the listener. The subject is not a parameter but is read from PrefUtil, so
 * it must be saved before this is called.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.AddExamLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.example.gzj.util.PrefUtil
import org.json.JSONObject

/**
 * 描述: 获取考试测评id
 */
class AddExamModelImpl : AddExamLoadModel {
    override fun load(
            listener: OnLoadListener<String>,
            id: Int,
            bank_id: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //没有网络
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["id"] = id.toString()
        // The stored subject id, whatever was last saved, is sent here, so one id/bank_id pair can
        // produce different requests for different subjects.
        params["subject_id"] = PrefUtil.getSubjectId(context).toString()
        params["bank_id"] = bank_id.toString()


        OkHttp.post(context, "https://app.example/appApi/v1/addExam", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val jsonObj = JSONObject(response!!)
                val data = jsonObj.optJSONObject("data")
                // The id is read with optString, so a numeric id in the JSON, such as 42, reaches
                // the listener as the text "42".
                val examId = data!!.optString("id")
                listener.onSuccess(examId)
            }
        })
    }
}
