/*
 * Pages through TeacherQABean entries for one teacher_id via a model created in init, forwarding
 * the list plus total, an error message, or a network failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.TeacherQABean
import com.example.gzj.model.impl.TeacherQAListModelImpl
import com.example.gzj.model.model.TeacherQAListLoadModel
import com.example.gzj.ui.contract.TeacherQAListContract

class TeacherQAListPresenter : TeacherQAListContract.Presenter{

    private var view: TeacherQAListContract.View? = null
    private var loadModel: TeacherQAListLoadModel? = null

    /**
     * Must precede load; before it, loadModel is null and load throws NullPointerException from
     * the !! assertion.
     */
    fun init(view: TeacherQAListContract.View) {
        this.view = view
        loadModel = TeacherQAListModelImpl()
    }

    override fun load(teacher_id: Int, page: Int, limit: Int) {
        loadModel!!.load(object :OnMultiLoadListener<List<TeacherQABean>>{
            override fun onSuccess(success: List<TeacherQABean>, total: Int) {
                view!!.success(success, total)
            }


            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },teacher_id, page, limit)
    }

}
