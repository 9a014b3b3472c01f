/*
 * Fetches the practice count for a question set and hands it to the listener as a PracticeNumBean.
 * The method checks the network first, sends the four Int arguments as query parameters of a GET,
 * then parses the response on callback.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.PracticeNumBean
import com.example.gzj.model.model.PracticeNumLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil

import com.google.gson.Gson

import org.json.JSONObject

class PracticeNumModelImpl : PracticeNumLoadModel {
    override fun load(listener: OnLoadListener<PracticeNumBean>, id:Int,subject_id: Int, mode: Int,cate:Int) {
        val context = MyApplication.context
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // Each Int is turned into a string because the map carries only strings; zero is sent as
        // "0".
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        map["subject_id"] = subject_id.toString()
        map["mode"] = mode.toString()
        map["cate"] = cate.toString()
        OkHttp.get(context,"https://app.example/appApi/v1/getPracticeNumber",map ,object : OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg);
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                // optString gives the data object as JSON text, or an empty string if the key is
                // missing.
                val json = JSONObject(response!!).optString("data")
                // Gson maps that text onto PracticeNumBean's fields.
                val bean = gson.fromJson(json,PracticeNumBean::class.java)
                listener.onSuccess(bean)
            }
        })
    }
}
