/*
 * Runs a sign-in screen that takes a phone number or an email, checks it, runs a Geetest captcha
 * in custom flow, then opens LoginCodeActivity with the input; it can also start WeChat
 * authorization. The mutable type field picks the branch: the email link toggles 0 and 3, the
 * intent can set 2, and a WeChat login without a mobile sets 1. Captcha order is customVerify,
 * then the SDK's button click, then GeetestPresenter, then geetSuccess, then the dialog result,
 * then goCodeActivity. WeChat login goes from wxLogin to an EventBus LoginWechatCode event, then
 * to WechatLoginPresenter and back to loginSuccess or loginError.
 */
package com.example.gzj.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.LogUtils
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.CountryCodeBean
import com.example.gzj.model.entity.LoginStateBean
import com.example.gzj.model.entity.LoginWechatCode
import com.example.gzj.model.entity.WechatLoginBean
import com.example.gzj.presenter.CountryCodePresenter
import com.example.gzj.presenter.GeetestPresenter
import com.example.gzj.presenter.H5TokenPresenter
import com.example.gzj.presenter.WechatLoginPresenter
import com.example.gzj.ui.contract.CountryCodeContract
import com.example.gzj.ui.contract.GeetestContract
import com.example.gzj.ui.contract.H5TokenContract
import com.example.gzj.ui.contract.WechatLoginContract
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.FontIconView
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as the view for four presenters, each of which reports back through the callbacks below.
 * EventBus registration lives in onCreate and onDestroy.
 */
class LoginActivity : BaseActivity(), CountryCodeContract.View, WechatLoginContract.View,
    GeetestContract.View, H5TokenContract.View {
    private val TAG = LoginActivity::class.java.simpleName
    /**
     * Read by the login button and the email link, and forwarded as-is by goCodeActivity. Only the
     * email link switches it between 0 and 3; for 1 or 2 that link does nothing.
     */
    private var type = 0    //0 手机号登录  1 微信登录 2 登录成功换手机号 3 邮箱号登录
    private lateinit var mWxApi: IWXAPI
    /**
     * Every submit path and the WeChat button refuse to continue while this is 0.
     */
    private var tickState = 0   //0 不同意 1 同意
    private var loginPresenter: WechatLoginPresenter? = null
    private var geetestPresenter: GeetestPresenter? = null
    private val list: MutableList<CountryCodeBean> = mutableListOf()
    /**
     * Stays "+86" until the country list arrives or a country is picked. The 11-digit length rule
     * applies only while it equals "+86".
     */
    private var countryCode: String = "+86"
    private var gt3GeetestUtils: GT3GeetestUtils? = null
    private var gt3ConfigBean: GT3ConfigBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        // The cast needs the button's background to be a GradientDrawable, or it throws
        // ClassCastException; the theme color is then painted onto it.
        val drawable = findViewById<Button>(R.id.bt_login).background as GradientDrawable
        drawable.setColor(Color.parseColor(Utils.getThemeColor(context)))
        findViewById<TextView>(R.id.tv_rule).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        findViewById<TextView>(R.id.tv_secret).setTextColor(Color.parseColor(Utils.getThemeColor(context)))


        // One instance lives as long as the screen; customVerify calls init on it for each
        // attempt, and onDestroy releases it.
        gt3GeetestUtils = GT3GeetestUtils(this)
        type = intent.getIntExtra("type", 0)
        // For a phone change, the title is replaced and rl_bottom is hidden. tickState is preset
        // to 1 so that the agreement checks pass.
        if (type == 2) {
            findViewById<TextView>(R.id.tv_text1).text = "更换手机号"
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = GONE
            tickState = 1
        }
        registerToWX()
        // Kept only as a local; its result arrives through success, which fills list.
        val presenter = CountryCodePresenter()
        presenter.init(this)
        presenter.load()
        loginPresenter = WechatLoginPresenter()
        loginPresenter?.init(this)
        geetestPresenter = GeetestPresenter()
        geetestPresenter?.init(this)
        // Flips tickState between 0 and 1 and recolors the tick and the circle to match.
        findViewById<RelativeLayout>(R.id.rl_tick).setOnClickListener {
            if (tickState == 0) {
                findViewById<FontIconView>(R.id.iv_tick).visibility = VISIBLE
                findViewById<FontIconView>(R.id.iv_tick).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                findViewById<FontIconView>(R.id.iv_circle).setTextColor(getColor(R.color.color_black))
                tickState = 1
            } else {
                findViewById<FontIconView>(R.id.iv_tick).visibility = GONE
                findViewById<FontIconView>(R.id.iv_circle).setTextColor(getColor(R.color.color_999))
                tickState = 0
            }
        }

        // Only changes the look: a non-empty text makes the button opaque and shows the delete
        // icon, and an empty one sets alpha 0.4. The button still accepts clicks in both cases.
        findViewById<EditText>(R.id.et_email).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<Button>(R.id.bt_login).alpha = 1f
                    findViewById<FontIconView>(R.id.tv_delete).visibility = VISIBLE
                } else {
                    findViewById<Button>(R.id.bt_login).alpha = 0.4f
                    findViewById<FontIconView>(R.id.tv_delete).visibility = GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })


        // Uses the same button and delete icon as the email watcher, so whichever field changed
        // last sets their state.
        findViewById<AppCompatEditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<Button>(R.id.bt_login).alpha = 1f
                    findViewById<FontIconView>(R.id.tv_delete).visibility = VISIBLE
                } else {
                    findViewById<Button>(R.id.bt_login).alpha = 0.4f
                    findViewById<FontIconView>(R.id.tv_delete).visibility = GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Checks run in order: empty input, then format, then agreement. Each failure shows a
        // toast and returns before customVerify. For example, with "+86", a 10-digit number such
        // as 1380013800 fails the length check; with "+852", any non-empty number passes.
        findViewById<Button>(R.id.bt_login).setOnClickListener {
            LogUtils.d("type: $type")
            if (type == 3) {
                val email = findViewById<EditText>(R.id.et_email).text.toString()
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showShortToast(context, "邮箱不能为空")
                    return@setOnClickListener
                }
                if (!isValidEmail(email)) {
                    ToastUtil.showShortToast(context, "邮箱格式错误")
                    return@setOnClickListener
                }
                if (tickState == 0) {
                    ToastUtil.showShortToast(context, "请认真阅读并同意用户协议和隐私政策")
                    return@setOnClickListener
                }
                customVerify()
            } else {
                if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_phone).text.toString())) {
                    ToastUtil.showShortToast(context, "手机号码不能为空")
                    return@setOnClickListener
                }
                if (countryCode == "+86" && findViewById<AppCompatEditText>(R.id.et_phone).text.toString().length != 11) {
                    ToastUtil.showShortToast(context, "手机号码格式不正确")
                    return@setOnClickListener
                }
                if (tickState == 0) {
                    ToastUtil.showShortToast(context, "请认真阅读并同意用户协议和隐私政策")
                    return@setOnClickListener
                }
                customVerify()
            }
        }
        // Clears only the phone field; its watcher then hides this icon and dims the button.
        findViewById<FontIconView>(R.id.tv_delete).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.et_phone).setText("")
        }
        findViewById<AppCompatImageView>(R.id.iv_fork).setOnClickListener {
            onBackPressed()
        }
        findViewById<FontIconView>(R.id.tv_wechat).setOnClickListener {
            if (tickState == 0) {
                ToastUtil.showShortToast(context, "请认真阅读并同意用户协议和隐私政策")
                return@setOnClickListener
            }
            wxLogin()
        }
        // Swaps the visible input row between phone and email and relabels the link to name the
        // other mode.
        findViewById<TextView>(R.id.tv_email_login).setOnClickListener {
            when (type) {
                0 -> {
                    type = 3
                    findViewById<TextView>(R.id.tv_email_login).text = getText(R.string.phone_login)
                    findViewById<LinearLayout>(R.id.llPhone).visibility = GONE
                    findViewById<LinearLayout>(R.id.llMail).visibility = VISIBLE
                }

                3 -> {
                    type = 0
                    findViewById<TextView>(R.id.tv_email_login).text = getText(R.string.email_login)
                    findViewById<LinearLayout>(R.id.llPhone).visibility = VISIBLE
                    findViewById<LinearLayout>(R.id.llMail).visibility = GONE
                }
            }

        }
        // Both links share this one Bundle, so each click overwrites "type" (0 for the rule, 1 for
        // the privacy text) before starting UserAgreementActivity.
        val mBundle = Bundle()
        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            mBundle.putInt("type", 0)
            StartActivityUtil.start(this, UserAgreementActivity::class.java, mBundle)
        }
        findViewById<TextView>(R.id.tv_secret).setOnClickListener {
            mBundle.putInt("type", 1)
            StartActivityUtil.start(this, UserAgreementActivity::class.java, mBundle)
        }
        // Finishes this screen after starting the account login, so back does not return here.
        findViewById<TextView>(R.id.tv_account_login).setOnClickListener {
            StartActivityUtil.start(this, AccountLoginActivity::class.java)
            finish()
        }
    }

    /**
     * Reached only from the captcha dialog result. An email gets only "email"; any other type
     * sends the trimmed phone plus the current countryCode as "area_code". This screen stays open
     * underneath.
     */
    private fun goCodeActivity(){
        val bundle = Bundle()
        bundle.putInt("type", type)
        if (type == 3) {
            bundle.putString("email", findViewById<EditText>(R.id.et_email).text.toString().trim())
        } else {
            bundle.putString("phone", findViewById<AppCompatEditText>(R.id.et_phone).text.toString().trim())
            bundle.putString("area_code", countryCode)
        }
        StartActivityUtil.start(this, LoginCodeActivity::class.java, bundle)
    }

    /**
     * The same app id from Utils is used for the API object and for registerApp.
     */
    private fun registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, Utils.getWechatAppId(context), false)
        // 将该app注册到微信
        mWxApi.registerApp(Utils.getWechatAppId(context))
    }

    fun isValidEmail(email: String): Boolean {
        val emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"
        val pattern = Pattern.compile(emailPattern)
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * sendReq only hands the request to WeChat, and nothing comes back here. The flow resumes in
     * onMessageEvent when a LoginWechatCode event is posted.
     */
    private fun wxLogin() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "diandi_wx_login"
        mWxApi.sendReq(req)
    }

    /**
     * An empty or null mobile means the account has no phone yet. The token is kept only in the
     * short-lived Constants fields, and the screen switches to phone entry with type 1, also from
     * the email input. Otherwise the login is persisted, LoginStateBean(1) is broadcast, the main
     * screen opens and this one closes.
     */
    override fun loginSuccess(data: WechatLoginBean) {
        // This closes the dialog that onMessageEvent showed before the request.
        dialog.dismiss()
        if (TextUtils.isEmpty(data.mobile)) {
            type = 1
            Constants.SHORT_TIME_TOKEN = data.user_Token
            Constants.SHORT_TIME_USER_NAME = data.nickname
            Constants.SHORT_TIME_USER_HEAD = data.avatar
            findViewById<TextView>(R.id.tv_text1).text = getString(R.string.safe_check)
            findViewById<AppCompatEditText>(R.id.et_phone).setText("")
            // Coming from the email input, the phone input is shown again.
            findViewById<TextView>(R.id.tv_email_login).text = getText(R.string.email_login)
            findViewById<LinearLayout>(R.id.llPhone).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.llMail).visibility = GONE
            findViewById<TextView>(R.id.tv_text2).visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = GONE
        } else {
            PrefUtil.setToken(context, data.user_Token)
            PrefUtil.setUserName(context, data.nickname)
            PrefUtil.setUserHead(context, data.avatar)
            EventBus.getDefault().post(LoginStateBean(1))
            StartActivityUtil.start(this, MainActivity::class.java)
            onBackPressed()
        }
    }

    /**
     * Closes the progress dialog from onMessageEvent and shows the server message.
     */
    override fun loginError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Replaces the list rather than appending to it. The first entry becomes countryCode. The
     * picker listener is attached only here, so the row ignores taps until the list loads.
     */
    override fun success(data: List<CountryCodeBean>) {
        list.clear()
        list.addAll(data)
        if (list.size > 0) {
            countryCode = list[0].code
        }
        findViewById<LinearLayout>(R.id.ll_country_code).setOnClickListener {
            val bundle = Bundle()
            // The cast needs data to be a java.util.ArrayList of Parcelable items at runtime.
            bundle.putParcelableArrayList("list", data as java.util.ArrayList<out Parcelable>)
            StartActivityUtil.start(
                this, SelectCountryCodeActivity::class.java,
                bundle, 100
            )
        }
    }

    /**
     * Every RESULT_OK result is read as a country pick, whatever the request code. The position
     * must index list, a missing extra means 0, and the !! needs a non-null Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val position = data?.getIntExtra("position", 0)!!
            countryCode = list[position].code
            findViewById<TextView>(R.id.tv_country_code).text = countryCode
        }
    }

    /**
     * These three callbacks are empty, so their failures change nothing on screen.
     */
    override fun error(msg: String) {

    }

    override fun showFailed(msg: String) {

    }

    override fun networkError() {

    }

    /**
     * Runs on the main thread because it touches the dialog. loginPresenter was created in
     * initView, which the !! depends on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginWechatCode) {
        dialog.show()
        loginPresenter!!.load(event.code)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregister in onDestroy; without it, EventBus would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops the short-lived token that loginSuccess stores when the account has no mobile. The
        // short-lived name and avatar are left as they are.
        Constants.SHORT_TIME_TOKEN = ""
        gt3GeetestUtils!!.destory()
    }

    /**
     * Builds a new config for each submit. It sets the pattern, turns off dismissal by touching
     * outside, and passes no language plus the timeout values shown. It then installs the listener
     * that drives the custom flow.
     */
    private fun customVerify() {
        //设置自定义流程(API1，API2都是自己实现http请求)
        gt3ConfigBean = GT3ConfigBean()
        gt3ConfigBean!!.setPattern(1)
        gt3ConfigBean!!.setCanceledOnTouchOutside(false)
        gt3ConfigBean!!.setLang(null)
        gt3ConfigBean!!.setTimeout(10000)
        gt3ConfigBean!!.setWebviewTimeout(10000)
        gt3ConfigBean!!.setListener(object : GT3Listener() {
            override fun onDialogReady(duration: String) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->$duration")
            }

            override fun onReceiveCaptchaCode(i: Int) {
                Log.e(TAG, "GT3BaseListener-->onReceiveCaptchaCode-->$i")
            }

            override fun onDialogResult(result: String) {
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->$result")
                // optString gives an empty string for a missing key, so goCodeActivity still runs
                // with empty captcha fields in Constants. The result is parsed three times, once
                // per field.
                Constants.GEETEST_CHALLENGE = JSONObject(result).optString("geetest_challenge")
                Constants.GEETEST_SECCODE = JSONObject(result).optString("geetest_seccode")
                Constants.GEETEST_VALIDATE = JSONObject(result).optString("geetest_validate")
                goCodeActivity()
            }

            override fun onStatistics(result: String) {
                Log.e(TAG, "GT3BaseListener-->onStatistics-->$result")
            }

            override fun onClosed(num: Int) {
                Log.e(TAG, "GT3BaseListener-->onClosed-->$num")
            }

            override fun onSuccess(result: String) {
                Log.e(TAG, "GT3BaseListener-->onSuccess-->$result")
            }

            override fun onFailed(errorBean: GT3ErrorBean) {
                Log.e(TAG, "GT3BaseListener-->onFailed-->$errorBean")
            }

            // Starts the API1 request; the presenter's answer reaches geetSuccess, which resumes
            // the SDK.
            override fun onButtonClick() {
                geetestPresenter!!.load()
            }
        })
        // init has to come before startCustomFlow so the flow uses this config and listener.
        gt3GeetestUtils!!.init(gt3ConfigBean)
        gt3GeetestUtils!!.startCustomFlow()
    }

    /**
     * setApi1Json must run before getGeetest, since getGeetest works from the config that
     * customVerify passed to init.
     */
    override fun geetSuccess(data: String) {
        Log.i(TAG, "RequestAPI1-->onPostExecute: $data")
        //将API1数据传给gt3GeetestUtils
        gt3ConfigBean!!.setApi1Json(JSONObject(data))
        gt3GeetestUtils!!.getGeetest()
    }

    /**
     * Creates a new presenter on each call. The outcome is only logged by the two callbacks below.
     */
    fun getH5Token(){
        val presenter = H5TokenPresenter()
        presenter.init(this)
        presenter.load()
    }

    /**
     * Logs the token and nothing else; no state or screen changes.
     */
    override fun h5TokenSuccess(data: String) {
        Log.w("h5token", "success:$data")
    }

    /**
     * Logs the error message only; the user sees nothing.
     */
    override fun h5TokenError(msg: String) {
        Log.w("h5token", "error:$msg")
    }

}
