package com.example.gzj.ui.activity

import androidx.fragment.app.Fragment

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.ClassScheduleFragment
import com.example.gzj.ui.fragment.StudyRecordFragment

import kotlinx.android.synthetic.main.activity_study_center.*

//学习中心
class StudyCenterActivity : BaseActivity() {

    override fun initView() {
        var tabTitles = arrayOf(getString(R.string.study), getString(R.string.class_schedule))
        //初始化内容信息里的值
        val mFragment = ArrayList<Fragment>()
        // Order must match tabTitles: study record first, class schedule second.
        mFragment.add(StudyRecordFragment())
        mFragment.add(ClassScheduleFragment())

        //初始化
        sliding_tab.setViewPager(view_pager, tabTitles, this, mFragment)
        // Fixed colours here, unlike the theme colour used for the shop message tabs.
        sliding_tab.setIndicatorColor(getColor(R.color.color_blue))
        sliding_tab.setTextSelectColor(getColor(R.color.color_black))
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_study_center
    }
}
