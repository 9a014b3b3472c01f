/*
 * Hosts a ClassRankFragment for one cate_id, adding it only on first creation.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.ClassRankFragment

//某一分类下的课程
class ClassRankActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment
    }

    override fun initView() {
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        // A missing cate_id extra defaults to 0, which the fragment then receives.
        val fragment = ClassRankFragment.newInstance(intent.getIntExtra("cate_id", 0))
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        // Marks the newly added fragment as visible to the user.
        fragment.userVisibleHint = true
    }
}
