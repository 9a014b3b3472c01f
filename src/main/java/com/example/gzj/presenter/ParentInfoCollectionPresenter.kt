/*
 * Requests InformationCollectionBean data for a goods_sn through InfoCollectionModelImpl and
 * delivers it to the ParentInfoCollectionContract view through parentSuccess. Errors and network
 * failures go to error and networkError, and init has to run before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.model.impl.InfoCollectionModelImpl
import com.example.gzj.model.model.InfoCollectionLoadModel
import com.example.gzj.ui.contract.ParentInfoCollectionContract

class ParentInfoCollectionPresenter : ParentInfoCollectionContract.Presenter{
    private var loadModel: InfoCollectionLoadModel? = null

    private var view: ParentInfoCollectionContract.View? = null

    fun init(view: ParentInfoCollectionContract.View){
        this.view = view
        loadModel = InfoCollectionModelImpl()
    }

    /**
     * Both view and loadModel are read with !!, so calling load before init throws
     * NullPointerException.
     */
    override fun load(goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<InformationCollectionBean>{
            override fun onSuccess(success: InformationCollectionBean) = view!!.parentSuccess(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, goods_sn)
    }


}
