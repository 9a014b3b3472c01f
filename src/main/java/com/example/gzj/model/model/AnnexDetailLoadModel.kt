/*
 * Loads a ClassDetailBean identified by goods_sn plus id and delivers it through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.OnLoadListener

interface AnnexDetailLoadModel {
    fun load(listener: OnLoadListener<ClassDetailBean>, goods_sn: String, id: Int)
}
