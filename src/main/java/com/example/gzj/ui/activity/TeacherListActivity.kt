/*
 * Hosts TeacherListMainFragment inside fragment_layout under a fixed toolbar title, adding it only
 * on first creation.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.TeacherListMainFragment

class TeacherListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_list
    }

    override fun initView() {
        setToolBarTitle("老师列表")
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        val mainFrag: TeacherListMainFragment = TeacherListMainFragment()
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, mainFrag).commit()
        // commit() runs later, so the visibility hint is set before the fragment is attached.
        mainFrag.setUserVisibleHint(true)
    }
}
