/*
 * A load for a single goods_sn delivers its result as a String.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface BookShareLoadModel {
    fun load(listener: OnLoadListener<String>, goods_sn: String)
}
