/*
 * load(limit, subject_id) delivers a QuestionListBean to errorListSuccess, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.QuestionListBean

interface ErrorListContract {
    interface View {
        fun errorListSuccess(data: QuestionListBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(limit: Int, subject_id: Int)
    }
}
