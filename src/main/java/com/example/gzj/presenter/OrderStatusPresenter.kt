/*
 * Looks up an order by order_sn through OrderStatusModelImpl. The returned OrderDetailBean goes to
 * view.statusSuccess rather than success, while errors and network failures go to error and
 * networkError.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.model.impl.OrderStatusModelImpl
import com.example.gzj.model.model.OrderStatusLoadModel
import com.example.gzj.ui.contract.OrderStatusContract

class OrderStatusPresenter : OrderStatusContract.Presenter{

    private var loadModel: OrderStatusLoadModel? = null

    private var view: OrderStatusContract.View? = null

    /**
     * Required before load, whose !! accesses throw NullPointerException if loadModel or view is
     * still null.
     */
    fun init(view: OrderStatusContract.View){
        this.view = view
        loadModel = OrderStatusModelImpl()
    }

    override fun load(order_sn: String) {
        loadModel!!.load(object : OnLoadListener<OrderDetailBean>{
            override fun onSuccess(success: OrderDetailBean) = view!!.statusSuccess(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, order_sn)


    }


}
