/*
 * A parameterless load returns a CateCourseBean list plus an int total via OnMultiLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.CateCourseBean
import com.example.gzj.presenter.OnMultiLoadListener

interface CateCourseLoadModel {
    fun load(listener: OnMultiLoadListener<List<CateCourseBean>>)
}
