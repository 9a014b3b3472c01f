/*
 * Paged load(page, limit); the view's success gets a list of TeacherBean together with a separate
 * total Int.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.TeacherBean

interface TeacherListContract {
    interface View {
        fun success(data: List<TeacherBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(page: Int, limit: Int)
    }
}
