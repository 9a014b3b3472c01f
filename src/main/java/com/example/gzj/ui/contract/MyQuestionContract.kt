/*
 * load() has no parameters; success receives one MyQuestionBankBean, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.MyQuestionBankBean

interface MyQuestionContract {
    interface View {
        fun success(data: MyQuestionBankBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
