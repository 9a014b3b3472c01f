/*
 * Shows one micro page on its own screen: the "link" extra from the starting intent goes to a new
 * MicroPageFragment that is added to fragment_layout and then marked user-visible.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.MicroPageFragment

/**
 * @describe 微页面
 */
class MicroPageActivity: BaseActivity() {

    /**
     * Null when the intent has no "link" extra, and passed on as null.
     */
    private var link: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_micro_page
    }
    override fun initView() {
        link = intent.getStringExtra("link")
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        val micro = MicroPageFragment.newInstance(link)
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout,micro).commit()
        micro.setUserVisibleHint(true)
    }
}
