/*
 * A load takes one question_id and returns its outcome as a String.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface RemoveErrorLoadModel {
    fun load(listener: OnLoadListener<String>, question_id: Int)
}
