/*
 * load takes a link string and returns a HomeBean through success, else error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.HomeBean

interface MicroPageContract {
    interface View {
        fun success(data: HomeBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(link: String)
    }
}
