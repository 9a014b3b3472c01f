/*
 * Declares one parameterless load call whose result arrives as a UserDataBean through the
 * listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.UserDataBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      UserCenterLoadModel
 */
interface UserCenterLoadModel {

    fun load(
        listener: OnLoadListener<UserDataBean>
    )
}
