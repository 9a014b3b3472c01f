/*
 * load takes mode, page, limit and subjectId; success gets ExamListBean items with a total, else
 * error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ExamListBean

interface ExamListContract {
    interface View {
        fun success(data: List<ExamListBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(mode: Int, page: Int, limit: Int, subjectId: Int)
    }
}
