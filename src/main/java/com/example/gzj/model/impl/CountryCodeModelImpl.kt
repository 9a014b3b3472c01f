/*
 * Loads a list of CountryCodeBean entries from the areaCode endpoint for an OnLoadListener. When
 * offline, load reports networkError and sends nothing. Otherwise it sends a GET with no
 * parameters, passes transport failures to onError, and parses the data field for onSuccess.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.CountryCodeBean
import com.example.gzj.model.model.CountryCodeLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 国际区号
 */
class CountryCodeModelImpl : CountryCodeLoadModel{
    override fun load(listener: OnLoadListener<List<CountryCodeBean>>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val url = "https://api.example/appApi/areaCode"

        OkHttp.get(context,url,null,object : OkCallback() {
            override fun onFailure(msg: String) {
                listener.onError(msg)
            }

            override fun onResponse(response: String) {
                val json = JSONObject(response)
                val gson = Gson()

                // The anonymous TypeToken subclass keeps the List element type at runtime, which a
                // class literal cannot do, so Gson builds CountryCodeBean items rather than
                // generic maps.
                val dataBean = gson.fromJson<List<CountryCodeBean>>(json.optString("data"), object : TypeToken<List<CountryCodeBean>>(){}.type)
                listener.onSuccess(dataBean)
            }
        })
    }
}
