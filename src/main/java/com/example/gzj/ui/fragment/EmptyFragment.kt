/*
 * Blank placeholder page: initView and loadData do nothing, and jumpCallBack is an optional
 * callback held for the caller.
 */
package com.example.gzj.ui.fragment

import com.example.gzj.R
import com.example.gzj.base.BaseFragment

/**
 * 未识别的底部导航项占位；设置了 jumpCallBack 时点击该项改为执行回调
 */
class EmptyFragment : BaseFragment() {

    var jumpCallBack: JumpCallBack? = null

    override fun getLayoutId(): Int = R.layout.fragment_title_list

    override fun initView() {
    }

    override fun loadData() {
    }
}
