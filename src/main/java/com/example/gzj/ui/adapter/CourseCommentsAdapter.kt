/*
 * Binds each comment row: the avatar through GlideUtil, then nickname, content, time and a like
 * counter. The counter is drawn in the theme color when is_like is 1 and in color_999 otherwise.
 * The like area is registered as a child click, so the owner's child click listener receives taps
 * there instead of the item click listener.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.CommentsBean
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil

/**
 * 课程评论，点赞区域作为子控件点击交给 CourseCommentsFragment
 */
class CourseCommentsAdapter(layoutResId: Int, data: List<CommentsBean>) :
    BaseQuickAdapter<CommentsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CommentsBean) {
        GlideUtil.loadHead(mContext, item.avatar, helper.getView<AppCompatImageView>(R.id.iv_head))
        helper.setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.create_time)
            .setText(R.id.tv_like_count, "赞 ${item.likes}")
            .setTextColor(
                R.id.tv_like_count,
                if (item.is_like == 1) Color.parseColor(Utils.getThemeColor(mContext)) else mContext.getColor(R.color.color_999)
            )
            .addOnClickListener(R.id.ll_like)
    }
}
