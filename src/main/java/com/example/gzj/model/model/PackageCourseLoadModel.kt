/*
 * A paged load for goods_sn returns the page as a single PackageCourseBean through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.PackageCourseBean
import com.example.gzj.presenter.OnLoadListener

interface PackageCourseLoadModel {
    fun load(listener: OnLoadListener<PackageCourseBean>, goods_sn: String, page: Int, limit: Int)
}
