/*
 * Asks a ClearRecordLoadModel to clear the record with the given id and reports the outcome to
 * ClearRecordContract.View. init stores the view and builds the model; load depends on both and
 * throws a NullPointerException if init has not run.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.ClearRecordModelImpl
import com.example.gzj.model.model.ClearRecordLoadModel
import com.example.gzj.ui.contract.ClearRecordContract

/**
 *     desc   : 清除记录 presenter
 */
class ClearRecordPresenter : ClearRecordContract.Presenter {
    private var loadModel: ClearRecordLoadModel? = null
    private var view: ClearRecordContract.View? = null
    fun init(view: ClearRecordContract.View) {
        this.view = view
        loadModel = ClearRecordModelImpl()
    }

    override fun load(id: Int) {
        loadModel!!.load(object : OnLoadListener<String> {
            // The success string goes to clearSuccess, while failures reuse the view's general
            // error and networkError callbacks.
            override fun onSuccess(success: String) {
                view!!.clearSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, id)
    }

}
