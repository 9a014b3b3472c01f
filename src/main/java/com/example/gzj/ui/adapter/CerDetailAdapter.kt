/*
 * Grid adapter for CerListBean entries. Each cell shows a title and a thumbnail loaded through
 * GlideUtil, and the entry whose id equals the cer id stored in preferences gets a theme-colored
 * stroke and title.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CerListBean
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.linhecao.zjszsf.R

class CerDetailAdapter(layoutResId: Int, data: List<CerListBean>) : BaseQuickAdapter<CerListBean, BaseViewHolder>(
        layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CerListBean) {
        helper.setText(R.id.tv_name, item.title)
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        // Ids come from two R classes: tv_name from com.linhecao.zjszsf, the rest from
        // com.example.gzj.
        val ll_bg = helper.getView<LinearLayout>(com.example.gzj.R.id.ll_bg)
        val iv_pic = helper.getView<AppCompatImageView>(com.example.gzj.R.id.iv_pic)
        GlideUtil.load(mContext, item.thumb, iv_pic)
        // The check runs on every bind, so cells restyle only when rebound after the stored id
        // changes. Both branches set the background and text color, so a reused cell keeps no
        // stale highlight.
        if (item.id == PrefUtil.getCerId(mContext)) {
            ll_bg.setBackgroundResource(com.example.gzj.R.drawable.stroke_theme_color_8dp)
            tv_name.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
            Utils.setViewStrokeColor(ll_bg, 4, Utils.getThemeColor(mContext))
        } else {
            ll_bg.setBackgroundResource(com.example.gzj.R.drawable.rounded_white_bg_8dp)
            tv_name.setTextColor(mContext.getColor(com.example.gzj.R.color.title_color))
        }
    }
}
