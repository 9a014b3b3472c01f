/*
 * Binds a question-and-answer row: the formatted creation time, the teacher being asked, the
 * question, the avatar, and a reply prefixed with the teacher's name. The reply view is hidden
 * when there is no reply.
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
import com.example.gzj.model.entity.MyQAListBean
import com.example.gzj.util.glide.GlideUtil

import java.util.Date

import org.joda.time.LocalDateTime

class MyQAListAdapter(layoutResId: Int, data: List<MyQAListBean>?) :
    BaseQuickAdapter<MyQAListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MyQAListBean) {
        val time = try {
            // createTime is in seconds and is scaled to milliseconds for Date, so 1,700 becomes
            // 1,700,000 ms. Any failure yields an empty time string.
            LocalDateTime.fromDateFields(Date(item.createTime * 1000L))
                .toString("yyyy-MM-dd HH:mm:ss")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        helper.setText(com.linhecao.zjszsf.R.id.tv_name, "向" + item.teacherName + "提问：")
            .setText(com.linhecao.zjszsf.R.id.tv_time, time)
            .setText(R.id.tv_content, item.content)
            .setText(
                R.id.tv_reply, Html.fromHtml(
                    String.format("<font color='#333333'>%s：</font>", item.teacherName)
                            + item.reply
                )
            )

        val iv_head = helper.getView<AppCompatImageView>(com.linhecao.zjszsf.R.id.iv_head)
        GlideUtil.loadHead(mContext, item.avatar, iv_head)
        val tv_reply = helper.getView<TextView>(R.id.tv_reply)
        if (item.reply == null || TextUtils.isEmpty(item.reply)) {
            tv_reply.visibility = View.GONE
        } else {
            tv_reply.visibility = View.VISIBLE
        }
    }
}
