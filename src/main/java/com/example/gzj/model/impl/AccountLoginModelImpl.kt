/*
 * Logs a user in by email or by mobile number and stores the returned session details on the
 * device. After a connectivity check it builds a form map whose account keys depend on
 * isEmailLogin. It adds the password and the challenge, validate and seccode values, then sends
 * the map with PUT. On success it saves the token, nickname and avatar through PrefUtil before it
 * gives the listener a fixed success text, so later readers of those preferences see the new user.
 */
package com.example.gzj.model.impl

import com.example.gzj.app.MyApplication
import com.example.gzj.model.model.AccountLoginLoadModel
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.OnLoadListener
import com.example.gzj.util.NetWorkUtil
import com.example.gzj.util.PrefUtil
import org.json.JSONObject

/**
 * 描述: 登录的逻辑实现类
 */
class AccountLoginModelImpl : AccountLoginLoadModel {
    override fun load(
            listener: OnLoadListener<String>,
            account: String,
            password: String,
            isEmailLogin: Boolean,
            challenge: String,
            seccode: String,
            validate: String
    ) {
        val context = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(context)){ //没有网络
            listener.networkError()
            return
        }

        val params: MutableMap<String, String> = HashMap()

        // Email login sends email plus source_type. Mobile login sends mobile with a fixed
        // area_code of +86. The two key sets are never combined in one request.
        if(isEmailLogin){ //使用邮箱登录
            params["email"] = account
            params["source_type"] = "android"
        }else{ //使用手机号登录
            params["mobile"] = account
            params["area_code"] = "+86"
        }
        params["password"] = password
        // Each verification value is stored under the key that matches its name, not its position
        // in the parameter list, where seccode comes before validate.
        params["geetest_challenge"] = challenge
        params["geetest_validate"] = validate
        params["geetest_seccode"] = seccode

        OkHttp.put(context, "https://app.example/appApi/userLogin", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                //保存用户登录信息
                PrefUtil.setToken(context, JSONObject(response).optJSONObject("data").optString("User_Token"))
                PrefUtil.setUserName(context, JSONObject(response).optJSONObject("data").optString("nickname"))
                PrefUtil.setUserHead(context, JSONObject(response).optJSONObject("data").optString("avatar"))
                listener.onSuccess("登录成功")
            }
        })
    }
}
