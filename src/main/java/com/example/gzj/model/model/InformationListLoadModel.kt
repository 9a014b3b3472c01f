/*
 * A paged load by cate_id and type returns the page as a single InforDataBean, not a list.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.InforDataBean
import com.example.gzj.presenter.OnLoadListener

interface InformationListLoadModel {
    fun load(listener: OnLoadListener<InforDataBean>, page: Int, limit: Int, cate_id: Int, type: Int)
}
