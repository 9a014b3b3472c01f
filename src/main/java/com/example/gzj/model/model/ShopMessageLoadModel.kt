/*
 * Declares one paged load call, taking page and limit, whose result arrives as a
 * ShopMessageDataBean through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ShopMessageDataBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      ShopMessageLoadModel
 */
interface ShopMessageLoadModel {

    fun load(
        listener: OnLoadListener<ShopMessageDataBean>,
        page: Int,
        limit: Int,
    )
}
