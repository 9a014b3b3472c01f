/*
 * Renders the options of one question and keeps the typed answers. In fill-in mode each blank's
 * input box writes its text back into that item's my_answer, so the data list itself holds the
 * answers. Other question types bind key, option text and an optional image, and image taps go to
 * the single OnImageClickListener with the tapped row's position. The three setters only change
 * fields that convert reads, so callers must refresh the list after calling them.
 */
package com.example.gzj.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.QuestionOptionBean
import com.example.gzj.util.glide.GlideUtil

/**
 * 题目选项。questionType 5（填空）每个空一行输入框，其余为可点选的选项。
 * 显示答案时（或 activityType 5 查看解析）正确项标绿、选错项标红，否则选中项标蓝。
 */
class OptionsAdapter(
    layoutResId: Int,
    data: List<QuestionOptionBean>,
    private val questionType: Int,
    private var activityType: Int
) : BaseQuickAdapter<QuestionOptionBean, BaseViewHolder>(
    if (questionType == 5) R.layout.item_options_fill else layoutResId, data
) {

    private var showAnswer = 0
    /**
     * When this is 1, every non-correct choice row is collapsed to zero height; fill-in rows are
     * never collapsed.
     */
    private var hideErrorOptions = 0
    private var listener: OnImageClickListener? = null

    override fun convert(helper: BaseViewHolder, item: QuestionOptionBean) {
        // Trace: a checked but wrong option with showAnswer 1 fails the is_correct branch and
        // matches is_checked, so it gets the fault colour; with answers hidden the same row is
        // blue.
        val show = showAnswer == 1 || activityType == 5
        val color = mContext.getColor(
            when {
                show && item.is_correct -> R.color.color_option_right
                show && item.is_checked -> R.color.color_option_fault
                item.is_checked -> R.color.color_blue
                else -> R.color.color_black
            }
        )
        // 背题模式去掉错误选项
        helper.itemView.layoutParams.height =
            if (hideErrorOptions == 1 && questionType != 5 && !item.is_correct) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        // Fill-in rows are numbered from the layout position, so the first blank shows 1; other
        // types show the item's own key.
        helper.setText(R.id.tv_key, if (questionType == 5) "${helper.layoutPosition + 1}" else item.key)
            .setTextColor(R.id.tv_key, color)
        if (questionType == 5) {
            val etAnswer = helper.getView<EditText>(R.id.et_answer)
            // 复用的行先移除旧的监听，再写回本行的答案
            (etAnswer.tag as TextWatcher?)?.let { etAnswer.removeTextChangedListener(it) }
            etAnswer.setText(item.my_answer)
            etAnswer.setTextColor(color)
            // While answers are shown the box is disabled, so the saved answer can't be edited.
            etAnswer.isEnabled = !show
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    item.my_answer = s.toString()
                }
            }
            etAnswer.addTextChangedListener(watcher)
            // Without this tag, a recycled row would keep its old watcher, and typing would also
            // overwrite the answer of the item it showed before.
            etAnswer.tag = watcher
        } else {
            helper.setText(R.id.tv_option, item.option)
                .setTextColor(R.id.tv_option, color)
            val ivImg = helper.getView<AppCompatImageView>(R.id.iv_img)
            ivImg.visibility = if (item.imgs.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!item.imgs.isNullOrEmpty()) GlideUtil.load(mContext, item.imgs, ivImg)
            // The position is read at tap time rather than at bind time, so it stays correct after
            // rows move.
            ivImg.setOnClickListener { listener?.onImageClick(helper.layoutPosition) }
        }
    }

    fun setShowAnswer(showAnswer: Int) {
        this.showAnswer = showAnswer
    }

    fun setHideErrorOptions(hideErrorOptions: Int) {
        this.hideErrorOptions = hideErrorOptions
    }

    fun setActivityType(activityType: Int) {
        this.activityType = activityType
    }

    fun setOnImageClickListener(listener: OnImageClickListener) {
        this.listener = listener
    }

    interface OnImageClickListener {
        fun onImageClick(position: Int)
    }
}
