/*
 * load(id, chapter_id) delivers one QuestionBean to success, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.QuestionBean

interface QuestionDetailContract {
    interface View {
        fun success(data: QuestionBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, chapter_id: Int)
    }
}
