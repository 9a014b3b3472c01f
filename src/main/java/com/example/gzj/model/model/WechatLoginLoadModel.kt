/*
 * Declares one call sending a code string, with the result returned as a WechatLoginBean through
 * the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.WechatLoginBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      WechatLoginLoadModel
 */
interface WechatLoginLoadModel {

    fun load(
        listener: OnLoadListener<WechatLoginBean>,
        code: String
    )
}
