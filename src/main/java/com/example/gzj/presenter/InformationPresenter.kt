/*
 * Loads a list of InformationKindBean items through a model and hands it to the view, which init
 * must set before load is called.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.InformationKindBean
import com.example.gzj.model.impl.InformationModelImpl
import com.example.gzj.model.model.InformationLoadModel
import com.example.gzj.ui.contract.InformationContract

class InformationPresenter: InformationContract.Presenter{

    private var view: InformationContract.View?=null
    private var loadModel: InformationLoadModel?=null

    fun init(view: InformationContract.View) {
        this.view = view
        loadModel = InformationModelImpl()
    }

    override fun load() {
        // Each callback forwards straight to the view; errors are not retried here, and the list,
        // empty or not, goes to view.success.
        loadModel!!.load(object : OnLoadListener<List<InformationKindBean>> {
            override fun onSuccess(success: List<InformationKindBean>) {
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
