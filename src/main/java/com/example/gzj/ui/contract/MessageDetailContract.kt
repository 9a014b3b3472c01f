/*
 * load(id) delivers one NoticeBean to success, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.NoticeBean

interface MessageDetailContract {
    interface View {
        fun success(data: NoticeBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int)
    }
}
