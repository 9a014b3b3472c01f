/*
 * Fetches the user's comment records as a list of MyQAListBean, using a GET that carries no
 * parameters of its own. After the connectivity check, the data array in the response is parsed
 * into beans. Failures reach onError with the callback's message.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.MyQAListBean
import com.example.gzj.model.model.MyQAListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 功能：问答记录API返回处理
 */
class MyQAListModelImpl : MyQAListLoadModel {
    override fun load(listener: OnLoadListener<List<MyQAListBean>>) {
        val context = MyApplication.getContext()
        // Without a network no request is sent, and the presenter gets networkError instead of
        // onError, so it can tell being offline apart from a server failure.
        if (!NetWorkUtil.isNetworkAvailable(context)) { //无网状态处理
            listener.networkError()
            return
        }
        OkHttp.get(
            context,
            "https://api.example/appApi/v1/myTeacherCommentList",
            null,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) { //成功
                    val jsonObject = JSONObject(response)
                    //带数组的json
                    val dataArray = jsonObject.optJSONArray("data")
                    // The array is turned back into text because Gson parses from a string, and a
                    // missing or non-array data gives an empty list. The TypeToken supplies the
                    // element type.
                    val dataString = dataArray?.toString() ?: "[]"
                    val listType = object : TypeToken<List<MyQAListBean?>?>() {}.type
                    val questionData: List<MyQAListBean> =
                        Gson().fromJson(dataString, listType)
                    // When data is missing, questionData is an empty list, so onSuccess still
                    // fires and the caller sees an empty result rather than an error.
                    listener.onSuccess(questionData);
                }
            })
    }
}
