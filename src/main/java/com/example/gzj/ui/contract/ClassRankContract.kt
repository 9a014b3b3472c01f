/*
 * load takes cate_id, a sort string, page and limit; success receives one page of ClassDetailBean
 * plus a total.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ClassDetailBean

interface ClassRankContract {
    interface View {
        fun success(data: List<ClassDetailBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(cate_id: Int, sort: String, page: Int, limit: Int)
    }
}
