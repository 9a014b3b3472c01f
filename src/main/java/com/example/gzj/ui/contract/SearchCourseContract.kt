/*
 * load takes a keyword string; success receives one SearchCourseBean, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.SearchCourseBean

interface SearchCourseContract {
    interface View {
        fun success(data: SearchCourseBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(keyword: String)
    }
}
