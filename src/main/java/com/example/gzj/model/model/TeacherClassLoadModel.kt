/*
 * Declares a paged load for one id whose list of ClassDetailBean goes to an OnMultiLoadListener, a
 * listener whose success callback also carries an Int type.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.OnMultiLoadListener

/**
 * ClassName:      TeacherClassLoadModel
 */
interface TeacherClassLoadModel {

    fun load(
        listener: OnMultiLoadListener<List<ClassDetailBean>>,
        id: Int,
        page: Int,
        limit: Int
    )
}
