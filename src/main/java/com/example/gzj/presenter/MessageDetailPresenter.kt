/*
 * Loads one message's detail by id: init stores the view and builds the model, then load gives the
 * id to the model with a listener that sends the NoticeBean, the error text or a network failure
 * to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.NoticeBean
import com.example.gzj.model.impl.MessageDetailModelImpl
import com.example.gzj.model.model.MessageDetailLoadModel
import com.example.gzj.ui.contract.MessageDetailContract

/**
 *  @类介绍： 消息详情presenter
 */
class MessageDetailPresenter : MessageDetailContract.Presenter {

    private var loadModel: MessageDetailLoadModel? = null

    private var view: MessageDetailContract.View? = null

    /**
     * A second init swaps in the new view and a new model instance.
     */
    fun init(view: MessageDetailContract.View) {
        this.view = view
        loadModel = MessageDetailModelImpl()
    }

    override fun load(id: Int) {
        loadModel!!.load(object : OnLoadListener<NoticeBean> {
            override fun onSuccess(success: NoticeBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, id)
    }
}
