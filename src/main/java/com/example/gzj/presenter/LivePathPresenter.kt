/*
 * Fetches playback data for a lecture: after init stores the view and builds the model, load
 * passes goods_sn and live_id to the model and sends the resulting LivePathBean or failure to the
 * view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.LivePathBean
import com.example.gzj.model.impl.LivePathModelImpl
import com.example.gzj.model.model.LivePathLoadModel
import com.example.gzj.ui.contract.LivePathContract

/**
 *  @类介绍： 点播地址presenter
 */
class LivePathPresenter : LivePathContract.Presenter {

    private var loadModel: LivePathLoadModel? = null

    private var view: LivePathContract.View? = null

    fun init(view: LivePathContract.View) {
        this.view = view
        loadModel = LivePathModelImpl()
    }

    override fun load(goods_sn: String, live_id: Int) {
        loadModel!!.load(object : OnLoadListener<LivePathBean> {
            // The view is read when the callback fires, so the view stored by the latest init
            // receives the result.
            override fun onSuccess(success: LivePathBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn, live_id)
    }

}
