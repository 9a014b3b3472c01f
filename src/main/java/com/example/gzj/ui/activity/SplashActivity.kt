package com.example.gzj.ui.activity

import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.AppUtils
import com.example.gzj.R
import com.example.gzj.app.MyApplication
import com.example.gzj.base.ImmersionBaseActivity
import com.example.gzj.model.entity.ShareOpenAppBean
import com.example.gzj.ui.fragment.FirstNoticeFragment
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

/**
 * 启动页
 */
class SplashActivity : ImmersionBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    private var timer: Timer? = null

    override fun initView() {
        if (intent.action == Intent.ACTION_VIEW) {
            // Parsed with "://" removed. Only the query parameters below are read from the result.
            val uri = Uri.parse(intent.data.toString().replace("://", ""))
            uri?.let {
                val shareOpenAppBean = ShareOpenAppBean();
                // A missing required parameter (!!) or a non-integer value throws here and is
                // ignored, so no event is posted. Only parent_id may be null.
                try {
                    shareOpenAppBean.open_type = uri.getQueryParameter("open_type")!!.toInt()
                    shareOpenAppBean.goods_type = uri.getQueryParameter("goods_type")!!.toInt()
                    shareOpenAppBean.goods_sn = uri.getQueryParameter("goods_sn")!!
                    shareOpenAppBean.parent_id = uri.getQueryParameter("parent_id")
                    shareOpenAppBean.is_resources = uri.getQueryParameter("is_resources")!!.toInt()
                    shareOpenAppBean.directory_id =
                        uri.getQueryParameter("directory_id")!!.toInt()
                    shareOpenAppBean.is_alone = uri.getQueryParameter("is_alone")!!.toInt()
                    shareOpenAppBean.lib_type = uri.getQueryParameter("lib_type")!!.toInt()
                    // Sticky, so a subscriber that registers after the splash finishes still
                    // receives it.
                    EventBus.getDefault().postSticky(shareOpenAppBean)
                } catch (e: Exception) {

                }
            }
        }
        timer = Timer()
        // After 2000 ms the Timer's own thread hands checkPrivacy to the main thread.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { checkPrivacy() }
            }
        }, 2000)
    }

    //同意隐私协议
    private fun checkPrivacy() {
        // True until the user confirms. Confirming stores false so the dialog shows only once.
        // Cancelling exits the app.
        if (PrefUtil.getFirstNotice(context)) {
            var fragment = FirstNoticeFragment()
            // Added even after the user has left, so it shows when the user comes back.
            this.supportFragmentManager.beginTransaction().add(fragment, "用户协议").commitAllowingStateLoss()
            fragment.setListener(object : FirstNoticeFragment.ButtonClickListener {
                override fun onCancelClick() {
                    AppUtils.exitApp()
                }

                override fun onConfirmClick() {
                    PrefUtil.setFirstNotice(context, false)
                    MyApplication.getInstance().initAfterAgreePrivacy()
                    enterMain();
                }
            })
            // Back and outside touches cannot dismiss it, so the user must choose.
            fragment.isCancelable = false
        } else {
            enterMain()
        }
    }

    fun enterMain() {
        // GuideActivity opens on first launch and MainActivity otherwise. finish() removes the
        // splash from the back stack.
        if (PrefUtil.getFirstOpen(context)) {
            StartActivityUtil.start(this, GuideActivity::class.java);
        } else {
            StartActivityUtil.start(this, MainActivity::class.java)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending checkPrivacy from running after the activity is destroyed.
        timer!!.cancel()
    }
}
