/*
 * Fetches one page of ClassDetailBean items for an id and passes the page, together with the total
 * count from the model, to the view. Errors and network failures go to separate view methods.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.TeacherClassModelImpl
import com.example.gzj.model.model.TeacherClassLoadModel
import com.example.gzj.ui.contract.TeacherClassContract

class TeacherClassPresenter : TeacherClassContract.Presenter{

    private var view: TeacherClassContract.View? = null
    private var loadModel: TeacherClassLoadModel? = null

    fun init(view: TeacherClassContract.View) {
        this.view = view
        loadModel = TeacherClassModelImpl()
    }

    /**
     * page and limit are handed unchanged to the model; this class does no paging arithmetic, so
     * page numbering is whatever the model expects.
     */
    override fun load(id: Int, page: Int, limit: Int) {
        loadModel!!.load(object :OnMultiLoadListener<List<ClassDetailBean>>{
            override fun onSuccess(success: List<ClassDetailBean>, total: Int) {
                view!!.success(success, total)
            }


            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },id, page, limit)
    }

}
