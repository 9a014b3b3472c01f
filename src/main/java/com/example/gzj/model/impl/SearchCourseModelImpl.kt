/*
 * Runs a keyword course search and passes the parsed result to an OnLoadListener. When the network
 * check fails, only networkError is called and no request is sent; otherwise a GET goes out and
 * its callback ends in onError or onSuccess.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.SearchCourseBean
import com.example.gzj.model.model.SearchCourseLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject
import java.util.HashMap

class SearchCourseModelImpl:SearchCourseLoadModel {
    override fun load(listener: OnLoadListener<SearchCourseBean>, keyword: String) {
        val context = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["keyword"] = keyword
        OkHttp.get(context,"https://api.example/appApi/v1/searchCourse", map,object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }
            override fun onResponse(response: String?) {
                // The data field is read as text: optString turns a nested object into its JSON
                // string, which Gson then maps onto SearchCourseBean.
                val data = JSONObject(response).optString("data")
                val bean = Gson().fromJson(data, SearchCourseBean::class.java)
                listener.onSuccess(bean)
            }
        })
    }
}
