/*
 * Supplies the live-room layout id. In initView it reuses the view already shown in the content
 * frame and adds a text label inside the video container.
 */
package com.example.gzj.live.rtc

import android.view.ViewGroup
import android.widget.TextView
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.databinding.ActivityLiveOneToMultiNativeBinding

//小班课直播间：音视频流为外部服务，这里在视频区显示进入直播间的口令
class LiveOneToMultiNativeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_live_one_to_multi_native
    }

    override fun initView() {
        // 绑定 BaseActivity 已经设好的布局，不再另行填充一份
        val binding = ActivityLiveOneToMultiNativeBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // When the intent carries no token extra, getStringExtra returns null and Kotlin's string
        // plus appends the text null, so the label still appears.
        binding.flRmtpVideo.addView(TextView(this).apply { text = "小班课直播间\n" + intent.getStringExtra("token") })
    }
}
