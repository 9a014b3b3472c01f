/*
 * Binds one shop notice row with its title and publish time, and marks unread notices with the
 * theme colour and a bold title.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.NoticeBean
import com.example.gzj.util.Utils
import com.example.gzj.widget.FontIconView
import com.linhecao.zjszsf.R

class ShopNoticeAdapter(layoutResId: Int, data: List<NoticeBean>)
    : BaseQuickAdapter<NoticeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: NoticeBean) {
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.publish_time)
        val typeIv = helper.getView<FontIconView>(com.example.gzj.R.id.tv_img)
        val title = helper.getView<TextView>(R.id.tv_title)

        // Unread uses the colour string from Utils.getThemeColor; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour. Both branches set the
        // icon colour, title colour and typeface, so recycled rows never keep the other state's
        // styling.
        if (item.is_read == 0) { // 0 未读
            typeIv.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
            title.setTextColor(mContext.getColor(com.example.gzj.R.color.color_black))
            title.typeface = Typeface.DEFAULT_BOLD
        } else {  // 已读
            typeIv.setTextColor(mContext.getColor(com.example.gzj.R.color.color_666))
            title.setTextColor(mContext.getColor(com.example.gzj.R.color.color_666))
            title.typeface = Typeface.DEFAULT
        }
    }

}
