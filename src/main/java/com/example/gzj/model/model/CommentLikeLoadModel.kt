/*
 * A load carries an operation_type string and a comment_id, and gives a String result.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface CommentLikeLoadModel {
    fun load(listener: OnLoadListener<String>, operation_type: String, comment_id: Int)
}
