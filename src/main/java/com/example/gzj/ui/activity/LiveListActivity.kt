/*
 * Hosts a LiveListMainFragment in fragment_layout under the toolbar title 直播, adding it only on a
 * fresh start.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.LiveListMainFragment

class LiveListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_live_list
    }

    override fun initView() {
        toolbarTitle.setText("直播")
        // After a recreation the fragment manager has already restored the list.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return

        val liveFragment = LiveListMainFragment()
        // commit only schedules the add, and the visible hint is set on the fragment right
        // afterwards so it is treated as shown to the user.
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, liveFragment).commit()
        liveFragment.userVisibleHint = true
    }

}
