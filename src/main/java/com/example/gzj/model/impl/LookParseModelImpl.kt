/*
 * Loads the answer analysis for one question set, identified by id and exam_id. The "data" array
 * is parsed into QuestionTypeBean items, which are then wrapped in a new QuestionListBean. The
 * listener therefore receives the same container type as other question loaders, not a bare list.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.model.entity.QuestionTypeBean
import com.example.gzj.model.model.LookParseLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LookParseModelImpl : LookParseLoadModel {
    override fun load(listener: OnLoadListener<QuestionListBean>, id: Int, exam_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()
        // Both identifiers are always sent as decimal strings. For example, id = 12 and exam_id =
        // 3 become id = "12" and exam_id = "3".
        params["id"] = id.toString()
        params["exam_id"] = exam_id.toString()

        val url = "https://api.example/appApi/v1/readParse"
        OkHttp.get(
            context,
            url,
            params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // The !! makes a null body throw a NullPointerException before parsing, rather
                    // than handing null to the JSONObject constructor.
                    val jsonObject = JSONObject(response!!)
                    val dataString = jsonObject.optString("data")
                    val type = object : TypeToken<List<QuestionTypeBean>>() {
                    }.type
                    val data: List<QuestionTypeBean> = Gson().fromJson(dataString, type)
                    // The response carries only the list, so the wrapper is built locally and only
                    // its data property is set. Any other properties keep the values they get in
                    // QuestionListBean's constructor.
                    val questionListBean = QuestionListBean()
                    questionListBean.data = data
                    listener.onSuccess(questionListBean)
                }
            }
        )
    }
}
