/*
 * A paged list of one teacher's courses with load-more but no pull-to-refresh. The teacher id
 * comes from the "id" argument set by instance. loadData requests the current page, and
 * onLoadMoreRequested increments page before requesting the next one. success replaces the data on
 * page 1, appends it otherwise, and treats total as the number of pages. Both failure paths roll
 * page back after a failed later page. Tapping a course opens its detail.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.TeacherClassPresenter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.ui.contract.TeacherClassContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_teacher_qa.*

/**
 * 老师
 * 课程列表
 */
class TeacherClassFragment : BaseFragment(), TeacherClassContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    // Read from "id" in initView, and 0 if that argument is absent. Every request sends it.
    private var teacherId: Int = 0
    private var page: Int = 1
    private var limit: Int = 10
    private var totalPage: Int = 1
    private val list = ArrayList<ClassDetailBean>()

    private lateinit var adapter: TeacherClassAdapter
    private lateinit var loadView: LoadingView
    private lateinit var presenter: TeacherClassPresenter

    fun instance(teacherId: Int): TeacherClassFragment {
        val fragment = TeacherClassFragment()
        val bundle = Bundle()
        bundle.putInt("id", teacherId)
        fragment.arguments = bundle
        return fragment
    }

    //与问答页共用只含列表的布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_qa
    }

    override fun initView() {
        teacherId = arguments!!.getInt("id")
        presenter = TeacherClassPresenter()
        presenter.init(this)

        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        adapter.setOnItemClickListener { _, _, position ->
            Utils.goCourseDetailActivity(activity, list[position])
        }
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_class, R.string.no_class, R.string.no_class_tips, -1)
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        dialog.show()
        // Requests whatever page is current, which is 1 on the first load.
        presenter.load(teacherId, page, limit)
    }

    override fun success(data: List<ClassDetailBean>, total: Int) {
        dialog.dismiss()
        //total 为总页数
        totalPage = total
        // Page 1 rebuilds the list and shows the empty view when it is empty. Later pages are
        // appended through the adapter.
        if (page == 1) {
            list.clear()
            list.addAll(data)
            adapter.setNewData(list)
            if (list.isEmpty()) adapter.setEmptyView(loadView)
        } else {
            adapter.addData(data)
        }
        // Compared against the total page count. With total 0 or 1, page 1 already ends load-more.
        if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    override fun networkError() {
        dialog.dismiss()
        // Rolling back only after a load-more lets the next pull retry the same page. The list
        // keeps what it has.
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMoreRequested() {
        // Stops at totalPage. Example: with total 2, a pull at page 2 only ends load-more without
        // sending a request.
        if (page < totalPage) {
            page++
            presenter.load(teacherId, page, limit)
        } else {
            adapter.loadMoreEnd()
        }
    }
}
