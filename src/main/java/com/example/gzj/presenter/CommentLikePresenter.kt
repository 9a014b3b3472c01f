/*
 * Sends a like operation for one comment through a CommentLikeLoadModel and relays the outcome to
 * CommentLikeContract.View. init wires the view and creates a CommentLikeModelImpl; load must come
 * after it, since both fields start null and are dereferenced with !!.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.CommentLikeModelImpl
import com.example.gzj.model.model.CommentLikeLoadModel
import com.example.gzj.ui.contract.CommentLikeContract

/**
 *     desc   : 评论点赞 presenter
 */
class CommentLikePresenter : CommentLikeContract.Presenter {
    private var loadModel: CommentLikeLoadModel? = null
    private var view: CommentLikeContract.View? = null
    /**
     * Calling init again replaces the view, and responses still pending then reach the new view,
     * because each callback reads the field when it fires.
     */
    fun init(view: CommentLikeContract.View) {
        this.view = view
        loadModel = CommentLikeModelImpl()
    }

    override fun load(operation_type: String, comment_id: Int) {
        // Success is routed to likeSuccess, while errors use the shared error callback.
        // operation_type comes before comment_id.
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.likeSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, operation_type, comment_id)
    }

}
