/*
 * Binds only each CerListBean's title into tv_text, with ids from the com.linhecao.zjszsf resource
 * set.
 */
package com.example.gzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CerListBean
import com.linhecao.zjszsf.R

class CerSearchAdapter(layoutResId: Int, data: List<CerListBean>) :
    BaseQuickAdapter<CerListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CerListBean) {
        helper.setText(R.id.tv_text, item.title)
    }
}
