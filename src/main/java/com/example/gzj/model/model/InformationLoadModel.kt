/*
 * A parameterless load delivers the InformationKindBean list through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.InformationKindBean
import com.example.gzj.presenter.OnLoadListener

interface InformationLoadModel {
    fun load(listener: OnLoadListener<List<InformationKindBean>>)
}
