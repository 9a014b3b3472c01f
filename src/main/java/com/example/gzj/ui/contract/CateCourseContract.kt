/*
 * load() takes no arguments; success returns CateCourseBean items plus a type int, else error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.CateCourseBean

interface CateCourseContract {
    interface View {
        fun success(data: List<CateCourseBean>, type: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
