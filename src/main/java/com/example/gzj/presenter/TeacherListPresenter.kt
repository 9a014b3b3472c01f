/*
 * Requests a page of teachers from a model created in init and forwards the list and total count,
 * an error message, or a network failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.model.impl.TeacherListModelImpl
import com.example.gzj.model.model.TeacherListLoadModel
import com.example.gzj.ui.contract.TeacherListContract

class TeacherListPresenter : TeacherListContract.Presenter{

    private var view: TeacherListContract.View? = null
    private var loadModel: TeacherListLoadModel? = null

    fun init(view: TeacherListContract.View) {
        this.view = view
        loadModel = TeacherListModelImpl()
    }

    override fun load(page: Int, limit: Int) {
        loadModel!!.load(object :OnMultiLoadListener<List<TeacherBean>>{
            // The list and total arrive together in one callback, so the view receives both in a
            // single call rather than two.
            override fun onSuccess(success: List<TeacherBean>, total: Int) {
                view!!.success(success, total)
            }


            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, page, limit)
    }

}
