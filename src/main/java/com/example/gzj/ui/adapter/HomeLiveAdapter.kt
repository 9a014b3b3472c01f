/*
 * Fills one home-page live course card with name, a fixed series tag, start time, a cover image
 * loaded by Glide, an optional series header and a status badge. The header shows only when the
 * item has a series course whose goods_sn is present.
 */
package com.example.gzj.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.ClassDetailBean
import com.linhecao.zjszsf.R

class HomeLiveAdapter(layoutResId: Int, data: List<ClassDetailBean>?) :
    BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        // tv_kind always gets the same series label, whatever the item.
        helper.setText(R.id.tv_name, item.goods_name)
            .setText(R.id.tv_kind, "系列课")
            .setText(R.id.tv_time, item.live_time_text)

        val ivImg = helper.getView<AppCompatImageView>(R.id.iv_img)
        Glide.with(mContext).load(item.thumb).into(ivImg)

        val llTop = helper.getView<LinearLayout>(com.example.gzj.R.id.ll_top)
        if (item.seriesCourse != null && item.seriesCourse?.goods_sn != null) {
            llTop.visibility = View.VISIBLE
            // The header text comes from series_goods_name, not from the goods_sn checked above.
            helper.setText(com.example.gzj.R.id.tv_series_name, item.seriesCourse?.series_goods_name)
        } else {
            llTop.visibility = View.GONE
        }
        //live_status 直播状态(1-直播中；2-即将直播)
        val tvState = helper.getView<TextView>(R.id.tv_state)
        // Only status 1 (live now) and status 2 (upcoming) set the badge text and background.
        // Other values leave the badge as it was.
        if (item.live_status == 1) {
            tvState.text = "正在直播"
            tvState.setBackgroundResource(com.example.gzj.R.drawable.home_live_bg_living)
        } else if (item.live_status == 2) {
            tvState.text = "即将直播"
            tvState.setBackgroundResource(com.example.gzj.R.drawable.home_live_bg_wait)
        }
    }

}
