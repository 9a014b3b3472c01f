/*
 * Connects a CateCourseContract view to a model: init stores the view and creates a
 * CateCourseModelImpl, then load requests data with no arguments and relays the outcome. Call init
 * before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.CateCourseBean
import com.example.gzj.model.impl.CateCourseModelImpl
import com.example.gzj.model.model.CateCourseLoadModel
import com.example.gzj.ui.contract.CateCourseContract

/**
 * ClassName:      CateCoursePresenter
 */
class CateCoursePresenter : CateCourseContract.Presenter {

    private var loadModel: CateCourseLoadModel? = null
    private var view: CateCourseContract.View? = null

    fun init(view: CateCourseContract.View) {
        this.view = view
        loadModel = CateCourseModelImpl()
    }

    override fun load() {
        // Uses OnMultiLoadListener, so each success carries an Int type alongside the list, and
        // both are forwarded to view.success unchanged.
        loadModel!!.load(object : OnMultiLoadListener<List<CateCourseBean>> {
            override fun onSuccess(success: List<CateCourseBean>, type: Int) {
                view!!.success(success, type)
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
