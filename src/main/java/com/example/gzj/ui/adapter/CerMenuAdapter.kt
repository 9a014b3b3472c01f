/*
 * Menu list adapter that styles each row from the item's isSelect value. The tv_select marker is
 * tinted with the theme color on every bind but shown only for the selected row.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CerListBean
import com.example.gzj.util.Utils
import com.linhecao.zjszsf.R

class CerMenuAdapter(layoutResId: Int, data: List<CerListBean>) :
        BaseQuickAdapter<CerListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CerListBean) {
        helper.setText(R.id.tv_name, item.title)
        val rl_bg = helper.getView<RelativeLayout>(R.id.rl_bg)
        val tv_select = helper.getView<TextView>(com.example.gzj.R.id.tv_select)
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        Utils.setViewColor(tv_select, Utils.getThemeColor(mContext))
        // 0 is the plain style and 1 the selected style. 2 and 3 differ from 0 only in background,
        // using right_bottom_round_12 and right_top_round_12. Any other value sets nothing, so a
        // reused row keeps its earlier style.
        when (item.isSelect) {
            0 -> {
                rl_bg.setBackgroundResource(com.example.gzj.R.drawable.white_bg)
                tv_name.setTextColor(mContext.getColor(com.example.gzj.R.color.title_color))
                tv_select.visibility = View.GONE
            }
            1 -> {
                rl_bg.setBackgroundResource(com.example.gzj.R.drawable.cer_select_bg)
                // The theme color is a string parsed by Color.parseColor, which throws
                // IllegalArgumentException on an unrecognized color.
                tv_name.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
                tv_select.visibility = View.VISIBLE
            }
            2 -> {
                rl_bg.setBackgroundResource(com.example.gzj.R.drawable.right_bottom_round_12)
                tv_name.setTextColor(mContext.getColor(com.example.gzj.R.color.title_color))
                tv_select.visibility = View.GONE
            }
            3 -> {
                rl_bg.setBackgroundResource(com.example.gzj.R.drawable.right_top_round_12)
                tv_name.setTextColor(mContext.getColor(com.example.gzj.R.color.title_color))
                tv_select.visibility = View.GONE
            }

        }
    }
}
