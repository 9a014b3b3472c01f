/*
 * Fetches one question for a view: init wires the view and a fresh QuestionDetailModelImpl, then
 * load asks the model and relays its success, error or network-failure callback to the matching
 * view method. init must run before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.QuestionBean
import com.example.gzj.model.impl.QuestionDetailModelImpl
import com.example.gzj.model.model.QuestionDetailLoadModel
import com.example.gzj.ui.contract.QuestionDetailContract

class QuestionDetailPresenter: QuestionDetailContract.Presenter {
    private var view: QuestionDetailContract.View? = null
    private var loadModel: QuestionDetailLoadModel? = null
    fun init(view: QuestionDetailContract.View){
        this.view = view
        loadModel = QuestionDetailModelImpl()
    }

    /**
     * id and chapter_id are handed to the model after the listener, in that order, with no checks
     * here.
     */
    override fun load(id: Int, chapter_id: Int) {
        loadModel!!.load(object : OnLoadListener<QuestionBean>{
            override fun onSuccess(success: QuestionBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },id,chapter_id)
    }
}
