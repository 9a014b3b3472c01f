/*
 * Loads a ShopDataBean from ShopDataModelImpl with no arguments and forwards the model's success,
 * error or network-failure callback to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ShopDataBean
import com.example.gzj.model.impl.ShopDataModelImpl
import com.example.gzj.model.model.ShopDataLoadModel
import com.example.gzj.ui.contract.ShopDataContract

class ShopDataPresenter: ShopDataContract.Presenter {
    private var view: ShopDataContract.View? = null
    private var loadModel: ShopDataLoadModel? = null
    /**
     * Sets the view and creates a new model on each call. load dereferences both with !!, so it
     * throws if this has not run.
     */
    fun init(view: ShopDataContract.View){
        this.view = view
        loadModel = ShopDataModelImpl()
    }

    override fun load() {
        loadModel!!.load(object : OnLoadListener<ShopDataBean>{
            override fun onSuccess(success: ShopDataBean) {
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
