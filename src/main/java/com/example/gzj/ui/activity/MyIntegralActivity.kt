/*
 * Shows the point balance, the rules text and a paged list of point records. The rules load once.
 * Records load 10 per page, and page and totalPage track the position. Each success appends one
 * page and takes totalPage from the response's last_page. A failed later page steps page back by
 * one, so the next load-more retries it.
 */
package com.example.gzj.ui.activity

import android.text.Html
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.IntegralBean
import com.example.gzj.model.entity.IntegralRuleBean
import com.example.gzj.model.entity.UserIntegralBean
import com.example.gzj.presenter.IntegralRulePresenter
import com.example.gzj.presenter.MyIntegralPresenter
import com.example.gzj.ui.contract.IntegralRuleContract
import com.example.gzj.ui.contract.MyIntegralContract
import com.example.gzj.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_integral.*

//我的积分：当前积分、积分规则、积分明细
class MyIntegralActivity : BaseActivity(), MyIntegralContract.View, IntegralRuleContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {
    private val list = ArrayList<IntegralBean>()
    private val presenter = MyIntegralPresenter()
    private var page = 1
    // Until the first page answers, this value of 1 makes load-more end at once.
    private var totalPage = 1

    //明细：标题 / 时间和积分变动
    private val adapter = object : BaseQuickAdapter<IntegralBean, BaseViewHolder>(android.R.layout.simple_list_item_2, list) {
        override fun convert(helper: BaseViewHolder, item: IntegralBean) {
            // A positive point gets a "+", so 5 shows as "+5"; zero and negative values print as
            // they are, for example -3.
            helper.setText(android.R.id.text1, item.title)
                .setText(android.R.id.text2, "${item.create_time}  ${if (item.point > 0) "+" else ""}${item.point}")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral
    }

    override fun initView() {
        presenter.init(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        val rulePresenter = IntegralRulePresenter()
        rulePresenter.init(this)
        rulePresenter.load()
        dialog.show()
        presenter.load("0", page, 10)
    }

    override fun onLoadMoreRequested() {
        if (page < totalPage) {
            page++
            presenter.load("0", page, 10)
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun success(data: UserIntegralBean) {
        dialog.dismiss()
        tv_point.text = "当前积分：${data.point}    累计积分：${data.total_point}"
        totalPage = data.list.last_page
        adapter.addData(data.list.data)
        // Example: with last_page 3, page 2 tells the adapter more may follow, and page 3 shows
        // the end.
        if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    override fun success(data: IntegralRuleBean) {
        // A null content shows as empty text.
        tv_rule.text = Html.fromHtml(data.content ?: "")
    }

    override fun error(msg: String) {
        dialog.dismiss()
        // The first page is never stepped back; only load-more pages are undone and marked as
        // failed.
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
        ToastUtil.showShortToast(this, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
    }
}
