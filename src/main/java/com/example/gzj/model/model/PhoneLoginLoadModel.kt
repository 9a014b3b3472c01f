/*
 * A load takes mobile, area_code, code and an Int type, and returns a String result.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface PhoneLoginLoadModel {
    fun load(listener: OnLoadListener<String>, mobile: String, area_code: String, code: String, type: Int)
}
