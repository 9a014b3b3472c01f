/*
 * A load keyed by id and bank_id reports its outcome as a String.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface AddExamLoadModel {
    fun load(listener: OnLoadListener<String>, id: Int, bank_id: Int)
}
