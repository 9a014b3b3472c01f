/*
 * A parameterless load delivers an InformationListBean list through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.presenter.OnLoadListener

interface SelectTagLoadModel {
    fun load(listener: OnLoadListener<List<InformationListBean>>)
}
