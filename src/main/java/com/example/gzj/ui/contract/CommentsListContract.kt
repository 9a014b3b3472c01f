/*
 * load takes goods_sn, lib_details_id, page and limit; success gets one page of CommentsBean items
 * and a total.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.CommentsBean

interface CommentsListContract {
    interface View {
        fun success(data: List<CommentsBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, lib_details_id: Int, page: Int, limit: Int)
    }
}
