/*
 * Builds the settings screen: initView masks and shows the phone number and the cache size, then
 * wires each row to its action, such as clearing the cache, logging out, or opening the about,
 * version, agreement and login screens. Account deletion first asks for confirmation in an
 * AlertDialog, then runs DeleteAccountPresenter, which reports back through the
 * DeleteAccountContract.View callbacks below. Logout and a successful deletion run the same steps:
 * clear the stored token, avatar and name, reset the floating-window flag, post the audio-stop and
 * login-state events, then leave the screen.
 */
package com.example.gzj.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.app.AlertDialog
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.AudioPlayType
import com.example.gzj.model.entity.LoginStateBean
import com.example.gzj.presenter.DeleteAccountPresenter
import com.example.gzj.ui.contract.DeleteAccountContract
import com.example.gzj.ui.fragment.BottomFragment
import com.example.gzj.ui.fragment.FocusWechatFragment
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.DataCleanManager
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import org.greenrobot.eventbus.EventBus

class SettingActivity : BaseActivity(),DeleteAccountContract.View{
    /**
     * Created anew on each confirmed deletion in doDeleteAccount and not set up before that, so
     * nothing may read it earlier.
     */
    private lateinit var presenter: DeleteAccountPresenter

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reads the shared Constants.PHONE_NUM rather than the intent; a value that is not exactly
        // 11 characters leaves the label as it was.
        if (Constants.PHONE_NUM.length == 11) {
            findViewById<TextView>(R.id.tv_phone).text =Constants.PHONE_NUM.substring(0,3)+"****"+Constants.PHONE_NUM.substring(7,11)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView() {
        setToolBarTitle(getString(R.string.setting))
        var phone = intent.getStringExtra("phone")
        if (phone == null) phone=""
        // An 11-character number keeps its first three and last four characters, e.g. 13812345678
        // becomes 138****5678; any other length, including the empty default for a missing extra,
        // is shown unmasked.
        if (phone.length==11){
            findViewById<TextView>(R.id.tv_phone).text =phone.substring(0,3)+"****"+phone.substring(7,11)
        }else{
            findViewById<TextView>(R.id.tv_phone).text =phone
        }
        // The cache size lookup may throw; if it does, the label keeps its layout text and the
        // rest of the screen still loads.
        try {
            findViewById<TextView>(R.id.tv_cache_size).text = DataCleanManager.getTotalCacheSize(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_cache_size).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        findViewById<TextView>(R.id.tv_log_out).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        // 清除缓存
        findViewById<RelativeLayout>(R.id.rl_clean_cache).setOnClickListener {
            val fragment= BottomFragment().instance(Constants.CLEAN_CACHE)
            fragment.setClickListener(object : BottomFragment.OnClickListener{
                override fun onClick() {
                    // Runs only from the bottom sheet's click callback; the label is then set to a
                    // fixed zero rather than measured again.
                    DataCleanManager.clearAllCache(context)
                    ToastUtil.showShortToast(context, "清除缓存成功")
                    findViewById<TextView>(R.id.tv_cache_size).text="0.00MB"
                }
            })
            fragment.show(supportFragmentManager,"清除缓存")
        }
        // 退出登录
        findViewById<TextView>(R.id.tv_log_out).setOnClickListener {
            var dialog=MyDialogFragment().instance(Constants.LOG_OUT)
            dialog.show(supportFragmentManager,"退出登录")
            dialog.setClickListener(object : MyDialogFragment.OnClickListener{
                override fun click() {
                    // Logout stores empty strings for token, avatar and name rather than removing
                    // them; success repeats these exact steps after deletion, so a change here
                    // needs the same change there.
                    PrefUtil.setToken(context,"") //  清空token
                    PrefUtil.setUserHead(context,"")  // 清空用户头像
                    PrefUtil.setUserName(context,"")  // 清空用户姓名
                    Constants.SHOW_FLOAT = 0  // 不显示小窗口
                    EventBus.getDefault().post(AudioPlayType(0, 1)) // 关闭音频播放
                    findViewById<TextView>(R.id.tv_log_out).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_phone).visibility = View.GONE
                    EventBus.getDefault().post(LoginStateBean(0))
                    onBackPressed()
                }
            })
        }
        // 联系客服
        findViewById<LinearLayout>(R.id.ll_support).setOnClickListener {
            Utils.goSupportActivity(this)
        }

        // 关于我们
        findViewById<RelativeLayout>(R.id.rl_about_us).setOnClickListener {
            StartActivityUtil.start(this,AboutUsActivity::class.java)
        }
        // 手机号码
        findViewById<RelativeLayout>(R.id.rl_phone).setOnClickListener {
            var bundle= Bundle()
            bundle.putInt("type",2)
            StartActivityUtil.start(this,LoginActivity::class.java,bundle)
        }
        val androidVersionCode = Constants.SHOPDATABEAN.android_version_code
        // The version label is replaced with the version name and tinted in the theme colour only
        // when the stored version code exceeds 12; otherwise it keeps its layout text.
        if (androidVersionCode > 12){
            findViewById<TextView>(R.id.tv_version).text = "最新版V${Constants.SHOPDATABEAN.android_version_name}"
            findViewById<TextView>(R.id.tv_version).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        }
        // 版本更新
        findViewById<RelativeLayout>(R.id.rl_version).setOnClickListener {
            StartActivityUtil.start(this,AppVersionActivity::class.java)
        }

        // 关注微信
        findViewById<RelativeLayout>(R.id.rl_focus_wechat).setOnClickListener {
            FocusWechatFragment().show(supportFragmentManager,"关注微信")
        }
        // 服务协议
        var bundle = Bundle()
        findViewById<RelativeLayout>(R.id.rl_agreement).setOnClickListener {
            bundle.putInt("type", 0)
            StartActivityUtil.start(this, UserAgreementActivity::class.java,bundle)
        }
        // 隐私政策
        findViewById<RelativeLayout>(R.id.rl_secret).setOnClickListener {
            bundle.putInt("type", 1)
            StartActivityUtil.start(this, UserAgreementActivity::class.java,bundle)
        }
        // 注销账号
        findViewById<RelativeLayout>(R.id.rl_delete_account).setOnClickListener {
            // An empty stored token stops deletion with a toast, so the confirmation dialog only
            // opens when a token is present.
            if(TextUtils.isEmpty(PrefUtil.getToken(context))){
                ToastUtil.show(this,"请先登录")
                return@setOnClickListener
            }
            showDeleteAccountDialog()
        }
    }

    // 注销账号二次确认对话框
    private fun showDeleteAccountDialog(){
        val builder = android.app.AlertDialog.Builder(this)
        builder.setMessage("注销账号将删除该账号下所有资料且无法恢复，请谨慎操作！")
        builder.setTitle("注销账号")
        builder.setPositiveButton(R.string.confirm) { dialog, which ->
           doDeleteAccount()
        }
        builder.setNegativeButton(R.string.think_about) { dialog, which ->
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        // Not cancelable, so only the two buttons close it, and only the positive one goes on to
        // doDeleteAccount.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
    fun doDeleteAccount(){
        // A new presenter is bound to this view on each call, and the inherited loading dialog is
        // shown before the request starts.
        presenter = DeleteAccountPresenter()

        presenter.init(this)
        dialog.show()
        presenter.load()
    }

    /**
     * The clearing and event posting sit in the dismiss listener, so they run however this dialog
     * closes, whether from its button or from back, since it stays cancelable.
     */
    override fun success(data: String) {
        // 账号注销成功
        val alertDialog = android.app.AlertDialog.Builder(this)
            .setTitle("账号已注销")
            .setMessage("您的账号已成功注销")
            .setPositiveButton("确定") { dialog, which ->
                dialog.dismiss()
            }
            .setOnDismissListener {
                PrefUtil.setToken(context,"") //  清空token
                PrefUtil.setUserHead(context,"")  // 清空用户头像
                PrefUtil.setUserName(context,"")  // 清空用户姓名
                Constants.SHOW_FLOAT = 0  // 不显示小窗口
                EventBus.getDefault().post(AudioPlayType(0, 1)) // 关闭音频播放
                findViewById<TextView>(R.id.tv_log_out).visibility = View.GONE
                findViewById<TextView>(R.id.tv_phone).visibility = View.GONE
                EventBus.getDefault().post(LoginStateBean(0))
                onBackPressed()
            }
            .create()
        alertDialog.show()
    }

    /**
     * These failure callbacks only show a toast; the screen stays open and the stored login data
     * is not touched.
     */
    override fun networkError() {
        ToastUtil.show(this,"网络错误")
    }

    override fun error(msg: String) {
        ToastUtil.show(this,msg)
    }

    override fun showFailed(msg: String) {
        ToastUtil.show(this,msg)
    }
}
