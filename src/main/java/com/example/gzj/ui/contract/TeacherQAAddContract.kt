/*
 * Presenter load sends teacherId and content; the view's success gets a String, else error or
 * networkError.
 */
package com.example.gzj.ui.contract

interface TeacherQAAddContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(teacherId: Int, content: String)
    }
}
