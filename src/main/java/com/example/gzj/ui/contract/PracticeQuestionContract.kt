/*
 * load takes id, type_id, cate, page, limit and subjectId; success receives one
 * PracticeQuestionListBean, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.PracticeQuestionListBean

interface PracticeQuestionContract {
    interface View {
        fun success(data: PracticeQuestionListBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, type_id: Int, cate: Int, page: Int, limit: Int, subjectId: Int)
    }
}
