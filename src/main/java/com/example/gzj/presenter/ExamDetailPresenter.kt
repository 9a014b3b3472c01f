/*
 * Loads one exam's questions by id through a model and hands the outcome to the view, which must
 * be bound by init before load is called.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.model.impl.ExamDetailModelImpl
import com.example.gzj.model.model.ExamDetailLoadModel
import com.example.gzj.ui.contract.ExamDetailContract

class ExamDetailPresenter: ExamDetailContract.Presenter{

    private var view: ExamDetailContract.View?=null
    private var loadModel: ExamDetailLoadModel?=null

    fun init(view: ExamDetailContract.View) {
        this.view = view
        loadModel = ExamDetailModelImpl()
    }

    /**
     * A QuestionListBean on success goes to view.success; error messages and network failures
     * reach their matching view methods unchanged.
     */
    override fun load(id: Int) {
        loadModel!!.load(object : OnLoadListener<QuestionListBean> {
            override fun onSuccess(success: QuestionListBean) {
                view!!.success(success)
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
