/*
 * Passes id, subject_id, mode and cate to PracticeNumModelImpl and forwards the returned
 * PracticeNumBean, an error message or a network failure to the PracticeNumContract view. init
 * sets the view and creates the model, and must come before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.PracticeNumBean
import com.example.gzj.model.impl.PracticeNumModelImpl
import com.example.gzj.model.model.PracticeNumLoadModel
import com.example.gzj.ui.contract.PracticeNumContract

class PracticeNumPresenter : PracticeNumContract.Presenter {

    private var loadModel: PracticeNumLoadModel? = null

    private var view: PracticeNumContract.View? = null

    fun init(view: PracticeNumContract.View){
        this.view = view
        loadModel = PracticeNumModelImpl()
    }

    override fun load(id: Int, subject_id: Int, mode: Int, cate: Int) {
        // Each call builds a fresh listener object, so each load reports to the current view
        // through its own callbacks.
        loadModel!!.load(object : OnLoadListener<PracticeNumBean>{
            override fun onSuccess(success: PracticeNumBean) = view!!.success(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, id, subject_id, mode, cate)
    }


}
