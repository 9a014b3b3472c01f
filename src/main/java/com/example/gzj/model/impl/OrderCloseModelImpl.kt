/*
 * Closes an order by sending its order_sn in a PUT request. When the network is down it reports
 * networkError and sends nothing. Otherwise the listener receives either the failure message or
 * the response's message text.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.OrderCloseLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * 功能：关闭订单API返回处理
 */
class OrderCloseModelImpl : OrderCloseLoadModel {
    override fun load(listener: OnLoadListener<String>, order_sn: String) {
        val mContext = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(mContext)) { //无网状态处理
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["order_sn"] = order_sn
        OkHttp.put(
            mContext, "https://api.example/appApi/v1/orderClose", params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    //成功,json格式数据
                    val jsonObject =
                        JSONObject(response)
                    // onSuccess gets the message member, not data, so the caller receives the
                    // server's status text for the closed order.
                    val data = jsonObject.optString("message")
                    listener.onSuccess(data);
                }
            })
    }
}
