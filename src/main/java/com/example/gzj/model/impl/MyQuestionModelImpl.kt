/*
 * Loads the user's question bank chapters as a single MyQuestionBankBean. load checks connectivity
 * and then requests the first page with a limit of 1000, so one call fetches up to that many
 * entries. The parsed data object goes to onSuccess, or the failure message goes to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.MyQuestionBankBean
import com.example.gzj.model.model.MyQuestionLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：我的题库API返回处理
 */
class MyQuestionModelImpl : MyQuestionLoadModel {
    override fun load(listener: OnLoadListener<MyQuestionBankBean>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //无网状态处理
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // Only page 1 is requested, so entries beyond the 1000 limit are not loaded by this
        // method.
        params["limit"] = "1000"
        params["page"] = "1"
        OkHttp.get(context, "https://api.example/appApi/v1/myChapterList", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) { //成功
                val jsonObject = JSONObject(response!!)
                val data = jsonObject.optString("data")
                val bean = Gson().fromJson(data, MyQuestionBankBean::class.java)
                listener.onSuccess(bean);
            }
        })
    }
}
