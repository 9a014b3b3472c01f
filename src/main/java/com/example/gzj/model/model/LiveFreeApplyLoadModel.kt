/*
 * A load for one goods_sn gives a String result via OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface LiveFreeApplyLoadModel {
    fun load(listener: OnLoadListener<String>, goods_sn: String)
}
