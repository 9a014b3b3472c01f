/*
 * Sends mobile, area_code, code and type to PhoneLoginModelImpl and reports the String result to
 * the PhoneLoginContract view through success. Model errors go to phoneLoginError rather than a
 * generic error method, while network failures go to networkError.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.PhoneLoginModelImpl
import com.example.gzj.model.model.PhoneLoginLoadModel
import com.example.gzj.ui.contract.PhoneLoginContract

class PhoneLoginPresenter : PhoneLoginContract.Presenter{

    private var loadModel: PhoneLoginLoadModel? = null

    private var view: PhoneLoginContract.View? = null

    /**
     * Must run before load so that both nullable fields are set.
     */
    fun init(view: PhoneLoginContract.View){
        this.view = view
        loadModel = PhoneLoginModelImpl()
    }

    override fun load(mobile: String, area_code: String, code: String, type: Int) {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) = view!!.success(success)

            override fun onError(msg: String) = view!!.phoneLoginError(msg)

            override fun networkError() = view!!.networkError()

        }, mobile, area_code, code, type)
    }
}
