/*
 * Loads a PracticeQuestionListBean from PracticeQuestionModelImpl using id, type_id, cate, page,
 * limit and subjectId. It then forwards the result, an error message or a network failure to the
 * PracticeQuestionContract view. init stores the view and builds the model, so it must run before
 * any load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.PracticeQuestionListBean
import com.example.gzj.model.impl.PracticeQuestionModelImpl
import com.example.gzj.model.model.PracticeQuestionLoadModel
import com.example.gzj.ui.contract.PracticeQuestionContract

class PracticeQuestionPresenter : PracticeQuestionContract.Presenter{

    private var loadModel: PracticeQuestionLoadModel? = null

    private var view: PracticeQuestionContract.View? = null

    fun init(view: PracticeQuestionContract.View){
        this.view = view
        loadModel = PracticeQuestionModelImpl()
    }

    override fun load(id: Int, type_id: Int, cate: Int, page: Int, limit: Int, subjectId: Int) {
        // The requested page comes back as one bean through OnLoadListener, so no separate total
        // is passed to view.success.
        loadModel!!.load(object : OnLoadListener<PracticeQuestionListBean> {
            override fun onSuccess(success: PracticeQuestionListBean) = view!!.success(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, id, type_id, cate, page, limit, subjectId)
    }


}
