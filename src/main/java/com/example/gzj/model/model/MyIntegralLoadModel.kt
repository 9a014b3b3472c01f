/*
 * A paged load by point_type returns the page as one UserIntegralBean via OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.UserIntegralBean
import com.example.gzj.presenter.OnLoadListener

interface MyIntegralLoadModel {
    fun load(listener: OnLoadListener<UserIntegralBean>, point_type: String, page: Int, limit: Int)
}
