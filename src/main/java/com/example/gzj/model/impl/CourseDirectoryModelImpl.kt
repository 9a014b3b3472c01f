/*
 * Loads one page of a goods item's directory from the goodsLibDetails endpoint for an
 * OnLoadListener. When offline, load returns early with networkError. Otherwise it sends all four
 * arguments as GET parameters and maps the response's data object onto a single DirectoryDataBean.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.model.model.CourseDirectoryLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class CourseDirectoryModelImpl : CourseDirectoryLoadModel{
    override fun load(listener: OnLoadListener<DirectoryDataBean>, goods_sn:String, orderby:String,
                      page:Int, limit:Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["goods_sn"] = goods_sn
        params["orderby"] = orderby
        // The params map holds only strings, so paging values are sent as decimal text: page 2 and
        // limit 20 become "2" and "20".
        params["page"] = page.toString()
        params["limit"] = limit.toString()

        val url = "https://api.example/appApi/v1/goodsLibDetails"

        OkHttp.get(context,url,params,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }

            override fun onResponse(response: String) {
                val json = JSONObject(response)
                val gson = Gson()

                // optString returns an empty string when data is absent, and Gson returns null for
                // empty input, so onSuccess can receive null here.
                val dataBean = gson.fromJson(json.optString("data"), DirectoryDataBean::class.java)
                listener.onSuccess(dataBean)
            }
        })
    }
}
