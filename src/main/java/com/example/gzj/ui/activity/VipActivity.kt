/*
 * Hosts a single VipFragment in fragment_layout and adds it only on first creation, not after a
 * recreation.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.ImmersionBaseActivity
import com.example.gzj.ui.fragment.VipFragment

class VipActivity : ImmersionBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun initView() {
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        val fragment = VipFragment()
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        // commit() runs asynchronously, so this hint is set before the fragment is attached.
        fragment.setUserVisibleHint(true)
    }
}
