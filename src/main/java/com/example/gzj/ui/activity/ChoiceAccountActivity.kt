/*
 * Lets the user pick which account to keep. Each button sends the choice through
 * MergeAccountPresenter. On success, the pending short-time login held in Constants becomes the
 * stored login and MainActivity opens.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.LoginStateBean
import com.example.gzj.presenter.MergeAccountPresenter
import com.example.gzj.ui.contract.MergeAccountContract
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import kotlinx.android.synthetic.main.activity_choice_account.*
import org.greenrobot.eventbus.EventBus

//手机号已绑定其他账号时选择账号（1 手机号所在账号，2 当前微信账号）
class ChoiceAccountActivity : BaseActivity(), MergeAccountContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_choice_account
    }

    override fun initView() {
        // Missing extras become empty strings, so neither the prompt text nor the request gets
        // null.
        val phone = intent.getStringExtra("phone") ?: ""
        val areaCode = intent.getStringExtra("area_code") ?: ""
        tv_phone.text = "手机号 $areaCode $phone 已绑定其他账号，请选择要使用的账号"
        val presenter = MergeAccountPresenter()
        // Binds this view before any click can trigger a load, so callbacks reach success, error
        // or networkError.
        presenter.init(this)
        bt_phone_account.setOnClickListener {
            dialog.show()
            presenter.load(phone, areaCode, "1")
        }
        bt_current_account.setOnClickListener {
            dialog.show()
            presenter.load(phone, areaCode, "2")
        }
    }

    //合并后短时token即为正式token
    override fun success(data: String) {
        dialog.dismiss()
        // Copy before clearing: the three Constants values are read here, then reset to "" just
        // below.
        PrefUtil.setToken(this, Constants.SHORT_TIME_TOKEN)
        PrefUtil.setUserName(this, Constants.SHORT_TIME_USER_NAME)
        PrefUtil.setUserHead(this, Constants.SHORT_TIME_USER_HEAD)
        Constants.SHORT_TIME_TOKEN = ""
        Constants.SHORT_TIME_USER_NAME = ""
        Constants.SHORT_TIME_USER_HEAD = ""
        ToastUtil.showShortToast(this, "登录成功")
        // LoginStateBean(1) is posted on the default EventBus for any subscribers before
        // MainActivity starts.
        EventBus.getDefault().post(LoginStateBean(1))
        StartActivityUtil.start(this, MainActivity::class.java)
        finish()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(this, msg)
    }

    override fun networkError() {
        // Only closes the dialog; unlike error, no toast is shown.
        dialog.dismiss()
    }
}
