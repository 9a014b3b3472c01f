/*
 * Loads an InformationCollectionBean for a goods_sn through a model and relays the outcome to the
 * view; the two fields are only set in init, so it must run before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.model.impl.InfoCollectionModelImpl
import com.example.gzj.model.model.InfoCollectionLoadModel
import com.example.gzj.ui.contract.InfoCollectionContract

class InfoCollectionPresenter : InfoCollectionContract.Presenter {


    private var view: InfoCollectionContract.View? = null
    private var loadModel: InfoCollectionLoadModel? = null

    fun init(view: InfoCollectionContract.View) {
        this.view = view
        loadModel = InfoCollectionModelImpl()
    }

    override fun load(goods_sn: String) {
        // Success, error message and network failure each map to one view method, with no change
        // to the data.
        loadModel!!.load(object : OnLoadListener<InformationCollectionBean> {
            override fun onSuccess(success: InformationCollectionBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn)
    }
}
