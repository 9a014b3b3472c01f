/*
 * Connects a BookShareContract view to a model: init stores the view and creates a
 * BookShareModelImpl, then load sends a goods_sn and relays the outcome. Call init before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.BookShareModelImpl
import com.example.gzj.model.model.BookShareLoadModel
import com.example.gzj.ui.contract.BookShareContract

/**
 * ClassName:      BookSharePresenter
 */
class BookSharePresenter : BookShareContract.Presenter {

    private var loadModel: BookShareLoadModel? = null
    private var view: BookShareContract.View? = null

    fun init(view: BookShareContract.View) {
        this.view = view
        loadModel = BookShareModelImpl()
    }

    override fun load(goods_sn: String) {
        // Here the callbacks map to shareSuccess and shareError rather than success and error;
        // network failures still go to networkError.
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.shareSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.shareError(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn)
    }
}
