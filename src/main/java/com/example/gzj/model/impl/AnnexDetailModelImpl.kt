/*
 * Loads the detail of one course item, identified by goods_sn and id, with a GET request. The
 * response's data field is taken out as JSON text and parsed by Gson into a ClassDetailBean, which
 * the listener receives.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.model.AnnexDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 描述: 获取课程详情
 */
class AnnexDetailModelImpl : AnnexDetailLoadModel {
    override fun load(
            listener: OnLoadListener<ClassDetailBean>,
            goods_sn: String,
            id: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) { //没有网络
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["goods_sn"] = goods_sn
        params["id"] = id.toString()

        OkHttp.get(context, "https://app.example/appApi/v1/annexDetail", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val jsonObj = JSONObject(response)
                // optString returns the data object as its JSON text, and Gson then binds that
                // text to the bean in one step instead of reading the fields one by one.
                val data = jsonObj.optString("data")
                val classDetailBean = Gson().fromJson(data, ClassDetailBean::class.java)
                listener.onSuccess(classDetailBean)
            }
        })
    }
}
