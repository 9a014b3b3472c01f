/*
 * A load takes goods_sn, pay_type, coupon_code and is_check, and yields an OrderBean via
 * OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.OrderBean
import com.example.gzj.presenter.OnLoadListener

interface ConfirmOrderLoadModel {
    fun load(listener: OnLoadListener<OrderBean>, goods_sn: String, pay_type: Int, coupon_code: String, is_check: Int)
}
