/*
 * Binds each question to a numbered answer-sheet cell whose background and text color show its
 * state. The constructor's activityType picks the styling branch: 2 and 3 mark done and current
 * cells, 4 marks only the current cell, 5 colors every cell as right or fault, and 1 marks the
 * current cell, then recolors done cells as right or fault. nowPosition names the current question
 * and is compared with each item's realPosition, or with the cell's layout position when
 * activityType is 1 and typeId is nonzero. Any other activityType keeps the default style and
 * layout-position numbering.
 */
package com.example.gzj.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.QuestionBean

/**
 *
 * 答题卡
 */
class AnswerSheetAdapter(layoutResId: Int, data: List<QuestionBean>, private val activityType: Int, private val nowPosition: Int, private val typeId: Int) :
        BaseQuickAdapter<QuestionBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: QuestionBean) {
        // Numbers cells by layout position, starting at 1. Every handled activityType except 1
        // with nonzero typeId replaces this with realPosition + 1, so realPosition 4 shows 5.
        helper.setText(R.id.tv_position, (helper.layoutPosition + 1).toString())
        val textView = helper.getView<TextView>(R.id.tv_position)
        // Default style of a cell no branch marks; set on every bind so a recycled cell drops its
        // old done or selected style.
        textView.setBackgroundResource(R.drawable.tab_control_default_bg)
        textView.setTextColor(mContext.getColor(R.color.color_black))
        // Done cells turn blue. The current cell then gets a select background instead, taking the
        // done variant when it has been answered.
        if (activityType == 2 || activityType == 3) {
            helper.setText(R.id.tv_position, (item.realPosition + 1).toString())
            if (item.is_done == 1) {
                textView.setBackgroundResource(R.drawable.tab_control_done_bg)
                textView.setTextColor(mContext.getColor(R.color.color_blue))
            }
            // For example, realPosition 3 with nowPosition 3 shows 4 in the select style.
            if (item.realPosition == nowPosition) {
                textView.setBackgroundResource(R.drawable.tab_control_not_do_select_bg)
                textView.setTextColor(mContext.getColor(R.color.color_blue))
                if (item.is_done == 1) {
                    textView.setBackgroundResource(R.drawable.tab_control_done_select_bg)
                }
            }
        }
        // Ignores is_done: only the current cell is highlighted, and the else branch repeats the
        // default style.
        if (activityType == 4) {
            helper.setText(R.id.tv_position, (item.realPosition + 1).toString())
            if (item.realPosition == nowPosition) {
                textView.setBackgroundResource(R.drawable.tab_control_not_do_select_bg)
                textView.setTextColor(mContext.getColor(R.color.color_blue))
            } else {
                textView.setBackgroundResource(R.drawable.tab_control_default_bg)
                textView.setTextColor(mContext.getColor(R.color.color_black))
            }
        }
        // Every cell gets white text. Unanswered cells use the fault backgrounds, the same as
        // wrong answers, with the select variant on the current cell.
        if (activityType == 5) {
            helper.setText(R.id.tv_position, (item.realPosition + 1).toString())
            if (item.realPosition == nowPosition) {
                if (item.is_done == 1) {
                    if (item.isRight == 1) {
                        textView.setBackgroundResource(R.drawable.tab_control_right_select_bg)
                        textView.setTextColor(mContext.getColor(R.color.color_white))
                    } else {
                        textView.setBackgroundResource(R.drawable.tab_control_fault_select_bg)
                        textView.setTextColor(mContext.getColor(R.color.color_white))
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.tab_control_fault_select_bg)
                    textView.setTextColor(mContext.getColor(R.color.color_white))
                }
            } else {
                if (item.is_done == 1) {
                    if (item.isRight == 1) {
                        textView.setBackgroundResource(R.drawable.tab_control_right_bg)
                        textView.setTextColor(mContext.getColor(R.color.color_white))
                    } else {
                        textView.setBackgroundResource(R.drawable.tab_control_fault_bg)
                        textView.setTextColor(mContext.getColor(R.color.color_white))
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.tab_control_fault_bg)
                    textView.setTextColor(mContext.getColor(R.color.color_white))
                }
            }
        }
        if (activityType == 1) {
            if (typeId == 0) {
                helper.setText(R.id.tv_position, (item.realPosition + 1).toString())
                if (item.realPosition == nowPosition) {
                    textView.setBackgroundResource(R.drawable.tab_control_not_do_select_bg)
                    textView.setTextColor(mContext.getColor(R.color.color_blue))
                }
            } else {
                // The number stays at layout position + 1 here because realPosition is not read.
                if (helper.layoutPosition == nowPosition) {
                    textView.setBackgroundResource(R.drawable.tab_control_not_do_select_bg)
                    textView.setTextColor(mContext.getColor(R.color.color_blue))
                }
            }
            // Done cells then replace the selection style. The select variant matches the current
            // cell the same way as above: by realPosition for typeId 0, else by layout position.
            if (item.is_done == 1) {
                // The right or fault base background is set first and then swapped for its select
                // variant on the current cell. The text stays white either way.
                if (item.isRight == 1) {
                    textView.setBackgroundResource(R.drawable.tab_control_right_bg)
                    textView.setTextColor(mContext.getColor(R.color.color_white))
                    if ((if (typeId == 0) item.realPosition else helper.layoutPosition) == nowPosition) {
                        textView.setBackgroundResource(R.drawable.tab_control_right_select_bg)
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.tab_control_fault_bg)
                    textView.setTextColor(mContext.getColor(R.color.color_white))
                    if ((if (typeId == 0) item.realPosition else helper.layoutPosition) == nowPosition) {
                        textView.setBackgroundResource(R.drawable.tab_control_fault_select_bg)
                    }
                }
            }
        }
    }
}
