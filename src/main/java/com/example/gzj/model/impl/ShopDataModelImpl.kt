/*
 * Loads shared shop settings, saves selected fields through PrefUtil and then hands the whole data
 * object to the listener as a ShopDataBean. After the network check, a GET with no parameters
 * runs; onResponse writes the preferences first, one setter at a time, then parses data again with
 * Gson.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.entity.ShopDataBean
import com.example.gzj.model.model.ShopDataLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.example.gzj.util.PrefUtil
import com.google.gson.Gson
import org.json.JSONObject

class ShopDataModelImpl:ShopDataLoadModel {
    override fun load(listener: OnLoadListener<ShopDataBean>) {
        val context = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError()
            return
        }
        OkHttp.get(context,"https://api.example/appApi/publicData",null,object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }
            override fun onResponse(response: String?) {
                val jsonObject = JSONObject(response!!)
                // The setters run in order inside one try: if data or web_color_value is missing,
                // the !! throws, the remaining setters are skipped, the trace is printed, and
                // onSuccess below is still reached.
                try {
                    PrefUtil.setThemeColor(context,jsonObject.optJSONObject("data")!!.optJSONObject("web_color_value")!!.optString("master"))
                    PrefUtil.setSecondColor(context,jsonObject.optJSONObject("data")!!.optJSONObject("web_color_value")!!.optString("slave"))
                    // optInt yields 0 when a switch such as alipay_audit is absent or not a
                    // number.
                    PrefUtil.setOpenAlipay(context,jsonObject.optJSONObject("data")!!.optInt("alipay_audit"))
                    PrefUtil.setWechatQrcode(context,jsonObject.optJSONObject("data")!!.optString("wechat_qrcode"))
                    PrefUtil.setRoutineId(context,jsonObject.optJSONObject("data")!!.optString("routine_id"))
                    PrefUtil.setBookTitle(context,jsonObject.optJSONObject("data")!!.optString("ebook_title"))
                    PrefUtil.setWechatAppId(context,jsonObject.optJSONObject("data")!!.optString("app_wx_appid"))
                    PrefUtil.setMainTabs(context,jsonObject.optJSONObject("data")!!.optString("web_navs"))
                    PrefUtil.setIsCustomTel(context,jsonObject.optJSONObject("data")!!.optInt("app_phone_switch"))
                    PrefUtil.setIsCustomWx(context,jsonObject.optJSONObject("data")!!.optInt("app_wechat_switch"))
                    PrefUtil.setIsCustomQQ(context,jsonObject.optJSONObject("data")!!.optInt("app_qq_switch"))
                    // Optional contact blocks are stored as raw JSON text; a missing object passes
                    // null to the setter.
                    PrefUtil.setCustomTel(context,jsonObject.optJSONObject("data")!!.optJSONObject("customTel")?.toString())
                    PrefUtil.setCustomWx(context,jsonObject.optJSONObject("data")!!.optJSONObject("customService")?.toString())
                    // Only the first entry of customQQ is kept; an absent or empty array gives
                    // null.
                    PrefUtil.setCustomQQ(context,jsonObject.optJSONObject("data")!!.optJSONArray("customQQ")?.optJSONObject(0)?.toString())
                }catch (e:Exception){
                    e.printStackTrace()
                }
                // The bean is parsed from the response again, so it does not depend on how far the
                // preference writes got.
                val data = JSONObject(response).optString("data")
                val bean = Gson().fromJson(data, ShopDataBean::class.java)
                listener.onSuccess(bean)
            }
        })
    }
}
