/*
 * Lists course directory entries and shows only each entry's title in tv_title, taken from the
 * com.linhecao.zjszsf resource set.
 */
package com.example.gzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CourseDirectoryBean
import com.linhecao.zjszsf.R

class BookDirectoryAdapter(layoutResId: Int, data: List<CourseDirectoryBean>) : BaseQuickAdapter<CourseDirectoryBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CourseDirectoryBean) {
        helper.setText(R.id.tv_title, item.title)
    }
}
