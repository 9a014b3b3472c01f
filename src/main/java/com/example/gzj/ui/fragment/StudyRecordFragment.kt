/*
 * A paged list of study-record courses with pull-to-refresh and load-more. onRefresh resets page
 * to 1 and requests goods_type 0, and onLoadMoreRequested advances page while it is below
 * last_page. success replaces the adapter data for page 1 and appends data for later pages. Both
 * failure callbacks stop the spinner and step page back after a failed later page, so it can be
 * retried. Tapping a row opens that course's detail.
 */
package com.example.gzj.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.StudyRecordBean
import com.example.gzj.presenter.StudyRecordPresenter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.ui.contract.StudyRecordContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_micro_page.*

/**
 * 学习中心
 * 学习记录，点击继续学习
 */
class StudyRecordFragment : BaseFragment(), StudyRecordContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private var page = 1
    private val limit = 10
    private var totalPage = 1
    // Backs the adapter. Page 1 clears and refills it before setNewData, and later pages reach it
    // through addData.
    private val list = ArrayList<ClassDetailBean>()
    private lateinit var adapter: TeacherClassAdapter
    private lateinit var loadView: LoadingView
    private lateinit var presenter: StudyRecordPresenter

    //与微页面共用下拉刷新 + 列表的布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_micro_page
    }

    override fun initView() {
        presenter = StudyRecordPresenter()
        presenter.init(this)
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        adapter.setOnItemClickListener { _, _, position ->
            Utils.goCourseDetailActivity(activity, list[position])
        }
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_class, "暂无学习记录")
    }

    override fun loadData() {
        dialog.show()
        onRefresh()
    }

    override fun onRefresh() {
        page = 1
        //goods_type 0 为全部类型
        presenter.load(page, limit, 0)
    }

    override fun success(data: StudyRecordBean) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        totalPage = data.last_page
        if (page == 1) {
            list.clear()
            list.addAll(data.data)
            adapter.setNewData(list)
            // Only a first page with no records shows the no-record view.
            if (list.isEmpty()) adapter.setEmptyView(loadView)
        } else {
            adapter.addData(data.data)
        }
        // Example: with last_page 1, load-more ends right after the first page.
        if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        // Only load-more pages are stepped back. Page 1 stays at 1, so a refresh simply reloads
        // it.
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
    }

    override fun onLoadMoreRequested() {
        if (page < totalPage) {
            page++
            presenter.load(page, limit, 0)
        } else {
            adapter.loadMoreEnd()
        }
    }
}
