/*
 * A load takes mobile, area_code and an opt string, and returns a String result.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface MergeAccountLoadModel {
    fun load(listener: OnLoadListener<String>, mobile: String, area_code: String, opt: String)
}
