/*
 * Hosts InformationListFragment, filtered by the "id" extra, which defaults to 0 when absent.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.InformationListFragment

//资讯列表：带id、title时为该分类，否则为全部资讯
class InformationListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment
    }

    override fun initView() {
        intent.getStringExtra("title")?.let { setToolBarTitle(it) }
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        // The "title" extra, when present, sets the toolbar on every creation, because that
        // happens before the restore check.
        val fragment = InformationListFragment().instance(intent.getIntExtra("id", 0), 0, 0)
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        // Marks the fragment as visible to the user; this only runs when the fragment was newly
        // added.
        fragment.userVisibleHint = true
    }
}
