/*
 * Declares one load call keyed by cate_id that returns a SearchCourseBean through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.SearchCourseBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      TagListLoadModel
 */
interface TagListLoadModel {

    fun load(
        listener: OnLoadListener<SearchCourseBean>,
        cate_id: Int
    )
}
