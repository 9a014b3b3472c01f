/*
 * Loads pages of ClassDetailBean items from PackageListModelImpl and hands each page, with its
 * total, to the PackageListContract view. Failures go to error or networkError, and init must be
 * called first to supply the view and the model.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.PackageListModelImpl
import com.example.gzj.model.model.PackageListLoadModel
import com.example.gzj.ui.contract.PackageListContract

class PackageListPresenter : PackageListContract.Presenter{

    private var loadModel: PackageListLoadModel? = null

    private var view: PackageListContract.View? = null

    fun init(view: PackageListContract.View){
        this.view = view
        loadModel = PackageListModelImpl()
    }

    override fun load(page: Int, limit: Int) {
        // Only page and limit are sent. The total from OnMultiLoadListener is forwarded alongside
        // the list without change.
        loadModel!!.load(object : OnMultiLoadListener<List<ClassDetailBean>>{
            override fun onSuccess(success: List<ClassDetailBean>, total: Int) = view!!.success(success, total)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, page, limit)
    }


}
