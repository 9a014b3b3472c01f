/*
 * Guide page for the first launch: the enter button records that the app has been opened, starts
 * MainActivity and finishes this page, so back does not return to it.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import kotlinx.android.synthetic.main.activity_guide.*

//首次打开的引导页
class GuideActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        bt_enter.setOnClickListener {
            PrefUtil.setFirstOpen(this, false)
            StartActivityUtil.start(this, MainActivity::class.java)
            finish()
        }
    }
}
