/*
 * Example: when every item is 3, positions 0, 1 and 2 take the colour parsed from
 * Utils.getSecondColor and the rest take color_cc.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.util.Utils

/**
 * 难度星级：每格的值都是难度，位置小于难度的星点亮
 */
class QuestionStarAdapter(layoutResId: Int, data: List<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Int) {
        helper.setTextColor(
            R.id.tv_star,
            if (helper.layoutPosition < item) Color.parseColor(Utils.getSecondColor(mContext)) else mContext.getColor(R.color.color_cc)
        )
    }
}
