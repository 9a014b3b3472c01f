/*
 * Requests a page of exam entries through a model and passes the list together with its total
 * count to the view, after init has bound both fields.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ExamListBean
import com.example.gzj.model.impl.ExamListModelImpl
import com.example.gzj.model.model.ExamListLoadModel
import com.example.gzj.ui.contract.ExamListContract

class ExamListPresenter : ExamListContract.Presenter {

    private var view: ExamListContract.View? = null
    private var loadModel: ExamListLoadModel? = null

    fun init(view: ExamListContract.View) {
        this.view = view
        loadModel = ExamListModelImpl()
    }

    override fun load(mode: Int, page: Int, limit: Int, subjectId: Int) {
        // This listener's onSuccess carries a total next to the list; both reach view.success
        // unchanged, while mode, page, limit and subjectId go to the model in that order.
        loadModel!!.load(object : OnMultiLoadListener<List<ExamListBean>> {
            override fun onSuccess(success: List<ExamListBean>, total: Int) {
                view!!.success(success, total)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, mode, page, limit, subjectId)
    }
}
