/*
 * load takes live_status, page and limit; success gets a page of ClassDetailBean and a total, else
 * error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ClassDetailBean

interface LiveListContract {
    interface View {
        fun success(data: List<ClassDetailBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(live_status: Int, page: Int, limit: Int)
    }
}
