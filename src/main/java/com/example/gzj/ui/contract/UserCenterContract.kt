/*
 * No-argument presenter load; the view's success receives a UserDataBean, with error, networkError
 * and showFailed for other outcomes.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.UserDataBean

interface UserCenterContract {
    interface View {
        fun success(data: UserDataBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg:String)
    }

    interface Presenter {
        fun load()
    }
}
