/*
 * A parameterless load delivers a CerListBean list through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.CerListBean
import com.example.gzj.presenter.OnLoadListener

interface QuestionCategoryLoadModel {
    fun load(listener: OnLoadListener<List<CerListBean>>)
}
