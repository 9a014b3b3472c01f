/*
 * Loads paged points data: init stores the view and creates the model, and load passes point_type,
 * page and limit to the model, then sends the UserIntegralBean or a failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.UserIntegralBean
import com.example.gzj.model.impl.MyIntegralModelImpl
import com.example.gzj.model.model.MyIntegralLoadModel
import com.example.gzj.ui.contract.MyIntegralContract

/**
 *  @类介绍： 我的积分presenter
 */
class MyIntegralPresenter: MyIntegralContract.Presenter {

    private var loadModel: MyIntegralLoadModel? = null

    private var view: MyIntegralContract.View? = null

    fun init(view: MyIntegralContract.View) {
        this.view = view
        loadModel = MyIntegralModelImpl()
    }

    override fun load(point_type: String, page: Int, limit: Int) {
        // This uses OnLoadListener rather than OnMultiLoadListener, so no separate total reaches
        // the view from here.
        loadModel!!.load(object : OnLoadListener<UserIntegralBean> {
            override fun onSuccess(success: UserIntegralBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },point_type, page, limit)
    }
}
