/*
 * load takes id, exam_id and use_time; saveSuccess, error or networkError report the outcome.
 */
package com.example.gzj.ui.contract

interface NextContinueContract {
    interface View {
        fun saveSuccess(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, exam_id: Int, use_time: Int)
    }
}
