/*
 * Loads the CourseScheduleBean list for one live_time string through a model created in init and
 * passes the list, an error message or a network failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.model.impl.UserLiveListModelImpl
import com.example.gzj.model.model.UserLiveListLoadModel
import com.example.gzj.ui.contract.UserLiveListContract

class UserLiveListPresenter : UserLiveListContract.Presenter{

    private var view: UserLiveListContract.View? = null
    private var loadModel: UserLiveListLoadModel? = null

    fun init(view: UserLiveListContract.View) {
        this.view = view
        loadModel = UserLiveListModelImpl()
    }

    override fun load(live_time: String) {
        // Uses the single-result listener, so no total count arrives; an empty list is passed to
        // success like any other list.
        loadModel!!.load(object :OnLoadListener<List<CourseScheduleBean>>{
            override fun onSuccess(success: List<CourseScheduleBean>) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },live_time)
    }

}
