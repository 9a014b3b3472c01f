/*
 * Lists the user's question-bank entries in a pull-to-refresh list and opens a practice or exam
 * screen when one is tapped. initView wires the presenter, the list and the click handler, shows
 * the loading dialog and starts the first load through onRefresh. Every swipe takes that same
 * path. The presenter answers through success, error or networkError. Each of them dismisses the
 * dialog and stops the refresh spinner, and only success replaces the list contents.
 */
package com.example.gzj.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.MyQuestionBankBean
import com.example.gzj.presenter.MyQuestionPresenter
import com.example.gzj.ui.contract.MyQuestionContract
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.activity_list.*

//我的题库：已购买或练习过的章节和试卷
class MyQuestionActivity : BaseActivity(), MyQuestionContract.View, SwipeRefreshLayout.OnRefreshListener {
    // The adapter below is built over this same list, so success refills it in place and then
    // calls notifyDataSetChanged.
    private val list = ArrayList<MyQuestionBankBean.Chapter>()
    private val presenter = MyQuestionPresenter()

    //标题 / 科目
    private val adapter = object : BaseQuickAdapter<MyQuestionBankBean.Chapter, BaseViewHolder>(android.R.layout.simple_list_item_2, list) {
        override fun convert(helper: BaseViewHolder, item: MyQuestionBankBean.Chapter) {
            helper.setText(android.R.id.text1, item.title).setText(android.R.id.text2, item.subject_title)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

    override fun initView() {
        presenter.init(this)
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.setEmptyView(LoadingView(this).apply { noData(R.mipmap.icon_no_class, "暂无题库") })
        //章节进入练习筛选，试卷进入该科目的考试列表
        adapter.setOnItemClickListener { _, _, position ->
            val item = list[position]
            val bundle = Bundle()
            bundle.putInt("mode", item.mode)
            bundle.putInt("subject_id", item.subject_id)
            // Mode 1 items also pass their own id and title to ScreeningActivity. Any other mode
            // opens ExamListActivity with only mode and subject_id.
            if (item.mode == 1) {
                bundle.putInt("id", item.id)
                bundle.putString("chapter_name", item.title)
                StartActivityUtil.start(this, ScreeningActivity::class.java, bundle)
            } else {
                StartActivityUtil.start(this, ExamListActivity::class.java, bundle)
            }
        }
        // The blocking dialog appears only for the first load; swipe refreshes show the spinner
        // instead.
        dialog.show()
        onRefresh()
    }

    override fun onRefresh() {
        presenter.load()
    }

    override fun success(data: MyQuestionBankBean) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        // Clearing before addAll makes each response replace the previous entries rather than
        // append to them.
        list.clear()
        list.addAll(data.data)
        adapter.notifyDataSetChanged()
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
