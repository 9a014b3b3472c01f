/*
 * Loads a GoodsOrderBean for one goods_sn and passes it to OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.GoodsOrderBean
import com.example.gzj.presenter.OnLoadListener

interface GoodsOrderLoadModel {
    fun load(listener: OnLoadListener<GoodsOrderBean>, goods_sn: String)
}
