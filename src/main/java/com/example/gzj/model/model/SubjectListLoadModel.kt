/*
 * Declares one load call keyed by bank_id, delivering a SubjectListBean to the given listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.SubjectListBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      SubjectListLoadModel
 */
interface SubjectListLoadModel {

    fun load(
        listener: OnLoadListener<SubjectListBean>,
        bank_id: Int,
    )
}
