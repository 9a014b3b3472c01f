/*
 * A parameterless load delivers a ClassDetailBean list through OnLoadListener, without a total.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.OnLoadListener

interface HomeLiveLoadModel {
    fun load(listener: OnLoadListener<List<ClassDetailBean>>)
}
