/*
 * A paged load of ExamListBean lists takes mode and subjectId, with a total via
 * OnMultiLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ExamListBean
import com.example.gzj.presenter.OnMultiLoadListener

interface ExamListLoadModel {
    fun load(listener: OnMultiLoadListener<List<ExamListBean>>, mode: Int, page: Int, limit: Int, subjectId: Int)
}
