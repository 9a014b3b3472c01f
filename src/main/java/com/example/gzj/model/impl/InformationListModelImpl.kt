/*
 * Loads one page of articles for a category and type. After the network check it sends page,
 * limit, cate_id and type as GET parameters and maps the response's data to an InforDataBean.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.InforDataBean
import com.example.gzj.model.model.InformationListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：资讯列表
 */
class InformationListModelImpl : InformationListLoadModel {
    override fun load(listener: OnLoadListener<InforDataBean>, page: Int, limit: Int, cate_id: Int, type: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // Every Int is sent as its decimal string, so page 1, limit 20, cate_id 5 and type 0 go
        // out as "1", "20", "5" and "0".
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["limit"] = limit.toString()
        params["cate_id"] = cate_id.toString()
        params["type"] = type.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/articleList", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Unlike ClassRankModelImpl, the whole data object goes into the bean, and no page
                // count is passed to the listener separately.
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, InforDataBean::class.java))
            }
        })
    }
}
