/*
 * load(id, exam_id) delivers a QuestionListBean to success, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.QuestionListBean

interface LookParseContract {
    interface View {
        fun success(data: QuestionListBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, exam_id: Int)
    }
}
