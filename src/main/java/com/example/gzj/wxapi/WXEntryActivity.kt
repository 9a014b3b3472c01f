/*
 * Receives WeChat SDK callbacks: it passes its launch intent to the WeChat API, which calls back
 * onReq or onResp. Every path ends by closing the activity. For a successful authorization, the
 * returned code is posted on the default EventBus as a LoginWechatCode for whatever subscriber is
 * registered.
 */
package com.example.gzj.wxapi

import android.app.Activity
import android.os.Bundle
import com.example.gzj.model.entity.LoginWechatCode
import com.example.gzj.util.Utils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

//微信回调：授权成功后把code交给LoginActivity
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent returns false when the intent cannot be handled; no callback will follow
        // then, so the activity closes at once.
        if (!WXAPIFactory.createWXAPI(this, Utils.getWechatAppId(this)).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Failed or cancelled responses, and responses other than SendAuth, post nothing, so
        // subscribers receive no event.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(LoginWechatCode(resp.code))
        }
        finish()
    }
}
