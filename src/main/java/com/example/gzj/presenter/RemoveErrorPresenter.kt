/*
 * Sends a question_id to RemoveErrorModelImpl and passes the model's String result, error message
 * or network failure on to the view. init has to set both fields before load is called.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.RemoveErrorModelImpl
import com.example.gzj.model.model.RemoveErrorLoadModel
import com.example.gzj.ui.contract.RemoveErrorContract

class RemoveErrorPresenter: RemoveErrorContract.Presenter {
    private var view: RemoveErrorContract.View? = null
    private var loadModel: RemoveErrorLoadModel? = null
    fun init(view: RemoveErrorContract.View){
        this.view = view
        loadModel = RemoveErrorModelImpl()
    }

    override fun load(question_id: Int) {
        loadModel!!.load(object : OnLoadListener<String>{
            override fun onSuccess(success: String) {
                // Success is reported through removeSuccess rather than a generic success method,
                // and the model's String is passed on unchanged.
                view!!.removeSuccess(success)
            }
            override fun onError(msg: String) {
                view!!.error(msg)
            }
            override fun networkError() {
                view!!.networkError()
            }
        },question_id)
    }
}
