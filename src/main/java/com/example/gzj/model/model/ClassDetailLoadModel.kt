/*
 * Loads a ClassDetailBean identified by both goods_sn and series_goods_sn via OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.OnLoadListener

interface ClassDetailLoadModel {
    fun load(listener: OnLoadListener<ClassDetailBean>, goods_sn: String, series_goods_sn: String)
}
