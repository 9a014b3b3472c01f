/*
 * load(question_id) reports through removeSuccess with a string, error or networkError.
 */
package com.example.gzj.ui.contract

interface RemoveErrorContract {
    interface View {
        fun removeSuccess(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(question_id: Int)
    }
}
