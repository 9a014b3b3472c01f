/*
 * Asks the server to check a coupon code against an order item, and returns the resulting order
 * summary as a GoodsOrderBean. Requests are gated by the connectivity check. The three arguments
 * become GET query parameters, and the data object of the JSON reply is mapped by Gson.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.GoodsOrderBean
import com.example.gzj.model.model.CheckPromoLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class CheckPromoModelImpl : CheckPromoLoadModel {
    override fun load(listener: OnLoadListener<GoodsOrderBean>, goods_sn: String, coupon_code: String, is_check: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params=HashMap<String,String>()
        params["goods_sn"]=goods_sn
        params["coupon_code"]=coupon_code
        // The parameter map holds only strings, so the integer flag is converted. It is sent
        // whatever its value, unlike in the order-confirm request, which sends it only when it
        // equals 1.
        params["is_check"]=is_check.toString()
        OkHttp.get(
            context,
            "https://api.example/appApi/v1/orderCheckCoupon",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonMsg = JSONObject(response).optString("data")
                    val goodsOrderBean = Gson().fromJson(jsonMsg, GoodsOrderBean::class.java)
                    listener.onSuccess(goodsOrderBean)
                }
            })
    }
}
