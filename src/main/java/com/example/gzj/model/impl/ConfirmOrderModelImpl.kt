/*
 * Places an order for a course item with a POST and returns the created order as an OrderBean.
 * goods_sn and pay_type are always sent, while the coupon fields are attached only when set. The
 * data field of the reply is then mapped by Gson.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.OrderBean
import com.example.gzj.model.model.ConfirmOrderLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class ConfirmOrderModelImpl : ConfirmOrderLoadModel {
    override fun load(
        listener: OnLoadListener<OrderBean>, goods_sn: String, pay_type: Int, coupon_code: String, is_check: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params=HashMap<String,String>()
        params["goods_sn"]=goods_sn
        params["pay_type"]=pay_type.toString()
        // An empty coupon_code means no coupon, so the key is omitted.
        if(coupon_code.length>0){
            params["coupon_code"]=coupon_code
        }
        // is_check is sent only when it equals 1. Any other value, such as 0, leaves the key out
        // of the request entirely.
        if(is_check==1){
            params["is_check"]=is_check.toString()
        }
        OkHttp.post(
            context,
            "https://api.example/appApi/v1/orderAdd",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonMsg=JSONObject(response).optString("data")
                    val orderBean=Gson().fromJson(jsonMsg,OrderBean::class.java)
                    listener.onSuccess(orderBean)
                }
            })
    }
}
