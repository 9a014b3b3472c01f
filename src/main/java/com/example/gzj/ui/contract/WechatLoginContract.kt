/*
 * Presenter load takes a code String; the view receives a WechatLoginBean via loginSuccess, or
 * loginError or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.WechatLoginBean

interface WechatLoginContract {
    interface View {
        fun loginSuccess(data: WechatLoginBean)
        fun loginError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(code: String)
    }
}
