/*
 * Binds each CountryCodeBean to a row in the caller's layout, putting its name in tv_name and its
 * dialing code in tv_code.
 */
package com.example.gzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.CountryCodeBean

/**
 * 国家/地区区号
 */
class CountryCodeAdapter(layoutResId: Int, data: List<CountryCodeBean>?) :
    BaseQuickAdapter<CountryCodeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CountryCodeBean) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_code, item.code)
    }
}
