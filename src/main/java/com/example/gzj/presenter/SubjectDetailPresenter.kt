/*
 * Fetches a SubjectDetailBean for a subject_id via SubjectDetailModelImpl and hands each of the
 * model's three callbacks to the matching view method.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.SubjectDetailBean
import com.example.gzj.model.impl.SubjectDetailModelImpl
import com.example.gzj.model.model.SubjectDetailLoadModel
import com.example.gzj.ui.contract.SubjectDetailContract

class SubjectDetailPresenter: SubjectDetailContract.Presenter {
    private var view: SubjectDetailContract.View? = null
    private var loadModel: SubjectDetailLoadModel? = null
    /**
     * Stores the view and creates the model. Both fields start null, so load throws through !!
     * until this runs. A later call swaps in a new view and model.
     */
    fun init(view: SubjectDetailContract.View){
        this.view = view
        loadModel = SubjectDetailModelImpl()
    }

    override fun load(subject_id: Int) {
        loadModel!!.load(object : OnLoadListener<SubjectDetailBean>{
            override fun onSuccess(success: SubjectDetailBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },subject_id)
    }
}
