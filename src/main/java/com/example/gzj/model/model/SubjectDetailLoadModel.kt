/*
 * Declares one load call keyed by subject_id whose result arrives as a SubjectDetailBean through
 * the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.SubjectDetailBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      SubjectDetailLoadModel
 */
interface SubjectDetailLoadModel {

    fun load(
        listener: OnLoadListener<SubjectDetailBean>,
        subject_id: Int,
    )
}
