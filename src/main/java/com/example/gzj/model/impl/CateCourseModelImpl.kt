/*
 * Fetches the course category list with an HTTP GET and passes it to a multi-value listener,
 * together with a category-type code. The connectivity check runs first: when it fails, only
 * networkError is called and no request is made. Otherwise transport failures go to onError, and a
 * successful body is parsed for both values.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.CateCourseBean
import com.example.gzj.model.model.CateCourseLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnMultiLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class CateCourseModelImpl : CateCourseLoadModel {
    override fun load(listener: OnMultiLoadListener<List<CateCourseBean>>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.get(
            context,
            "https://api.example/appApi/v1/cateCourse",
            null,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonMsg=JSONObject(response).optJSONObject("data").optString("cateList")
                    // The category array is read as text under data.cateList. A TypeToken keeps
                    // the element type, so Gson builds CateCourseBean items and not generic maps.
                    val cateList: List<CateCourseBean> =Gson().fromJson<List<CateCourseBean>>(jsonMsg,object : TypeToken<List<CateCourseBean>>(){}.type)
                    val cateTypeText=JSONObject(response).optJSONObject("data").optString("goods_cate_type")
                    // The type code arrives as text under data.goods_cate_type and is parsed to
                    // Int here. A value that is not a decimal integer makes parseInt throw before
                    // onSuccess is reached.
                    val goods_cate_type=Integer.parseInt(cateTypeText)
                    listener.onSuccess(cateList,goods_cate_type)
                }
            }
        )
    }
}
