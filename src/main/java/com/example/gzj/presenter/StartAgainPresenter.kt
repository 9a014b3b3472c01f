/*
 * Sends an id to StartAgainModelImpl and relays its outcome to the view, reporting a successful
 * String result through clearSuccess. init supplies the view and model that load depends on.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.StartAgainModelImpl
import com.example.gzj.model.model.StartAgainLoadModel
import com.example.gzj.ui.contract.StartAgainContract

class StartAgainPresenter: StartAgainContract.Presenter {
    private var view: StartAgainContract.View? = null
    private var loadModel: StartAgainLoadModel? = null
    fun init(view: StartAgainContract.View){
        this.view = view
        loadModel = StartAgainModelImpl()
    }

    /**
     * Without a prior init, loadModel!! throws a NullPointerException and no callback reaches the
     * view.
     */
    override fun load(id: Int) {
        loadModel!!.load(object  : OnLoadListener<String>{
            override fun onSuccess(success: String) {
                view!!.clearSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },id)
    }

}
