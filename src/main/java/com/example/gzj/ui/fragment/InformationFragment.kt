/*
 * News screen with one tab per category. loadData fetches the categories, and success builds a
 * pager page and a tab title for each one, in the same order. Every page is an
 * InformationListFragment for that category's id, with type 0 and openType 1.
 */
package com.example.gzj.ui.fragment

import android.graphics.Color

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.InformationKindBean
import com.example.gzj.presenter.InformationPresenter
import com.example.gzj.ui.contract.InformationContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.fragment_live_list_main.*

/**
 * 资讯
 * 每个分类一个标签页
 */
class InformationFragment : BaseFragment(), InformationContract.View {

    //与直播页共用标题栏 + 标签 + 分页的布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_list_main
    }

    override fun initView() {
        toolbar_title.text = getString(R.string.menu_information)
    }

    override fun loadData() {
        dialog.show()
        val presenter = InformationPresenter()
        presenter.init(this)
        presenter.load()
    }

    override fun success(data: List<InformationKindBean>) {
        dialog.dismiss()
        // With an empty category list the pager gets no adapter, so no tabs or pages appear.
        if (data.isEmpty()) return
        //分页放在子 FragmentManager 中，不与其他标签页的分页冲突
        view_pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = data.size
            // FragmentPagerAdapter calls getItem only when the manager does not already hold a
            // fragment for that position.
            override fun getItem(position: Int): Fragment = InformationListFragment().instance(data[position].id, 0, 1)
        }
        sliding_tab.setViewPager(view_pager, data.map { it.title }.toTypedArray())
        sliding_tab.indicatorColor = Color.parseColor(Utils.getThemeColor(context))
        sliding_tab.setTextSelectColor(resources.getColor(R.color.color_black))
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    // A network failure closes the dialog without a message and builds no tabs.
    override fun networkError() {
        dialog.dismiss()
    }
}
