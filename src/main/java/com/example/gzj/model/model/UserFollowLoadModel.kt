/*
 * Declares one call taking a type string, item_id and goods_sn, reporting a String result through
 * the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      UserFollowLoadModel
 */
interface UserFollowLoadModel {

    fun load(
        listener: OnLoadListener<String>,
        type: String,
        item_id: Int,
        goods_sn: String,
    )
}
