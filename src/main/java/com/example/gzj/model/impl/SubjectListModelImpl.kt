/*
 * Loads the subject list for one question bank and delivers it as a SubjectListBean. The bank_id
 * is the only query parameter of the GET; without network, networkError is called instead and
 * nothing is sent. onResponse reads the data field as text and lets Gson map it onto the bean.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.SubjectListBean
import com.example.gzj.model.model.SubjectListLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject
import java.util.HashMap

class SubjectListModelImpl :SubjectListLoadModel{
    override fun load(listener: OnLoadListener<SubjectListBean>, bank_id: Int) {
        val context = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // Ids travel as strings because the parameter map is a HashMap of String to String; 7
        // becomes "7".
        map["bank_id"] = bank_id.toString()
        OkHttp.get(context,"https://api.example/appApi/v1/getSubjectListByBank", map, object: OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                val json = JSONObject(response!!)
                val data = json.optString("data")
                val bean = gson.fromJson(data, SubjectListBean::class.java)
                listener.onSuccess(bean)
            }
        })
    }
}
