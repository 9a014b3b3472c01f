/*
 * Binds each teacher row: the avatar is loaded from thumb through GlideUtil.loadHead, and
 * teacher_name and info fill the name and description views.
 */
package com.example.gzj.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.util.glide.GlideUtil

/**
 * 讲师列表
 */
class TeacherAdapter(layoutResId: Int, data: List<TeacherBean>) :
    BaseQuickAdapter<TeacherBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TeacherBean) {
        GlideUtil.loadHead(mContext, item.thumb, helper.getView<AppCompatImageView>(R.id.iv_head))
        helper.setText(R.id.tv_name, item.teacher_name)
            .setText(R.id.tv_des, item.info)
    }
}
