/*
 * Connects the free-apply screen to its model: init stores the view and builds a fresh model, then
 * load passes goods_sn to that model with a listener whose three callbacks send each outcome to
 * the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.LiveFreeApplyModelImpl
import com.example.gzj.model.model.LiveFreeApplyLoadModel
import com.example.gzj.ui.contract.LiveFreeApplyContract

/**
 *  @类介绍： 视频讲座预约presenter
 */
class LiveFreeApplyPresenter : LiveFreeApplyContract.Presenter {

    private var loadModel: LiveFreeApplyLoadModel? = null

    private var view: LiveFreeApplyContract.View? = null

    fun init(view: LiveFreeApplyContract.View) {
        this.view = view
        loadModel = LiveFreeApplyModelImpl()
    }

    override fun load(goods_sn: String) {
        // Both fields are read with !!, so load throws NullPointerException unless init ran first.
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.applySuccess(success)
            }

            override fun onError(msg: String) {
                view!!.applyError(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },goods_sn)
    }
}
