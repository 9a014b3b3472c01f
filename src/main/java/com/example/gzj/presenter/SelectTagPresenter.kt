/*
 * Requests a list of InformationListBean through SelectTagModelImpl with no parameters, then
 * relays the list, an error message or a network failure to the view. init must have set the view
 * and model first.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.model.impl.SelectTagModelImpl
import com.example.gzj.model.model.SelectTagLoadModel
import com.example.gzj.ui.contract.SelectTagContract

class SelectTagPresenter: SelectTagContract.Presenter {
    private var view: SelectTagContract.View? = null
    private var loadModel: SelectTagLoadModel? = null
    fun init(view: SelectTagContract.View){
        this.view = view
        loadModel = SelectTagModelImpl()
    }

    override fun load() {
        // The listener is typed on the whole List, so the view receives the model's list as a
        // single value.
        loadModel!!.load(object : OnLoadListener<List<InformationListBean>>{
            override fun onSuccess(success: List<InformationListBean>) {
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
