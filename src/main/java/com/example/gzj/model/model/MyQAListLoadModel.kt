/*
 * A parameterless load delivers a MyQAListBean list through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.MyQAListBean
import com.example.gzj.presenter.OnLoadListener

interface MyQAListLoadModel {
    fun load(listener: OnLoadListener<List<MyQAListBean>>)
}
