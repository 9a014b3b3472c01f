/*
 * Presenter load takes collection_id, goods_sn and content; the view's success callback gets a
 * String.
 */
package com.example.gzj.ui.contract

interface SubmitFormContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(collection_id: Int, goods_sn: String, content: String)
    }
}
