/*
 * Shows a paged list of teachers with swipe-to-refresh and load-more. initView wires the
 * RecyclerView, TeacherAdapter and TeacherListPresenter, and loadData requests the first page. The
 * presenter reports back through success, networkError or error. The page and totalPage fields are
 * shared by every path: onRefresh resets page to 1, onLoadMoreRequested advances it before
 * loading, and the failure callbacks step it back. The lateinit presenter must be set by initView
 * before any load starts, and tapping a row opens TeacherDetailActivity with that teacher's id.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.TeacherListPresenter
import com.example.gzj.ui.activity.TeacherDetailActivity
import com.example.gzj.ui.adapter.TeacherAdapter
import com.example.gzj.ui.contract.TeacherListContract
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_teacher_list_main.*

/**
 * 老师列表
 *
 */
class TeacherListMainFragment : BaseFragment(), TeacherListContract.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {

    private val list = ArrayList<TeacherBean>()
    private lateinit var adapter: TeacherAdapter
    private lateinit var loadView: LoadingView
    // Page of the latest request, starting at 1; when page is 1, success replaces the rows instead
    // of appending.
    private var page: Int = 1
    private var limit: Int = 10
    // Set from the total passed to success and compared with page, so it acts as a page count;
    // with total 3, load-more fetches pages 2 and 3 and then ends.
    private var totalPage: Int = 1
    private lateinit var presenter: TeacherListPresenter
    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_list_main
    }

    override fun initView() {
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = TeacherAdapter(R.layout.item_teacher_list, list)
        recycler_view.adapter = adapter
        adapter.onItemClickListener = this
        adapter.setOnLoadMoreListener(this, recycler_view)
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_class, R.string.no_class, R.string.no_class_tips, -1)
        presenter = TeacherListPresenter()
        presenter.init(this)
    }

    override fun loadData() {
        // Only the initial load shows the dialog; a refresh relies on the swipe indicator instead.
        dialog.show()
        presenter.load(page, limit)
    }

    override fun onRefresh() {
        // Resetting to 1 makes success clear and replace the rows rather than append to them.
        page = 1
        presenter.load(page, limit)
    }

    override fun onLoadMoreRequested() {

    // Example: page 2 with totalPage 3 requests page 3; the next call, at page 3, reaches
    // loadMoreEnd.
    if (page < totalPage) {
        this.page++
            presenter.load(page, limit)
    } else {
        adapter.loadMoreEnd()
    }
    }

    override fun success(data: List<TeacherBean>, total: Int) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        //没有数据
        if (data.isEmpty() && page == 1) {
            // An empty first page clears every row and shows the empty view. An empty later page
            // keeps the rows, and load-more then ends.
            list.clear()
            adapter.notifyDataSetChanged()
            adapter.setEmptyView(loadView)
            dialog.dismiss()
            refresh_layout.isRefreshing = false
            return
        }
        // Only non-empty responses update totalPage, so an empty first page leaves the previous
        // value in place.
        totalPage = total
        //第一页数据
        if (page == 1) {
            list.clear()
            list.addAll(data)
            adapter.setNewData(list)
            adapter.loadMoreComplete()
            // With a single page, load-more is ended at once so no second request is made.
            if (totalPage == 1) {
                adapter.loadMoreEnd()
            }
        } else {
            // The adapter was built on list, so appended rows also land in list, and onItemClick's
            // list[position] stays in step.
            adapter.addData(data)
            adapter.loadMoreComplete()
        }
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        // A failed load-more steps page back so the next attempt retries the same page; a failure
        // on page 1 leaves page unchanged.
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
    }

    /**
     * 列表点击
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bundle = Bundle()
        // The id is passed under the key "id".
        bundle.putInt("id", list[position].id)
        StartActivityUtil.start(activity, TeacherDetailActivity::class.java, bundle)
    }

}
