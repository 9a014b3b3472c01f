/*
 * Connects an AddExamContract view to a model: init stores the view and creates an
 * AddExamModelImpl, then load sends the request and relays the outcome. Call init before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.AddExamModelImpl
import com.example.gzj.model.model.AddExamLoadModel
import com.example.gzj.ui.contract.AddExamContract

/**
 * ClassName:      AddExamPresenter
 */
class AddExamPresenter : AddExamContract.Presenter {

    private var loadModel: AddExamLoadModel? = null
    private var view: AddExamContract.View? = null

    fun init(view: AddExamContract.View) {
        this.view = view
        loadModel = AddExamModelImpl()
    }


    /**
     * Passes id and bank_id to the model in that order; the success and error strings go straight
     * to the view, and networkError to view.networkError.
     */
    override fun load(
        id: Int,
        bank_id: Int
    ) {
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
        }, id, bank_id)
    }
}
