/*
 * Fetches an e-book's table of contents for a goods_sn and passes it to the listener as a list of
 * CourseDirectoryBean. The steps match the other loaders: a connectivity check, a GET with the
 * goods_sn parameter, then Gson parsing of the data field's text.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.CourseDirectoryBean
import com.example.gzj.model.model.BookDirectoryLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 描述: 获取电子书籍目录
 */
class BookDirectoryModelImpl : BookDirectoryLoadModel {
    override fun load(
            listener: OnLoadListener<List<CourseDirectoryBean>>,
            goods_sn: String
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //没有网络
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["goods_sn"] = goods_sn

        OkHttp.get(context, "https://app.example/appApi/v1/ebookMenu", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val jsonObj = JSONObject(response!!)
                val data = jsonObj.optString("data")
                // The anonymous TypeToken subclass keeps the list's element type available at
                // runtime. With only a raw List class, Gson would build generic maps instead of
                // CourseDirectoryBean objects.
                var courseDirBean = Gson().fromJson<List<CourseDirectoryBean>>(data, object : TypeToken<List<CourseDirectoryBean>>() {}.type)
                listener.onSuccess(courseDirBean)
            }
        })
    }
}
