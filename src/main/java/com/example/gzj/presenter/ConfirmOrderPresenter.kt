/*
 * Creates an order for a goods_sn with a pay_type, coupon_code and is_check through a
 * ConfirmOrderLoadModel, passing the resulting OrderBean to ConfirmOrderContract.View. init must
 * come first, since load dereferences the model and the callbacks dereference the view with !!.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.OrderBean
import com.example.gzj.model.impl.ConfirmOrderModelImpl
import com.example.gzj.model.model.ConfirmOrderLoadModel
import com.example.gzj.ui.contract.ConfirmOrderContract

/**
 *     desc   : 创建订单 presenter
 */
class ConfirmOrderPresenter : ConfirmOrderContract.Presenter {
    private var loadModel: ConfirmOrderLoadModel? = null
    private var view: ConfirmOrderContract.View? = null
    fun init(view: ConfirmOrderContract.View) {
        this.view = view
        loadModel = ConfirmOrderModelImpl()
    }

    /**
     * coupon_code and is_check are the same kinds of values CheckPromoPresenter.load takes, and
     * all four arguments reach the model unchanged in this order.
     */
    override fun load(goods_sn: String, pay_type: Int, coupon_code: String, is_check: Int) {
        loadModel!!.load(object : OnLoadListener<OrderBean> {
            // Only the OrderBean is forwarded; any error text from the model goes to error
            // instead.
            override fun onSuccess(success: OrderBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, goods_sn, pay_type, coupon_code, is_check)
    }

}
