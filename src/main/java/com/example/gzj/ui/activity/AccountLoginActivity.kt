/*
 * Takes an account and password, accepts the account only as an email or mainland-style phone
 * number, and runs a Geetest captcha before logging in. A tap on bt_login leads to customVerify,
 * which builds a fresh GT3ConfigBean and starts the custom flow. The SDK's onButtonClick makes
 * geetestPresenter fetch the first-step data, and geetSuccess stores it in that same bean and
 * resumes the captcha. onDialogResult then hands the three captcha values to loginPresenter.
 * gt3ConfigBean is shared between customVerify and geetSuccess, so geetSuccess needs a prior
 * customVerify; login and captcha errors both dismiss the dialog.
 */
package com.example.gzj.ui.activity

import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.LoginStateBean
import com.example.gzj.presenter.AccountLoginPresenter
import com.example.gzj.presenter.GeetestPresenter
import com.example.gzj.ui.contract.AccountLoginContract
import com.example.gzj.ui.contract.GeetestContract
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AccountLoginActivity : BaseActivity(), AccountLoginContract.View, GeetestContract.View {
    private val TAG = AccountLoginActivity::class.java.simpleName

    //验证管理器
    private var gt3GeetestUtils: GT3GeetestUtils? = null

    //验证管理ui配置
    private lateinit var gt3ConfigBean: GT3ConfigBean
    private lateinit var geetestPresenter: GeetestPresenter

    /**
     * The switch link flips this flag, but each login tap overwrites it from the account's format,
     * so the submitted value always follows the typed text.
     */
    private var isEmailLogin = false // true: 邮箱登录, false: 手机号登录
    private var isPasswordVisible = false // 密码是否可见

    private lateinit var loginPresenter: AccountLoginPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_account_login
    }


    override fun initView() {
        loginPresenter = AccountLoginPresenter()
        loginPresenter.init(this)

        // Created here and released in onDestroy; the later non-null assertions depend on this
        // order.
        gt3GeetestUtils = GT3GeetestUtils(this)

        geetestPresenter = GeetestPresenter()
        geetestPresenter.init(this)

        findViewById<Button>(R.id.bt_login).setOnClickListener {
            val account = findViewById<EditText>(R.id.et_account).text.toString()
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showShortToast(this, "账号不能为空")
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showShortToast(this, "密码不能为空")
            } else {
                // An account such as 13912345678 fails isEmail but passes isPhone, so it goes to
                // verification with isEmailLogin false; text matching neither pattern only gets a
                // toast.
                isEmailLogin = isEmail(account)
                val phone = isPhone(account)
                if (isEmailLogin || phone) {
                    customVerify(account, password)
                } else {
                    ToastUtil.showShortToast(this, "账号格式错误，请输入正确的邮箱或手机号")
                }

            }
        }
        findViewById<AppCompatImageView>(R.id.iv_fork).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_switch_login).setOnClickListener {
            isEmailLogin = !isEmailLogin
            findViewById<TextView>(R.id.tv_switch_login).text = if (isEmailLogin) "切换到手机号登录" else "切换到邮箱登录"
            findViewById<EditText>(R.id.et_account).hint = if (isEmailLogin) "请输入邮箱" else "请输入手机号"
            findViewById<EditText>(R.id.et_account).inputType = if (isEmailLogin) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            } else {
                InputType.TYPE_CLASS_PHONE
            }
        }
        findViewById<ImageView>(R.id.iv_toggle_password).setOnClickListener {
            isPasswordVisible = !isPasswordVisible
            if (isPasswordVisible) {
                findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_toggle_password).setImageResource(android.R.drawable.ic_menu_view)
            } else {
                findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_toggle_password).setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).text.length)
        }
    }

    override fun networkError() {}

    override fun loginError(msg: String) {
        ToastUtil.showShortToast(this, msg)
        gt3GeetestUtils?.dismissGeetestDialog()
    }

    private fun isEmail(account: String): Boolean {
        // matches() tests the whole string, so no anchors are needed: name characters, an @, a
        // domain that may hold dots and hyphens, then a dot and a letters-only suffix.
        val regex = Regex("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")
        return account.matches(regex)
    }

    private fun isPhone(account: String): Boolean {
        // Requires exactly 11 digits, starting with 1 and a second digit from 3 to 9; 12912345678
        // fails on that second digit.
        val regex = Regex("^1[3-9]\\d{9}$")
        return account.matches(regex)
    }

    private fun customVerify(account: String, password: String) {
        // A new bean is built on every login tap, replacing the one geetSuccess will later fill.
        gt3ConfigBean = GT3ConfigBean()//验证管理ui配置
        // 设置验证模式
        gt3ConfigBean.setPattern(1)
        // 点击灰色区域不关闭
        gt3ConfigBean.setCanceledOnTouchOutside(false)
        // 设置语言
        gt3ConfigBean.setLang(null)
        // 设置加载超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000)
        // 设置webview请求超时，单位毫秒
        gt3ConfigBean.setWebviewTimeout(10000)
        // 设置回调监听
        gt3ConfigBean.setListener(object : GT3Listener() {
            override fun onDialogReady(duration: String?) {}

            override fun onSuccess(result: String) {}

            override fun onFailed(errorBean: GT3ErrorBean) {}

            override fun onStatistics(result: String) {}

            override fun onClosed(num: Int) {}

            /**
             * 验证结果回调，取出三个参数后登录
             */
            override fun onDialogResult(result: String?) {
                // optString turns any missing key into an empty string rather than throwing.
                val json = JSONObject(result)
                val challenge = json.optString("geetest_challenge")
                val seccode = json.optString("geetest_seccode")
                val validate = json.optString("geetest_validate")

                // isEmailLogin is read when the captcha finishes, not when customVerify was
                // called.
                loginPresenter.login(
                    account,
                    password,
                    isEmailLogin,
                    challenge,
                    seccode,
                    validate,
                )
            }

            override fun onButtonClick() {
                // 自己请求api1数据，结果在geetSuccess中设置到gt3ConfigBean
                geetestPresenter.load()
            }

            override fun onReceiveCaptchaCode(code: Int) {

            }
        })

        // The bean must be passed to init before startCustomFlow opens the flow.
        gt3GeetestUtils!!.init(gt3ConfigBean)
        //点击自定义按钮调用验证api
        gt3GeetestUtils!!.startCustomFlow()
    }

    override fun loginSuccess(data: String) {
        ToastUtil.showShortToast(this, "登录成功")
        // Subscribers on the default EventBus receive a LoginStateBean built with 1 before this
        // screen is left.
        EventBus.getDefault().post(LoginStateBean(1))
        StartActivityUtil.start(this, MainActivity::class.java)
        onBackPressed()
    }

    override fun geetSuccess(data: String) {
        Log.i(TAG, "RequestAPI1-->onPostExecute: $data")
        // Parses the response as JSON for the SDK's first step; malformed data throws
        // JSONException here.
        gt3ConfigBean.setApi1Json(JSONObject(data))
        //继续验证
        gt3GeetestUtils!!.getGeetest()
    }

    /**
     * Unlike loginError, this shows no toast and only closes the captcha dialog.
     */
    override fun error(msg: String) {
        gt3GeetestUtils?.dismissGeetestDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        gt3GeetestUtils!!.destory()
    }

}
