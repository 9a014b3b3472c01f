/*
 * Posts question content for one teacherId through a model created in init and relays the string
 * reply, error text or network failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.TeacherQAAddModelImpl
import com.example.gzj.model.model.TeacherQAAddLoadModel
import com.example.gzj.ui.contract.TeacherQAAddContract

class TeacherQAAddPresenter : TeacherQAAddContract.Presenter{

    private var view: TeacherQAAddContract.View? = null
    private var loadModel: TeacherQAAddLoadModel? = null

    fun init(view: TeacherQAAddContract.View) {
        this.view = view
        loadModel = TeacherQAAddModelImpl()
    }

    /**
     * Each call creates a new anonymous listener, so overlapping calls each report back to the
     * view independently.
     */
    override fun load(teacherId: Int, content: String) {
        loadModel!!.load(object :OnLoadListener<String>{
            override fun onSuccess(success: String) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, teacherId, content)
    }

}
