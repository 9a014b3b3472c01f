/*
 * Loads a QuestionListBean for an id together with exam_id via OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.presenter.OnLoadListener

interface LookParseLoadModel {
    fun load(listener: OnLoadListener<QuestionListBean>, id: Int, exam_id: Int)
}
