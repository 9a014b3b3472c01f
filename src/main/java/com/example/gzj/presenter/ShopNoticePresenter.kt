/*
 * Fetches one page of shop notices: page and limit go to ShopNoticeModelImpl, and each callback
 * the model makes is relayed to the matching view method.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ShopNoticeDataBean
import com.example.gzj.model.impl.ShopNoticeModelImpl
import com.example.gzj.model.model.ShopNoticeLoadModel
import com.example.gzj.ui.contract.ShopNoticeContract

class ShopNoticePresenter: ShopNoticeContract.Presenter {
    private var view: ShopNoticeContract.View? = null
    private var loadModel: ShopNoticeLoadModel? = null
    /**
     * Must be called before load, because both fields start null. Calling it again replaces the
     * view and builds a fresh model.
     */
    fun init(view: ShopNoticeContract.View){
        this.view = view
        loadModel = ShopNoticeModelImpl()
    }

    override fun load(page: Int, limit: Int) {
        loadModel!!.load(object : OnLoadListener<ShopNoticeDataBean>{
            override fun onSuccess(success: ShopNoticeDataBean) {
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
