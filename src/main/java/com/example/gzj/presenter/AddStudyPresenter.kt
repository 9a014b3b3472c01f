/*
 * Connects an AddStudyContract view to a model: init stores the view and creates an
 * AddStudyModelImpl, then load forwards the study values and relays the model's outcome. Call init
 * before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.AddStudyModelImpl
import com.example.gzj.model.model.AddStudyLoadModel
import com.example.gzj.ui.contract.AddStudyContract

/**
 * ClassName:      AddStudyPresenter
 */
class AddStudyPresenter : AddStudyContract.Presenter {

    private var loadModel: AddStudyLoadModel? = null
    private var view: AddStudyContract.View? = null

    fun init(view: AddStudyContract.View) {
        this.view = view
        loadModel = AddStudyModelImpl()
    }

    /**
     * The seven values reach the model positionally in declared order; five are Int, so swapping
     * two of them would still compile but send the wrong numbers.
     */
    override fun load(
        goods_sn: String,
        series_goods_sn: String,
        annex_id: Int,
        is_try: Int,
        study_time: Int,
        current_time: Int,
        live_id: Int
    ) {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn, series_goods_sn, annex_id, is_try, study_time, current_time, live_id)
    }
}
