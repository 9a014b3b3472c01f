/*
 * Binds practice filter rows; the title and the count share one colour, parsed from
 * Utils.getThemeColor when isSelect is 1 and color_666 otherwise.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.ScreeningTypeBean
import com.example.gzj.util.Utils

/**
 * 练习筛选项；type 1（题型）另外显示题数。选中项用主题色
 */
class ScreeningTypeAdapter(layoutResId: Int, data: List<ScreeningTypeBean>, private val type: Int) :
    BaseQuickAdapter<ScreeningTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ScreeningTypeBean) {
        val color = if (item.isSelect == 1) Color.parseColor(Utils.getThemeColor(mContext)) else mContext.getColor(R.color.color_666)
        helper.setText(R.id.tv_title, item.title)
            .setTextColor(R.id.tv_title, color)
            .setText(R.id.tv_count, "${item.question_number ?: 0}题")
            .setTextColor(R.id.tv_count, color)
        // The count text is written on every bind, even in rows where it stays hidden.
        helper.getView<View>(R.id.tv_count).visibility = if (type == 1) View.VISIBLE else View.GONE
    }
}
