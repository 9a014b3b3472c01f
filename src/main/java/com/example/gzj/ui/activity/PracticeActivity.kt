/*
 * Runs a question session whose source depends on open_type. Chapter practice and exams arrive as
 * an intent parcel, while the error book is loaded by a presenter. showQuestions flattens the
 * grouped data into one pager page per question. Question pages report back through EventBus: a
 * finished answer is submitted, a next request moves the pager or offers the next group or
 * submission, and a tab click opens the answer sheet. Presenters reply through the contract
 * callbacks. A submitted exam swaps the pager for the score panel and switches to review mode, and
 * the review load later refills the pager.
 */
package com.example.gzj.ui.activity

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.DoneBean
import com.example.gzj.model.entity.ExamResultBean
import com.example.gzj.model.entity.NextQuestionBean
import com.example.gzj.model.entity.PracticeQuestionListBean
import com.example.gzj.model.entity.QuestionBean
import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.model.entity.QuestionTypeBean
import com.example.gzj.model.entity.TabControlClick
import com.example.gzj.presenter.ErrorListPresenter
import com.example.gzj.presenter.LookParsePresenter
import com.example.gzj.presenter.NextContinuePresenter
import com.example.gzj.presenter.PracticeQuestionPresenter
import com.example.gzj.presenter.RemoveErrorPresenter
import com.example.gzj.presenter.SubmitAnswerPresenter
import com.example.gzj.presenter.SubmitExamPresenter
import com.example.gzj.ui.adapter.ExamResultAdapter
import com.example.gzj.ui.contract.ErrorListContract
import com.example.gzj.ui.contract.LookParseContract
import com.example.gzj.ui.contract.NextContinueContract
import com.example.gzj.ui.contract.PracticeQuestionContract
import com.example.gzj.ui.contract.RemoveErrorContract
import com.example.gzj.ui.contract.SubmitAnswerContract
import com.example.gzj.ui.contract.SubmitExamContract
import com.example.gzj.ui.fragment.AnswerSheetFragment
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.ui.fragment.QuestionFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.ToastUtil
import kotlinx.android.synthetic.main.activity_practice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 做题：open_type 1 章节练习 2 模拟考试 3 历年真题 4 错题本，交卷后看解析为 5。
 * 每题一个 QuestionFragment，答完提交答案；考试可下次继续或交卷看成绩。
 */
class PracticeActivity : BaseActivity(), PracticeQuestionContract.View, SubmitAnswerContract.View,
    ErrorListContract.View, RemoveErrorContract.View, NextContinueContract.View, SubmitExamContract.View,
    LookParseContract.View {
    /**
     * Read from open_type; it changes at runtime only in examSuccess, which moves an exam into
     * review so later events and back presses follow that mode.
     */
    private var activityType = 1
    //练习记录/考试记录id
    private var examId = 0
    private var chapterId = 0
    /**
     * Passed unchanged to every QuestionFragment; this class does not read it otherwise.
     */
    private var isContinue = 0
    //练习分组：当前组、总组数
    private var page = 1
    private var lastPage = 1
    /**
     * Keeps the type-grouped data that the answer sheet receives and removeSuccess edits.
     * questions is the flat view over the same QuestionBean objects, and pager positions index
     * into it.
     */
    private val questionList = QuestionListBean()
    private val questions = ArrayList<QuestionBean>()
    /**
     * Set when the activity object is constructed, so useTime counts from then, not from when
     * questions appear; elapsedRealtime keeps counting through sleep and ignores wall-clock
     * changes.
     */
    private val startTime = SystemClock.elapsedRealtime()
    //上次已用的考试时间（秒）
    private var usedTime = 0
    //考试时间到自动交卷
    private val timeUp = Runnable { submitExam() }
    private val practicePresenter = PracticeQuestionPresenter()
    private val submitPresenter = SubmitAnswerPresenter()
    private val removePresenter = RemoveErrorPresenter()
    private val nextPresenter = NextContinuePresenter()
    private val examPresenter = SubmitExamPresenter()
    private val parsePresenter = LookParsePresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_practice
    }

    override fun initView() {
        // The @Subscribe handlers below receive events only between this call and the unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
        activityType = intent.getIntExtra("open_type", 1)
        chapterId = intent.getIntExtra("chapter_id", 0)
        isContinue = intent.getIntExtra("is_continue", 0)
        setToolBarTitle(intent.getStringExtra("chapter_name"))
        practicePresenter.init(this)
        submitPresenter.init(this)
        removePresenter.init(this)
        nextPresenter.init(this)
        examPresenter.init(this)
        parsePresenter.init(this)
        when (activityType) {
            Constants.PRACTICE_CHAPTER_TEST -> {
                // The !! throws if practice_question is missing, so the caller must supply the
                // first group, the record id as group_id and the group count as page.
                val bean = intent.getParcelableExtra<PracticeQuestionListBean>("practice_question")!!
                examId = intent.getIntExtra("group_id", 0)
                lastPage = intent.getIntExtra("page", 1)
                showQuestions(bean.data)
            }
            Constants.ERROR_LIST -> {
                subTitle.text = "移出错题"
                subTitle.visibility = View.VISIBLE
                // Kept local because it serves only this one load; its reply arrives in
                // errorListSuccess, and subject_id defaults to -1 when the extra is absent.
                val errorPresenter = ErrorListPresenter()
                errorPresenter.init(this)
                dialog.show()
                errorPresenter.load(100, intent.getIntExtra("subject_id", -1))
            }
            else -> {
                subTitle.text = "交卷"
                subTitle.visibility = View.VISIBLE
                val bean = intent.getParcelableExtra<QuestionListBean>("question")!!
                // Every other open_type is handled as an exam: exam_id identifies the record and
                // use_time restores the seconds already spent.
                examId = bean.exam_id
                usedTime = bean.use_time
                // The auto-submit fires after the remaining seconds: time_limit 3600 with use_time
                // 600 gives 3,000,000 ms. A limit of 0 sets no timer, and a negative delay is
                // clamped by the handler to run at once.
                if (bean.time_limit > 0) view_pager.postDelayed(timeUp, (bean.time_limit - usedTime) * 1000L)
                showQuestions(bean.data)
            }
        }
        // One button, labelled above per mode: in the error book it removes the question currently
        // in the pager, otherwise it asks to submit the exam.
        subTitle.setOnClickListener {
            if (activityType == Constants.ERROR_LIST) {
                showDialog(Constants.REMOVE_ERROR_QUESTION) { removePresenter.load(questions[view_pager.currentItem].id) }
            } else {
                showDialog(Constants.EXAM_DONE_SUBMIT) { submitExam() }
            }
        }
        recycler_result.layoutManager = LinearLayoutManager(this)
        tv_look_parse.setOnClickListener {
            dialog.show()
            // Requests the review data for this chapter and exam record; the reply lands in
            // success(QuestionListBean), which hides the score panel and refills the pager.
            parsePresenter.load(chapterId, examId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dropping the pending timer keeps timeUp from calling submitExam after the screen is
        // gone.
        view_pager.removeCallbacks(timeUp)
    }

    //考试中退出：保存用时，下次继续
    override fun onBackPressed() {
        // Only the two exam modes intercept back. saveSuccess finishes the screen once the used
        // time is stored; if the save fails, error only toasts and the user stays.
        if (activityType == Constants.SIMULATION_TEST || activityType == Constants.PREVIOUS_EXAM) {
            showDialog(Constants.EXAM_NEXT_CONTINUE) { nextPresenter.load(chapterId, examId, useTime()) }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Rebuilds the pager from data. Each type group's questionList is appended in order and each
     * question is numbered by its flat index, so groups of 3 and 2 give positions 0 to 4 and a
     * count of 5. A new pager adapter is then installed so every page is recreated. A null data
     * becomes an empty list.
     */
    private fun showQuestions(data: List<QuestionTypeBean>?) {
        questionList.data = data ?: ArrayList()
        questions.clear()
        questionList.data.forEach { questions.addAll(it.questionList ?: emptyList()) }
        questions.forEachIndexed { i, question -> question.realPosition = i }
        //错题本已空，没有可移出的题
        if (activityType == Constants.ERROR_LIST && questions.isEmpty()) subTitle.visibility = View.GONE
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible question reach the resumed
        // state; neighbouring pages stay started.
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = questions.size

            // Each page is built from its flat position and the total count; the NextQuestionBean
            // handler treats event.position as that same flat index.
            override fun getItem(position: Int): Fragment =
                QuestionFragment().instance(activityType, position, questions.size, questions[position], isContinue, 0)
        }
    }

    /**
     * Lets each caller pass only a dialog type and the lambda to run when the dialog's click
     * fires.
     */
    private fun showDialog(type: Int, action: () -> Unit) {
        val myDialogFragment = MyDialogFragment().instance(type)
        myDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
            override fun click() {
                action()
            }
        })
        myDialogFragment.show(supportFragmentManager, "提示")
    }

    /**
     * Saved seconds plus whole seconds elapsed since startTime, truncated: 120 saved and 95.7 s
     * elapsed give 215.
     */
    private fun useTime(): Int = usedTime + ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()

    private fun submitExam() {
        dialog.show()
        // Called from the confirm dialogs and from timeUp; the score comes back through
        // examSuccess.
        examPresenter.load(chapterId, examId, useTime())
    }

    //答完一题，提交答案（错题本不提交）
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DoneBean) {
        // Per the class comment, types 1 to 3 are chapter practice, simulation and past exams, so
        // review skips submission too; the reply goes to the empty success(String).
        if (activityType in 1..3) {
            submitPresenter.load(examId, event.id, chapterId, event.answer, event.type_id)
        }
    }

    //下一题；最后一题时练习问是否做下一组，考试问是否交卷
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NextQuestionBean) {
        // With 5 questions, position 3 moves to 4. Position 4 falls through to the next-group or
        // submit choice, and in the error book or review nothing happens.
        if (event.position + 1 < questions.size) {
            view_pager.currentItem = event.position + 1
        } else if (activityType == Constants.PRACTICE_CHAPTER_TEST && page < lastPage) {
            showDialog(Constants.PRACTICE_NEXT_PAGE) {
                dialog.show()
                // ++page advances before the call, so the next group is requested; the other
                // filter values are read back from the launching intent.
                practicePresenter.load(chapterId, intent.getIntExtra("type_id", 0), intent.getIntExtra("cate", 0),
                    ++page, intent.getIntExtra("limit", 10), intent.getIntExtra("subject_id", -1))
            }
        } else if (activityType == Constants.SIMULATION_TEST || activityType == Constants.PREVIOUS_EXAM) {
            showDialog(Constants.EXAM_DONE_SUBMIT) { submitExam() }
        }
    }

    //答题卡
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TabControlClick) {
        // The sheet receives the grouped questionList, not the flat list, plus the current pager
        // index; a tap on a sheet entry moves the pager to the position it reports.
        val sheet = AnswerSheetFragment().instance(questionList, view_pager.currentItem, activityType, intent.getIntExtra("type_id", 0))
        sheet.setOnSheetClickListener(object : AnswerSheetFragment.OnSheetClickListener {
            override fun onSheetClick(position: Int) {
                view_pager.currentItem = position
            }
        })
        sheet.show(supportFragmentManager, "答题卡")
    }

    //下一组练习
    override fun success(data: PracticeQuestionListBean) {
        dialog.dismiss()
        // The new group brings its own exam_id, which later answer submissions send as the record
        // id.
        examId = data.exam_id
        showQuestions(data.data)
    }

    /**
     * Reply to each answer submission; nothing on screen changes.
     */
    override fun success(data: String) {
    }

    override fun errorListSuccess(data: QuestionListBean) {
        dialog.dismiss()
        showQuestions(data.data)
    }

    override fun removeSuccess(data: String) {
        ToastUtil.showShortToast(context, "已移出错题本")
        // The question is removed by identity from whichever type group holds it, then
        // showQuestions renumbers the rest; when none remain, the remove button is hidden.
        val question = questions[view_pager.currentItem]
        questionList.data.forEach { it.questionList?.remove(question) }
        showQuestions(questionList.data)
    }

    override fun saveSuccess(data: String) {
        // Closing here completes the back press that the continue dialog intercepted.
        finish()
    }

    //交卷成绩
    override fun examSuccess(data: ExamResultBean) {
        dialog.dismiss()
        // Cancelling the timer keeps a manual submission from being followed by a second one when
        // time runs out.
        view_pager.removeCallbacks(timeUp)
        // Per the class comment review is type 5, so later DoneBean events fall outside 1..3 and
        // back no longer opens the continue dialog.
        activityType = Constants.LOOK_PARSE
        subTitle.visibility = View.GONE
        view_pager.visibility = View.GONE
        ll_result.visibility = View.VISIBLE
        tv_score.text = "得分：${data.score}/${data.total_score}分"
        recycler_result.adapter = ExamResultAdapter(R.layout.item_exam_result, data.list)
    }

    //解析
    override fun success(data: QuestionListBean) {
        // The pages rebuilt here receive LOOK_PARSE as their type, since examSuccess already
        // switched the mode.
        dialog.dismiss()
        ll_result.visibility = View.GONE
        view_pager.visibility = View.VISIBLE
        showQuestions(data.data)
    }

    /**
     * Shared by every presenter on this screen, so a failed load, submission, removal or save all
     * end here with a toast.
     */
    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Dismisses the dialog without showing a message.
     */
    override fun networkError() {
        dialog.dismiss()
    }
}
