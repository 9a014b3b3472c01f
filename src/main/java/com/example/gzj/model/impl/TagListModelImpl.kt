/*
 * Fetches the content for one tag category. After a connectivity check it sends cate_id with a GET
 * through OkHttp and hands the parsed SearchCourseBean to the OnLoadListener. Failure messages
 * from OkHttp go to onError unchanged.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.SearchCourseBean
import com.example.gzj.model.model.TagListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：标签内容
 */
class TagListModelImpl : TagListLoadModel {
    override fun load(listener: OnLoadListener<SearchCourseBean>, cate_id: Int) {
        val context = MyApplication.getContext()
        // With no network, no request is built and networkError is the only callback reached.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["cate_id"] = cate_id.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/tagList", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // optString returns a nested data object as JSON text, which Gson then maps onto
                // SearchCourseBean.
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, SearchCourseBean::class.java))
            }
        })
    }
}
