/*
 * Shows the about-us page under a toolbar titled from R.string.about_us by hosting AboutUsFragment
 * in fragment_layout, and adds the fragment only on first creation.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.AboutUsFragment

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        setToolBarTitle(getString(R.string.about_us))
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        val fragment = AboutUsFragment()
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        // commit only queues the transaction, so the fragment is flagged visible before it is
        // attached.
        fragment.setUserVisibleHint(true)
    }

}
