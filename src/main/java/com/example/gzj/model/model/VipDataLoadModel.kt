/*
 * Declares one parameterless load call that returns a VipDataBean through the listener, with no
 * request arguments.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.VipDataBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      VipDataLoadModel
 */
interface VipDataLoadModel {

    fun load(
        listener: OnLoadListener<VipDataBean>,
    )
}
