/*
 * load() has no parameters; success receives an IntegralRuleBean, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.IntegralRuleBean

interface IntegralRuleContract {
    interface View {
        fun success(data: IntegralRuleBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
