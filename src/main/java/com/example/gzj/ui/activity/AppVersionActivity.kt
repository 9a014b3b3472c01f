/*
 * Shows a fixed version label and, when the version code in Constants.SHOPDATABEAN is above 11,
 * swaps the up-to-date row for a new-version row that opens AppUpdateFragment as a dialog when
 * tapped.
 */
package com.example.gzj.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.AppUpdateFragment
import com.example.gzj.util.Constants

class AppVersionActivity : BaseActivity() {
    override fun initView() {
        toolbarTitle.text = "检查更新"
        findViewById<TextView>(R.id.tv_version).text = "V3.7"
        val versionCode = Constants.SHOPDATABEAN.android_version_code
        // At 11 or below the layout keeps its inflated visibility; at 12 rl_have_new appears,
        // labelled with android_version_name prefixed by V.
        if (versionCode > 11) {
            findViewById<LinearLayout>(R.id.ll_newest).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_have_new).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_new_version).text = "V${Constants.SHOPDATABEAN.android_version_name}"
            findViewById<RelativeLayout>(R.id.rl_have_new).setOnClickListener {
                val updateFragment = AppUpdateFragment()
                updateFragment.show(supportFragmentManager, "版本更新")
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_app_version
    }


}
