/*
 * Loads one page of live classes with a GET request that carries paging and an optional mode
 * filter. It returns the list together with the total page count through OnMultiLoadListener. The
 * response nests the list and last_page inside the top-level "data" object, so both are read from
 * that inner object.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.model.LiveListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnMultiLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LiveListModelImpl : LiveListLoadModel {
    override fun load(
        listener: OnMultiLoadListener<List<ClassDetailBean>>,
        live_status: Int,
        page: Int,
        limit: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        // The value 0 means no filter, and course_mode is left out. For example, live_status = 2
        // sends course_mode = "2", while 0 sends only page and limit.
        if (live_status != 0) {
            params["course_mode"] = live_status.toString()
        }
        params["page"] = page.toString()
        params["limit"] = limit.toString()

        val url = "https://api.example/appApi/v1/liveList"
        OkHttp.get(
            context,
            url,
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    // The !! operators turn a null body, or a missing or non-object "data", into a
                    // NullPointerException inside this callback instead of passing null further
                    // on.
                    val data = JSONObject(response!!).optJSONObject("data")!!
                    val data_string = data.optString("data")
                    val data_type = object :
                        TypeToken<List<ClassDetailBean>>() {
                    }.type
                    val list: List<ClassDetailBean> = gson.fromJson(data_string, data_type)

                    // The body is parsed a second time to read last_page. optInt yields 0 when the
                    // key is absent, so a caller comparing page with last_page sees 0 in that
                    // case.
                    val last_page = JSONObject(response).optJSONObject("data")!!.optInt("last_page")
                    listener.onSuccess(list, last_page)
                }
            }
        )
    }
}
