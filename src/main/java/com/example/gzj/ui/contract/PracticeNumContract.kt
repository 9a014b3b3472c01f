/*
 * load takes id, subject_id, mode and cate; success receives one PracticeNumBean, otherwise error
 * or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.PracticeNumBean

interface PracticeNumContract {
    interface View {
        fun success(data: PracticeNumBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, subject_id: Int, mode: Int, cate: Int)
    }
}
