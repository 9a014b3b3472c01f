/*
 * A paged load is keyed by id, type_id, cate and subjectId, and the page arrives as one
 * PracticeQuestionListBean through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.PracticeQuestionListBean
import com.example.gzj.presenter.OnLoadListener

interface PracticeQuestionLoadModel {
    fun load(listener: OnLoadListener<PracticeQuestionListBean>, id: Int, type_id: Int, cate: Int, page: Int, limit: Int, subjectId: Int)
}
