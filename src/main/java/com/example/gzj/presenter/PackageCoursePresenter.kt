/*
 * Fetches a PackageCourseBean for a goods_sn, with page and limit, from PackageCourseModelImpl and
 * relays it to the PackageCourseContract view. init stores the view and builds the model, and load
 * relies on both being set.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.PackageCourseBean
import com.example.gzj.model.impl.PackageCourseModelImpl
import com.example.gzj.model.model.PackageCourseLoadModel
import com.example.gzj.ui.contract.PackageCourseContract

class PackageCoursePresenter : PackageCourseContract.Presenter {

    private var loadModel: PackageCourseLoadModel? = null

    private var view: PackageCourseContract.View? = null

    fun init(view: PackageCourseContract.View){
        this.view = view
        loadModel = PackageCourseModelImpl()
    }

    override fun load(goods_sn: String, page: Int, limit: Int) {
        // The result arrives as a single bean through OnLoadListener, so no separate total is
        // passed to the view.
        loadModel!!.load(object : OnLoadListener<PackageCourseBean> {
            override fun onSuccess(success: PackageCourseBean) = view!!.success(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, goods_sn, page, limit)
    }
}
