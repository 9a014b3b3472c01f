/*
 * Presenter load takes type, item_id and goods_sn; the view gets followSuccess with a String,
 * followError or networkError.
 */
package com.example.gzj.ui.contract

interface UserFollowContract {
    interface View {
        fun followSuccess(data: String)
        fun followError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(type: String, item_id: Int, goods_sn: String)
    }
}
