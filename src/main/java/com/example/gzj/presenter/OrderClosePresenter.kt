/*
 * Passes an order_sn to OrderCloseModelImpl and relays the outcome to the OrderCloseContract view.
 * init sets the view and the model, so it has to run before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.OrderCloseModelImpl
import com.example.gzj.model.model.OrderCloseLoadModel
import com.example.gzj.ui.contract.OrderCloseContract

class OrderClosePresenter : OrderCloseContract.Presenter{

    private var loadModel: OrderCloseLoadModel? = null

    private var view: OrderCloseContract.View? = null

    fun init(view: OrderCloseContract.View){
        this.view = view
        loadModel = OrderCloseModelImpl()
    }

    override fun load(order_sn: String) {
        loadModel!!.load(object : OnLoadListener<String>{
            // A String result goes to view.success. Model errors and network failures map to error
            // and networkError.
            override fun onSuccess(success: String) = view!!.success(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, order_sn)


    }

}
