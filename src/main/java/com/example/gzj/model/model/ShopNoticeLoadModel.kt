/*
 * Declares one paged load call taking page and limit, with the result delivered to an
 * OnLoadListener of ShopNoticeDataBean.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ShopNoticeDataBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      ShopNoticeLoadModel
 */
interface ShopNoticeLoadModel {

    fun load(
        listener: OnLoadListener<ShopNoticeDataBean>,
        page: Int,
        limit: Int
    )
}
