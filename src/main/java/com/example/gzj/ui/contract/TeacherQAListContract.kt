/*
 * Presenter load takes teacher_id, page and limit; the view's success receives a TeacherQABean
 * list with a total Int.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.TeacherQABean

interface TeacherQAListContract {
    interface View {
        fun success(data: List<TeacherQABean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(teacher_id: Int, page: Int, limit: Int)
    }
}
