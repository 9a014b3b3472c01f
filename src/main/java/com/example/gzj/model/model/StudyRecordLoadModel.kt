/*
 * Declares a paged load call, filtered by goods_type, that reports a StudyRecordBean through the
 * listener; page and limit select the slice.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.StudyRecordBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      StudyRecordLoadModel
 */
interface StudyRecordLoadModel {

    fun load(
        listener: OnLoadListener<StudyRecordBean>,
        page: Int,
        limit: Int,
        goods_type: Int
    )
}
