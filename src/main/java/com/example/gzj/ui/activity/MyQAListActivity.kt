/*
 * Hosts one MyQAListFragment, created through instance(), in the shared fragment container. It
 * adds the fragment only when the container is empty, then sets the fragment's visibility hint
 * after committing the add.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.MyQAListFragment

//我的问答
class MyQAListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment
    }

    override fun initView() {
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        val fragment = MyQAListFragment().instance()
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        fragment.userVisibleHint = true
    }
}
