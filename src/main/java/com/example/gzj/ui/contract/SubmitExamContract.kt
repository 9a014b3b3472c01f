/*
 * Presenter load sends id, exam_id and use_time; the view receives an ExamResultBean through
 * examSuccess, or error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ExamResultBean

interface SubmitExamContract {
    interface View {
        fun examSuccess(data: ExamResultBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, exam_id: Int, use_time: Int)
    }
}
