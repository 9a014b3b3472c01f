/*
 * A parameterless load delivers one HomeBean through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.HomeBean
import com.example.gzj.presenter.OnLoadListener

interface HomeLoadModel {
    fun load(listener: OnLoadListener<HomeBean>)
}
