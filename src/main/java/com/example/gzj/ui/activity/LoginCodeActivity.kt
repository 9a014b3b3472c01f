/*
 * Runs a verification-code screen for login (type 1), changing the phone number (type 2) or email
 * verification (type 3). On opening it requests a code at once through GetCodePresenter. Tapping
 * resend first runs a Geetest captcha, stores its result in Constants and then requests the code
 * again. A successful request starts a 60-second countdown that locks the resend button, and a
 * fully entered code goes to PhoneLoginPresenter. Each presenter reports back through the contract
 * View callbacks, which dismiss the inherited loading dialog shown before every request.
 */
package com.example.gzj.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.LoginStateBean
import com.example.gzj.presenter.GeetestPresenter
import com.example.gzj.presenter.GetCodePresenter
import com.example.gzj.presenter.H5TokenPresenter
import com.example.gzj.presenter.PhoneLoginPresenter
import com.example.gzj.ui.contract.GeetestContract
import com.example.gzj.ui.contract.GetCodeContract
import com.example.gzj.ui.contract.H5TokenContract
import com.example.gzj.ui.contract.PhoneLoginContract
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.VerificationCodeInput
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LoginCodeActivity : BaseActivity(), GetCodeContract.View, PhoneLoginContract.View, GeetestContract.View, H5TokenContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_login_code
    }

    private val TAG = LoginCodeActivity::class.java.simpleName
    private val handler = Handler()
    private lateinit var codePresenter: GetCodePresenter
    private lateinit var geetestPresenter: GeetestPresenter
    private lateinit var loginPresenter: PhoneLoginPresenter
    private var codeError = 0
    /**
     * Holds the resend countdown started by getSuccess so that onDestroy can cancel it.
     */
    private var timer: CountDownTimer? = null
    private var gt3ConfigBean: GT3ConfigBean? = null
    private var gt3GeetestUtils: GT3GeetestUtils? = null
    private var type = 0    //1：登录  2：修改手机号  3：邮箱验证码
    private var phone: String? = null
    private var email: String? = null
    private var areaCode: String? = null


    /**
     * For type 3 only the email is read, so phone and areaCode stay null, and every email path
     * passes an empty area code instead.
     */
    override fun initView() {
        type = intent.getIntExtra("type", 0)
        gt3GeetestUtils = GT3GeetestUtils(this)
        if (type == 3) {
            email = intent.getStringExtra("email")
            findViewById<TextView>(R.id.tvTitle).text = getText(R.string.mail_code_title)
            findViewById<TextView>(R.id.tvTip).text = getText(R.string.mail_code_tip)
        } else {
            phone = intent.getStringExtra("phone")
            areaCode = intent.getStringExtra("area_code")
            findViewById<TextView>(R.id.tvTitle).text = getText(R.string.message_code)
            findViewById<TextView>(R.id.tvTip).text = getText(R.string.code_login_tips)
            // Only the phone-change flow records the number globally in Constants.PHONE_NUM.
            if (type == 2) {
                Constants.PHONE_NUM = phone
            }
            // Masks mainland numbers: an 11-digit phone with area code +86, such as 12345678901,
            // shows as 123****8901, built from characters 0-2 and 7-10; any other number is shown
            // in full.
            if (phone!!.length == 11 && areaCode == "+86") {
                findViewById<TextView>(R.id.tv_phone).text = phone!!.substring(0, 3) + "****" + phone!!.substring(7, 11)
            } else {
                findViewById<TextView>(R.id.tv_phone).text = phone
            }
        }

        findViewById<AppCompatImageView>(R.id.iv_fork).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })

        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                customVerify()
            }
        })

        findViewById<VerificationCodeInput>(R.id.ver_code).setOnCompleteListener(object: VerificationCodeInput.Listener{
            // Fires once every digit is entered; it shows the loading dialog and submits the code
            // with the target that matches the type, and the answer arrives in success or
            // phoneLoginError.
            override fun onComplete(content: String) {
                dialog.show()
                if (type == 3) {
                    loginPresenter.load(email!!, "", content, type)
                } else {
                    loginPresenter.load(phone!!, areaCode!!, content, type)
                }
            }
        })

        // The presenters must be initialized before the first request below, because their results
        // call back into this view.
        codePresenter = GetCodePresenter()
        codePresenter.init(this)
        loginPresenter = PhoneLoginPresenter()
        loginPresenter.init(this)
        geetestPresenter = GeetestPresenter()
        geetestPresenter.init(this)
        // A code is requested as soon as the screen opens, with no captcha; the captcha only
        // guards later resends from tv_get_code.
        dialog.show()
        if (type == 3) {
            codePresenter.load(email!!, "", type)
        } else {
            codePresenter.load(phone!!, areaCode!!, type)
        }
    }

    /**
     * Login or phone change succeeded: posts LoginStateBean(1) on EventBus for subscribers, then
     * opens SettingActivity for type 2 or MainActivity otherwise.
     */
    override fun success(data: String) {
        if (type == 2) {
            dialog.dismiss()
            ToastUtil.showShortToast(context, "更换手机号成功")
            EventBus.getDefault().post(LoginStateBean(1))
            StartActivityUtil.start(this, SettingActivity::class.java)
        } else {
            dialog.dismiss()
            ToastUtil.showShortToast(context, data)
            // After a login, the short-lived token, user name and head values in Constants are
            // cleared.
            if (type == 1) {
                Constants.SHORT_TIME_TOKEN = ""
                Constants.SHORT_TIME_USER_NAME = ""
                Constants.SHORT_TIME_USER_HEAD = ""
            }
            EventBus.getDefault().post(LoginStateBean(1))
            StartActivityUtil.start(this, MainActivity::class.java)
        }
        // Closes this screen in every case, after the next activity has been started.
        onBackPressed()
    }

    /**
     * Error code 10015 offers an account-choice dialog; any other message is treated as a wrong
     * code, and the input is reset for another try.
     */
    override fun phoneLoginError(msg: String) {
        dialog.dismiss()
        if (msg == "10015") {
            // This local dialog shadows the inherited loading dialog, which was already dismissed
            // above.
            val dialog = MyDialogFragment().instance(Constants.CHOICE_ACCOUNT)
            dialog.show(supportFragmentManager, "绑定账户")
            dialog.setClickListener(object: MyDialogFragment.OnClickListener{
                override fun click() {
                    // Passes the same phone and area code on, so ChoiceAccountActivity receives
                    // the number that was just tried.
                    val bundle = Bundle().apply { putString("phone", phone)
                        putString("area_code", areaCode)}
                    StartActivityUtil.start(this@LoginCodeActivity, ChoiceAccountActivity::class.java, bundle)
                    onBackPressed()
                }
            })
            dialog.setOnCancelClickListener(object:  MyDialogFragment.OnCancelClickListener{
                override fun cancelClick() {
                    onBackPressed()
                }

            })
        } else {
            ToastUtil.showShortToast(context, msg)
            // Re-enables the code input and marks it with a red background and the visible error
            // text.
            findViewById<VerificationCodeInput>(R.id.ver_code).setEnabled(true)
            findViewById<VerificationCodeInput>(R.id.ver_code).setEditTextBackGround(R.drawable.rounded_red_bg_5dp)
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            codeError = 1
        }
    }

    override fun getSuccess(data: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, data)
        // Counts down 60000 ms in 1000 ms steps. Each tick keeps tv_get_code disabled and grey and
        // shows the whole seconds left as l / 1000, so 45300 ms left displays 45.
        timer = object : CountDownTimer(60 * 1000.toLong(), 1 * 1000.toLong()) {
            override fun onTick(l: Long) {
                findViewById<TextView>(R.id.tv_get_code).isEnabled = false
                findViewById<TextView>(R.id.tv_get_code)
                        .setTextColor(getColor(R.color.color_999))
                findViewById<TextView>(R.id.tv_get_code).text = context!!.getString(R.string.reg_get_check_count_timer, l / 1000)
            }

            // When the countdown ends, the resend button gets its theme colour and resend text
            // back.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                findViewById<TextView>(R.id.tv_get_code)
                        .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                findViewById<TextView>(R.id.tv_get_code).text = context!!.getString(R.string.login_get_code_again)
            }

        }.start()
    }

    /**
     * Network failures and failures reported through showFailed only hide the loading dialog; the
     * rest of the screen stays as it was.
     */
    override fun networkError() {
        dialog.dismiss()
    }

    /**
     * Code request failed: unlocks tv_get_code at once, leaving it in the same state as onFinish.
     */
    override fun getError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
        findViewById<TextView>(R.id.tv_get_code).isEnabled = true
        findViewById<TextView>(R.id.tv_get_code).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        findViewById<TextView>(R.id.tv_get_code).text = context!!.getString(R.string.login_get_code_again)
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
    }

    /**
     * 极验，开始验证
     */
    private fun customVerify() {
        //对验证需要的参数进行配置
        gt3ConfigBean = GT3ConfigBean()
        // A fresh config is built on every resend tap, and the listener below carries the captcha
        // result through to the code request.
        gt3ConfigBean!!.setPattern(1)//设置验证模式
        gt3ConfigBean!!.setCanceledOnTouchOutside(false)// 点击灰色区域不消失
        gt3ConfigBean!!.setLang(null)//语言配置
        gt3ConfigBean!!.setTimeout(10000)// 加载验证超时 10秒
        gt3ConfigBean!!.setWebviewTimeout(10000)// webview超时 10秒
        // Order of the callbacks used here: onButtonClick asks the server for init parameters,
        // geetSuccess feeds them to the SDK, and onDialogResult receives the solved captcha.
        gt3ConfigBean!!.setListener(object : GT3Listener() {

            /**
             * onDialogReady() 验证界面准备完成时回调
             */
            override fun onDialogReady(duration: String) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + duration)
            }

            /**
             * onReceiveCaptchaCode() 验证码接收回调
             */
            override fun onReceiveCaptchaCode(code: Int) {
                Log.e(TAG, "GT3BaseListener-->onReceiveCaptchaCode-->$code")
            }

            /**
             * onDialogResult() 为图形验证结果回调，判断图形验证码是否验证成功的标志
             */
            override fun onDialogResult(result: String) {
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->$result")


                // Stores the challenge, seccode and validate fields of the result JSON in
                // Constants before the code request that follows; optString gives an empty string
                // for a missing key.
                Constants.GEETEST_CHALLENGE = JSONObject(result).optString("geetest_challenge")
                Constants.GEETEST_SECCODE = JSONObject(result).optString("geetest_seccode")
                Constants.GEETEST_VALIDATE = JSONObject(result).optString("geetest_validate")

                // With the captcha passed, requests the code again for the current type, then
                // closes the captcha dialog.
                dialog.show()
                if (type == 3) {
                    codePresenter.load(email!!, "", type)
                } else {
                    codePresenter.load(phone!!, areaCode!!, type)
                }
                gt3GeetestUtils!!.dismissGeetestDialog()

            }

            /**
             * onStatistics() 数据统计的回调
             */
            override fun onStatistics(result: String) {
                Log.e(TAG, "GT3BaseListener-->onStatistics-->$result")
            }

            /**
             * onClosed() 验证窗口关闭回调
             */
            override fun onClosed(num: Int) {
                Log.e(TAG, "GT3BaseListener-->onClosed-->$num")
            }

            /**
             * onSuccess() 图形验证完成回调
             */
            override fun onSuccess(result: String) {
                Log.e(TAG, "GT3BaseListener-->onSuccess-->$result")
            }

            /**
             * onFailed() 验证错误回调
             */
            override fun onFailed(errorBean: GT3ErrorBean) {
                Log.e(TAG, "GT3BaseListener-->onFailed-->$errorBean")
            }

            /**
             * onButtonClick() DialogView中Button点击回调
             */
            override fun onButtonClick() {
                //请求验证初始化参数
                geetestPresenter.load()
            }
        })
        // init must receive the finished config before startCustomFlow opens the captcha.
        gt3GeetestUtils!!.init(gt3ConfigBean)
        // 开启验证
        gt3GeetestUtils!!.startCustomFlow()
    }

    override fun error(msg: String) {

    }

    /**
     * Second captcha step: the server's init JSON goes into the config that customVerify created,
     * so customVerify must have run first. getGeetest then continues the SDK flow.
     */
    override fun geetSuccess(data: String) {
        Log.i(TAG, "RequestAPI1-->onPostExecute: $data")
        gt3ConfigBean!!.setApi1Json(JSONObject(data))
        gt3GeetestUtils!!.getGeetest()
    }

    /** h5 token **/
    fun getH5Token() {
        // Creates and initializes a new presenter on every call; its results are only logged, in
        // h5TokenSuccess and h5TokenError.
        var presenter = H5TokenPresenter()
        presenter.init(this)
        presenter.load()
    }
    override fun h5TokenSuccess(data: String) {
        Log.w("h5token", "success")
    }

    override fun h5TokenError(msg: String) {
        Log.w("h5token", "error:"+msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown stops with the screen.
        timer?.cancel()
    }
}
