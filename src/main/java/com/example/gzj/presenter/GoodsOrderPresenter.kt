/*
 * Loads a GoodsOrderBean for a goods_sn through a model and relays the result to the view; init
 * must come first, as view and loadModel start null.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.GoodsOrderBean
import com.example.gzj.model.impl.GoodsOrderModelImpl
import com.example.gzj.model.model.GoodsOrderLoadModel
import com.example.gzj.ui.contract.GoodsOrderContract

class GoodsOrderPresenter : GoodsOrderContract.Presenter {

    private var view: GoodsOrderContract.View? = null
    private var loadModel: GoodsOrderLoadModel? = null

    fun init(view: GoodsOrderContract.View) {
        this.view = view
        loadModel = GoodsOrderModelImpl()
    }

    /**
     * goods_sn reaches the model untouched; the presenter adds no checking, so an empty value is
     * left to the model to handle.
     */
    override fun load(goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<GoodsOrderBean> {
            override fun onSuccess(success: GoodsOrderBean) {
                view!!.success(success)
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
