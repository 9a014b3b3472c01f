/*
 * Relays an exam submission from a view to a model created in init, and routes the model's
 * callback back to one of three view methods: result, server message or network failure.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ExamResultBean
import com.example.gzj.model.impl.SubmitExamModelImpl
import com.example.gzj.model.model.SubmitExamLoadModel
import com.example.gzj.ui.contract.SubmitExamContract

class SubmitExamPresenter : SubmitExamContract.Presenter{

    private var view: SubmitExamContract.View? = null
    private var loadModel: SubmitExamLoadModel? = null

    /**
     * Must run before load; it stores the view and builds a new model, so calling it again
     * replaces both.
     */
    fun init(view: SubmitExamContract.View) {
        this.view = view
        loadModel = SubmitExamModelImpl()
    }

    override fun load(id: Int, exam_id: Int, use_time: Int) {
        loadModel!!.load(object :OnLoadListener<ExamResultBean>{
            override fun onSuccess(success: ExamResultBean) {
                view!!.examSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },id, exam_id, use_time)
    }

}
