/*
 * Loads one page of the courses in a package identified by goods_sn. After the network check it
 * sends goods_sn, page and limit as a GET and maps the response's data object to a
 * PackageCourseBean.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.PackageCourseBean
import com.example.gzj.model.model.PackageCourseLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：套餐课程
 */
class PackageCourseModelImpl : PackageCourseLoadModel {
    override fun load(listener: OnLoadListener<PackageCourseBean>, goods_sn: String, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["goods_sn"] = goods_sn
        params["page"] = page.toString()
        params["limit"] = limit.toString()
        OkHttp.get(context, "https://api.example/appApi/v1/packageCourse", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Unlike the list models that use OnMultiLoadListener, no page count is read here;
                // onSuccess gets only the mapped bean, or null when data is absent.
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, PackageCourseBean::class.java))
            }
        })
    }
}
