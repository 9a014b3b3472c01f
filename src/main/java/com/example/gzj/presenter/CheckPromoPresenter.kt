/*
 * Checks a promo code for one goods item by passing goods_sn, coupon_code and is_check to a
 * CheckPromoLoadModel and forwarding its result to CheckPromoContract.View. init must run before
 * load, because it stores the view and creates the model that load dereferences with !!.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.GoodsOrderBean
import com.example.gzj.model.impl.CheckPromoModelImpl
import com.example.gzj.model.model.CheckPromoLoadModel
import com.example.gzj.ui.contract.CheckPromoContract

/**
 *     desc   : 优惠码检测 presenter
 */
class CheckPromoPresenter : CheckPromoContract.Presenter {
    private var loadModel: CheckPromoLoadModel? = null
    private var view: CheckPromoContract.View? = null
    /**
     * Calling init again replaces both fields, so responses still pending afterwards reach the new
     * view.
     */
    fun init(view: CheckPromoContract.View) {
        this.view = view
        loadModel = CheckPromoModelImpl()
    }

    override fun load(goods_sn: String, coupon_code: String, is_check: Int) {
        // Each callback reads the view field when it fires, not when load was called; success goes
        // to checkSuccess and a message to checkError.
        loadModel!!.load(object : OnLoadListener<GoodsOrderBean> {
            override fun onSuccess(success: GoodsOrderBean) {
                view!!.checkSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.checkError(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, goods_sn, coupon_code, is_check)
    }

}
