/*
 * load(goods_sn) delivers CourseScheduleBean items as one list to success, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.CourseScheduleBean

interface LiveScheduleContract {
    interface View {
        fun success(data: List<CourseScheduleBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
