/*
 * A paged load of ClassDetailBean lists by cate_id and a sort string reports a total via
 * OnMultiLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.OnMultiLoadListener

interface ClassRankLoadModel {
    fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, cate_id: Int, sort: String, page: Int, limit: Int)
}
