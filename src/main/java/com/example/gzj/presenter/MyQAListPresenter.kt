/*
 * Loads the user's question list: init stores the view and builds the model, and load gives the
 * model only a listener that sends the list or a failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.MyQAListBean
import com.example.gzj.model.impl.MyQAListModelImpl
import com.example.gzj.model.model.MyQAListLoadModel
import com.example.gzj.ui.contract.MyQAListContract

/**
 *  @类介绍： 我的提问列表presenter
 */
class MyQAListPresenter : MyQAListContract.Presenter {

    private var loadModel: MyQAListLoadModel? = null

    private var view: MyQAListContract.View? = null

    fun init(view: MyQAListContract.View) {
        this.view = view
        loadModel = MyQAListModelImpl()
    }

    override fun load() {
        // No arguments go to the model, but load must still follow init, or the !! reads throw.
        loadModel!!.load(object :OnLoadListener<List<MyQAListBean>>{
            override fun onSuccess(success: List<MyQAListBean>) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        })
    }
}
