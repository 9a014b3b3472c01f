/*
 * Paged load by id, page and limit; the view's success gets a list of ClassDetailBean plus a
 * separate total Int.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ClassDetailBean

interface TeacherClassContract {
    interface View {
        fun success(data: List<ClassDetailBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, page: Int, limit: Int)
    }
}
