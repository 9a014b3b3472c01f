/*
 * Pages through shop messages: load hands page and limit to ShopMessageModelImpl, and the
 * resulting ShopMessageDataBean, error text or network failure goes straight to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ShopMessageDataBean
import com.example.gzj.model.impl.ShopMessageModelImpl
import com.example.gzj.model.model.ShopMessageLoadModel
import com.example.gzj.ui.contract.ShopMessageContract

class ShopMessagePresenter: ShopMessageContract.Presenter {
    private var view: ShopMessageContract.View? = null
    private var loadModel: ShopMessageLoadModel? = null
    fun init(view: ShopMessageContract.View){
        this.view = view
        loadModel = ShopMessageModelImpl()
    }

    /**
     * page and limit are passed on unchanged after the listener, and this class does no range
     * check. init must have run first, or loadModel!! throws.
     */
    override fun load(page: Int, limit: Int) {
        loadModel!!.load(object : OnLoadListener<ShopMessageDataBean>{
            override fun onSuccess(success: ShopMessageDataBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },page,limit)
    }
}
