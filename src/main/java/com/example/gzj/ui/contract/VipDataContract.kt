/*
 * No-argument presenter load; the view's success receives a VipDataBean, plus error and
 * networkError callbacks.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.VipDataBean

interface VipDataContract {
    interface View {
        fun success(data: VipDataBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
