/*
 * A paged load of CommentsBean lists for goods_sn and lib_details_id reports a total alongside
 * through OnMultiLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.CommentsBean
import com.example.gzj.presenter.OnMultiLoadListener

interface CommentsListLoadModel {
    fun load(listener: OnMultiLoadListener<List<CommentsBean>>, goods_sn: String, lib_details_id: Int, page: Int, limit: Int)
}
