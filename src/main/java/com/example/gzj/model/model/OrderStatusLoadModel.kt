/*
 * Loads an OrderDetailBean for an order_sn, with the same signature shape as OrderDetailLoadModel.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.presenter.OnLoadListener

interface OrderStatusLoadModel {
    fun load(listener: OnLoadListener<OrderDetailBean>, order_sn: String)
}
