/*
 * Binds each TeacherQABean to a question row: asker name, time, content, like count, avatar, and
 * the teacher's reply. The reply view is shown only when the reply is non-empty.
 */
package com.example.gzj.ui.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.TeacherQABean
import com.example.gzj.util.glide.GlideUtil

class TeacherQAListAdapter(layoutResId: Int, data: List<TeacherQABean>?) :
    BaseQuickAdapter<TeacherQABean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TeacherQABean) {

        helper.setText(com.linhecao.zjszsf.R.id.tv_name,item.nickname)
            .setText(com.linhecao.zjszsf.R.id.tv_time,item.createTime)
            .setText(R.id.tv_content,item.content)
            .setText(R.id.tv_like_count,item.likes.toString())
            .setText(R.id.tv_reply,Html.fromHtml("<font color='#333333'>老师：</font>"+item.reply))
        val iv_head = helper.getView<AppCompatImageView>(com.linhecao.zjszsf.R.id.iv_head)
        GlideUtil.loadHead(mContext,item.avatar,iv_head)
        val tv_reply = helper.getView<TextView>(R.id.tv_reply)
        // Visibility is set in both branches so that a recycled row does not keep the previous
        // item's state.
        if (item.reply!=null&&!TextUtils.isEmpty(item.reply)){
            tv_reply.visibility=View.VISIBLE

        }else{
            tv_reply.visibility=View.GONE
        }
    }
}
