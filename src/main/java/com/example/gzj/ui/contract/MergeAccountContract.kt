/*
 * load takes mobile, area_code and an opt string; success, error or networkError report back.
 */
package com.example.gzj.ui.contract

interface MergeAccountContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(mobile: String, area_code: String, opt: String)
    }
}
