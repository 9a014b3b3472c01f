/*
 * Presenter loads by subject_id; the view's success receives a SubjectDetailBean, alongside error
 * and networkError callbacks.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.SubjectDetailBean

interface SubjectDetailContract {
    interface View {
        fun success(data: SubjectDetailBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(subject_id: Int)
    }
}
