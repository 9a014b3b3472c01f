/*
 * load(page, limit) delivers ClassDetailBean items and a total to success, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ClassDetailBean

interface PackageListContract {
    interface View {
        fun success(data: List<ClassDetailBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(page: Int, limit: Int)
    }
}
