/*
 * Loads the user's question bank: after init stores the view and builds the model, load passes the
 * model only a listener that sends the MyQuestionBankBean or any failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.MyQuestionBankBean
import com.example.gzj.model.impl.MyQuestionModelImpl
import com.example.gzj.model.model.MyQuestionLoadModel
import com.example.gzj.ui.contract.MyQuestionContract

/**
 *  @类介绍： 我的题库
 */
class MyQuestionPresenter : MyQuestionContract.Presenter {

    private var loadModel: MyQuestionLoadModel? = null

    private var view: MyQuestionContract.View? = null

    fun init(view: MyQuestionContract.View) {
        this.view = view
        loadModel = MyQuestionModelImpl()
    }

    override fun load() {
        // Nothing is kept in the presenter, so each load makes a new model call and the bean
        // reaches view.success as received.
        loadModel!!.load(object :OnLoadListener<MyQuestionBankBean>{
            override fun onSuccess(success: MyQuestionBankBean) {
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
