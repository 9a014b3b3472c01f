/*
 * Shows a paged, pull-to-refresh list of ClassDetailBean rows, fetched from LiveListPresenter for
 * the status passed in the arguments. initView wires up the presenter, adapter and listeners.
 * loadData and onRefresh ask for page 1, and onLoadMoreRequested asks for the next page. The
 * presenter replies through success, networkError or error, and each of these closes the dialog
 * and the refresh spinner. The fields page and totalPage are shared by all of these paths and
 * decide whether rows are replaced, appended or ended.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.LiveListPresenter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.ui.contract.LiveListContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_live_list.*

class LiveListFragment : BaseFragment(),
    LiveListContract.View,
    BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    // This is the page most recently requested, starting at 1. It is stepped back when a load-more
    // request fails.
    private var page = 1
    private var limit = 10
    // Set from the total passed to success and compared with page to decide whether another page
    // exists.
    private var totalPage = 1
    private var adapter: TeacherClassAdapter? = null
    private var list: MutableList<ClassDetailBean> = arrayListOf()
    private lateinit var presenter: LiveListPresenter
    private var loadView: LoadingView? = null
    private var liveStatus: Int? = 0

    // Builds a new fragment carrying the status, so callers use it on a throwaway instance, as
    // LiveListMainFragment does.
    fun instance(liveStatus: Int): LiveListFragment {
        val fragment = LiveListFragment()
        val bundle = Bundle()
        bundle.putInt("live_status", liveStatus)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is missing, getInt returns 0. If there are no arguments at all, the !!
        // throws.
        liveStatus = arguments!!.getInt("live_status")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_list
    }

    override fun loadData() {
        dialog.show()
        presenter.load(liveStatus!!, page, limit)
    }

    override fun initView() {
        presenter = LiveListPresenter()
        presenter.init(this)
        view!!
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        recycler_view.adapter = adapter
        adapter!!.onItemClickListener = this
        adapter!!.setOnLoadMoreListener(this, recycler_view)
        refresh_layout.setOnRefreshListener(this)

        ll_support.setOnClickListener {
            Utils.goSupportActivity(activity)
        }
        loadView = LoadingView(context)
        // The empty view is built once here and attached only by success when page 1 comes back
        // empty.
        loadView!!.noData(R.mipmap.icon_no_class, R.string.no_live, R.string.no_class_tips, -1)
    }

    override fun onRefresh() {
        // Resetting to 1 makes success replace the list instead of appending to it.
        page = 1
        dialog.show()
        presenter.load(liveStatus!!, page, limit)
    }

    override fun success(data: List<ClassDetailBean>, total: Int) {
        // An empty first page clears the list and shows the empty view. An empty later page keeps
        // the rows, and load-more then ends.
        if (data.isEmpty() && page == 1) {
            list.clear()
            adapter!!.notifyDataSetChanged()
            adapter!!.setEmptyView(loadView)
            dialog.dismiss()
            refresh_layout.isRefreshing = false
            return
        }
        // For example, with total 3, load-more requests pages 2 and 3, and the next request
        // reaches loadMoreEnd.
        totalPage = total
        if (page == 1) {
            list.clear()
            list.addAll(data)
            adapter!!.setNewData(list)
            adapter!!.loadMoreComplete()
            // A one-page result ends load-more at once, so no page-2 request is made.
            if (totalPage == 1) {
                adapter!!.loadMoreEnd()
            }
        } else {
            adapter!!.addData(data)
            adapter!!.loadMoreComplete()
        }
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        // Failures on page 1 leave the current rows and page unchanged.
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    override fun onLoadMoreRequested() {
        // page is incremented before the request; a failed request steps it back and marks
        // load-more failed.
        if (page < totalPage) {
            page++
            presenter.load(liveStatus!!, page, limit)
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The clicked position indexes the fragment's own list.
        val bean = list[position]
        Utils.goCourseDetailActivity(activity, bean)
    }
}
