/*
 * Shows the Mine page on its own screen: it titles the toolbar with the Mine menu string, adds a
 * MineFragment to fragment_layout and marks it user-visible.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.MineFragment

class MineActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initView() {
        setToolBarTitle(R.string.menu_mine)
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        val mineFragment = MineFragment()
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout,mineFragment).commit()
        mineFragment.setUserVisibleHint(true)
    }
}
