/*
 * Binds each ClassDetailBean to a row of a record list. Every row gets its name, type text and
 * thumbnail, plus either a live-status badge or a people-count label depending on goods_type and
 * course_mode. The framework calls convert on each row bind, so every visibility change here has
 * to be set on both branches to undo what a recycled row last showed.
 */
package com.example.gzj.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.util.glide.GlideUtil
import com.linhecao.zjszsf.R

class MineRecordAdapter(layoutResId: Int, data: List<ClassDetailBean>?) :
    BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        helper.setText(R.id.tv_name, item.goods_name)
            .setText(R.id.tv_kind, item.goods_type_text)
        val tv_kind = helper.getView<TextView>(R.id.tv_kind)
        val ll_live_state = helper.getView<LinearLayout>(com.example.gzj.R.id.ll_live_state)

        // Only goods_type 3 with a course_mode other than 2 swaps the type text for the
        // live-status badge. A live_status outside 1 to 4 leaves the point color and state text as
        // the row last had them.
        if (item.goods_type == 3 && item.course_mode != 2) {
            tv_kind.visibility = View.GONE
            ll_live_state.visibility = View.VISIBLE
            val tv_live_point = helper.getView<TextView>(com.example.gzj.R.id.tv_live_point)
            when (item.live_status) {
                1 -> {
                    tv_live_point.setTextColor(mContext.getColor(com.example.gzj.R.color.living))
                    helper.setText(R.id.tv_live_state, "直播中")
                }
                2 -> {
                    tv_live_point.setTextColor(mContext.getColor(com.example.gzj.R.color.wait_live))
                    helper.setText(R.id.tv_live_state, "待开播")
                }
                3 -> {
                    tv_live_point.setTextColor(mContext.getColor(com.example.gzj.R.color.live_end))
                    helper.setText(R.id.tv_live_state, "已结束")
                }
                4 -> {
                    tv_live_point.setTextColor(mContext.getColor(com.example.gzj.R.color.live_playback))
                    helper.setText(R.id.tv_live_state, "看回放")
                }
            }
        } else {
            tv_kind.visibility = View.VISIBLE
            ll_live_state?.visibility = View.GONE
        }
        // This runs after the branch above. For goods_type 3 with course_mode 2, it replaces the
        // type text set at the top with the formatted string that includes course_people.
        if (item.goods_type == 3 && item.course_mode == 2) {
            helper.setText(
                R.id.tv_kind,
                mContext.getString(com.example.gzj.R.string.live_course_type2, item.course_people)
            )
        }
        val iv_img = helper.getView<AppCompatImageView>(R.id.iv_img)
        GlideUtil.load(mContext, item.thumb, iv_img)
    }
}
