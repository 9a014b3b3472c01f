/*
 * Declares one submit call carrying exam_id, id, chapter_id, type_id and the answer text, with a
 * String result reported through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      SubmitAnswerLoadModel
 */
interface SubmitAnswerLoadModel {

    fun load(
        listener: OnLoadListener<String>,
        exam_id: Int,
        id: Int,
        chapter_id: Int,
        answer: String,
        type_id: Int,
    )
}
