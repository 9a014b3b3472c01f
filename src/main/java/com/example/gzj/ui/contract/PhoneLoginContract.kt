/*
 * load takes mobile, area_code, code and type; success gets a string, else phoneLoginError or
 * networkError.
 */
package com.example.gzj.ui.contract

interface PhoneLoginContract {
    interface View {
        fun success(data: String)
        fun phoneLoginError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(mobile: String, area_code: String, code: String, type: Int)
    }
}
