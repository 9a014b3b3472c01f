/*
 * A paged load of ClassDetailBean lists takes just page and limit, and reports a total via
 * OnMultiLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.OnMultiLoadListener

interface PackageListLoadModel {
    fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, page: Int, limit: Int)
}
