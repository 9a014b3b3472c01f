/*
 * Presenter load carries exam_id, id, chapter_id, answer text and type_id; the view's success
 * receives a String.
 */
package com.example.gzj.ui.contract

interface SubmitAnswerContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(exam_id: Int, id: Int, chapter_id: Int, answer: String, type_id: Int)
    }
}
