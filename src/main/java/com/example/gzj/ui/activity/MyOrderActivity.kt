/*
 * Lists the user's orders with pull-to-refresh and load-more paging of 10 per page, and lets each
 * row be cancelled or paid. Cancel goes through a confirm dialog to OrderClosePresenter. Pay opens
 * the bottom pay-method sheet, places an order through ConfirmOrderPresenter, then opens
 * H5PayActivity. The list restarts at page 1 after every successful cancel and after any RESULT_OK
 * from the order detail page or the pay page.
 */
package com.example.gzj.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.OrderBean
import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.presenter.ConfirmOrderPresenter
import com.example.gzj.presenter.OrderClosePresenter
import com.example.gzj.presenter.OrderListPresenter
import com.example.gzj.ui.adapter.MyOrderAdapter
import com.example.gzj.ui.contract.ConfirmOrderContract
import com.example.gzj.ui.contract.OrderCloseContract
import com.example.gzj.ui.contract.OrderListContract
import com.example.gzj.ui.fragment.BottomFragment
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.activity_list.*

//我的订单：待支付的可取消、可支付，点击进订单详情
class MyOrderActivity : BaseActivity(), OrderListContract.View, OrderCloseContract.View, ConfirmOrderContract.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    // Shared with the adapter; page 1 replaces its contents and later pages append to it.
    private val list = ArrayList<OrderDetailBean>()
    private val adapter = MyOrderAdapter(R.layout.item_my_order, list)
    private val presenter = OrderListPresenter()
    private val closePresenter = OrderClosePresenter()
    private val orderPresenter = ConfirmOrderPresenter()
    private var page = 1
    // Taken from the total argument of each list response and compared with page to decide whether
    // load-more continues.
    private var totalPage = 1
    // Holds the sheet's choice so success(OrderBean) can pass it on once the order comes back.
    private var payType = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

    override fun initView() {
        presenter.init(this)
        closePresenter.init(this)
        orderPresenter.init(this)
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        adapter.setEmptyView(LoadingView(this).apply { noData(R.mipmap.icon_no_class, "暂无订单") })
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("order_sn", list[position].order_sn)
            // Request code 1; a RESULT_OK from the detail page triggers a refresh in
            // onActivityResult.
            StartActivityUtil.start(this, OrderDetailActivity::class.java, bundle, 1)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val order = list[position]
            if (view.id == R.id.bt_cancel_order) {
                val cancelDialog = MyDialogFragment().instance(Constants.DELETE_ORDER)
                cancelDialog.show(supportFragmentManager, "取消订单")
                cancelDialog.setClickListener(object : MyDialogFragment.OnClickListener {
                    override fun click() {
                        dialog.show()
                        closePresenter.load(order.order_sn)
                    }
                })
            } else {
                // Any child click other than the cancel button is treated as pay.
                val fragment = BottomFragment().instance(Constants.ORDER_PAY)
                fragment.show(supportFragmentManager, "支付订单")
                fragment.setClickListener(object : BottomFragment.OnClickListener {
                    override fun onClick() {
                        dialog.show()
                        payType = fragment.payType
                        // Places the order again by goods_sn with the chosen pay type; the other
                        // two arguments are "" and 0 here.
                        orderPresenter.load(order.goods_sn, payType, "", 0)
                    }
                })
            }
        }
        dialog.show()
        onRefresh()
    }

    override fun onRefresh() {
        // Goes back to the first page so that success clears the list before adding.
        page = 1
        presenter.load(0, page, 10)
    }

    override fun onLoadMoreRequested() {
        if (page < totalPage) {
            page++
            presenter.load(0, page, 10)
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun success(data: List<OrderDetailBean>, total: Int) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        totalPage = total
        // Example: with total 3, page 2 appends and allows more, and page 3 appends and ends
        // load-more.
        if (page == 1) list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()
        if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    //取消订单成功
    override fun success(data: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(this, data)
        onRefresh()
    }

    //下单成功，去H5支付，返回后刷新
    override fun success(data: OrderBean) {
        dialog.dismiss()
        val bundle = Bundle()
        bundle.putInt("pay_type", payType)
        bundle.putParcelable("order", data)
        // Request code 404; H5PayActivity sets RESULT_OK as soon as it opens, so closing it
        // refreshes the list.
        StartActivityUtil.start(this, H5PayActivity::class.java, bundle, 404)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any OK result refreshes the list.
        if (resultCode == Activity.RESULT_OK) onRefresh()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(this, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }
}
