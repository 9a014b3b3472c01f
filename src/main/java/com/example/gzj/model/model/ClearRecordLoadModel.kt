/*
 * A load takes one id and delivers its outcome as a String.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface ClearRecordLoadModel {
    fun load(listener: OnLoadListener<String>, id: Int)
}
