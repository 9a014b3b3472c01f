/*
 * load takes the id as a string; success receives an InformationDetailBean, with error,
 * networkError and showFailed for failures.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.InformationDetailBean

interface InformationDetailContract {
    interface View {
        fun success(data: InformationDetailBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg: String)
    }

    interface Presenter {
        fun load(id: String)
    }
}
