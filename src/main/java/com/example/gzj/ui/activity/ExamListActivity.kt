/*
 * Lists the exam papers for one mode and subject, and carries a tap through to the answer screen.
 * A paper that has not been bought opens a buy dialog that leads to order confirmation. A bought
 * paper with an unfinished exam offers two choices: restart through StartAgainPresenter, or
 * continue by going straight to ExamDetailPresenter with isContinue set to 1. Any other bought
 * paper starts a new exam through AddExamPresenter. The create and restart results both land in
 * success(String), which fetches the questions, and the question result opens PracticeActivity.
 */
package com.example.gzj.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.ExamListBean
import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.presenter.AddExamPresenter
import com.example.gzj.presenter.ExamDetailPresenter
import com.example.gzj.presenter.ExamListPresenter
import com.example.gzj.presenter.StartAgainPresenter
import com.example.gzj.ui.contract.AddExamContract
import com.example.gzj.ui.contract.ExamDetailContract
import com.example.gzj.ui.contract.ExamListContract
import com.example.gzj.ui.contract.StartAgainContract
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.activity_list.*

//模拟考试/历年真题的试卷列表：未交卷的可继续或重新开始，否则新建一次考试，取到试题后进入答题
class ExamListActivity : BaseActivity(), ExamListContract.View, AddExamContract.View, StartAgainContract.View,
    ExamDetailContract.View, SwipeRefreshLayout.OnRefreshListener {
    // Backing list shared with the adapter; it is replaced in full on each load.
    private val list = ArrayList<ExamListBean>()
    private val presenter = ExamListPresenter()
    private val addPresenter = AddExamPresenter()
    private val againPresenter = StartAgainPresenter()
    private val detailPresenter = ExamDetailPresenter()
    //2 模拟考试 3 历年真题
    private var mode = 2
    // Set on every tap before any request is sent; the later callbacks read it with !! and depend
    // on that.
    private var exam: ExamListBean? = null
    //1 继续上次的考试
    private var isContinue = 0

    //标题 / 题数和总分，未购买显示价格
    private val adapter = object : BaseQuickAdapter<ExamListBean, BaseViewHolder>(android.R.layout.simple_list_item_2, list) {
        override fun convert(helper: BaseViewHolder, item: ExamListBean) {
            // An is_buy of 1 shows the question count and total score, for example 20 questions
            // and 100 points; any other value shows the price instead.
            helper.setText(android.R.id.text1, item.title).setText(android.R.id.text2,
                if (item.is_buy == 1) "共${item.question_number}题，总分${item.total_score}分" else "¥${item.price}")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

    override fun initView() {
        mode = intent.getIntExtra("mode", 2)
        // The mode comes from the "mode" extra, default 2, and also gives the toolbar title.
        setToolBarTitle(Utils.getQuestionFrom(mode))
        presenter.init(this)
        addPresenter.init(this)
        againPresenter.init(this)
        detailPresenter.init(this)
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> goExam(list[position]) }
        dialog.show()
        // First load. The loading dialog is shown only here, while pull-to-refresh relies on the
        // refresh spinner.
        onRefresh()
    }

    //考完返回时刷新未交卷状态
    override fun onRestart() {
        super.onRestart()
        // Reloads on return, for example from PracticeActivity, so no_end_exam shows the latest
        // state.
        onRefresh()
    }

    override fun onRefresh() {
        // Always asks for page 1 with a size of 100, so this list has no paging; subject_id
        // defaults to -1 when the extra is absent.
        presenter.load(mode, 1, 100, intent.getIntExtra("subject_id", -1))
    }

    private fun goExam(bean: ExamListBean) {
        exam = bean
        if (bean.is_buy != 1) {
            // The dialog's confirm button opens ConfirmOrderActivity with the paper's goods_sn;
            // nothing else happens for an unbought paper.
            val buyDialog = MyDialogFragment().instance(Constants.QUESTION_BANK_CHAPTER_BUY)
            buyDialog.show(supportFragmentManager, "购买试卷")
            buyDialog.setClickListener(object : MyDialogFragment.OnClickListener {
                override fun click() {
                    val bundle = Bundle()
                    bundle.putString("good_sn", bean.goods_sn)
                    bundle.putInt("open_type", 100)
                    StartActivityUtil.start(this@ExamListActivity, ConfirmOrderActivity::class.java, bundle)
                }
            })
            return
        }
        if (bean.no_end_exam == 1) {
            //上次未交卷：重新开始或继续答题
            val againDialog = MyDialogFragment().instance(Constants.EXAM_START_AGAIN)
            againDialog.show(supportFragmentManager, "重新开始")
            againDialog.setClickListener(object : MyDialogFragment.OnClickListener {
                override fun click() {
                    dialog.show()
                    againPresenter.load(bean.id)
                }
            })
            againDialog.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener {
                // Cancel on the restart dialog means continue, so the questions are fetched
                // without creating or clearing an exam.
                override fun cancelClick() {
                    isContinue = 1
                    dialog.show()
                    detailPresenter.load(bean.id)
                }
            })
            return
        }
        dialog.show()
        // A new exam also sends the certificate id read from preferences.
        addPresenter.load(bean.id, PrefUtil.getCerId(context))
    }

    override fun success(data: List<ExamListBean>, total: Int) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        list.clear()
        list.addAll(data)
        // No empty view is set, so an empty result just leaves the list blank.
        adapter.notifyDataSetChanged()
    }

    //新建考试后取试题
    override fun success(data: String) {
        isContinue = 0
        // New and restarted exams both continue here with isContinue reset to 0.
        detailPresenter.load(exam!!.id)
    }

    override fun clearSuccess(data: String) {
        // A restart result takes the same path as a newly created exam.
        success(data)
    }

    override fun success(data: QuestionListBean) {
        dialog.dismiss()
        val bundle = Bundle()
        bundle.putParcelable("question", data)
        bundle.putInt("open_type", mode)
        bundle.putString("chapter_name", exam!!.title)
        bundle.putInt("chapter_id", exam!!.id)
        bundle.putInt("is_continue", isContinue)
        // chapter_id carries the paper's id and open_type carries the mode.
        StartActivityUtil.start(this, PracticeActivity::class.java, bundle)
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
