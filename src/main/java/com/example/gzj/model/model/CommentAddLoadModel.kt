/*
 * A load carries goods_sn, content and lib_details_id, and gives a String result.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface CommentAddLoadModel {
    fun load(listener: OnLoadListener<String>, goods_sn: String, content: String, lib_details_id: Int)
}
