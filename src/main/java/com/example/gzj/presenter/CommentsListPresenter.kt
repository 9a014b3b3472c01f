/*
 * Loads one page of comments for a goods_sn and lib_details_id and hands the CommentsBean list
 * with its total to CommentsListContract.View. The presenter holds one view and one
 * CommentsListLoadModel, both set by init, which must run before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.CommentsBean
import com.example.gzj.model.impl.CommentsListModelImpl
import com.example.gzj.model.model.CommentsListLoadModel
import com.example.gzj.ui.contract.CommentsListContract

/**
 *     desc   : 评论列表 presenter
 */
class CommentsListPresenter : CommentsListContract.Presenter {
    private var loadModel: CommentsListLoadModel? = null
    private var view: CommentsListContract.View? = null
    fun init(view: CommentsListContract.View) {
        this.view = view
        loadModel = CommentsListModelImpl()
    }

    /**
     * page and limit go to the model unchecked, so a zero or negative value is passed on as given.
     */
    override fun load(goods_sn: String, lib_details_id: Int, page: Int, limit: Int) {
        loadModel!!.load(object : OnMultiLoadListener<List<CommentsBean>> {
            // total arrives separately from the list, so it is not derived from success.size here.
            override fun onSuccess(success: List<CommentsBean>, total: Int) {
                view!!.success(success, total)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, goods_sn, lib_details_id, page, limit)
    }

}
