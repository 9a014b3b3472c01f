/*
 * Declares one parameterless load call whose result goes to an OnLoadListener typed to
 * ShopDataBean.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ShopDataBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      ShopDataLoadModel
 */
interface ShopDataLoadModel {

    fun load(
        listener: OnLoadListener<ShopDataBean>,
    )
}
