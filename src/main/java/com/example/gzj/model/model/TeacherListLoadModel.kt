/*
 * Declares a paged load returning a list of TeacherBean through an OnMultiLoadListener, whose
 * success callback also carries an Int type.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.OnMultiLoadListener

/**
 * ClassName:      TeacherListLoadModel
 */
interface TeacherListLoadModel {

    fun load(
        listener: OnMultiLoadListener<List<TeacherBean>>,
        page: Int,
        limit: Int,
    )
}
