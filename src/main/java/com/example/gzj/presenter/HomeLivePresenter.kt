/*
 * Loads a list of ClassDetailBean items through a model and gives it to the view, which init must
 * have bound before load runs.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.HomeLiveModelImpl
import com.example.gzj.model.model.HomeLiveLoadModel
import com.example.gzj.ui.contract.HomeLiveContract

class HomeLivePresenter: HomeLiveContract.Presenter{

    private var view: HomeLiveContract.View?=null
    private var loadModel: HomeLiveLoadModel?=null

    fun init(view: HomeLiveContract.View) {
        this.view = view
        loadModel = HomeLiveModelImpl()
    }

    override fun load() {

        // The list is passed on as received; an empty list still goes to view.success, not to
        // error.
        loadModel!!.load(object : OnLoadListener<List<ClassDetailBean>> {
            override fun onSuccess(success: List<ClassDetailBean>) {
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
