/*
 * Passes a question-list request to a model and relays the model's answer to the view; init has to
 * run first, since both fields stay null until then.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.model.impl.ErrorListModelImpl
import com.example.gzj.model.model.ErrorListLoadModel
import com.example.gzj.ui.contract.ErrorListContract

class ErrorListPresenter: ErrorListContract.Presenter{


    private var view: ErrorListContract.View?=null
    private var loadModel: ErrorListLoadModel?=null

    fun init(view: ErrorListContract.View) {
        this.view = view
        loadModel = ErrorListModelImpl()
    }

    /**
     * limit and subject_id go to the model untouched; each callback forwards its result to the
     * view, throwing NullPointerException if init was skipped.
     */
    override fun load(limit: Int, subject_id: Int) {
        loadModel!!.load(object : OnLoadListener<QuestionListBean> {
            override fun onSuccess(success: QuestionListBean) {
                view!!.errorListSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, limit, subject_id)
    }
}
