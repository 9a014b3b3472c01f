/*
 * Loads a SubjectListBean for a bank_id through SubjectListModelImpl and passes success, error or
 * network failure on to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.SubjectListBean
import com.example.gzj.model.impl.SubjectListModelImpl
import com.example.gzj.model.model.SubjectListLoadModel
import com.example.gzj.ui.contract.SubjectListContract

class SubjectListPresenter: SubjectListContract.Presenter {
    private var view: SubjectListContract.View? = null
    private var loadModel: SubjectListLoadModel? = null
    fun init(view: SubjectListContract.View){
        this.view = view
        loadModel = SubjectListModelImpl()
    }
    override fun load(bank_id: Int) {
        // The anonymous listener reads view!! only when a callback fires, so a view swapped in by
        // a later init receives the result.
        loadModel!!.load(object : OnLoadListener<SubjectListBean>{
            override fun onSuccess(success: SubjectListBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },bank_id)
    }
}
