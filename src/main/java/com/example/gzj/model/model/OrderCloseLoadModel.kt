/*
 * A load keyed by one order_sn delivers its outcome as a String.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface OrderCloseLoadModel {
    fun load(listener: OnLoadListener<String>, order_sn: String)
}
