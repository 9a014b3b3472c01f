/*
 * Loads one page of store messages. After the network check it sends page and limit as a GET and
 * maps the response's data object, including its list, last_page and unread_num, to a
 * ShopMessageDataBean.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ShopMessageDataBean
import com.example.gzj.model.model.ShopMessageLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：消息列表
 */
class ShopMessageModelImpl : ShopMessageLoadModel {
    override fun load(listener: OnLoadListener<ShopMessageDataBean>, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["limit"] = limit.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/messageList", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Paging values stay inside the bean instead of going through OnMultiLoadListener,
                // so the caller reads last_page from the result; absent data gives onSuccess null.
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, ShopMessageDataBean::class.java))
            }
        })
    }
}
