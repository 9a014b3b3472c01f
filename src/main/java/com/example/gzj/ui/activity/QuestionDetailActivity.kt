/*
 * Shows the detail of one question. initView reads the ids and mode from the launch intent, shows
 * the loading dialog and asks QuestionDetailPresenter for the data. success then sets the toolbar
 * title and adds a QuestionFragment built from the returned QuestionBean. The go button opens
 * MainActivity with type 2 in chapter-practice mode, and ExamListActivity with the mode and
 * subject in any other mode. Both failure callbacks only close the loading dialog.
 */
package com.example.gzj.ui.activity

import android.os.Bundle

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.QuestionBean
import com.example.gzj.presenter.QuestionDetailPresenter
import com.example.gzj.ui.contract.QuestionDetailContract
import com.example.gzj.ui.fragment.QuestionFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.Utils

import kotlinx.android.synthetic.main.activity_question_detail.*

/**
 * 题目详情
 */
class QuestionDetailActivity(): BaseActivity(), QuestionDetailContract.View {

    private var mode = 1
    private var bean = QuestionBean()

    override fun getLayoutId(): Int {
        return R.layout.activity_question_detail
    }

    private var name = ""

    override fun initView() {
        val id = intent.getIntExtra("id", 0)
        val chapterId = intent.getIntExtra("chapter_id", 0)
        val subjectId = intent.getIntExtra("subject_id", 0)
        // This throws if the launch intent has no "name" extra, and the value serves as the
        // fallback toolbar title.
        name = intent.getStringExtra("name")!!
        mode = intent.getIntExtra("mode", 1)

        // Only these two modes change the button label, and any other mode keeps the layout's
        // text.
        if (mode == Constants.SIMULATION_TEST) {    //模拟考试
            tv_go.text = "进入模拟考试"
        } else if (mode == Constants.PREVIOUS_EXAM) {    //历年真题
            tv_go.text = "进入历年真题"
        }
        Utils.setViewColor(tv_go, Utils.getThemeColor(context))
        val presenter = QuestionDetailPresenter()
        presenter.init(this)
        tv_go.setOnClickListener {
            val bundle = Bundle()
            if (mode == Constants.PRACTICE_CHAPTER_TEST) {
                bundle.putInt("type", 2)
                StartActivityUtil.start(this, MainActivity::class.java, bundle)
            } else {
                bundle.putInt("mode", mode)
                bundle.putInt("subject_id", subjectId)
                StartActivityUtil.start(this, ExamListActivity::class.java, bundle)
            }
        }
        dialog.show()
        presenter.load(id, chapterId)
    }

    override fun success(data: QuestionBean) {
        dialog.dismiss()
        // An empty show_title falls back to the name from the intent.
        if (data.show_title.isEmpty()) {
            setToolBarTitle(name)
        } else {
            setToolBarTitle(data.show_title)
        }
        bean = data
        val fragment = QuestionFragment().instance(6, 0, 0, data, 0, 0)
        supportFragmentManager.beginTransaction().add(R.id.frame_question, fragment).commit()
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
    }
}
