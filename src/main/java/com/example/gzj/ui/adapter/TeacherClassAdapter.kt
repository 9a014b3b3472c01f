/*
 * Binds one ClassDetailBean to each card of a BaseQuickAdapter list: name, type text, a
 * learner-count line, a cover image, and a price split into a whole part and a decimal part.
 * goods_type picks the card style. Type 3 swaps the type label for a live-status dot and label,
 * unless course_mode is 2. Type 6 shows a course count. Any other type keeps the type label. kind
 * starts at 1, and setKind raises it to 2. Only cards bound after that call get the last-card
 * margin step, so it must run before data is bound or be followed by a refresh.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.util.TimeUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil

import java.math.BigDecimal
import java.util.Date

class TeacherClassAdapter(
    layoutResId: Int,
    data: List<ClassDetailBean>?
) : BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Only convert reads this, and it is checked at bind time. Nothing resets it back to 1.
     */
    private var kind = 1
    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        // The learner-count text set here is a default. The goods_type 3 and 6 branches below
        // overwrite it.
        helper.setText(com.linhecao.zjszsf.R.id.tv_name, item.goods_name)
            .setText(com.linhecao.zjszsf.R.id.tv_kind, item.goods_type_text)
            .setText(
                R.id.tv_study_num,
                item.people_number.toInt().toString() + "人"
            )
        val tv_kind = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_kind)
        val ll_live_state = helper.getView<LinearLayout>(R.id.ll_live_state)
        // A live card hides the type label and shows the live-state row. A null live_status, or a
        // value outside 1–4, leaves the dot colour and state text as the recycled view last had
        // them.
        if (item.goods_type != null && item.goods_type == 3) {

            tv_kind.setVisibility(View.GONE)
            ll_live_state.setVisibility(View.VISIBLE)
            val tv_live_point = helper.getView<TextView>(R.id.tv_live_point)
            if (item.live_status != null) {
                if (item.live_status == 1) {
                    tv_live_point.setTextColor(mContext.getColor(R.color.living))
                    helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "直播中")
                } else if (item.live_status == 2) {
                    tv_live_point.setTextColor(mContext.getColor(R.color.wait_live))
                    helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "待开播")
                } else if (item.live_status == 3) {
                    tv_live_point.setTextColor(mContext.getColor(R.color.live_end))
                    helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "已结束")
                } else if (item.live_status == 4) {
                    tv_live_point.setTextColor(mContext.getColor(R.color.live_playback))
                    helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "看回放")
                }
            }
            // A live card's second line shows the live time text instead of the learner count.
            helper.setText(R.id.tv_study_num, item.getLive_time_text())
            // When course_mode is 2, the type label comes back, filled from live_course_type2 with
            // course_people. The line below shows the apply start date for status 1 or 2, or the
            // end date for status 3. Any other status keeps the live time text.
            if (item.getCourse_mode() != null && item.course_mode == 2) {
                tv_kind.setVisibility(View.VISIBLE)
                ll_live_state.setVisibility(View.GONE)
                tv_kind.text = mContext.getString(
                    R.string.live_course_type2, item.course_people
                )
                // The apply times are multiplied by 1000 because Date takes milliseconds. For
                // example, 1000 s becomes 1,000,000 ms.
                val start = TimeUtil.getTimeYMDthree(Date(item.apply_start_time * 1000L))
                val end = TimeUtil.getTimeYMDthree(Date(item.apply_end_time * 1000L))
                if (item.status == 1 || item.status == 2) {
                    helper.setText(R.id.tv_study_num, String.format("%s开始报名", start))
                } else if (item.status == 3) {
                    helper.setText(R.id.tv_study_num, String.format("%s结束报名", end))
                }
            }
        } else if (item.goods_type != null && item.goods_type == 6) {
            helper.setText(R.id.tv_study_num, item.getCourse_count().toString() + "门课程")
            tv_kind.setVisibility(View.VISIBLE)
            if (ll_live_state != null) {
                ll_live_state.setVisibility(View.GONE)
            }
        } else {

            tv_kind.setVisibility(View.VISIBLE)
            if (ll_live_state != null) {
                ll_live_state.setVisibility(View.GONE)
            }
        }

        //添加小数点
        val tv_unit = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_unit)
        // stripTrailingZeros plus toPlainString normalise the price before it is split at the dot.
        // "12.50" becomes "12.5", giving ["12","5"]. "100.00" becomes "100", a plain string rather
        // than 1E+2, giving ["100"].
        val split =
            BigDecimal(item.getPrice()).stripTrailingZeros().toPlainString().split(".")
        val tv_price = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_price)
        val tv_float = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_float)

        // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
        // recognised colour.
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        tv_float.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        // A zero price hides the ¥ unit and the decimal view and shows the free string. The else
        // branch makes both views visible again for recycled cards.
        if (item.getPrice().toDouble() == 0.0) {
            tv_unit.visibility = View.GONE
            tv_float.visibility = View.GONE
            tv_price.text = mContext.getString(R.string.free)
        } else {
            tv_unit.visibility = View.VISIBLE
            tv_float.visibility = View.VISIBLE
            tv_unit.text = "¥"
            tv_price.text = split[0]
            // With no fraction left after stripping, the decimal view is hidden. Otherwise it
            // shows ".5" for 12.5.
            if (split.size > 1) {
                if (split[1].toInt() == 0) {
                    tv_float.visibility = View.GONE
                } else {
                    tv_float.visibility = View.VISIBLE
                    tv_float.text = "." + split[1]
                }
            } else {
                tv_float.visibility = View.GONE
            }
        }
        val iv_img = helper.getView<AppCompatImageView>(com.linhecao.zjszsf.R.id.iv_img)
        GlideUtil.load(mContext, item.getThumb(), iv_img)
        // Only in kind 2 does the last card get a 16dp right margin; a recycled card gets the
        // layout's 0 back.
        if (kind == 2) {
            val ll_bg = helper.getView<LinearLayout>(R.id.ll_bg)
            // The cast holds only while ll_bg sits inside a LinearLayout. Any other parent type
            // would throw ClassCastException.
            val linearParams = ll_bg.getLayoutParams() as LinearLayout.LayoutParams
            linearParams.rightMargin = if (helper.layoutPosition == data.size - 1) Utils.dip2px(mContext, 16f) else 0
            ll_bg.setLayoutParams(linearParams)
        }

    }

    /**
     * There is no argument, and kind can only move to 2.
     */
    fun setKind() {
        kind = 2
    }
}
