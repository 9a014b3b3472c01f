/*
 * Asks QiniuTokenModelImpl for a String result with no arguments and passes it to
 * view.qiniuSuccess. Model errors go to qiniuError and network failures to networkError, and init
 * must run first.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.QiniuTokenModelImpl
import com.example.gzj.model.model.QiniuTokenLoadModel
import com.example.gzj.ui.contract.QiniuTokenContract

class QiniuTokenPresenter : QiniuTokenContract.Presenter{

    private var loadModel: QiniuTokenLoadModel? = null

    private var view: QiniuTokenContract.View? = null

    fun init(view: QiniuTokenContract.View){
        this.view = view
        loadModel = QiniuTokenModelImpl()
    }

    /**
     * Calling load before init throws NullPointerException from the !! on loadModel.
     */
    override fun load() {
        loadModel!!.load(object : OnLoadListener<String>{
            override fun onSuccess(success: String) = view!!.qiniuSuccess(success)

            override fun onError(msg: String) = view!!.qiniuError(msg)

            override fun networkError() = view!!.networkError()

        })
    }
}
