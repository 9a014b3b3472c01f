/*
 * Connects a BookDirectoryContract view to a model: init stores the view and creates a
 * BookDirectoryModelImpl, then load requests the list for one goods_sn and relays the outcome.
 * Call init before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.CourseDirectoryBean
import com.example.gzj.model.impl.BookDirectoryModelImpl
import com.example.gzj.model.model.BookDirectoryLoadModel
import com.example.gzj.ui.contract.BookDirectoryContract

/**
 * ClassName:      BookDirectoryPresenter
 */
class BookDirectoryPresenter : BookDirectoryContract.Presenter {

    private var loadModel: BookDirectoryLoadModel? = null
    private var view: BookDirectoryContract.View? = null

    fun init(view: BookDirectoryContract.View) {
        this.view = view
        loadModel = BookDirectoryModelImpl()
    }

    override fun load(goods_sn: String) {
        // The list is passed to view.success as received, so an empty list reaches the view like
        // any other with no check here.
        loadModel!!.load(object : OnLoadListener<List<CourseDirectoryBean>> {
            override fun onSuccess(success: List<CourseDirectoryBean>) {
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
