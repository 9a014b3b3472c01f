/*
 * Loads an IntegralRuleBean through a model with no arguments and reports it or a failure to the
 * view; init has to run first.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.IntegralRuleBean
import com.example.gzj.model.impl.IntegralRuleModelImpl
import com.example.gzj.model.model.IntegralRuleLoadModel
import com.example.gzj.ui.contract.IntegralRuleContract

class IntegralRulePresenter: IntegralRuleContract.Presenter{

    private var view: IntegralRuleContract.View?=null
    private var loadModel: IntegralRuleLoadModel?=null

    fun init(view: IntegralRuleContract.View) {
        this.view = view
        loadModel = IntegralRuleModelImpl()
    }

    override fun load() {
        // Calling load twice issues two model requests, and each callback reaches the same view,
        // since nothing tracks a request already in flight.
        loadModel!!.load(object : OnLoadListener<IntegralRuleBean> {
            override fun onSuccess(success: IntegralRuleBean) {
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
