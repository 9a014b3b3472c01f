/*
 * Sends a verification code with a phone number or an email address and, depending on type, signs
 * the user in or works on the bound phone number. The type value picks the request fields, the
 * endpoint and what is written to PrefUtil once the server answers. Types 0 and 3 store the token,
 * nickname and avatar from the response, type 1 stores preset constants and type 2 stores nothing.
 * All results reach the caller only through the listener.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.PhoneLoginLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.Constants
import com.example.gzj.util.NetWorkUtil
import com.example.gzj.util.PrefUtil

import org.json.JSONObject

class PhoneLoginModelImpl : PhoneLoginLoadModel {
    override fun load(listener: OnLoadListener<String>, mobile: String, area_code: String, code: String, type: Int) {
        val context = MyApplication.context
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // Form fields for the PUT body; type 3 reuses the mobile argument as the email value and
        // leaves area_code unsent.
        val map = HashMap<String, String>()
        if (type == 3) {
            map["email"] = mobile
            map["source_type"] = "android"
        } else {
            map["mobile"] = mobile
            map["area_code"] = area_code
        }
        map["code"] = code
        var url = ""
        // Only the two sign-in types (0 and 3) send the stored push registration id; types 1, 2
        // and any other value fall through to the same endpoint without it.
        if (type == 0 || type == 3) {
            val jpushRegisterId = PrefUtil.getJpushRegisterId(context)
            map["registration_id"] = jpushRegisterId
            url = if (type == 0) {
                "https://app.example/appApi/wapLogin"
            } else {
                "https://app.example/appApi/emailLogin"
            }
        } else {
            url = "https://app.example/appApi/v1/bindMobile"
        }
        // The call is asynchronous, so load returns at once and the listener fires later from
        // OkCallback.
        OkHttp.put(context, url, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Reads User_Token, nickname and avatar from the response's data object so later
                // requests and screens can use them.
                if (type == 0 || type == 3) {
                    PrefUtil.setToken(context, JSONObject(response).optJSONObject("data").optString("User_Token"))
                    PrefUtil.setUserName(context, JSONObject(response).optJSONObject("data").optString("nickname"))
                    PrefUtil.setUserHead(context, JSONObject(response).optJSONObject("data").optString("avatar"))
                } else if (type == 1) {
                    PrefUtil.setToken(context, Constants.SHORT_TIME_TOKEN)
                    PrefUtil.setUserName(context, Constants.SHORT_TIME_USER_NAME)
                    PrefUtil.setUserHead(context, Constants.SHORT_TIME_USER_HEAD)
                }
                // The listener always gets a fixed text, one for type 2 and another for every
                // other type, never server data.
                var result = ""
                result = if (type == 2) {
                    "更换手机号成功"
                } else {
                    "登录成功"
                }
                listener.onSuccess(result)
            }
        })
    }
}
