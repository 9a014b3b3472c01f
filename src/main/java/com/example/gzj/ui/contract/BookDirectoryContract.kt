/*
 * load(goods_sn) delivers a list of CourseDirectoryBean to success, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.CourseDirectoryBean

interface BookDirectoryContract {
    interface View {
        fun success(data: List<CourseDirectoryBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
