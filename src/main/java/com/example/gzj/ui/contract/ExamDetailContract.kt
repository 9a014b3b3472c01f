/*
 * load(id) delivers a QuestionListBean through success, or a message through error, or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.QuestionListBean

interface ExamDetailContract {
    interface View {
        fun success(data: QuestionListBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int)
    }
}
