/*
 * Triggers a parameterless load through SignModelImpl and forwards its String success, error
 * message or network failure to the view. init must set the view and model first.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.SignModelImpl
import com.example.gzj.model.model.SignLoadModel
import com.example.gzj.ui.contract.SignContract

class SignPresenter: SignContract.Presenter {
    private var view: SignContract.View? = null
    private var loadModel: SignLoadModel? = null
    fun init(view: SignContract.View){
        this.view = view
        loadModel = SignModelImpl()
    }

    override fun load() {
        loadModel!!.load(object : OnLoadListener<String>{
            // The String from the model reaches the view unchanged.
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
