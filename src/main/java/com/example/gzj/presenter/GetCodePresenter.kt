/*
 * Sends a mobile number, area code and type to a model and reports the resulting string or failure
 * back to the view once init has set both fields.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.GetCodeModelImpl
import com.example.gzj.model.model.GetCodeLoadModel
import com.example.gzj.ui.contract.GetCodeContract

class GetCodePresenter : GetCodeContract.Presenter {

    private var view: GetCodeContract.View? = null
    private var loadModel: GetCodeLoadModel? = null

    fun init(view: GetCodeContract.View) {
        this.view = view
        loadModel = GetCodeModelImpl()
    }

    override fun load(mobile: String, area_code: String, type: Int) {

        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.getSuccess(success)
            }

            override fun onError(msg: String) {
                // Model error messages go to the view's getError, while network failures go to
                // networkError.
                view!!.getError(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, mobile, area_code, type)

    }
}
