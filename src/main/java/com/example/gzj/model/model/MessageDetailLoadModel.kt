/*
 * Loads one NoticeBean by Int id through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.NoticeBean
import com.example.gzj.presenter.OnLoadListener

interface MessageDetailLoadModel {
    fun load(listener: OnLoadListener<NoticeBean>, id: Int)
}
