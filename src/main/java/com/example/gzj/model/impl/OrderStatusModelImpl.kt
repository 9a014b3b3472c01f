/*
 * Queries an order's current status by order_sn with a GET and parses the reply's data object into
 * an OrderDetailBean, the same type the order detail loader uses. A missing network yields
 * networkError before any request is made. Otherwise onError gets the failure message, or
 * onSuccess gets the bean.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.model.model.OrderStatusLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能:获取订单状态值
 */
class OrderStatusModelImpl : OrderStatusLoadModel {

    override fun load(listener: OnLoadListener<OrderDetailBean>, order_sn: String) {
        val mContext = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(mContext)) { //无网状态处理
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["order_sn"] = order_sn
        OkHttp.get(mContext, "https://api.example/appApi/v1/orderStatus", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                //成功,json格式数据
                val jsonObject =
                    JSONObject(response)
                val data = jsonObject.optString("data")
                // Only the keys present under data are filled in, so the status reply does not
                // need to carry every OrderDetailBean field.
                val bean = Gson().fromJson(data, OrderDetailBean::class.java)
                listener.onSuccess(bean);
            }
        })
    }
}
