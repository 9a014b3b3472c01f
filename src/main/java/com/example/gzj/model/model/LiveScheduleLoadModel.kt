/*
 * Loads the CourseScheduleBean list for a goods_sn and returns it through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.presenter.OnLoadListener

interface LiveScheduleLoadModel {
    fun load(listener: OnLoadListener<List<CourseScheduleBean>>, goods_sn: String)
}
