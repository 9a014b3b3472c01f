/*
 * Triggers a DownloadLogLoadModel call with no arguments and forwards its result to
 * DownloadLogContract.View. init must run before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.DownloadLogModelImpl
import com.example.gzj.model.model.DownloadLogLoadModel
import com.example.gzj.ui.contract.DownloadLogContract

/**
 *     desc   : 下载日志 presenter
 */
class DownloadLogPresenter : DownloadLogContract.Presenter {
    private var loadModel: DownloadLogLoadModel? = null
    private var view: DownloadLogContract.View? = null
    fun init(view: DownloadLogContract.View) {
        this.view = view
        loadModel = DownloadLogModelImpl()
    }

    override fun load() {
        // The listener is typed Any, so the presenter neither inspects nor casts the result and
        // the view must handle its type.
        loadModel!!.load(object : OnLoadListener<Any> {
            override fun onSuccess(success: Any) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        })
    }

}
