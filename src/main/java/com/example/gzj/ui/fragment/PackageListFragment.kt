/*
 * Shows a paged list of packages with pull-to-refresh. load always restarts at page 1 and serves
 * both the first load and a refresh. onLoadMoreRequested advances page and asks the presenter
 * directly, so the current position is kept. success compares page with 1 to choose between
 * replacing and appending, and every outcome clears the refresh spinner and closes the dialog.
 * When a load past the first page fails, page is stepped back and the footer is told the load
 * failed.
 */
package com.example.gzj.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.PackageListPresenter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.ui.contract.PackageListContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.LoadingView
import com.example.gzj.widget.MyRefreshLayout

class PackageListFragment : BaseFragment(),
    PackageListContract.View,
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Lateinit and set at the end of initView, so loadData and onRefresh need initView to have run
     * first.
     */
    private lateinit var presenter : PackageListPresenter
    private var adapter: TeacherClassAdapter? = null
    private var loadView: LoadingView? = null
    private var page = 1
    private var limit = 10
    private var totalPage = 1
    private val list = mutableListOf<ClassDetailBean>()

    override fun getLayoutId(): Int = R.layout.activity_package_list

    override fun initView() {
        view!!.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.package_list)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = TeacherClassAdapter(R.layout.item_package_list, list)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter!!.onItemClickListener = this
        adapter!!.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.recycler_view))
        loadView = LoadingView(context)
        loadView!!.noData(
            R.mipmap.icon_no_class,
            R.string.no_package,
            R.string.no_class_tips,
            -1
        )
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        presenter = PackageListPresenter()
        presenter.init(this)
    }

    override fun loadData() {
        load()
    }

    private fun load() {
        dialog.show()
        // Resetting page here makes a refresh drop back to the first page even after several
        // load-more steps, for example from page 4 back to 1.
        page = 1
        presenter.load(page, limit)
    }

    override fun onRefresh() {
        load()
    }

    override fun success(data: List<ClassDetailBean>, total: Int) {
        // Only an empty first page takes this branch. An empty later page goes to the else path,
        // where addData adds nothing and the footer is marked complete.
        if (data.isEmpty() && page == 1) {
            list.clear()
            adapter!!.notifyDataSetChanged()
            // An empty first page clears the old rows and swaps in loadView as the empty view; an
            // empty later page keeps the rows.
            adapter!!.setEmptyView(loadView)
            dialog.dismiss()
            view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        } else {
            // total is used as the page count that onLoadMoreRequested compares page with.
            totalPage = total
            if (page == 1) {
                list.clear()
                list.addAll(data)
                adapter!!.setNewData(list)
                adapter!!.loadMoreComplete()
                if (totalPage == 1) {
                    adapter!!.loadMoreEnd()
                }
            } else {
                adapter!!.addData(data)
                adapter!!.loadMoreComplete()
            }
            dialog.dismiss()
            view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        }
    }

    override fun networkError() {
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        // A failed refresh leaves page at 1. A failed load-more from page 2 to page 3 returns page
        // to 2, so the retry asks for page 3 again.
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
        ToastUtil.showShortToast(context, msg)
    }


    override fun onLoadMoreRequested() {
        // Calls the presenter directly instead of load, because load would reset page to 1 and
        // show the dialog.
        if (page < totalPage) {
            page++
            presenter.load(page, limit)
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Utils.goCourseDetailActivity(activity, list[position])
    }

}
