/*
 * Loads one OrderDetailBean for an order_sn through OrderDetailModelImpl and hands it, an error
 * message or a network failure to the OrderDetailContract view. init sets both fields and must
 * come before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.model.impl.OrderDetailModelImpl
import com.example.gzj.model.model.OrderDetailLoadModel
import com.example.gzj.ui.contract.OrderDetailContract

class OrderDetailPresenter : OrderDetailContract.Presenter{

    private var loadModel: OrderDetailLoadModel? = null

    private var view: OrderDetailContract.View? = null

    fun init(view: OrderDetailContract.View){
        this.view = view
        loadModel = OrderDetailModelImpl()
    }

    /**
     * The callbacks read view!! only when the model reports back, so the view stored by init must
     * still be set at that moment.
     */
    override fun load(order_sn: String) {
        loadModel!!.load(object : OnLoadListener<OrderDetailBean>{
            override fun onSuccess(success: OrderDetailBean) = view!!.success(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, order_sn)
    }


}
