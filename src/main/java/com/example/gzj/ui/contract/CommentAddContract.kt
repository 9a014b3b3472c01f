/*
 * load takes content with goods_sn and lib_details_id; the outcome returns as success, error or
 * networkError.
 */
package com.example.gzj.ui.contract

interface CommentAddContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, content: String, lib_details_id: Int)
    }
}
