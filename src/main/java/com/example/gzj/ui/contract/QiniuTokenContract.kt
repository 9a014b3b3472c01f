/*
 * load() is parameterless; qiniuSuccess gets a string, otherwise qiniuError or networkError.
 */
package com.example.gzj.ui.contract

interface QiniuTokenContract {
    interface View {
        fun qiniuSuccess(data: String)
        fun qiniuError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
