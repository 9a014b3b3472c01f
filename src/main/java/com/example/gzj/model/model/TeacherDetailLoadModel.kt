/*
 * Declares one load call keyed by id that returns a single TeacherBean through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      TeacherDetailLoadModel
 */
interface TeacherDetailLoadModel {

    fun load(
        listener: OnLoadListener<TeacherBean>,
        id: Int,
    )
}
