/*
 * Presenter load takes live_time as a String; the view's success receives a list of
 * CourseScheduleBean, with no total.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.CourseScheduleBean

interface UserLiveListContract {
    interface View {
        fun success(data: List<CourseScheduleBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(live_time: String)
    }
}
