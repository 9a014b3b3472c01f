/*
 * Loads detail for one subject and passes it to the listener as a SubjectDetailBean. After the
 * network check, which otherwise ends in networkError, it sends a GET and parses the reply's data
 * field with Gson.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.SubjectDetailBean
import com.example.gzj.model.model.SubjectDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject
import java.util.HashMap

class SubjectDetailModelImpl :SubjectDetailLoadModel{
    override fun load(listener: OnLoadListener<SubjectDetailBean>, subject_id: Int) {
        val context = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["subject_id"] = subject_id.toString()
        // Page and limit are fixed, so one call asks only for the first page of at most 100
        // entries; anything past that is never requested here.
        map["page"] = "1"
        map["limit"] = "100"
        OkHttp.get(context,"https://api.example/appApi/v1/getSubjectDetail", map, object: OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                val json = JSONObject(response!!)
                // optString gives the nested data object back as JSON text for Gson.
                val data = json.optString("data")
                val bean = gson.fromJson(data, SubjectDetailBean::class.java)
                listener.onSuccess(bean)
            }
        })
    }
}
