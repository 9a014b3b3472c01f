/*
 * Loads an InformationDetailBean by id; here the id is a String, not an Int.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.InformationDetailBean
import com.example.gzj.presenter.OnLoadListener

interface InformationDetailLoadModel {
    fun load(listener: OnLoadListener<InformationDetailBean>, id: String)
}
