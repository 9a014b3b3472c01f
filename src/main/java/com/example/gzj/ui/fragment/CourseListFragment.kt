/*
 * Shows courses grouped by category, one row per category, and routes taps. A course opens its
 * detail page, and a row's child view (the "more" link) opens that category's ranked list. The
 * first load shows the loading dialog, while pull-to-refresh relies on the refresh spinner. Both
 * end in success, error or networkError, and each of these stops both indicators no matter which
 * one started. success replaces the whole list and ignores its type argument.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.CateCourseBean
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.CateCoursePresenter
import com.example.gzj.ui.activity.ClassRankActivity
import com.example.gzj.ui.adapter.ClassSecondMenuAdapter
import com.example.gzj.ui.contract.CateCourseContract
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.fragment_micro_page.*

/**
 * 课程
 * 按分类显示课程，每个分类一行横向列表，“更多”进入分类课程列表
 */
class CourseListFragment : BaseFragment(), CateCourseContract.View, SwipeRefreshLayout.OnRefreshListener,
    ClassSecondMenuAdapter.OnClassClickListener {

    private val list = ArrayList<CateCourseBean>()
    private lateinit var adapter: ClassSecondMenuAdapter
    private lateinit var presenter: CateCoursePresenter

    //与微页面共用下拉刷新 + 列表的布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_micro_page
    }

    override fun initView() {
        presenter = CateCoursePresenter()
        presenter.init(this)
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = ClassSecondMenuAdapter(R.layout.item_class_second_menu, list)
        recycler_view.adapter = adapter
        adapter.setOnClassClickListener(this)
        //分类“更多”
        adapter.setOnItemChildClickListener { _, _, position ->
            val bundle = Bundle()
            // position indexes the same list the adapter displays, so the id belongs to the
            // category whose child view was tapped.
            bundle.putInt("cate_id", list[position].id)
            StartActivityUtil.start(activity, ClassRankActivity::class.java, bundle)
        }
    }

    override fun loadData() {
        dialog.show()
        presenter.load()
    }

    override fun onRefresh() {
        // Refresh skips dialog.show because the swipe layout's own spinner shows progress.
        presenter.load()
    }

    override fun success(data: List<CateCourseBean>, type: Int) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        list.clear()
        list.addAll(data)
        // A full redraw is enough because the adapter holds this same list instance.
        adapter.notifyDataSetChanged()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun onClassClick(detailBean: ClassDetailBean) {
        Utils.goCourseDetailActivity(activity, detailBean)
    }
}
