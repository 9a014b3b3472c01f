/*
 * Loads the information-collection data for one goods_sn. After the network check it sends a GET
 * with that key and gives onSuccess the response's data mapped to an InformationCollectionBean;
 * failures go to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.model.model.InfoCollectionLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 功能：信息采集
 */
class InfoCollectionModelImpl : InfoCollectionLoadModel {
    override fun load(listener: OnLoadListener<InformationCollectionBean>, goods_sn: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["goods_sn"] = goods_sn
        OkHttp.get(context, "https://api.example/appApi/v1/collectionInfo", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // data is re-read as JSON text for Gson; absent data gives onSuccess null, and
                // each response is parsed by a new Gson instance.
                val data = JSONObject(response).optString("data")
                listener.onSuccess(Gson().fromJson(data, InformationCollectionBean::class.java))
            }
        })
    }
}
