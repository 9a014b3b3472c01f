/*
 * A paged list of shop messages (type 0) or notices (any other type), with pull-to-refresh and
 * load-more. Both presenters are initialised, but load calls only the one matching type. Each
 * typed success overload feeds the generic show together with its own backing list. page always
 * holds the last requested page: onRefresh resets it to 1, onLoadMoreRequested increments it
 * before requesting, and showFailed rolls it back after a failed later page. A first-page result
 * also posts an UnreadNumBean carrying the type and a 0/1 unread flag.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.MessageBean
import com.example.gzj.model.entity.NoticeBean
import com.example.gzj.model.entity.ShopMessageDataBean
import com.example.gzj.model.entity.ShopNoticeDataBean
import com.example.gzj.model.entity.UnreadNumBean
import com.example.gzj.presenter.ShopMessagePresenter
import com.example.gzj.presenter.ShopNoticePresenter
import com.example.gzj.ui.activity.ShopMessageDetailActivity
import com.example.gzj.ui.adapter.ShopMessageAdapter
import com.example.gzj.ui.adapter.ShopNoticeAdapter
import com.example.gzj.ui.contract.ShopMessageContract
import com.example.gzj.ui.contract.ShopNoticeContract
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_micro_page.*
import org.greenrobot.eventbus.EventBus

/**
 * 店铺通知
 * type 0 消息，1 公告；首页加载后通知标签是否有未读
 */
class ShopMessageFragment : BaseFragment(), ShopMessageContract.View, ShopNoticeContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the "type" argument in initView and never changed afterwards. It picks the
     * adapter, the presenter call and the empty-view text.
     */
    private var type = 0
    private var page = 1
    private val limit = 10
    private var totalPage = 1
    private val messageList = ArrayList<MessageBean>()
    private val noticeList = ArrayList<NoticeBean>()
    /**
     * Holds either the message adapter or the notice adapter, chosen once in initView according to
     * type.
     */
    private lateinit var adapter: BaseQuickAdapter<*, *>
    private lateinit var loadView: LoadingView
    private val messagePresenter = ShopMessagePresenter()
    private val noticePresenter = ShopNoticePresenter()

    fun instance(type: Int): ShopMessageFragment {
        val fragment = ShopMessageFragment()
        val bundle = Bundle()
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }

    //与微页面共用下拉刷新 + 列表的布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_micro_page
    }

    override fun initView() {
        type = arguments!!.getInt("type")
        messagePresenter.init(this)
        noticePresenter.init(this)
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        if (type == 0) {
            adapter = ShopMessageAdapter(R.layout.item_shop_message, messageList)
        } else {
            adapter = ShopNoticeAdapter(R.layout.item_shop_notice, noticeList)
            //公告详情，返回时显示为已读
            adapter.setOnItemClickListener { _, _, position ->
                noticeList[position].is_read = 1
                // The notice is flagged read locally and its row redrawn before its detail opens
                // by id. The row therefore shows as read on return without a reload.
                adapter.notifyItemChanged(position)
                val bundle = Bundle()
                bundle.putInt("id", noticeList[position].id)
                StartActivityUtil.start(activity, ShopMessageDetailActivity::class.java, bundle)
            }
        }
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_comment, if (type == 0) "暂无消息" else "暂无公告")
    }

    override fun loadData() {
        dialog.show()
        onRefresh()
    }

    override fun onRefresh() {
        page = 1
        load()
    }

    private fun load() {
        if (type == 0) messagePresenter.load(page, limit) else noticePresenter.load(page, limit)
    }

    override fun success(data: ShopMessageDataBean) {
        show(data.data, messageList, data.last_page, data.unread_num)
    }

    override fun success(data: ShopNoticeDataBean) {
        show(data.data, noticeList, data.last_page, data.unread_num)
    }

    /**
     * T ties each page's data to the matching list. Page 1 clears the list and posts the unread
     * flag (1 when unreadNum > 0, otherwise 0), while later pages only append. Example: with
     * last_page 3, loading page 3 ends load-more, and loading page 2 only marks it complete.
     */
    private fun <T> show(data: List<T>, list: MutableList<T>, lastPage: Int, unreadNum: Int) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        totalPage = lastPage
        if (page == 1) {
            list.clear()
            // The flag is posted only for first-page results, so load-more never re-sends it.
            EventBus.getDefault().post(UnreadNumBean(type, if (unreadNum > 0) 1 else 0))
        }
        list.addAll(data)
        adapter.notifyDataSetChanged()
        // The type-specific no-data view is attached only when the merged list is empty.
        if (list.isEmpty()) adapter.setEmptyView(loadView)
        if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    override fun onLoadMoreRequested() {
        // The guard keeps page from passing totalPage. The increment happens before the request so
        // that showFailed can undo it.
        if (page < totalPage) {
            page++
            load()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun error(msg: String) {
        showFailed(msg)
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        showFailed("")
    }

    /**
     * A failure on page 1 leaves page at 1. A failure on a later page steps page back one, so the
     * next load-more retries the same page. Example: a failed page 3 returns page to 2.
     */
    override fun showFailed(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
    }
}
