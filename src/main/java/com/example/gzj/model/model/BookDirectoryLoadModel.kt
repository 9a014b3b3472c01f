/*
 * Loads the CourseDirectoryBean list for a goods_sn and delivers it through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.CourseDirectoryBean
import com.example.gzj.presenter.OnLoadListener

interface BookDirectoryLoadModel {
    fun load(listener: OnLoadListener<List<CourseDirectoryBean>>, goods_sn: String)
}
