/*
 * Fetches the goods for the order confirmation step for one goods_sn. After the network check it
 * sends a GET and maps the response's data value to a GoodsOrderBean, or forwards the failure
 * message to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.GoodsOrderBean
import com.example.gzj.model.model.GoodsOrderLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：确认订单商品信息
 */
class GoodsOrderModelImpl : GoodsOrderLoadModel {
    override fun load(listener: OnLoadListener<GoodsOrderBean>, goods_sn: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["goods_sn"] = goods_sn
        OkHttp.get(context, "https://api.example/appApi/v1/orderGoods", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // optString returns the data object as JSON text, which Gson then reads; when data
                // is absent the text is empty, Gson returns null, and onSuccess receives null.
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, GoodsOrderBean::class.java))
            }
        })
    }
}
