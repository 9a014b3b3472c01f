/*
 * Binds each sort option's title and colors it with the theme color when getIsCheck returns 1, and
 * with color_666 otherwise. Moving the highlight therefore means changing those flags and
 * rebinding.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.CourseRankBean
import com.example.gzj.util.Utils

/**
 * 课程排序方式，选中项用主题色
 */
class CourseRankAdapter(layoutResId: Int, data: List<CourseRankBean>) :
    BaseQuickAdapter<CourseRankBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CourseRankBean) {
        helper.setText(R.id.tv_title, item.getTitle())
            .setTextColor(
                R.id.tv_title,
                if (item.getIsCheck() == 1) Color.parseColor(Utils.getThemeColor(mContext)) else mContext.getColor(R.color.color_666)
            )
    }
}
