/*
 * Loads one TeacherBean by id through a model created in init and reports the bean, an error
 * message or a network failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.model.impl.TeacherDetailModelImpl
import com.example.gzj.model.model.TeacherDetailLoadModel
import com.example.gzj.ui.contract.TeacherDetailContract

class TeacherDetailPresenter : TeacherDetailContract.Presenter{

    private var view: TeacherDetailContract.View? = null
    private var loadModel: TeacherDetailLoadModel? = null

    fun init(view: TeacherDetailContract.View) {
        this.view = view
        loadModel = TeacherDetailModelImpl()
    }

    /**
     * Both loadModel and view are dereferenced with !!, so calling load before init throws instead
     * of silently doing nothing.
     */
    override fun load(id: Int) {
        loadModel!!.load(object :OnLoadListener<TeacherBean>{
            override fun onSuccess(success: TeacherBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },id)
    }

}
