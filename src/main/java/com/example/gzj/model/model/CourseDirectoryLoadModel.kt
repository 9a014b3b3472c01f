/*
 * A paged load for goods_sn takes an orderby string; the page arrives as a single
 * DirectoryDataBean.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.presenter.OnLoadListener

interface CourseDirectoryLoadModel {
    fun load(listener: OnLoadListener<DirectoryDataBean>, goods_sn: String, orderby: String, page: Int, limit: Int)
}
