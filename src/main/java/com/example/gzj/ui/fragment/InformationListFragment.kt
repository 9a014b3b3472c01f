/*
 * Paged news list for one category, with pull-to-refresh and load-more on scroll. page, totalPage
 * and list hold the paging state. onRefresh restarts at page 1, and onLoadMoreRequested advances
 * one page. success either replaces the list (page 1) or appends to it, then tells the adapter
 * whether more pages remain. When a load-more request fails, page is wound back so the adapter's
 * retry asks for the same page again. cateId and type come from the arguments set by instance and
 * are sent with every request.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.InforDataBean
import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.presenter.InformationListPresenter
import com.example.gzj.ui.activity.InformationDetailActivity
import com.example.gzj.ui.adapter.InformationListAdapter
import com.example.gzj.ui.contract.InformationListContract
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_micro_page.*

/**
 * 资讯
 * 一个分类（type 1 时为一个标签）下的资讯列表
 */
class InformationListFragment : BaseFragment(), InformationListContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private var cateId = 0
    private var type = 0
    private var page = 1
    // Page size sent with each request; nothing in this class reassigns it.
    private var limit = 10
    // Holds last_page from the latest response. It starts at 1, so a load-more before any answer
    // reports the end.
    private var totalPage = 1
    private val list = ArrayList<InformationListBean>()
    private lateinit var adapter: InformationListAdapter
    private lateinit var loadView: LoadingView
    private lateinit var presenter: InformationListPresenter

    /**
     * openType 来源：0 底部导航，1 资讯页的分类标签，两处列表相同
     */
    fun instance(cateId: Int, type: Int, openType: Int): InformationListFragment {
        val fragment = InformationListFragment()
        val bundle = Bundle()
        bundle.putInt("cate_id", cateId)
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }

    //与微页面共用下拉刷新 + 列表的布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_micro_page
    }

    override fun initView() {
        // arguments!! throws unless the fragment was given arguments, as instance does.
        cateId = arguments!!.getInt("cate_id")
        type = arguments!!.getInt("type")
        presenter = InformationListPresenter()
        presenter.init(this)

        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = InformationListAdapter(R.layout.item_information, list)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("id", list[position].id.toString())
            StartActivityUtil.start(activity, InformationDetailActivity::class.java, bundle)
        }
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_search, "暂无资讯")
    }

    override fun loadData() {
        dialog.show()
        onRefresh()
    }

    override fun onRefresh() {
        page = 1
        presenter.load(page, limit, cateId, type)
    }

    override fun success(data: InforDataBean) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        totalPage = data.last_page
        if (page == 1) {
            list.clear()
            list.addAll(data.data)
            adapter.setNewData(list)
            if (list.isEmpty()) adapter.setEmptyView(loadView)
        } else {
            adapter.addData(data.data)
        }
        // Example with last_page 3: pages 1 and 2 end in loadMoreComplete, so scrolling can ask
        // again. Page 3 reaches loadMoreEnd and shows the no-more footer.
        if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        // Only load-more failures roll back; a failed first page keeps page at 1 and leaves the
        // existing rows. Example: a failure while fetching page 2 returns page to 1, and the
        // adapter's retry requests page 2 again.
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
            presenter.load(page, limit, cateId, type)
        } else {
            adapter.loadMoreEnd()
        }
    }
}
