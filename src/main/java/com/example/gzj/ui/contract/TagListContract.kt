/*
 * Presenter loads by cate_id, and the view's success gets a SearchCourseBean, besides error and
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.SearchCourseBean

interface TagListContract {
    interface View {
        fun success(data: SearchCourseBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(cate_id: Int)
    }
}
