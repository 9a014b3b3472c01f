/*
 * Shows one exam question and takes the user's answer to it. The question and its settings come
 * from the fragment arguments. initView renders the title and the explanation as HTML in WebViews,
 * builds optionList for OptionsAdapter, and wires the click handlers. Option clicks and the
 * confirm button both lead into judgeAnswer. judgeAnswer compares the answer with correct_option,
 * updates the status text, and posts DoneBean over EventBus; in some modes it also posts
 * NextQuestionBean. readOnlyMode is the shared gate: showAnswer sets it, hideAnswer clears it, and
 * every input handler returns early while it is 1. ShowAnswerBean events can change the reveal and
 * filter state at any time between onCreate and onDestroy.
 */
package com.example.gzj.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.DoneBean
import com.example.gzj.model.entity.NextQuestionBean
import com.example.gzj.model.entity.QuestionBean
import com.example.gzj.model.entity.QuestionOptionBean
import com.example.gzj.model.entity.ShowAnswerBean
import com.example.gzj.model.entity.TabControlClick
import com.example.gzj.ui.activity.QuestionDetailActivity
import com.example.gzj.ui.adapter.OptionsAdapter
import com.example.gzj.ui.adapter.QuestionStarAdapter
import com.example.gzj.util.Constants
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.MJavascriptInterface

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Suppresses the lint warning for the addJavascriptInterface call that registers the image
 * listener on the explanation WebView.
 */
@SuppressLint("JavascriptInterface")
class QuestionFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener,
    OptionsAdapter.OnImageClickListener {
    /**
     * Stays null until initView creates the adapter. showAnswer, hideAnswer, optionClick and
     * onMessageEvent all dereference it with !!, so they must only run after initView.
     */
    private var optionAdapter: OptionsAdapter? = null
    /**
     * Starts at 1 and is then overwritten from the arguments. It is compared with Constants values
     * to pick the setup branch in initView and to decide whether a wrong answer still advances. A
     * mode 5 ShowAnswerBean can later replace it with LOOK_PARSE.
     */
    private var activityType = 1
    /**
     * Zero-based index of this question. It is displayed as position + 1 and is sent in both
     * DoneBean and NextQuestionBean.
     */
    private var position = 0
    private var totalNum = 0
    /**
     * When this is 1 in PREVIOUS_EXAM or SIMULATION_TEST, the answers saved in questionBean are
     * restored onto the options.
     */
    private var isContinue = 0
    private var errorType = 0
    /**
     * Only the tv_single_show toggle in the activityType 6 branch flips this value.
     */
    private var singleShowAnswer = 0 //0 隐藏  1显示
    /**
     * Each entry carries the display text, the key, and the is_checked, is_correct and my_answer
     * flags that the click, confirm and restore logic all read and write.
     */
    private val optionList: MutableList<QuestionOptionBean> = ArrayList()
    /**
     * Taken from type_id in initView. It selects how options are built, how clicks behave, and how
     * an answer string is assembled.
     */
    private var questionType = 1
    /**
     * While this is 1, optionClick and the confirm handler return without doing anything.
     */
    private var readOnlyMode = 0 //解析模式下  不允许再次选择选项。

    override fun getLayoutId(): Int {
        return R.layout.fragment_question
    }

    override fun loadData() {
    }

    private var questionBean: QuestionBean? = null
    /**
     * Builds a new fragment and packs every value into its arguments Bundle, so onCreate can read
     * them back under the same keys, including after the fragment is recreated.
     */
    fun instance(
        activityType: Int,
        position: Int,
        totalNum: Int,
        question: QuestionBean,
        isContinue: Int,  //是否继续答题
        errorType: Int
    ): QuestionFragment {
        val fragment = QuestionFragment()
        val bundle = Bundle()
        bundle.putInt("activityType", activityType)
        bundle.putInt("position", position)
        bundle.putInt("totalNum", totalNum)
        bundle.putInt("isContinue", isContinue)
        bundle.putInt("errorType", errorType)
        bundle.putParcelable("question", question)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * If arguments are absent, the fields keep their defaults and questionBean stays null;
     * initView then fails on questionBean!!, so a question argument is required.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            activityType = requireArguments().getInt("activityType")
            position = requireArguments().getInt("position")
            totalNum = requireArguments().getInt("totalNum")
            isContinue = requireArguments().getInt("isContinue")
            errorType = requireArguments().getInt("errorType")
            questionBean = requireArguments().getParcelable("question")
        }
        // Registered here and unregistered in onDestroy, so ShowAnswerBean events reach this
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //视图在 onDestroy 之前已销毁，WebView 在这里释放
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<WebView>(R.id.tv_title).stopLoading()
        requireView().findViewById<WebView>(R.id.tv_title).clearCache(true)
        requireView().findViewById<WebView>(R.id.tv_title).clearHistory()
        requireView().findViewById<WebView>(R.id.tv_title).destroy()
    }

    /**
     * Runs after the view exists. It fills the header, builds and marks the options, sets up both
     * WebViews, and then configures visibility per questionType and activityType. The confirm
     * handler is attached last.
     */
    override fun initView() {
        // type_id must be non-null, or the !! throws before anything is shown.
        questionType = questionBean!!.type_id!!
        requireView().findViewById<TextView>(R.id.tv_now_position).text =
            (position + 1).toString()
        requireView().findViewById<TextView>(R.id.tv_now_position)
            .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<TextView>(R.id.tv_total).text = "/$totalNum"
        requireView().findViewById<TextView>(R.id.tv_kind).text =
            Utils.getQuestionTypeImage(questionType)
        requireView().findViewById<TextView>(R.id.tv_kind)
            .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        // Prepends "1a" after the '#', so a theme color of the form "#RRGGBB", for example
        // "#3366ff", becomes the ARGB value "#1a3366ff": a translucent tint of the same color
        // behind the type label.
        Utils.setViewColor(
            requireView().findViewById(R.id.tv_kind),
            Utils.getThemeColor(context).replace("#", "#1a")
        )
        Utils.setViewStrokeColor(
            requireView().findViewById(R.id.tv_confirm),
            2,
            Utils.getThemeColor(context)
        )
        requireView().findViewById<TextView>(R.id.tv_confirm)
            .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        // The question title is rendered as HTML with no base URL, so only content that is inline
        // or fully addressed will load.
        requireView().findViewById<WebView>(R.id.tv_title)
            .loadDataWithBaseURL(
                null,
                Utils.getQuestionHtmlData(questionBean!!.title),
                "text/html",
                "utf-8",
                null
            )
        // Cleared first so that running initView again does not append a second copy of the
        // options.
        optionList.clear()
        if (questionBean!!.optionBeanList != null && questionBean!!.optionBeanList.size != 0) {
            optionList.addAll(questionBean!!.optionBeanList)
        } else {
            //非本地数据作为选项加入显示
            if (questionType == 5) {
                // Splits on the full-width semicolon, and each part becomes one option whose text
                // is the expected answer. For example, "a；b" yields two options, both with key
                // "1".
                val parts = questionBean!!.correct_option.split("；").toTypedArray()
                for (part in parts) {
                    optionList.add(QuestionOptionBean(part, "1")) //条件按1处理。
                }
            } else {
                // Every other type gets one option per entry of option, keyed by
                // Utils.getOptionsKey(i) for its index.
                for (i in questionBean!!.option.indices) {
                    optionList.add(
                        QuestionOptionBean(
                            questionBean!!.option[i],
                            Utils.getOptionsKey(i)
                        )
                    )
                }
            }
            // Stores the same list back onto the bean, so later code and later initView calls read
            // options from optionBeanList.
            questionBean!!.optionBeanList = optionList //重新赋值，方便后续从选项取数据。
        }
        for (i in optionList.indices) {     //显示图片
            // image_ids is indexed by option position. When it is non-empty, it needs at least as
            // many entries as optionList has.
            if (questionBean!!.image_ids != null && questionBean!!.image_ids.isNotEmpty()) {
                if (questionBean!!.image_ids[i] != null) {
                    optionList[i].imgs = questionBean!!.image_ids[i]
                }
            }
        }
        //把已答过的题目答过的答案显示出来
        if (activityType == Constants.ERROR_LIST || (activityType == Constants.PREVIOUS_EXAM || activityType == Constants.SIMULATION_TEST) && isContinue == 1) {
            if (questionBean != null) {
                when (questionType) {
                    // One key per answer: an option is checked or correct only when its key equals
                    // the whole answer or correct_option string.
                    1, 4 -> {
                        for (i in optionList.indices) {
                            if (optionList[i].key == questionBean!!.answer) {
                                optionList[i].is_checked = true
                            }
                            if (optionList[i].key == questionBean!!.correct_option) {
                                optionList[i].is_correct = true
                            }
                        }
                    }
                    // Several keys are concatenated, so containment is used. For example, answer
                    // "AC" checks options A and C, and correct_option "BD" marks B and D as
                    // correct.
                    2, 3 -> {
                        for (i in optionList.indices) {
                            if (questionBean!!.answer.contains(optionList[i].key!!)) {
                                optionList[i].is_checked = true
                            }
                            if (questionBean!!.correct_option.contains(optionList[i].key!!)) {
                                optionList[i].is_correct = true
                            }
                        }
                    }
                    // The saved answer is split on "；" the same way correct_option was. Blanks are
                    // restored only when the counts match; otherwise nothing is marked.
                    5 -> {
                        val myAnswer: MutableList<String> = ArrayList()
                        val parts = questionBean!!.answer.split("；").toTypedArray()
                        for (part in parts) {
                            myAnswer.add(part)
                        }
                        if (myAnswer.size == optionList.size) {
                            for (i in myAnswer.indices) {
                                optionList[i].my_answer = myAnswer[i]
                                optionList[i].is_checked = true
                                // Each blank is correct only when the typed text equals the
                                // expected text exactly, with no trimming and with case respected.
                                optionList[i].is_correct = myAnswer[i].equals(optionList[i].option)
                            }
                        }
                    }
                    // A non-empty saved answer is put back into the text box.
                    6 -> {
                        if (!TextUtils.isEmpty(questionBean!!.answer)) {
                            requireView().findViewById<EditText>(R.id.et_short_answer)
                                .setText(questionBean!!.answer)
                        }
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        // The adapter receives the question type and activity type, and it renders optionList.
        optionAdapter = OptionsAdapter(
            R.layout.item_options,
            optionList,
            questionType,
            activityType
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = optionAdapter
        optionAdapter!!.setOnItemClickListener(this)
        optionAdapter!!.setOnImageClickListener(this)
        (requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations =
            false
        // Marks the correct options for types 1 to 4 whether or not the question has been
        // answered, so the adapter can mark them once answers are shown.
        setQuestionOptionsRight(questionType)
        requireView().findViewById<RecyclerView>(R.id.recycler_star).layoutManager =
            GridLayoutManager(context, 5)
        // Five items each hold the same difficulty value and are laid out in a single row of five
        // columns.
        val starList: MutableList<Int> = ArrayList()
        starList.add(questionBean!!.difficulty!!)
        starList.add(questionBean!!.difficulty!!)
        starList.add(questionBean!!.difficulty!!)
        starList.add(questionBean!!.difficulty!!)
        starList.add(questionBean!!.difficulty!!)
        val questionStarAdapter = QuestionStarAdapter(R.layout.item_question_star, starList)
        requireView().findViewById<RecyclerView>(R.id.recycler_star).adapter = questionStarAdapter
        // Type 5 shows a numbered list with one expected answer per line and no trailing newline.
        // For example, "a；b" becomes "1：a", a newline, then "2：b". Other types show correct_option
        // as it is.
        requireView().findViewById<TextView>(R.id.tv_answer_question).text =
            if (questionType == 5) {
                val buffer = StringBuffer()
                val correctOption = questionBean!!.correct_option
                val size = correctOption.split("；").toTypedArray().size
                var i = 0
                while (i < size) {
                    buffer.append((i + 1).toString() + "：")
                    buffer.append(questionBean!!.correct_option.split("；").toTypedArray()[i])
                    if (i != questionBean!!.correct_option.split("；").toTypedArray().size - 1) {
                        buffer.append("\n")
                    }
                    i++
                }
                buffer.toString()
            } else {
                questionBean!!.correct_option
            }
        // The explanation is also rendered as HTML, and its images are made clickable once the
        // page finishes loading.
        requireView().findViewById<WebView>(R.id.tv_parse)
            .loadDataWithBaseURL(
                null,
                Utils.getParseHtml(questionBean!!.parse),
                "text/html",
                "utf-8",
                null
            )
        // Registered under "imagelistener", the name the script injected by setWebImageClick calls
        // as window.imagelistener.openImage.
        val imageListener = MJavascriptInterface()
        requireView().findViewById<WebView>(R.id.tv_parse).addJavascriptInterface(imageListener, "imagelistener")
        requireView().findViewById<WebView>(R.id.tv_parse).webViewClient = object : WebViewClient() {
            // The img handlers are attached only after the page finishes, because the img elements
            // must exist in the DOM first.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                setWebImageClick(view!!) //为WebView中的图片添加js点击事件
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // JavaScript is switched on when the page starts loading, so the javascript: URL
                // run in onPageFinished can execute.
                view?.settings?.javaScriptEnabled = true
                super.onPageStarted(view, url, favicon)
            }
        }
        // A tap on the tab control is only posted as TabControlClick; this fragment does not
        // handle it.
        requireView().findViewById<LinearLayout>(R.id.ll_tab_control).setOnClickListener(
            View.OnClickListener { EventBus.getDefault().post(TabControlClick()) })
        // These types need an explicit submit. Types 1 and 4 are judged straight from the option
        // click.
        if (questionType == 2 || questionType == 3 || questionType == 5 || questionType == 6) {
            requireView().findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
        }
        // Type 6 replaces the option list with a free-text box and hides the answer text row. A
        // typed answer kept in userAnswer is restored.
        if (questionType == 6) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_short_answer).visibility =
                View.VISIBLE
            if (!TextUtils.isEmpty(questionBean!!.userAnswer)) {
                requireView().findViewById<EditText>(R.id.et_short_answer)
                    .setText(questionBean!!.userAnswer)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_answer_question).visibility =
                View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_short_answer).visibility = View.GONE
        }
        // Applies the per-mode layout after the generic setup above. Some branches reveal answers,
        // which also sets readOnlyMode.
        when (activityType) {
            Constants.PRACTICE_CHAPTER_TEST -> {
                // seeAnswerClick decides the starting state, but an already answered question
                // (is_done 1) is always shown with its answer.
                if (questionBean!!.seeAnswerClick == 1) {
                    showAnswer()
                } else {
                    hideAnswer()
                }
                if (questionBean != null && questionBean!!.is_done == 1) {   //已经做过
                    showAnswer()
                }
            }
            // Exam modes keep answers hidden. They are revealed only through ShowAnswerBean
            // events.
            Constants.SIMULATION_TEST, Constants.PREVIOUS_EXAM -> {}
            // ERROR_LIST hides submit, shows the source row, and always reveals the answer without
            // the right/wrong label.
            Constants.ERROR_LIST -> {
                requireView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_form).visibility = View.VISIBLE
                // The last entry of chapter_list is shown as the question's source; a question
                // without chapters shows none.
                if (!questionBean!!.chapter_list.isNullOrEmpty() && questionBean!!.chapter_list[questionBean!!.chapter_list.size - 1].title != null) {
                    requireView().findViewById<TextView>(R.id.tv_question_form).text =
                        questionBean!!.chapter_list[questionBean!!.chapter_list.size - 1].title
                }
                requireView().findViewById<TextView>(R.id.tv_question_form).setTextColor(
                    Color.parseColor(Utils.getThemeColor(context))
                )
                //点来源，单独看这道题
                requireView().findViewById<TextView>(R.id.tv_question_form).setOnClickListener {
                    // The detail screen receives the question id plus the id, subject_id, title
                    // and mode of the last chapter in chapter_list, which is read when the tap
                    // happens.
                    val from = questionBean!!.chapter_list[questionBean!!.chapter_list.size - 1]
                    val bundle = Bundle()
                    bundle.putInt("id", questionBean!!.id)
                    bundle.putInt("chapter_id", from.id)
                    bundle.putInt("subject_id", from.subject_id)
                    bundle.putString("name", from.title)
                    bundle.putInt("mode", from.mode)
                    StartActivityUtil.start(activity, QuestionDetailActivity::class.java, bundle)
                }
                showAnswer()
                requireView().findViewById<TextView>(R.id.tv_answer_status).visibility =
                    View.GONE
                if (!questionBean!!.chapter_list.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_question_mode).text =
                        Utils.getQuestionFrom(
                            questionBean!!.chapter_list[questionBean!!.chapter_list.size - 1].mode!!
                        )
                }
            }
            // activityType 5 reveals the answer and shows the recorded right, wrong or not-done
            // state; submitting is not offered.
            5 -> {
                requireView().findViewById<TextView>(R.id.tv_answer_status).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                showAnswer()
                setAnswerState()
            }
            // activityType 6 hides the header and submit and offers a show/hide toggle. Answering
            // stays disabled even while the answer is hidden.
            6 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_top).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_answer_status).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_single_show).setTextColor(
                    Color.parseColor(Utils.getThemeColor(context))
                )
                requireView().findViewById<TextView>(R.id.tv_single_show).visibility =
                    View.VISIBLE
                requireView().findViewById<EditText>(R.id.et_short_answer).isEnabled = false
                readOnlyMode = 1
                requireView().findViewById<TextView>(R.id.tv_single_show)
                    .setOnClickListener(View.OnClickListener {
                        if (singleShowAnswer == 0) {
                            showAnswer()
                            singleShowAnswer = 1
                            requireView().findViewById<TextView>(R.id.tv_answer_status).visibility =
                                View.GONE
                            readOnlyMode = 1
                            requireView().findViewById<TextView>(R.id.tv_single_show).text =
                                "关闭答案"
                        } else {
                            hideAnswer()
                            singleShowAnswer = 0
                            requireView().findViewById<TextView>(R.id.tv_answer_status).visibility =
                                View.GONE
                            // hideAnswer has just reset readOnlyMode to 0, so it is set back to 1
                            // here to keep the options locked in this mode.
                            readOnlyMode = 1
                            requireView().findViewById<TextView>(R.id.tv_single_show).text =
                                "查看答案"
                        }
                        // Re-renders every row, because showAnswer and hideAnswer change the
                        // adapter's show-answer flag.
                        optionAdapter!!.notifyDataSetChanged()
                    })
            }
        }

        // Assembles the answer string for the types that need submit, validates it, and passes it
        // to judgeAnswer.
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(View.OnClickListener {
            if (readOnlyMode == 1) {
                return@OnClickListener
            }
            if (questionType == 2 || questionType == 3) {
                // Keys are appended in list order. For example, checking C and then A still gives
                // "AC", so a correct_option only matches when it lists its keys in option order.
                val stringBuffer = StringBuffer()
                for (i in optionList.indices) {
                    if (optionList[i].is_checked) {
                        stringBuffer.append(optionList[i].key)
                    }
                }
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    ToastUtil.showShortToast(context, "至少选择一个选项")
                    return@OnClickListener
                }
                judgeAnswer(stringBuffer.toString())
            } else if (questionType == 5) {
                // Every blank must be filled before anything is marked or judged.
                for (i in optionList.indices) {
                    if (TextUtils.isEmpty(optionList[i].my_answer)) {
                        ToastUtil.showShortToast(context, "选项不能为空")
                        return@OnClickListener
                    }
                }
                // Each blank is marked checked and graded by exact text match, and the answers are
                // joined with "；" to the same format as correct_option.
                val stringBuffer = StringBuffer()
                for (i in optionList.indices) {
                    optionList[i].is_checked = true
                    optionList[i].is_correct =
                        optionList[i].my_answer == optionList[i].option
                    stringBuffer.append(optionList[i].my_answer).append("；")
                }
                val fillAnswer = stringBuffer.toString()
                // Drops the single trailing "；". For example, "x；y；" becomes "x；y", which is
                // compared with a correct_option of "x；y".
                val answer = fillAnswer.substring(0, stringBuffer.length - 1)
                judgeAnswer(answer)
            } else if (questionType == 6) {
                // Only emptiness is checked. judgeAnswer counts any non-empty type 6 answer as
                // right.
                if (requireView().findViewById<EditText>(R.id.et_short_answer).text.toString()
                        .isEmpty()
                ) {
                    ToastUtil.showShortToast(context, "答案不能为空")
                    return@OnClickListener
                }
                questionBean!!.userAnswer =
                    requireView().findViewById<EditText>(R.id.et_short_answer).text.toString()
                judgeAnswer(questionBean!!.userAnswer)
            }
        })
    }

    /**
     * Row taps and image taps both go through optionClick with the adapter position.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        optionClick(position)
    }

    override fun onImageClick(position: Int) {
        optionClick(position)
    }

    /**
     * Does nothing in read-only mode or for types other than 1 to 4.
     */
    private fun optionClick(position: Int) {
        if (readOnlyMode == 1) {
            return
        }
        when (questionType) {
            // Checks only the tapped option and judges straight away with its key.
            1, 4 -> {
                for (i in optionList.indices) {
                    optionList[i].is_checked = i == position
                }
                judgeAnswer(optionList[position].key!!)
            }
            // Toggles the tapped option and refreshes that row only. Judging waits for the confirm
            // button.
            2, 3 -> {
                optionList[position].is_checked = !optionList[position].is_checked
                optionAdapter!!.notifyItemChanged(position)
            }
        }
    }

    /**
     * Marks the question done, grades it, updates the status label, refreshes the options for
     * non-text types, and always posts DoneBean with the answer and isRight.
     */
    private fun judgeAnswer(answer: String) {
        if (questionBean == null) {
            return
        }
        // is_done is set before showAnswer so that showAnswer makes the status label visible.
        questionBean!!.is_done = 1
        // Only chapter practice reveals the answer straight after judging. Exam modes keep it
        // hidden.
        if (activityType == Constants.PRACTICE_CHAPTER_TEST) {
            showAnswer()
        }
        // A type 6 answer is recorded as right without comparing it to anything, and the fragment
        // always moves to the next question.
        if (questionType == 6) {
            questionBean!!.isRight = 1
            requireView().findViewById<TextView>(R.id.tv_answer_status).text =
                getString(R.string.answer_status_right)
            requireView().findViewById<TextView>(R.id.tv_answer_status)
                .setTextColor(requireContext().getColor(R.color.color_option_right))
            notifyActivityGoNext()
        } else {
            // Grading is exact string equality with correct_option, so the format of the answer
            // (key order, the "；" separators) must match.
            if (answer == questionBean!!.correct_option) {
                questionBean!!.isRight = 1
                requireView().findViewById<TextView>(R.id.tv_answer_status).text =
                    getString(R.string.answer_status_right)
                requireView().findViewById<TextView>(R.id.tv_answer_status)
                    .setTextColor(requireContext().getColor(R.color.color_option_right))
                notifyActivityGoNext()
            } else {
                questionBean!!.isRight = 0
                requireView().findViewById<TextView>(R.id.tv_answer_status).text =
                    getString(R.string.answer_status_fault)
                requireView().findViewById<TextView>(R.id.tv_answer_status)
                    .setTextColor(requireContext().getColor(R.color.color_option_fault))
                // A wrong answer advances only in exam modes. In other modes the user stays on the
                // question.
                if (activityType == Constants.SIMULATION_TEST || activityType == Constants.PREVIOUS_EXAM) {
                    notifyActivityGoNext()
                }
            }
            optionAdapter!!.notifyDataSetChanged()
        }
        // questionBean's id and type_id must be non-null here.
        EventBus.getDefault().post(
            DoneBean(
                answer,
                questionBean!!.id!!,
                questionBean!!.type_id!!,
                position,
                questionBean!!.isRight
            )
        )
    }

    /**
     * Locks input, shows the answer panel and disables the text box. The right/wrong label is
     * shown only once the question has been answered.
     */
    private fun showAnswer() {
        readOnlyMode = 1
        requireView().findViewById<LinearLayout>(R.id.ll_answer).visibility = View.VISIBLE
        if (questionBean!!.is_done == 0) {
            requireView().findViewById<TextView>(R.id.tv_answer_status).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_answer_status).visibility = View.VISIBLE
        }
        optionAdapter!!.setShowAnswer(1)
        requireView().findViewById<EditText>(R.id.et_short_answer).isEnabled = false
    }

    /**
     * Unlocks input and hides the panel and label. Only an unanswered question also clears the
     * adapter's show-answer flag, empties the type 5 blanks and re-enables the text box; an
     * answered one keeps those.
     */
    private fun hideAnswer() {
        readOnlyMode = 0
        requireView().findViewById<LinearLayout>(R.id.ll_answer).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_answer_status).visibility = View.GONE
        if (questionBean!!.is_done == 0) {
            optionAdapter!!.setShowAnswer(0)
            if (questionType == 5) {
                for (i in optionList.indices) {
                    optionList[i].my_answer = ""
                }
            }
            requireView().findViewById<EditText>(R.id.et_short_answer).isEnabled = true
        }
    }

    /**
     * Single-answer types need an exact key match; multi-key types use containment, as in the
     * restore logic.
     */
    private fun setQuestionOptionsRight(type: Int) {
        for (i in optionList.indices) {
            when (type) {
                1, 4 -> optionList[i].is_correct =
                    questionBean!!.correct_option == optionList[i].key

                2, 3 -> optionList[i].is_correct =
                    questionBean!!.correct_option.contains(optionList[i].key!!)
            }
        }
    }

    /**
     * 通知前往下一题
     */
    private fun notifyActivityGoNext() {
        // Posts this question's position. Whatever listens to NextQuestionBean decides what comes
        // next.
        EventBus.getDefault().post(NextQuestionBean(position))
    }

    /**
     * isShow is applied first, then the mode adjustments, and a single notifyDataSetChanged at the
     * end covers them all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShowAnswerBean) {
        if (event.isShow == 1) {
            showAnswer()
        } else {
            hideAnswer()
        }
        if (event.mode == 100) {
            // Mode 100 relocks an answered question and shows its panel and label, even when
            // isShow was 0.
            if (questionBean!!.is_done == 1) {
                readOnlyMode = 1
                requireView().findViewById<LinearLayout>(R.id.ll_answer).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_answer_status).visibility =
                    View.VISIBLE
            }
            optionAdapter!!.setHideErrorOptions(0) //显示错误选项
        }
        // Mode 101 hides the label and sets the adapter's error-option flag to 1.
        if (event.mode == 101) {
            requireView().findViewById<TextView>(R.id.tv_answer_status).visibility = View.GONE
            optionAdapter!!.setHideErrorOptions(1) //去掉错的选项
        }
        // Mode 5 switches this fragment and its adapter to LOOK_PARSE, so later judgeAnswer calls
        // see the new activityType. It then shows the answer state instead of submit.
        if (event.mode == 5) {
            activityType = Constants.LOOK_PARSE
            optionAdapter!!.setActivityType(Constants.LOOK_PARSE)
            requireView().findViewById<TextView>(R.id.tv_answer_status).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
            setAnswerState()
        }
        optionAdapter!!.notifyDataSetChanged()
    }

    /**
     * Shows one of three labels: not done when is_done is 0, otherwise right or wrong according to
     * isRight.
     */
    private fun setAnswerState() { //设置对钩  错误状态
        requireView().findViewById<TextView>(R.id.tv_answer_status).visibility = View.VISIBLE
        if (questionBean!!.is_done == 0) {
            requireView().findViewById<TextView>(R.id.tv_answer_status).text =
                getString(R.string.answer_not_do)
            requireView().findViewById<TextView>(R.id.tv_answer_status)
                .setTextColor(requireContext().getColor(R.color.color_666))
        } else {
            if (questionBean!!.isRight == 1) {
                requireView().findViewById<TextView>(R.id.tv_answer_status).text =
                    getString(R.string.answer_status_right)
                requireView().findViewById<TextView>(R.id.tv_answer_status)
                    .setTextColor(requireContext().getColor(R.color.color_option_right))
            } else {
                requireView().findViewById<TextView>(R.id.tv_answer_status).text =
                    getString(R.string.answer_status_fault)
                requireView().findViewById<TextView>(R.id.tv_answer_status)
                    .setTextColor(requireContext().getColor(R.color.color_option_fault))
            }
        }
    }

    /**
     * Reloads and pauses the title WebView before the fragment itself pauses.
     */
    override fun onPause() {
        requireView().findViewById<WebView>(R.id.tv_title).reload()
        requireView().findViewById<WebView>(R.id.tv_title).onPause()
        super.onPause()
    }

    /**
     * 为WebView中的图片添加js点击事件
     */
    fun setWebImageClick(view: WebView) {
        // Attaches an onclick to each img present when the script runs. Each handler passes the
        // image's src to window.imagelistener.openImage.
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                "{ " +
                "objs[i].onclick=function()  " +
                "{  " +
                " window.imagelistener.openImage(this.src);  " +
                "} " +
                "}" +
                "})()")
    }
}
