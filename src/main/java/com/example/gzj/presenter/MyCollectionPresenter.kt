/*
 * Loads the user's collection: init stores the view and creates the model, then load passes type
 * to the model with a listener that sends the ClassDetailBean list or a failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.MyCollectionModelImpl
import com.example.gzj.model.model.MyCollectionLoadModel
import com.example.gzj.ui.contract.MyCollectionContract

/**
 *  @类介绍： 我的收藏presenter
 */
class MyCollectionPresenter : MyCollectionContract.Presenter {

    private var loadModel: MyCollectionLoadModel? = null

    private var view: MyCollectionContract.View? = null

    fun init(view: MyCollectionContract.View) {
        this.view = view
        loadModel = MyCollectionModelImpl()
    }

    override fun load(type: Int) {
        loadModel!!.load(object : OnLoadListener<List<ClassDetailBean>> {
            // Each of the three callbacks ends in exactly one view call, and the presenter stores
            // nothing from the result.
            override fun onSuccess(success: List<ClassDetailBean>) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, type)
    }
}
