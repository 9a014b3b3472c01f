/*
 * A load takes id, exam_id and use_time, and returns a String result.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface NextContinueLoadModel {
    fun load(listener: OnLoadListener<String>, id: Int, exam_id: Int, use_time: Int)
}
