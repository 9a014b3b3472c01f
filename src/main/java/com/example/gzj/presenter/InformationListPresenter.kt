/*
 * Requests a page of information entries through a model, filtered by cate_id and type, and passes
 * the resulting InforDataBean to the view after init has bound it.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.InforDataBean
import com.example.gzj.model.impl.InformationListModelImpl
import com.example.gzj.model.model.InformationListLoadModel
import com.example.gzj.ui.contract.InformationListContract

class InformationListPresenter : InformationListContract.Presenter {


    private var view: InformationListContract.View? = null
    private var loadModel: InformationListLoadModel? = null

    fun init(view: InformationListContract.View) {
        this.view = view
        loadModel = InformationListModelImpl()
    }

    /**
     * page, limit, cate_id and type reach the model in that order; no range check happens here, so
     * zero or negative values go through unchanged.
     */
    override fun load(page: Int, limit: Int, cate_id: Int, type: Int) {
        loadModel!!.load(object : OnLoadListener<InforDataBean> {
            override fun onSuccess(success: InforDataBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, page, limit, cate_id, type)
    }
}
