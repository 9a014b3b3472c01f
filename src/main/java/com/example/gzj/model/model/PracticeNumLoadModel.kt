/*
 * Loads a PracticeNumBean keyed by id, subject_id, mode and cate via OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.PracticeNumBean
import com.example.gzj.presenter.OnLoadListener

interface PracticeNumLoadModel {
    fun load(listener: OnLoadListener<PracticeNumBean>, id: Int, subject_id: Int, mode: Int, cate: Int)
}
