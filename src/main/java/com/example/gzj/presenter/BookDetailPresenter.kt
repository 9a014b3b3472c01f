/*
 * Connects a BookDetailContract view to a model: init stores the view and creates a
 * BookDetailModelImpl, then load requests details for one goods_sn and relays the outcome. Call
 * init before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.BookDetailModelImpl
import com.example.gzj.model.model.BookDetailLoadModel
import com.example.gzj.ui.contract.BookDetailContract

/**
 * ClassName:      BookDetailPresenter
 */
class BookDetailPresenter : BookDetailContract.Presenter {

    private var loadModel: BookDetailLoadModel? = null
    private var view: BookDetailContract.View? = null

    fun init(view: BookDetailContract.View) {
        this.view = view
        loadModel = BookDetailModelImpl()
    }

    /**
     * The ClassDetailBean from the model is handed to view.success unchanged; error messages and
     * network failures map to error and networkError.
     */
    override fun load(goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<ClassDetailBean> {
            override fun onSuccess(success: ClassDetailBean) {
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
