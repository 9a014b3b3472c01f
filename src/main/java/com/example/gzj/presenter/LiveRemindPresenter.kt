/*
 * Sets a lecture reminder through its model: init stores the view and creates the model, and load
 * passes goods_sn with a listener that maps each outcome onto a view method.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.LiveRemindModelImpl
import com.example.gzj.model.model.LiveRemindLoadModel
import com.example.gzj.ui.contract.LiveRemindContract

/**
 *  @类介绍： 视频讲座提醒presenter
 */
class LiveRemindPresenter : LiveRemindContract.Presenter {

    private var loadModel: LiveRemindLoadModel? = null

    private var view: LiveRemindContract.View? = null

    fun init(view: LiveRemindContract.View) {
        this.view = view
        loadModel = LiveRemindModelImpl()
    }

    override fun load(goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                // Only success has a reminder-specific view method; onError and networkError go to
                // the view's error and networkError.
                view!!.remindSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn)
    }
}
