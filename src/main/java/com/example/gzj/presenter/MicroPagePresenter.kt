/*
 * Loads a micro page by link: init stores the view and creates the model, and load hands the link
 * to the model with a listener that sends the HomeBean or a failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.HomeBean
import com.example.gzj.model.impl.MicroPageModelImpl
import com.example.gzj.model.model.MicroPageLoadModel
import com.example.gzj.ui.contract.MicroPageContract

/**
 *  @类介绍： 微页面presenter
 */
class MicroPagePresenter: MicroPageContract.Presenter {

    private var loadModel: MicroPageLoadModel? = null

    private var view: MicroPageContract.View? = null

    fun init(view: MicroPageContract.View) {
        this.view = view
        loadModel = MicroPageModelImpl()
    }

    override fun load(link: String) {
        // The link is passed through with no checking here.
        loadModel!!.load(object : OnLoadListener<HomeBean> {
            override fun onSuccess(success: HomeBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },link)
    }
}
