/*
 * Submits one answer: exam_id, id, chapter_id, answer and type_id go to SubmitAnswerModelImpl, and
 * its String reply, error text or network failure is passed to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.SubmitAnswerModelImpl
import com.example.gzj.model.model.SubmitAnswerLoadModel
import com.example.gzj.ui.contract.SubmitAnswerContract

class SubmitAnswerPresenter: SubmitAnswerContract.Presenter {
    private var view: SubmitAnswerContract.View? = null
    private var loadModel: SubmitAnswerLoadModel? = null
    fun init(view: SubmitAnswerContract.View){
        this.view = view
        loadModel = SubmitAnswerModelImpl()
    }

    /**
     * The five values are forwarded after the listener in the order they were received. init must
     * have set view and loadModel first, or !! throws.
     */
    override fun load(exam_id: Int, id: Int, chapter_id: Int, answer: String, type_id: Int) {
        loadModel!!.load(object : OnLoadListener<String>{
            override fun onSuccess(success: String) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },exam_id,id,chapter_id,answer,type_id)
    }

}
