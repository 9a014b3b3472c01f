/*
 * Loads a lecture's broadcast schedule: init stores the view and builds the model, then load sends
 * goods_sn to the model with a listener that passes the schedule list or a failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.model.impl.LiveScheduleModelImpl
import com.example.gzj.model.model.LiveScheduleLoadModel
import com.example.gzj.ui.contract.LiveScheduleContract

/**
 *  @类介绍： 服务讲座详情直播安排presenter
 */
class LiveSchedulePresenter : LiveScheduleContract.Presenter {

    private var loadModel: LiveScheduleLoadModel? = null

    private var view: LiveScheduleContract.View? = null

    fun init(view: LiveScheduleContract.View) {
        this.view = view
        loadModel = LiveScheduleModelImpl()
    }

    override fun load(goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<List<CourseScheduleBean>> {
            // The list goes to the view as received, with no sorting, copying or empty check here.
            override fun onSuccess(success: List<CourseScheduleBean>) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, goods_sn)
    }
}
