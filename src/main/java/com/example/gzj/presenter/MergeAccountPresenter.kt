/*
 * Submits an account-merge request: init stores the view and creates the model, and load passes
 * mobile, area_code and opt to the model, then sends the returned string or any failure to the
 * view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.MergeAccountModelImpl
import com.example.gzj.model.model.MergeAccountLoadModel
import com.example.gzj.ui.contract.MergeAccountContract

/**
 *  @类介绍： 合并账号presenter
 */
class MergeAccountPresenter : MergeAccountContract.Presenter {

    private var loadModel: MergeAccountLoadModel? = null

    private var view: MergeAccountContract.View? = null

    fun init(view: MergeAccountContract.View) {
        this.view = view
        loadModel = MergeAccountModelImpl()
    }

    override fun load(mobile: String, area_code: String, opt: String) {
        // Calling load before init throws NullPointerException, since loadModel is dereferenced
        // with !!.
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
        },mobile, area_code, opt)
    }
}
