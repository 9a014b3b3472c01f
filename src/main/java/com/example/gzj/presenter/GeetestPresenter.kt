/*
 * Asks a model for a string with no arguments and hands it to the view's geetSuccess, or reports
 * an error message or a network failure.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.GeetestModelImpl
import com.example.gzj.model.model.GeetestLoadModel
import com.example.gzj.ui.contract.GeetestContract

class GeetestPresenter: GeetestContract.Presenter{

    private var view: GeetestContract.View?=null
    private var loadModel: GeetestLoadModel?=null

    fun init(view: GeetestContract.View) {
        this.view = view
        loadModel = GeetestModelImpl()
    }

    /**
     * Calling this before init throws NullPointerException, because loadModel is still null.
     */
    override fun load() {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.geetSuccess(success)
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
