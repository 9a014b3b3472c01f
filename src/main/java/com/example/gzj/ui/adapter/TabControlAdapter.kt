/*
 * Builds the answer sheet: each question-type group gets a title and a six-column grid of its
 * questionList, driven by a new AnswerSheetAdapter that receives this adapter's activityType,
 * position and typeId. Taps in any grid are turned into a position and passed to the one
 * OnTabControlClickListener.
 */
package com.example.gzj.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.QuestionTypeBean

/**
 * 答题卡：每个题型一组，组内题号用 AnswerSheetAdapter。
 * 点击返回题目的总位置，与 AnswerSheetAdapter 标注的题号一致。
 */
class TabControlAdapter(
    layoutResId: Int,
    data: List<QuestionTypeBean>,
    private val activityType: Int,
    private val position: Int,
    private val typeId: Int
) : BaseQuickAdapter<QuestionTypeBean, BaseViewHolder>(layoutResId, data) {

    private var listener: OnTabControlClickListener? = null

    override fun convert(helper: BaseViewHolder, item: QuestionTypeBean) {
        helper.setText(R.id.tv_title, item.title)
        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        // A fresh layout manager and inner adapter are made on each bind, so a recycled row never
        // keeps another group's grid.
        recyclerView.layoutManager = GridLayoutManager(mContext, 6)
        val questions = item.questionList
        val adapter = AnswerSheetAdapter(R.layout.item_answer_sheet, questions, activityType, position, typeId)
        // With activityType 1 and a nonzero typeId the index inside this group is reported; in
        // every other case it is the tapped question's realPosition.
        adapter.setOnItemClickListener { _, _, i ->
            listener?.onTabControlClick(if (activityType == 1 && typeId != 0) i else questions[i].realPosition)
        }
        recyclerView.adapter = adapter
    }

    fun setOnTabControlClickListener(listener: OnTabControlClickListener) {
        this.listener = listener
    }

    interface OnTabControlClickListener {
        fun onTabControlClick(position: Int)
    }
}
