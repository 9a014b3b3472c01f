/*
 * Declares one call sending content for a teacherId, reporting a String result through the
 * listener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      TeacherQAAddLoadModel
 */
interface TeacherQAAddLoadModel {

    fun load(
        listener: OnLoadListener<String>,
        teacherId: Int,
        content: String
    )
}
