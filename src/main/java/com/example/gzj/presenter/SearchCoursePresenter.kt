/*
 * Runs a course search: the keyword goes to SearchCourseModelImpl, and the SearchCourseBean
 * result, an error message or a network failure is handed to the view. Only init sets the view and
 * model, so it must run first.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.SearchCourseBean
import com.example.gzj.model.impl.SearchCourseModelImpl
import com.example.gzj.model.model.SearchCourseLoadModel
import com.example.gzj.ui.contract.SearchCourseContract

class SearchCoursePresenter: SearchCourseContract.Presenter {
    private var view: SearchCourseContract.View? = null
    private var loadModel: SearchCourseLoadModel? = null
    fun init(view: SearchCourseContract.View){
        this.view = view
        loadModel = SearchCourseModelImpl()
    }

    override fun load(keyword: String) {
        // view!! is read when a callback fires, not when load is called.
        loadModel!!.load(object : OnLoadListener<SearchCourseBean>{
            override fun onSuccess(success: SearchCourseBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },keyword)
    }
}
