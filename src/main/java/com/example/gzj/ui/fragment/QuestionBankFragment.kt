/*
 * Question bank home: shows the current bank and subject, the chapter practice list, and entries
 * to exams, past papers and the mistake book. A refresh runs in two steps. categoryPresenter
 * returns all banks, and success(List<CerListBean>) settles the current bank and subject.
 * subjectPresenter then loads that subject's chapters into list. The loading dialog and refresh
 * spinner stay up across both steps. They stop in success(SubjectDetailBean) or in
 * error/networkError, which all three presenters share. A refresh also starts after a subject
 * pick, a purchase event, or a return to this screen after the subject changed elsewhere.
 */
package com.example.gzj.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.CerListBean
import com.example.gzj.model.entity.ExamListBean
import com.example.gzj.model.entity.PaySuccessBean
import com.example.gzj.model.entity.SubjectDetailBean
import com.example.gzj.model.entity.SubjectListBean
import com.example.gzj.presenter.QuestionCategoryPresenter
import com.example.gzj.presenter.SubjectDetailPresenter
import com.example.gzj.presenter.SubjectListPresenter
import com.example.gzj.ui.activity.ConfirmOrderActivity
import com.example.gzj.ui.activity.ExamListActivity
import com.example.gzj.ui.activity.PracticeActivity
import com.example.gzj.ui.activity.ScreeningActivity
import com.example.gzj.ui.activity.SelectQuestionBankActivity
import com.example.gzj.ui.contract.QuestionCategoryContract
import com.example.gzj.ui.contract.SubjectDetailContract
import com.example.gzj.ui.contract.SubjectListContract
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.fragment_question_bank.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 题库
 * 当前题库与科目，模拟考试 / 历年真题 / 错题本入口，章节练习列表
 */
class QuestionBankFragment : BaseFragment(), QuestionCategoryContract.View, SubjectDetailContract.View,
    SubjectListContract.View, SwipeRefreshLayout.OnRefreshListener {

    private var subjectId = 0
    private val list = ArrayList<ExamListBean>()
    private lateinit var adapter: BaseQuickAdapter<ExamListBean, BaseViewHolder>
    private lateinit var categoryPresenter: QuestionCategoryPresenter
    private lateinit var subjectPresenter: SubjectDetailPresenter
    private val subjectListPresenter = SubjectListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //购买章节、清除记录、切换题库后刷新
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts from onCreate to onDestroy, so a PaySuccessBean event can arrive
        // before initView has run; onMessageEvent checks for that.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_question_bank
    }

    override fun initView() {
        categoryPresenter = QuestionCategoryPresenter()
        categoryPresenter.init(this)
        subjectPresenter = SubjectDetailPresenter()
        subjectPresenter.init(this)
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        //章节：标题，已购显示做题进度，未购显示价格
        adapter = object : BaseQuickAdapter<ExamListBean, BaseViewHolder>(android.R.layout.simple_list_item_2, list) {
            // Bought chapters (is_buy 1) show progress; for example, done_number 3 and
            // question_number 20 give 3/20. Any other value shows the price.
            override fun convert(helper: BaseViewHolder, item: ExamListBean) {
                helper.setText(android.R.id.text1, item.title)
                    .setText(android.R.id.text2,
                        if (item.is_buy == 1) "已做 ${item.done_number}/${item.question_number} 题" else "¥${item.price}")
            }
        }
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> goChapter(list[position]) }

        //切换当前题库的科目
        subjectListPresenter.init(this)
        // The picker lists the subjects of the saved bank id, and the choice arrives in
        // success(SubjectListBean).
        tv_subject.setOnClickListener { subjectListPresenter.load(PrefUtil.getCerId(context)) }
        tv_change.setOnClickListener {
            StartActivityUtil.start(activity, SelectQuestionBankActivity::class.java)
        }
        tv_exam.setOnClickListener { goExamList(Constants.SIMULATION_TEST) }
        tv_paper.setOnClickListener { goExamList(Constants.PREVIOUS_EXAM) }
        tv_error.setOnClickListener {
            if (checkLogin()) {
                val bundle = Bundle()
                bundle.putInt("open_type", Constants.ERROR_LIST)
                bundle.putInt("subject_id", subjectId)
                // The mistake book page is titled with this entry's own label text.
                bundle.putString("chapter_name", tv_error.text.toString())
                StartActivityUtil.start(activity, PracticeActivity::class.java, bundle)
            }
        }
    }

    override fun loadData() {
        dialog.show()
        onRefresh()
    }

    override fun onRefresh() {
        categoryPresenter.load()
    }

    override fun onResume() {
        // subjectId stays 0 until the first subject load, so the check is skipped before then.
        // Afterwards, a saved subject that differs triggers a refresh, for example 5 here and 7 in
        // preferences.
        super.onResume()
        //在别处切换了科目
        if (subjectId != 0 && subjectId != PrefUtil.getSubjectId(context)) onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PaySuccessBean) {
        // categoryPresenter is lateinit and set only in initView, so an event that arrives earlier
        // is ignored instead of throwing.
        if (::categoryPresenter.isInitialized) onRefresh()
    }

    /**
     * 找到当前题库；还没选过题库时选第一个
     */
    override fun success(data: List<CerListBean>) {
        val banks = data.flatMap { it.bank }
        // The saved bank id is searched across the banks of every category, flattened in order.
        var bank = banks.firstOrNull { it.id == PrefUtil.getCerId(context) }
        if (bank == null) {
            bank = banks.firstOrNull()
            // With no bank at all, networkError only closes the loading indicators and leaves the
            // screen as it was.
            if (bank == null) return networkError()
            // The first bank's id and subject_id go to Utils.changeBankId, and the subject used
            // next is read back from PrefUtil.
            Utils.changeBankId(bank.id, bank.subject_id, context)
        }
        tv_bank.text = bank.title
        // Records the loaded subject so onResume can detect a change made elsewhere.
        subjectId = PrefUtil.getSubjectId(context)
        subjectPresenter.load(subjectId)
    }

    override fun success(data: SubjectDetailBean) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        tv_subject.text = data.title
        list.clear()
        list.addAll(data.data)
        adapter.notifyDataSetChanged()
    }

    override fun success(data: SubjectListBean) {
        // The chosen index maps back to data.data[i]. The bank id stays the saved one; only the
        // subject changes before the refresh.
        AlertDialog.Builder(activity).setItems(data.data.map { it.title }.toTypedArray()) { _, i ->
            Utils.changeBankId(PrefUtil.getCerId(context), data.data[i].id, context)
            onRefresh()
        }.show()
    }

    override fun error(msg: String) {
        // Shares the indicator reset with networkError and adds the server message as a toast.
        networkError()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    private fun checkLogin(): Boolean {
        if (PrefUtil.getToken(context).isEmpty()) {
            // Without a token the login page opens and the caller stops.
            Utils.goLoginActivity(activity as Activity)
            return false
        }
        return true
    }

    /**
     * mode 2 模拟考试，3 历年真题
     */
    private fun goExamList(mode: Int) {
        if (!checkLogin()) return
        val bundle = Bundle()
        bundle.putInt("mode", mode)
        bundle.putInt("subject_id", subjectId)
        StartActivityUtil.start(activity, ExamListActivity::class.java, bundle)
    }

    /**
     * 已购章节进入练习筛选，未购先购买
     */
    private fun goChapter(bean: ExamListBean) {
        if (!checkLogin()) return
        if (bean.is_buy == 1) {
            val bundle = Bundle()
            bundle.putInt("id", bean.id)
            bundle.putInt("mode", Constants.PRACTICE_CHAPTER_TEST)
            bundle.putString("chapter_name", bean.title)
            bundle.putInt("subject_id", subjectId)
            StartActivityUtil.start(activity, ScreeningActivity::class.java, bundle)
            return
        }
        val myDialogFragment = MyDialogFragment().instance(Constants.QUESTION_BANK_CHAPTER_BUY)
        // The dialog is shown only if the activity is still attached. The listener is set
        // afterwards, which works because the dialog reads it only on click.
        activity?.supportFragmentManager?.let { myDialogFragment.show(it, "购买章节") }
        myDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("good_sn", bean.goods_sn)
                // Purchase goes to order confirmation with the chapter's goods_sn under the key
                // good_sn and open_type 100.
                bundle.putInt("open_type", 100)
                StartActivityUtil.start(activity, ConfirmOrderActivity::class.java, bundle)
            }
        })
    }
}
