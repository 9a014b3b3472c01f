/*
 * Fetches one teacher's details by id with a GET request and delivers them as a TeacherBean.
 * Connectivity is checked before the request. The callback sends transport failures to onError and
 * the parsed data field to onSuccess.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.model.model.TeacherDetailLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class TeacherDetailModelImpl: TeacherDetailLoadModel {
    override fun load(listener: OnLoadListener<TeacherBean>, id:Int) {
        val context=MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // The id travels as a string parameter, so an id of 7 becomes "7".
        params["id"] = id.toString()
        OkHttp.get(context,"https://api.example/appApi/v1/teacherDetail",
            params,object :OkCallback(){
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val jsonObject = JSONObject(response)
                    // Only the data object is mapped, and any other top-level fields of the
                    // response are ignored.
                    val data=Gson().fromJson(jsonObject.optString("data"),TeacherBean::class.java)
                    listener.onSuccess(data)
                }

            })
    }
}
