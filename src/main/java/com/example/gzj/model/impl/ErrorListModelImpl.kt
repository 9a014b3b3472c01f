/*
 * Fetches the first page of questions from the errorList endpoint and parses its data object into
 * a QuestionListBean. When offline, load stops with networkError. Otherwise it builds the
 * parameters from limit and an optional subject filter, and forwards failures to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.model.model.ErrorListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 获取做错题目
 */
class ErrorListModelImpl : ErrorListLoadModel{
    override fun load(listener: OnLoadListener<QuestionListBean>,limit:Int,subject_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params = HashMap<String, String>()
        // A subject_id of -1 leaves the key out: subject 3 sends subject_id "3", while -1 sends
        // only limit and page.
        if(subject_id!=-1){//-1是全部
            params["subject_id"] = subject_id.toString()
        }
        params["limit"] = limit.toString()
        // page is fixed at "1" and only limit varies between calls, so more results come from a
        // larger limit, not a later page.
        params["page"] = "1"

        val url = "https://api.example/appApi/v1/errorList"

        OkHttp.get(context,url,params,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }

            override fun onResponse(response: String) {
                val json = JSONObject(response)
                val gson = Gson()
                val dataBean = gson.fromJson<QuestionListBean>(json.optString("data"), QuestionListBean::class.java)
                listener.onSuccess(dataBean)
            }
        })
    }
}
