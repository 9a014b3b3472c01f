/*
 * Loads a SearchCourseBean for a keyword, the same type TagListModelImpl produces.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.SearchCourseBean
import com.example.gzj.presenter.OnLoadListener

interface SearchCourseLoadModel {
    fun load(listener: OnLoadListener<SearchCourseBean>, keyword: String)
}
