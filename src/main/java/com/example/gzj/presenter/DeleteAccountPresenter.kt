/*
 * Triggers a DeleteAccountLoadModel call, which takes no arguments, and reports its reply string
 * to DeleteAccountContract.View. init must precede load, because both nullable fields are
 * dereferenced with !!.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.DeleteAccountModelImpl
import com.example.gzj.model.model.DeleteAccountLoadModel
import com.example.gzj.ui.contract.DeleteAccountContract

/**
 *     desc   : 注销账号 presenter
 */
class DeleteAccountPresenter : DeleteAccountContract.Presenter {
    private var loadModel: DeleteAccountLoadModel? = null
    private var view: DeleteAccountContract.View? = null
    fun init(view: DeleteAccountContract.View) {
        this.view = view
        loadModel = DeleteAccountModelImpl()
    }

    override fun load() {
        loadModel!!.load(object : OnLoadListener<String> {
            // The presenter does nothing else on success; any follow-up is left to the view's
            // success method.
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
