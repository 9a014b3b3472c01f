/*
 * Asks the server to send a verification code. After the network check, load builds POST
 * parameters whose keys depend on type and adds the three GEETEST values from Constants. It hands
 * the response's message text to onSuccess, or the failure text to onError.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.GetCodeLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.Constants
import com.example.gzj.util.NetWorkUtil
import org.json.JSONObject

/**
 * 功能：获取验证码
 */
class GetCodeModelImpl : GetCodeLoadModel {
    override fun load(listener: OnLoadListener<String>, mobile: String, area_code: String, type: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // type 3 为邮箱验证码
        if (type == 3) {
            // For type 3 the mobile argument is sent under the email key and area_code is left
            // out; every other type sends mobile and area_code.
            params["email"] = mobile
        } else {
            params["mobile"] = mobile
            params["area_code"] = area_code
        }
        params["type"] = type.toString()
        // 极验结果，首次请求时为空
        params["geetest_challenge"] = Constants.GEETEST_CHALLENGE ?: ""
        params["geetest_validate"] = Constants.GEETEST_VALIDATE ?: ""
        params["geetest_seccode"] = Constants.GEETEST_SECCODE ?: ""
        OkHttp.post(context, "https://api.example/appApi/v1/sendCode", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // optString gives an empty string when message is absent.
                listener.onSuccess(JSONObject(response).optString("message"))
            }
        })
    }
}
