/*
 * Loads an e-book's detail for a goods_sn with GET and returns it as a ClassDetailBean, the same
 * type used for course details. After the connectivity check, the response's data field is read
 * back as text and bound by Gson.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.model.BookDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 描述: 获取电子书籍详情
 */
class BookDetailModelImpl : BookDetailLoadModel {
    override fun load(
            listener: OnLoadListener<ClassDetailBean>,
            goods_sn: String
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //没有网络
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["goods_sn"] = goods_sn

        OkHttp.get(context, "https://app.example/appApi/v1/ebookDetail", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val jsonObj = JSONObject(response!!)
                val data = jsonObj.optString("data")
                // Because the course bean is reused, fields the e-book response shares with course
                // details fill the same properties. Gson ignores response fields the bean does not
                // declare.
                val classDetailBean = Gson().fromJson(data, ClassDetailBean::class.java)
                listener.onSuccess(classDetailBean)
            }
        })
    }
}
