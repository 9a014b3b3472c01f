/*
 * Loads a QuestionListBean for subject_id, with limit as an Int, through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.presenter.OnLoadListener

interface ErrorListLoadModel {
    fun load(listener: OnLoadListener<QuestionListBean>, limit: Int, subject_id: Int)
}
