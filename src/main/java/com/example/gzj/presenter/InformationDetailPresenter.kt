/*
 * Fetches an InformationDetailBean for a string id through a model and forwards the result or
 * failure to the view bound in init.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.InformationDetailBean
import com.example.gzj.model.impl.InformationDetailModelImpl
import com.example.gzj.model.model.InformationDetailLoadModel
import com.example.gzj.ui.contract.InformationDetailContract

class InformationDetailPresenter : InformationDetailContract.Presenter {


    private var view: InformationDetailContract.View? = null
    private var loadModel: InformationDetailLoadModel? = null

    fun init(view: InformationDetailContract.View) {
        this.view = view
        loadModel = InformationDetailModelImpl()
    }

    /**
     * The id is passed as is; the presenter keeps no state between calls besides view and
     * loadModel, so repeated loads each start a new model request.
     */
    override fun load(id: String) {
        loadModel!!.load(object : OnLoadListener<InformationDetailBean> {
            override fun onSuccess(success: InformationDetailBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, id)
    }


}
