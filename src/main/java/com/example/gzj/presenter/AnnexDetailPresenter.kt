/*
 * Connects an AnnexDetailContract view to a model: init stores the view and creates an
 * AnnexDetailModelImpl, then load requests one item and relays the model's outcome. Call init
 * before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.AnnexDetailModelImpl
import com.example.gzj.model.model.AnnexDetailLoadModel
import com.example.gzj.ui.contract.AnnexDetailContract

/**
 * ClassName:      AnnexDetailPresenter
 */
class AnnexDetailPresenter : AnnexDetailContract.Presenter {

    private var loadModel: AnnexDetailLoadModel? = null
    private var view: AnnexDetailContract.View? = null

    fun init(view: AnnexDetailContract.View) {
        this.view = view
        loadModel = AnnexDetailModelImpl()
    }

    override fun load(
        goods_sn: String,
        id: Int
    ) {
        // On success the view gets a whole ClassDetailBean rather than a string; goods_sn and id
        // go to the model unchanged and in that order.
        loadModel!!.load(object : OnLoadListener<ClassDetailBean> {
            override fun onSuccess(success: ClassDetailBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn, id)
    }
}
