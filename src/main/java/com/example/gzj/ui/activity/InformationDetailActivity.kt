/*
 * Hosts InformationDetailFragment for the "id" extra inside fragment_layout; the fragment draws
 * its own title bar.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.InformationDetailFragment

//资讯详情，标题栏在fragment里
class InformationDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_frame
    }

    override fun initView() {
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        val fragment = InformationDetailFragment().instance(intent.getStringExtra("id"))
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        // Marks the new fragment as visible to the user; like the add, this step is skipped after
        // a recreation.
        fragment.userVisibleHint = true
    }
}
