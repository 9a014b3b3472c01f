/*
 * load takes an operation_type string and comment_id; likeSuccess, error or networkError report
 * the result.
 */
package com.example.gzj.ui.contract

interface CommentLikeContract {
    interface View {
        fun likeSuccess(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(operation_type: String, comment_id: Int)
    }
}
