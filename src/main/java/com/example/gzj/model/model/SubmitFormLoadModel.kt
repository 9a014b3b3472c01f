/*
 * Declares one submit call sending collection_id, goods_sn and content, reporting a String result
 * through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      SubmitFormLoadModel
 */
interface SubmitFormLoadModel {

    fun load(
        listener: OnLoadListener<String>,
        collection_id: Int,
        goods_sn: String,
        content: String,
    )
}
