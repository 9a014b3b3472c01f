/*
 * Fills one e-book card with its cover and title. When showType is 2, it also shows the author and
 * tints tv_read with the theme color. For any other showType, those views are left as the layout
 * set them.
 */
package com.example.gzj.ui.adapter

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.HomeModelBean
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.linhecao.zjszsf.R

class HomeModelEBookAdapter(layoutResId: Int, data: List<HomeModelBean>?, private val showType: Int) :
    BaseQuickAdapter<HomeModelBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeModelBean) {
        val ivImg = helper.getView<AppCompatImageView>(R.id.iv_img)
        GlideUtil.load(mContext, item.thumb, ivImg)
        helper.setText(R.id.tv_title, item.title)

        // showType is fixed for each adapter instance by the constructor.
        if(showType == 2){
            helper.setText(R.id.tv_author, item.author)
            Utils.setViewColor(helper.getView<TextView>(com.example.gzj.R.id.tv_read), Utils.getThemeColor(mContext))
        }

    }
}
