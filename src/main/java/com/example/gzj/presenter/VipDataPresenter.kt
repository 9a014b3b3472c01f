/*
 * Loads a VipDataBean through a model created in init and forwards the bean, an error message or a
 * network failure to the matching view method.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.VipDataBean
import com.example.gzj.model.impl.VipDataModelImpl
import com.example.gzj.model.model.VipDataLoadModel
import com.example.gzj.ui.contract.VipDataContract

class VipDataPresenter : VipDataContract.Presenter{

    private var view: VipDataContract.View? = null
    private var loadModel: VipDataLoadModel? = null

    /**
     * Must run before load; calling it again replaces the view and creates a new model instance.
     */
    fun init(view: VipDataContract.View) {
        this.view = view
        loadModel = VipDataModelImpl()
    }

    override fun load() {
        loadModel!!.load(object :OnLoadListener<VipDataBean>{
            override fun onSuccess(success: VipDataBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        })
    }

}
