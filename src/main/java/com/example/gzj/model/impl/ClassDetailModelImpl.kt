/*
 * Loads the detail record for one course by goods_sn, optionally scoped to a series, and delivers
 * it as a ClassDetailBean. After the connectivity check, a GET is issued. Failures go to onError,
 * and the data field of a successful reply is mapped by Gson.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.model.ClassDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class ClassDetailModelImpl : ClassDetailLoadModel {
    override fun load(listener: OnLoadListener<ClassDetailBean>, goods_sn: String, series_goods_sn: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params=HashMap<String,String>()
        params["goods_sn"]=goods_sn
        // The series key is added only when series_goods_sn is non-empty, so an empty string
        // stands for no series. For example, "" sends goods_sn alone.
        if(series_goods_sn.length>0){
            params["series_goods_sn"]=series_goods_sn
        }
        OkHttp.get(
            context,
            "https://api.example/appApi/v1/goodsDetail",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson=Gson()
                    // The response is asserted non-null here, so a null body throws and does not
                    // reach onSuccess.
                    val jsonMsg=JSONObject(response!!).optString("data")
                    val classDetailBean=gson.fromJson(jsonMsg,ClassDetailBean::class.java)

                    listener.onSuccess(classDetailBean)
                }
            })
    }
}
