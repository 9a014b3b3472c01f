/*
 * load takes followIds as one string; the outcome arrives as success, error or networkError.
 */
package com.example.gzj.ui.contract

interface DeleteFollowContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(followIds: String)
    }
}
