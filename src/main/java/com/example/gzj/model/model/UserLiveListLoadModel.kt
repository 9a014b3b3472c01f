/*
 * Declares one load call filtered by a live_time string, returning a list of CourseScheduleBean
 * through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      UserLiveListLoadModel
 */
interface UserLiveListLoadModel {

    fun load(
        listener: OnLoadListener<List<CourseScheduleBean>>,
        live_time: String,
    )
}
