/*
 * Presenter loads by bank_id, and the view's success gets a SubjectListBean, besides error and
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.SubjectListBean

interface SubjectListContract {
    interface View {
        fun success(data: SubjectListBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(bank_id: Int)
    }
}
