/*
 * Binds one shareable course card: title, type label, price and a rounded thumbnail.
 */
package com.example.gzj.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.util.glide.GlideUtil
import com.linhecao.zjszsf.R

class ShareCourseAdapter(layoutResId: Int, data: List<ClassDetailBean>) :
    BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        helper.setText(R.id.tv_title, item.goods_name)
            .setText(R.id.tv_type, item.goods_type_text)
            .setText(R.id.tv_price, item.price_text)

        // Each later setText overwrites tv_type, so course_mode 2 wins over the live label, and
        // the live label wins over goods_type_text.
        if (item.goods_type == 3) { // 直播课
            helper.setText(R.id.tv_type, "直播")
        }
        if (item.course_mode == 2) {
            // 显示参加人数
            helper.setText(R.id.tv_type, mContext.getString(com.example.gzj.R.string.live_course_type2, item.course_people))
        }

        val iconIv = helper.getView<AppCompatImageView>(R.id.iv_img)
        // The thumbnail is loaded through GlideUtil.loadRound, with 2 as its rounding argument.
        GlideUtil.loadRound(mContext, item.thumb, iconIv, 2)
    }
}
