/*
 * Fragment that only supplies its layout; loading and view setup do nothing.
 */
package com.example.gzj.ui.fragment

import com.example.gzj.R
import com.example.gzj.base.BaseFragment

class HomeTeacherFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_teacher
    }

    override fun loadData() {
    }

    override fun initView() {
    }
}
