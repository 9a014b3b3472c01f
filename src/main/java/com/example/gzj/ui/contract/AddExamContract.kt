/*
 * load(id, bank_id) reports back through success with a string, error or networkError.
 */
package com.example.gzj.ui.contract

interface AddExamContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, bank_id: Int)
    }
}
