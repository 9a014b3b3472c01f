/*
 * load takes goods_sn, an orderby string, page and limit; success receives one DirectoryDataBean,
 * otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.DirectoryDataBean

interface CourseDirectoryContract {
    interface View {
        fun success(data: DirectoryDataBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, orderby: String, page: Int, limit: Int)
    }
}
