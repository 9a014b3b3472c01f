/*
 * Binds each TeacherBean to a row with an avatar and a name. When the first item of the whole list
 * has isLive 1, each row also gets a role badge whose text and colour come from that row's is_at.
 * Because the check reads data[0] rather than the row's own item, badges appear on all rows or on
 * none.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.linhecao.zjszsf.R

class TeacherListAdapter(layoutResId: Int, data: List<TeacherBean>?) :
    BaseQuickAdapter<TeacherBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TeacherBean) {
        val iv_head = helper.getView<AppCompatImageView>(R.id.iv_head)
        GlideUtil.loadHead(mContext,item.getThumb(),iv_head)
        helper.setText(R.id.tv_name,item.teacher_name)
        val tv_job = helper.getView<TextView>(com.example.gzj.R.id.tv_job)
        // When this check fails, tv_job's visibility is not touched. It keeps whatever the layout
        // or a recycled row left.
        if (data[0].isLive!=null   &&  data[0].isLive==1) {
            tv_job.visibility = View.VISIBLE
            // mutate() gives this row its own copy, so setColor does not recolour the other rows
            // that share the drawable.
            val background = tv_job.background.mutate()
            // The cast requires the badge background to be a GradientDrawable, such as a shape
            // drawable. Any other drawable throws ClassCastException.
            val drawable = background as GradientDrawable
            // A null is_at, or any value other than 0, gets the 助教 label on the second colour.
            // Only 0 gets the 主讲 label on the theme colour.
            if (item.is_at == null || item.is_at != 0) {
                helper.setText(com.example.gzj.R.id.tv_job, "助教")
                drawable.setColor(Color.parseColor(Utils.getSecondColor(mContext)))
                tv_job.setTextColor(mContext.getColor(com.example.gzj.R.color.color_white))
            } else {

                helper.setText(com.example.gzj.R.id.tv_job, "主讲")
                drawable.setColor(Color.parseColor(Utils.getThemeColor(mContext)))
                tv_job.setTextColor(mContext.getColor(com.example.gzj.R.color.color_white))
            }

        }
    }
}
