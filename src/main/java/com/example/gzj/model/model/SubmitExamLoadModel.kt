/*
 * Declares one submit call taking id, exam_id and use_time, with the outcome returned as an
 * ExamResultBean through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ExamResultBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      SubmitExamLoadModel
 */
interface SubmitExamLoadModel {

    fun load(
        listener: OnLoadListener<ExamResultBean>,
        id: Int,
        exam_id: Int,
        use_time: Int
    )
}
