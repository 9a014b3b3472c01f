/*
 * A paged load of ClassDetailBean lists by live_status reports a total through
 * OnMultiLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.OnMultiLoadListener

interface LiveListLoadModel {
    fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, live_status: Int, page: Int, limit: Int)
}
