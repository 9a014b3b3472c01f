/*
 * Submits comment content for a goods_sn and lib_details_id through a CommentAddLoadModel and
 * relays the reply string to CommentAddContract.View. Calls must follow the order init then load,
 * because init fills both nullable fields that load dereferences with !!.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.CommentAddModelImpl
import com.example.gzj.model.model.CommentAddLoadModel
import com.example.gzj.ui.contract.CommentAddContract

/**
 *     desc   : 添加评论 presenter
 */
class CommentAddPresenter : CommentAddContract.Presenter {
    private var loadModel: CommentAddLoadModel? = null
    private var view: CommentAddContract.View? = null
    fun init(view: CommentAddContract.View) {
        this.view = view
        loadModel = CommentAddModelImpl()
    }

    /**
     * Arguments are forwarded in the order goods_sn, content, lib_details_id with no checks, so an
     * empty content string still reaches the model.
     */
    override fun load(goods_sn: String, content: String, lib_details_id: Int) {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, goods_sn, content, lib_details_id)
    }

}
