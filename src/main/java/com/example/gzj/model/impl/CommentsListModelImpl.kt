/*
 * Fetches one page of comments for a course item and returns the list together with the last page
 * number, so callers can tell when paging ends. The GET query carries goods_sn, page and limit,
 * plus lib_details_id when one is given. The reply nests a paginated object under data, and that
 * object's own data array holds the comments.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.CommentsBean
import com.example.gzj.model.model.CommentsListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnMultiLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class CommentsListModelImpl : CommentsListLoadModel {
    override fun load(
        listener: OnMultiLoadListener<List<CommentsBean>>, goods_sn: String, lib_details_id: Int, page: Int,
        limit: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params=HashMap<String,String>()
        params["goods_sn"]=goods_sn
        // -1 means no lib_details_id, so that key is left out of the query.
        if(lib_details_id!=-1){
            params["lib_details_id"]=lib_details_id.toString()
        }
        params["page"]=page.toString()
        params["limit"]=limit.toString()
        OkHttp.get(
            context,
            "https://api.example/appApi/v1/commentList",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // The comment array sits one level deeper, at data.data. It is read as text
                    // and mapped by Gson with a TypeToken so the elements become CommentsBean.
                    val jsonMsg=JSONObject(response).optJSONObject("data").optString("data")
                    val commentsList: List<CommentsBean> =Gson().fromJson<List<CommentsBean>>(jsonMsg,object : TypeToken<List<CommentsBean>>(){}.type)
                    // last_page is read from the same data object, and optInt returns 0 when it is
                    // missing. For example, a request for page 2 of 5 yields onSuccess(list, 5).
                    val last_page=JSONObject(response).optJSONObject("data").optInt("last_page")
                    listener.onSuccess(commentsList,last_page)
                }
            })
    }
}
