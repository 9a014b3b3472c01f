/*
 * Loads a page of study records: page, limit and goods_type go to StudyRecordModelImpl, and the
 * StudyRecordBean, error message or network failure is forwarded to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.StudyRecordBean
import com.example.gzj.model.impl.StudyRecordModelImpl
import com.example.gzj.model.model.StudyRecordLoadModel
import com.example.gzj.ui.contract.StudyRecordContract

class StudyRecordPresenter: StudyRecordContract.Presenter {
    private var view: StudyRecordContract.View? = null
    private var loadModel: StudyRecordLoadModel? = null
    fun init(view: StudyRecordContract.View){
        this.view = view
        loadModel = StudyRecordModelImpl()
    }
    /**
     * The three arguments follow the listener in the order they arrive, and nothing here validates
     * them. init must have run first.
     */
    override fun load(page: Int, limit: Int, goods_type: Int) {
        loadModel!!.load(object : OnLoadListener<StudyRecordBean>{
            override fun onSuccess(success: StudyRecordBean) {
                view!!.success(success)
            }
            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },page,limit,goods_type)
    }
}
