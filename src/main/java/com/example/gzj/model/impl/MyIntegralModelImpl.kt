/*
 * Loads one page of the user's points records. After the network check it sends point_type, page
 * and limit as GET parameters and maps the response's data to a UserIntegralBean.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.UserIntegralBean
import com.example.gzj.model.model.MyIntegralLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：我的积分
 */
class MyIntegralModelImpl : MyIntegralLoadModel {
    override fun load(listener: OnLoadListener<UserIntegralBean>, point_type: String, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // point_type is passed through as a string without conversion, while page and limit are
        // turned from Int to text; page 3 with limit 15 sends page=3 and limit=15.
        params["point_type"] = point_type
        params["page"] = page.toString()
        params["limit"] = limit.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/userPointList", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, UserIntegralBean::class.java))
            }
        })
    }
}
