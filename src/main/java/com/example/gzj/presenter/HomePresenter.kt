/*
 * Loads a HomeBean through a model with no arguments and reports it, an error message or a network
 * failure to the view set by init.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.HomeBean
import com.example.gzj.model.impl.HomeModelImpl
import com.example.gzj.model.model.HomeLoadModel
import com.example.gzj.ui.contract.HomeContract

class HomePresenter: HomeContract.Presenter{

    private var view: HomeContract.View?=null
    private var loadModel: HomeLoadModel?=null

    fun init(view: HomeContract.View) {
        this.view = view
        loadModel = HomeModelImpl()
    }

    override fun load() {
        // Throws NullPointerException if init has not run, since loadModel starts null.
        loadModel!!.load(object : OnLoadListener<HomeBean> {
            override fun onSuccess(success: HomeBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error( msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        })
    }
}
