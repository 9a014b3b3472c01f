/*
 * Loads the question bank categories as a list of CerListBean. It checks connectivity, issues a
 * GET with no parameters and, on success, turns the data array into a typed list that goes to the
 * listener.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.CerListBean
import com.example.gzj.model.model.QuestionCategoryLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class QuestionCategoryModelImpl : QuestionCategoryLoadModel {
    override fun load(listener: OnLoadListener<List<CerListBean>>) {
        val context = MyApplication.context
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.get(context,"https://app.example/appApi/v1/getBankCategoryList",null ,object : OkCallback(){
            override fun onFailure(msg: String?) {
                listener.onError(msg);
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                // optString returns the data array as JSON text so it can be handed to Gson.
                val json = JSONObject(response!!).optString("data")
                // A TypeToken subclass keeps the element type List<CerListBean> at runtime, which
                // Gson needs to build CerListBean items instead of generic maps.
                val type = object : TypeToken<List<CerListBean>>() {}.type
                val list = gson.fromJson<List<CerListBean>>(json, type)
                listener.onSuccess(list)
            }
        })
    }
}
