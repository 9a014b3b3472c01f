/*
 * Requests orders filtered by order_status, with page and limit, from OrderListModelImpl. It
 * passes the resulting OrderDetailBean list, together with a total count, to the OrderListContract
 * view. init must run first to set the view and the model.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.model.impl.OrderListModelImpl
import com.example.gzj.model.model.OrderListLoadModel
import com.example.gzj.ui.contract.OrderListContract

class OrderListPresenter : OrderListContract.Presenter{

    private var loadModel: OrderListLoadModel? = null

    private var view: OrderListContract.View? = null

    fun init(view: OrderListContract.View){
        this.view = view
        loadModel = OrderListModelImpl()
    }

    override fun load(order_status: Int, page: Int,limit: Int) {
        // Uses the multi-result listener, whose onSuccess carries both the list and the total; the
        // view receives both unchanged in one call.
        loadModel!!.load(object : OnMultiLoadListener<List<OrderDetailBean>>{
            override fun onSuccess(success: List<OrderDetailBean>, total: Int) = view!!.success(success, total)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, order_status, page, limit)


    }


}
