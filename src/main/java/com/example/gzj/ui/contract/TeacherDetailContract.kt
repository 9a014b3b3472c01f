/*
 * Presenter load takes one id, and the view's success receives a single TeacherBean, or error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.TeacherBean

interface TeacherDetailContract {
    interface View {
        fun success(data: TeacherBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int)
    }
}
