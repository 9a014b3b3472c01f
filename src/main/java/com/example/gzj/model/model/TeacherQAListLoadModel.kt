/*
 * Declares a paged load for one teacher_id, returning a list of TeacherQABean through an
 * OnMultiLoadListener, paged by page and limit.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.TeacherQABean
import com.example.gzj.presenter.OnMultiLoadListener

/**
 * ClassName:      TeacherQAListLoadModel
 */
interface TeacherQAListLoadModel {

    fun load(
        listener: OnMultiLoadListener<List<TeacherQABean>>,
        teacher_id: Int,
        page: Int,
        limit: Int,
        )
}
