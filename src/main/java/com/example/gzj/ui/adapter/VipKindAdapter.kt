/*
 * Binds each ClassDetailBean as a membership option card: a title, validity text derived from
 * expire_month, a selected or unselected background, and a price. When the list holds a single
 * option, that card is widened to the screen width less 16dp on each side.
 */
package com.example.gzj.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.util.Utils
import com.linhecao.zjszsf.R

class VipKindAdapter(layoutResId: Int, data: List<ClassDetailBean>?) : BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        helper.setText(R.id.tv_title,item.title)
        // expire_month is compared as a string. "0" means 7 days and "1200" means long-term.
        // Anything else is read as months, so "3" gives 3 months, and "00" also falls into this
        // branch.
        val during = if(item.expire_month=="0"){
            "有效期："+"7天"
        }else if (item.expire_month=="1200"){
            "有效期："+"长期"
        }else{
            "有效期："+item.expire_month+"个月"
        }
        helper.setText(com.example.gzj.R.id.tv_during,during)
        val ll_vip_bg=helper.getView<LinearLayout>(com.example.gzj.R.id.ll_vip_bg)

        // Only an isSelect of exactly 0 gets the unselected background. Null counts as selected.
        if(item.isSelect==null||item.isSelect!=0){
            ll_vip_bg.setBackgroundResource(com.example.gzj.R.drawable.vip_kind_select_bg)
        }else{
            ll_vip_bg.setBackgroundResource(com.example.gzj.R.drawable.vip_kind_unselect_bg)
        }
        if (data.size==1){
            val layoutParams = ll_vip_bg.getLayoutParams()
            val width = mContext.getResources().getDisplayMetrics().widthPixels
            // As an example, a 1080 px screen at density 3 gives 1080 − 48×2 = 984 px.
            layoutParams.width =width-Utils.dip2px(mContext, 16f)*2
            ll_vip_bg.setLayoutParams(layoutParams)

        }
        val tv_unit = helper.getView<TextView>(R.id.tv_unit)
        val tv_price = helper.getView<TextView>(R.id.tv_price)
        // The raw price is split with no normalising. "99.00" gives ["99","00"], where the
        // fraction parses to 0, so "99" is shown. "99.50" has a non-zero fraction, so "99.50" is
        // shown in full.
        val split = item.price.split(".")
        if (item.price.toDouble() == 0.0) {
            tv_unit.visibility = View.GONE


            tv_price.text = mContext.getString(com.example.gzj.R.string.free)
        } else {
            tv_unit.visibility = View.VISIBLE

            if (split.size > 1) {
                if (split[1].toInt() == 0) {
                    tv_price.text = split[0]
                } else {
                    tv_price.text = item.price
                }
            } else {
                tv_price.text = item.price
            }
        }
    }
}
