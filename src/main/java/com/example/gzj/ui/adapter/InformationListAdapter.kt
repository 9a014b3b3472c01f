/*
 * Binds each information row: title and update_time_text go into their text views, and thumb is
 * passed to GlideUtil.loadRound with the image view and a corner argument of 4.
 */
package com.example.gzj.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.util.glide.GlideUtil

/**
 * 资讯列表，没有封面时隐藏图片
 */
class InformationListAdapter(layoutResId: Int, data: List<InformationListBean>) :
    BaseQuickAdapter<InformationListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InformationListBean) {
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.update_time_text)
        val ivImg = helper.getView<AppCompatImageView>(R.id.iv_img)
        // Visibility is set again on every bind, so a recycled row that showed a picture is hidden
        // when the new item has none.
        ivImg.visibility = if (item.thumb.isNullOrEmpty()) View.GONE else View.VISIBLE
        GlideUtil.loadRound(mContext, item.thumb, ivImg, 4)
    }
}
