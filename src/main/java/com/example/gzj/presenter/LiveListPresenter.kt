/*
 * Drives a paged lecture list: init records the view and creates the model, then load hands
 * live_status, page and limit to the model with a listener that routes each result back to the
 * view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.LiveListModelImpl
import com.example.gzj.model.model.LiveListLoadModel
import com.example.gzj.ui.contract.LiveListContract

/**
 *  @类介绍： 服务讲座列表presenter
 */
class LiveListPresenter : LiveListContract.Presenter {

    private var loadModel: LiveListLoadModel? = null

    private var view: LiveListContract.View? = null

    fun init(view: LiveListContract.View) {
        this.view = view
        loadModel = LiveListModelImpl()
    }

    override fun load(live_status: Int, page: Int, limit: Int) {
        loadModel!!.load(object : OnMultiLoadListener<List<ClassDetailBean>> {

            // The total arrives beside the page's items and goes to the view unchanged in the same
            // call.
            override fun onSuccess(success: List<ClassDetailBean>, total: Int) {
                view!!.success(success, total)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, live_status, page, limit)
    }
}
