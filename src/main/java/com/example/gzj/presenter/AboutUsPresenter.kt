/*
 * Connects an AboutUsContract view to a model: init stores the view and creates an
 * AboutUsModelImpl, then load asks the model and forwards each listener callback to the matching
 * view method. init must run before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.AboutUsModelImpl
import com.example.gzj.model.model.AboutUsLoadModel
import com.example.gzj.ui.contract.AboutUsContract

/**
 * ClassName:      AboutUsPresenter
 */
class AboutUsPresenter : AboutUsContract.Presenter {

    private var loadModel: AboutUsLoadModel? = null
    private var view: AboutUsContract.View? = null

    fun init(view: AboutUsContract.View) {
        this.view = view
        loadModel = AboutUsModelImpl()
    }

    /**
     * Both fields are read with !!, so calling load before init throws NullPointerException, and
     * so does a callback arriving while view is null.
     */
    override fun load() {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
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
