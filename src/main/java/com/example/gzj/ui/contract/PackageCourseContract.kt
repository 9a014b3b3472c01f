/*
 * load takes goods_sn, page and limit; success receives one PackageCourseBean, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.PackageCourseBean

interface PackageCourseContract {
    interface View {
        fun success(data: PackageCourseBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, page: Int, limit: Int)
    }
}
